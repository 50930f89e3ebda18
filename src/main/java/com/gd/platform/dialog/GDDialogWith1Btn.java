/*
 * Builds a dialog with no title bar, a message and a single button, and passes the button click to
 * a GDBtnClickListener.
 */
package com.gd.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gd.utils.ResLoader;

/**
 * 只有一个按钮的提示框，只能通过按钮关闭
 */
public class GDDialogWith1Btn extends Dialog {

	private TextView mMsg;
	private GDBtnClickListener mListener;

	public interface GDBtnClickListener {
		void onYesClick();
	}

	public GDDialogWith1Btn(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside taps do not close it, and the button handler does not dismiss it
		// either, so closing is left to onYesClick.
		setCancelable(false);
		// 在构造时设置内容，show()前后都可以调用setMsg
		setContentView(ResLoader.getLayout(context, "gd_cs_dialog_with_1btn"));
		mMsg = (TextView) findViewById(getId(context, "gd_dialog_msg"));
		Button yes = (Button) findViewById(getId(context, "gd_dialog_yes"));
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onYesClick();
				}
			}
		});
	}

	public void setMsg(String msg) {
		mMsg.setText(msg);
	}

	public void setBtnClickListener(GDBtnClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Looks up a view id from its resource name in the app's package at run time.
	 */
	private static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
