/*
 * An image picker for customer-service questions. It scans device storage on a background thread,
 * groups image paths by folder, and shows one folder at a time in a grid; the selection is kept in
 * the adapter's static list. The scan result comes back through mHandler as message 17, which
 * builds the folder entries, shows the all-images group and creates the folder popup. extraWhere
 * decides what confirm does: with 1 the screen just finishes, and with any other value the
 * selection is saved for the question extraQuid and returned as the result.
 */
package com.gd.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gd.core.GData;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineEditSelectImgAdapter;
import com.gd.platform.constant.GDRequestCode;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dto.GDImageFloder;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDCsListImageDirPopuWindow;
import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;

import java.util.HashMap;
import java.util.List;

public class GdCsOnlineEditSelectImgActivity extends GDBaseActivity {
	// 返回按钮
	private Button gd_back;
	// 确定按钮
	private Button gd_confirm;
	// 图片文件夹
	private TextView gd_choose_dir;
	// 图片总数
	private TextView gd_total_count;
	// 图片展示区
	private GridView gd_gridView;

	/**
	 * Screen size comes from mAction: height greater than width selects the 3-column layout, and
	 * the height also sizes the folder popup.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	private GDCsListImageDirPopuWindow mListImageDirPopupWindow;

	private GDCsOnlineEditSelectImgAdapter mAdapter;
	private List<GDImageFloder> mImg;

	private Activity mActivity;

	// 加载数据
	private GDCsOnlineAction mAction;

	private static final String TAG = "GdCsEditSelectImgActivity";
	/**
	 * Maps a folder name to its image paths and is replaced by the scan result; the all-images
	 * group sits under the gd_cs_all_img string.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	public static final String EXTRA_WHERE = "where";
	public static final String EXTRA_QUID = "quid";
	/**
	 * 0 clears the selection on open and labels confirm as send; 1 is the editor path; a missing
	 * extra reads as -1 and takes the save path on confirm.
	 */
	private int extraWhere = 0;
	/**
	 * Question id passed to save; it is -1 when the extra is missing.
	 */
	private long extraQuid = 0;
	/**
	 * Pixel edge of each grid cell, worked out in init and passed to every new adapter.
	 */
	private int imgSize;

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@SuppressLint("HandlerLeak")
	public void init() {
		mActivity = getActivity();
		
		extraWhere = getIntent().getIntExtra(EXTRA_WHERE, -1);
		extraQuid = getIntent().getLongExtra(EXTRA_QUID, -1);
		// Only 0 starts from an empty selection, so images picked earlier from the editor stay
		// selected.
		if (extraWhere == 0) {
			GDCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		}

		mScreenHeight = mAction.getScreenHeight(mActivity);
		mScreenWidth = mAction.getScreenWidth(mActivity);
		
		int dividerWidth =  (int) GDFixHelper.getFixWidth(mActivity, 10);
		
		gd_gridView.setHorizontalSpacing(dividerWidth);
		gd_gridView.setVerticalSpacing(dividerWidth);

		// Portrait uses 3 columns with 2 gaps and landscape uses 4 with 3; for example, width 1080
		// and divider 30 give (1080 - 60) / 3 = 340.
		if (mScreenHeight > mScreenWidth) {
			gd_gridView.setNumColumns(3);
			imgSize = (mScreenWidth - 2 * dividerWidth) / 3 ;
		} else {
			gd_gridView.setNumColumns(4);
			imgSize= (mScreenWidth - 3 * dividerWidth) / 4 ;
		}

		// Runs last because the handler's refreshView needs imgSize.
		getImages();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
		setOnClick(gd_choose_dir, gd_confirm, gd_back);

	}

	@Override
	public void onClick(View v) {
		if (v == gd_choose_dir) {
			// Dims the window to 30% while the folder list is open; the popup's dismiss listener
			// sets it back to full alpha.
			mListImageDirPopupWindow.setAnimationStyle(ResLoader.getStyle(mActivity, "gd_cs_popup_dir"));
			mListImageDirPopupWindow.showAsDropDown(gd_choose_dir, 0, 0);
			// 更新背景
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = .3f;
			getWindow().setAttributes(lp);
		}

		if (v == gd_confirm) {
			// From the editor the selection already lives in the shared adapter list, so finishing
			// is enough; otherwise the selection is sent with extraQuid and the screen closes in
			// requestSuccess.
			if (extraWhere == 1) {
				setImgs(true);
				mActivity.finish();
			
			} else {
				setImgs(true);
				mAction.save(extraQuid,  null, GDCsOnlineEditSelectImgAdapter.getmSelectedImage());

			}
		}
		if (v == gd_back) {
			if (extraWhere == 1) {
				setImgs(false);
			}
			finish();
		}
	}
	
	@Override
	public void requestSuccess(GData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		
		switch (requestType) {
		// On code 1000 the selected list goes back under "imgs" with RESULT_OK; any other code
		// shows the server's msg and keeps the picker open.
		case GDRequestCode.GD_REQUEST_CODE_SAVE:
			if (code == 1000) {
				Intent intent = new Intent();
				intent.putExtra("imgs", GDCsOnlineEditSelectImgAdapter.getmSelectedImage());
				getActivity().setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}else {
				GDToast.showToast(mActivity, (String)data.getData().get("msg"));
			}
		}
	}
	
	/**
	 * A failed save shows nothing and leaves the picker open.
	 */
	@Override
	public void requestFail(GData data) {
	}

	public void onBackPressed() {
		super.onBackPressed();
		if (extraWhere == 1) {
			setImgs(false);
		}
		finish();
	}

	private void setImgs(boolean isSave) {
		if (isSave) {
			mAdapter.getAllCount();
		} else {
			mAdapter.getSelectedCount();
		}
	}

	@SuppressWarnings("deprecation")
	private void initListDirPopupWindow() {

		// Built after each scan from mImg; the popup fills the width and 70% of the screen height.
		View contentView = LayoutInflater.from(mActivity).inflate(
				ResLoader.getLayout(mActivity, "gd_cs_select_img_list_dir"), null);
		mListImageDirPopupWindow = new GDCsListImageDirPopuWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.7 * mScreenHeight), mImg, mActivity);

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() { // 恢复背景透明度
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow
				.setOnImageDirSelected(new GDCsListImageDirPopuWindow.OnImageDirSelected() {
					@Override
					public void selected(GDImageFloder floder) {
						// The folder name is the key into mGruopMap for the paths the grid shows.
						refreshView(mGruopMap.get(floder.getFolderName()),
								floder.getImageCounts(), floder.getFolderName());

						mListImageDirPopupWindow.dismiss();
					}
				});
	}

	/**
	 * A new adapter is built for each folder shown; the selection carries across because it is
	 * static in the adapter, and the listener is attached again each time.
	 */
	private void refreshView(List<String> list, int imgCount, String folderName) {
		mAdapter = new GDCsOnlineEditSelectImgAdapter(mActivity, list, imgSize);
		gd_gridView.setAdapter(mAdapter);

		gd_total_count.setText(imgCount
				+ ResLoader.getString(mActivity, "gd_cs_select_img_piece"));
		gd_choose_dir.setText(folderName);

		mAdapter.setOnImgSelectedListener(new GDCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {

			@Override
			public void selected(int selectedCount) {
				setConfirmBtn(selectedCount);
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private void getImages() {
		// Without mounted storage there is nothing to scan: no loading dialog is opened, and the
		// picker closes after the toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			GDToast.showFastToast(mActivity, "gd_cs_online_not_sd");
			finish();
			return;
		}

		// 显示加载框
		GDLoadingTips.showLoading(mActivity);

		// scanImgs runs off the main thread and posts to mHandler, which was created with the
		// activity and handles messages on that thread.
		new Thread(new Runnable() {
			public void run() {
				mAction.scanImgs(mHandler);

			}
		}).start();

	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 17:// 图片扫描完成

				// msg.obj must be the folder-to-paths map.
				mGruopMap = (HashMap<String, List<String>>) msg.obj;

				// With no images the loading dialog closes, and the only choice is to dismiss,
				// which closes the picker.
				if (mGruopMap == null || mGruopMap.size() == 0) {
					GDLoadingTips.cancelLoading();
					final GDDialogWith1Btn dialog = new GDDialogWith1Btn(
							getActivity());
					dialog.show();
					dialog.setMsg(ResLoader.getString(getActivity(), "gd_cs_online_not_img"));
					dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener() {

						@Override
						public void onYesClick() {
							dialog.cancel();
							getActivity().finish();

						}
					});
					return;
				}

				mImg = mAction.subGroupOfImage(mGruopMap);

				// Shows the all-images group first, but the count label uses the list size of
				// mImg's first folder entry.
				refreshView(
						mGruopMap
								.get(ResLoader.getString(mActivity, "gd_cs_all_img")),
						mGruopMap
								.get((mImg.get(0)).getFolderName())
								.size(),
						ResLoader.getString(mActivity, "gd_cs_all_img"));

				// The label starts from the count already selected, which can be nonzero when the
				// picker is reopened from the editor.
				int selectedCount = mAdapter.getSelectedCount();
				setConfirmBtn(selectedCount);

				// 初始化文件夹选择弹窗
				initListDirPopupWindow();

				// 关闭加载框
				GDLoadingTips.cancelLoading();
				break;

			}
		}
	};

	/**
	 * Builds the confirm label as the send or confirm text + " " + count + suffix; for example, 2
	 * selected from the editor gives affirmance text, then " 2", then the suffix.
	 */
	private void setConfirmBtn(int selectedCount) {
		String confirmStr = (extraWhere == 0 ? mAction
				.getString("gd_cs_sned") : mAction
				.getString("gd_cs_select_img_affirmance"));
		confirmStr += " " + selectedCount
				+ mAction.getString("gd_cs_online_three");
		gd_confirm.setText(confirmStr);

	}
}
