/*
 * Lazily created singleton whose onNull hook takes a context and an error code but does nothing.
 */
package com.gd.platform.app;

import android.content.Context;

public class GDAppError {
    private static GDAppError instance;

    public static GDAppError getInstance() {
        if (instance == null) {
            instance = new GDAppError();
        }
        return instance;
    }

    public void onNull(Context context, int eCode) {
    }
}
