/*
 * The screen where the user writes a customer-service question. The user picks a type from a
 * dialog, enters a title and a description, attaches images chosen in
 * GdCsOnlineEditSelectImgActivity, and submits them through mAction. Type names and their request
 * values are kept in two parallel arrays. These are first filled from the locally saved list or
 * from resource arrays, then replaced when the server's list arrives in requestSuccess. The
 * attached images live in the adapter's static selection, which the picker shares and which is
 * cleared on back, on the header back button and after a successful submit.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.core.GData;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineEditSelectImgAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDRequestCode;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class GdCsOnlineEditActivity extends GDBaseActivity {
	// 标题
	private TextView gd_header_title;
	// 返回按钮
	private Button gd_header_back;
	// 问题类型
	private EditText gd_question_type;
	// 问题标题
	private EditText gd_title;
	// 问题描述
	private EditText gd_content;
	// 选择图片按钮
	private RelativeLayout gd_select_img;
	// 提交按钮
	private Button gd_commit;
	// 图片数量显示
	private TextView gd_imgs_count;
	/**
	 * Holds the title read at the last commit press; it is only set in onClick.
	 */
	String title;

	private Activity mActivity;
	/**
	 * Read from the proxy intent data in getParams_2 and sent with every question; it stays null
	 * when that data is absent.
	 */
	private String serverCode;

	// 问题类型和列表
	private String questionTypeValue;
	/**
	 * Display names for the type dialog, where index i matches questionTypeValues[i], so both
	 * arrays are always replaced together.
	 */
	private String[] questionTypeList = null;
	private String[] questionTypeValues = null;

	private GDCsOnlineAction mAction;

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// Must be set first, because setQuestionTypeList and later handlers pass it to resource
		// and storage lookups.
		mActivity = getActivity();
		getParams_2();
		gd_header_title.setText(ResLoader.getString(mActivity, "gd_cs_online"));

		// Keeps the soft keyboard hidden when the screen first shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Loads the local types first so the dialog has items at once, then asks the server for
		// its list.
		setQuestionTypeList();
	}

	@Override
	public void bindListener() {
		setOnClick(gd_question_type, gd_select_img, gd_commit, gd_header_back);

	}

	@Override
	public void onClick(View v) {
		if (v == gd_question_type) {
			selectQuestionType(mActivity, gd_question_type);
		}

		if (v == gd_select_img) {
			// EXTRA_WHERE 1 tells the picker it was opened from this screen, so it keeps the
			// current selection and only finishes on confirm instead of saving.
			Intent intent = new Intent(mActivity, GdCsOnlineEditSelectImgActivity.class);
			intent.putExtra(GdCsOnlineEditSelectImgActivity.EXTRA_WHERE, 1);
			GDPluginActivityHelper.startActivity(mActivity, intent);
		}

		if (v == gd_commit) {
			title = gd_title.getText().toString();
			String content = gd_content.getText().toString();
			// questionTypeValue stays null until a dialog item is picked, and it is checked here
			// together with the typed title and content.
			if (mAction.checkCommitInput(questionTypeValue, title, content)) {
				// Only the description is Base64-encoded; the title is sent as typed. The images
				// come from the adapter's static selection, which the picker also uses. Without a
				// signed-in user or a saved role, the question is sent without a role.
				GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(getActivity());
				mAction.sendQuestion(questionTypeValue, title, GDUtil.base64Encode(content),
						GDCsOnlineEditSelectImgAdapter.getmSelectedImage(), serverCode, role == null ? null : role.getRoleId(), role == null ? null : role.getRoleName());
				// Blocks a second submit until the send reply in requestSuccess or a failure in
				// requestFail makes the button clickable again.
				gd_commit.setClickable(false);
			}
		}

		if (v == gd_header_back) {
			// Drops the shared selection so the next question does not start with these
			// attachments.
			GDCsOnlineEditSelectImgAdapter.cleanSelectedImage();
			finish();
		}

	}

	/**
	 * Runs on first show and again after the picker closes, so the label follows the shared
	 * selection; for example, 3 images give count1 + "3" + count2.
	 */
	public void onResume() {
		super.onResume();
		int selectedImgs = GDCsOnlineEditSelectImgAdapter.getmSelectedImage().size();
		if (selectedImgs > 0) {
			gd_imgs_count.setText(mAction.getString("gd_cs_online_img_count1") + selectedImgs + mAction.getString("gd_cs_online_img_count2"));
		} else {
			gd_imgs_count.setText(mAction.getString("gd_cs_online_img_files"));
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GDCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		mActivity.finish();
	}

	/**
	 * Hides the keyboard and shows the current questionTypeList in a dialog; picking item which
	 * puts its name in the field and its value in questionTypeValue.
	 */
	public void selectQuestionType(Context context, final EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// TYPE_NULL stops typed input, so the field can only be filled from the dialog.
		editText.setInputType(InputType.TYPE_NULL);
		AlertDialog.Builder questionTypeBuilder = new AlertDialog.Builder(context);
		questionTypeBuilder.setTitle(ResLoader.getString(context, "gd_cs_online_type"));
		questionTypeBuilder.setItems(questionTypeList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editText.setText(questionTypeList[which]);
				questionTypeValue = questionTypeValues[which];
			}
		});
		questionTypeBuilder.show();
	}

	@Override
	public void requestFail(GData data) {
		GDToast.showFastToast(mActivity, "gd_network_fail");
		
		
		gd_commit.setClickable(true);
	}

	@Override
	public void requestSuccess(GData data) {
		int requestType = data.getRequestType();
		// The reply map must hold an Integer under "code", and 1000 is treated as success in both
		// branches.
		int code = (Integer) data.getData().get("code");

		switch (requestType) {
			case GDRequestCode.GD_REQUESTION_CODE_GET_QUESTION_TYPE_LIST:// 获取问题类型
				if (code == 1000) {
					int length = (Integer) data.getData().get("length");
					// An empty server list leaves the locally loaded types in place.
					if (length > 0) {
						questionTypeList = new String[length];
						questionTypeValues = new String[length];
						String[] typeList = (String[]) data.getData().get("types");
						String[] typeValueList = (String[]) data.getData().get("values");
						// Copies only the first length entries, so the reply's arrays must hold at
						// least that many or arraycopy throws.
						System.arraycopy(typeList, 0, questionTypeList, 0, length);
						System.arraycopy(typeValueList, 0, questionTypeValues, 0, length);
						
						// Saves the server arrays so the next setQuestionTypeList reads them
						// instead of the resource arrays.
						GDAppInfo.getInstance().saveQuestionType(mActivity, typeList, typeValueList);

					}
				}
				break;
			case GDRequestCode.GD_REQUEST_CODE_SEND_QUESTION:
				gd_commit.setClickable(true);
				String msg = (String) data.getData().get("msg");
				// A server message takes precedence: it is shown and the screen stays open, even
				// when the code is 1000.
				if (msg != null) {
					GDToast.showToast(mActivity, msg);
				} else if (code == 1000) {
					GDToast.showFastToast(mActivity, "gd_cs_submit_success_warning");
					GDCsOnlineEditSelectImgAdapter.cleanSelectedImage();
					Intent intent = new Intent();
					// RESULT_OK with an empty intent tells the caller that a question was sent.
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
				break;
		}

	}

	@SuppressWarnings("unchecked")
	private void setQuestionTypeList() {
		// This local list shadows the field, which is why the arrays are written through this.
		ArrayList<GDQuestionType> questionTypeList = (ArrayList<GDQuestionType>) GDAppInfo.getInstance().getQuestionType(
				mActivity);
		if (questionTypeList != null && questionTypeList.size() > 0) {
			int listLength = questionTypeList.size();
			this.questionTypeList = new String[listLength];
			this.questionTypeValues = new String[listLength];
			for (int i = 0; i < listLength; i++) {
				this.questionTypeList[i] = questionTypeList.get(i).getName();
				this.questionTypeValues[i] = questionTypeList.get(i).getValue();
			}
		} else {
			// Fallback when nothing is saved; the two resource arrays must have the same length
			// and order.
			this.questionTypeList = ResLoader.getStringArray(mActivity, "gd_question_type_arry");
			this.questionTypeValues = ResLoader.getStringArray(mActivity,
					"gd_question_type_values");

		}
		// The server request is sent every time, and its reply replaces these arrays in
		// requestSuccess.
		mAction.getQuestionTypeList();
	}

	/**
	 * 获得页面参数2
	 */
	@SuppressWarnings("unchecked")
	public boolean getParams_2() {
		// Takes serverCode from the HashMap stored under PROXY_INTENT_DATA, leaves it null when
		// that entry is absent, and always returns true.
		if (getIntent().getExtras().getSerializable("PROXY_INTENT_DATA") != null) {
			serverCode = (String) ((HashMap<String, Object>) getIntent().getExtras().getSerializable(
					"PROXY_INTENT_DATA")).get("serverCode");
		}
		return true;
	}

}
