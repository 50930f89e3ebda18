/*
 * Writes debug and error messages to the Android log under one tag; a null message is logged as
 * the text "null".
 */
package com.gd.utils;

import android.util.Log;

/**
 * SDK 日志输出，统一使用 GDSDK 标签
 */
public class LogUtil {
	private static final String TAG = "GDSDK";

	private LogUtil() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
