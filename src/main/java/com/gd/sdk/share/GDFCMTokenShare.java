/*
 * Keeps one FCM token string in a private SharedPreferences file: save writes it under a fixed key
 * with a synchronous commit, and get returns it, or null before any save.
 */
package com.gd.sdk.share;

import android.content.Context;
import android.content.SharedPreferences;

public class GDFCMTokenShare {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public GDFCMTokenShare(Context context) {
        sp = context.getSharedPreferences("GDFCMTokenFile", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void save(String fcmToken) {
        editor.putString("fcmTokenKey", fcmToken);
        editor.commit();
    }

    public String get() {
        return sp.getString("fcmTokenKey", null);
    }
}
