/*
 * Writes SDK debug lines to the Android error log, but only while the debug flag in
 * GDDebugSharedPreferences is on; isDebug reads that flag fresh on each call. Each public logger
 * captures its caller's file, method and line into static fields with getMethodNames. createLog
 * then reads those fields, together with the static methodMsg label, to build the prefix of the
 * message. Because that state is shared, getMethodNames must run before createLog within a call.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GDDebug {

	private static final String TAG = "GDSDK";
	/**
	 * Set by getMethodNames and read by createLog; they hold the last caller captured.
	 */
	static int lineNumber;
	static String methodName;
	static String className;
	static String methodMsg = "";

	public static void openDebug(Context context) {
		new GDDebugSharedPreferences(context).setSDKDebug(true);
	}

	public static void closeDebug(Context context) {
		new GDDebugSharedPreferences(context).setSDKDebug(false);
		// Only closing shows a toast; opening is silent.
		Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
	}

	public static void debug(Context context, String method, Object msg) {
		if (!isDebug(context)) {
			return;
		}
		methodMsg = null;
		// The Throwable is created here, so frame 1 of its stack is whoever called debug.
		getMethodNames(new Throwable().getStackTrace());
		// This overload uses the given method string as the log tag instead of GDSDK.
		Log.e(method, createLog(msg));
	}

	public static void debug(Context context, Object msg) {
		if (!isDebug(context)) {
			return;
		}
		methodMsg = null;
		getMethodNames(new Throwable().getStackTrace());
		Log.e(TAG, createLog(msg));
	}

	public static void debugs(Context context, String label, Object[]... objs) {
		// The label is stored before the flag check, so it stays set even when nothing is logged,
		// until debug or debugUrl clear it.
		methodMsg = label;
		if (!isDebug(context)) {
			return;
		}
		getMethodNames(new Throwable().getStackTrace());
		for (Object[] obj : objs) {
			if (obj == null) {
				Log.e(TAG, createLog("args is null"));
			} else {
				// Each array holds a name at index 0 and a value at index 1. A one-element array
				// logs its only element in both places, and an empty one logs nothing.
				if (obj.length >= 2) {
					if (obj[1] == null) {
						Log.e(TAG, createLog(obj[0] + " is null"));
					} else {
						Log.e(TAG, createLog(obj[0] + ":" + obj[1].toString()));
					}
				} else if (obj.length == 1) {
					if (obj[0] == null) {
						Log.e(TAG, createLog(obj[0] + " is null"));
					} else {
						Log.e(TAG, createLog(obj[0] + ":" + obj[0].toString()));
					}
				}
			}
		}
	}

	public static void debugUrl(Context context, String url, HashMap<String, String> hashMap) {
		if (!isDebug(context)) {
			return;
		}
		methodMsg = null;
		getMethodNames(new Throwable().getStackTrace());
		// Starts a query when there is none. For example, "/login" with {a=1, b=2} logs
		// "/login?a=1&b=2", in HashMap iteration order. A URL with a query already gets "&" before
		// the first pair.
		if (!url.contains("?")) {
			url += "?";
		}
		StringBuilder stringBuilder = new StringBuilder(url);
		boolean isFirst = url.endsWith("?");
		if (hashMap != null) {
			for (Map.Entry<String, String> entry : hashMap.entrySet()) {
				if (isFirst) {
					stringBuilder.append(entry.getKey() + "=" + entry.getValue());
				} else {
					stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
				}
				isFirst = false;
			}
		}
		Log.e(TAG, createLog("请求链接: " + stringBuilder.toString()));
	}

	private static String createLog(Object log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(className);
		buffer.append(": [");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		// A label, such as one from debugs, is inserted with a full-width colon after it.
		if (!TextUtils.isEmpty(methodMsg)) {
			buffer.append(" " + methodMsg + "：");
		}
		buffer.append(" " + log);

		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sts) {
		// Index 1 is the public logger's caller, since index 0 is the logger that made the
		// Throwable; calling this from one level deeper would record the wrong frame.
		className = sts[1].getFileName();
		methodName = sts[1].getMethodName();
		lineNumber = sts[1].getLineNumber();
	}

	private static boolean isDebug(Context context) {
		// A null context turns logging off rather than failing.
		if (context == null) {
			return false;
		} else {
			GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(context);
			if (!debugSharedPreferences.isSDKDebug()) {
				return false;
			}
		}
		return true;
	}
}
