/*
 * Holds the current progress dialog in a static field. showLoading cancels that dialog before
 * building a new one that back cannot dismiss, and cancelLoading clears the field.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gd.utils.ResLoader;

/**
 * 加载框，同一时间只有一个
 */
public class GDLoadingTips {

	private static ProgressDialog mLoading;

	private GDLoadingTips() {
	}

	@SuppressWarnings("deprecation")
	public static void showLoading(Activity activity) {
		cancelLoading();
		mLoading = new ProgressDialog(activity);
		mLoading.setMessage(ResLoader.getString(activity, "gd_cs_loading"));
		mLoading.setCancelable(false);
		mLoading.show();
	}

	public static void cancelLoading() {
		if (mLoading != null) {
			mLoading.cancel();
			// Clearing the field makes a second cancelLoading call do nothing.
			mLoading = null;
		}
	}
}
