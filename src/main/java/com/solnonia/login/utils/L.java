package com.solnonia.login.utils;

import android.util.Log;

/**
 * Log output of the sign-in client, under one tag.
 */
public class L {
    private static final String TAG = "TWMLogin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
