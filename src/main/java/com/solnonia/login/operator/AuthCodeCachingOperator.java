/*
 * Stores and reads an authorization code and a user id in a Bundle under fixed keys. The
 * constructor points the inherited cache at a private SharedPreferences file. The static helpers
 * work on whatever bundle the caller passes, with no instance needed.
 */
package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

import com.solnonia.login.utils.LoginUtils;

public class AuthCodeCachingOperator extends CachingOperator {

    private static final String CACHE_KEY = "com.solnonia.login.SharedPreferencesAuthCode.Cache";

    public static final String CODE_KEY = "com.solnonia.login.AuthCodeCaching.Code";
    public static final String UID_KEY = "com.solnonia.login.AuthCodeCaching.Uid";

    public AuthCodeCachingOperator(Context context) {
        LoginUtils.notNull(context, "context");
        // Falls back to the given context when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        context = applicationContext != null ? applicationContext : context;

        cache = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    }

    public static boolean hasInformation(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        String accessToken = bundle.getString(CODE_KEY);
        // This class has no setter for the expiration key, and a missing entry reads as 0.
        long expiresSeconds = bundle.getLong("com.solnonia.login.Caching.ExpirationDate", 0L);

        // True only for a non-empty code and a nonzero expiration, so code "x" with no expiration
        // entry gives false.
        return !(accessToken == null || accessToken.length() == 0
                || expiresSeconds == 0);
    }

    public static String getCode(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        return bundle.getString(CODE_KEY);
    }

    public static void putCode(Bundle bundle, String value) {
        LoginUtils.notNull(bundle, "bundle");
        // Null values are rejected before writing, so these setters never store a null code.
        LoginUtils.notNull(value, "value");
        bundle.putString(CODE_KEY, value);
    }

    public static String getUid(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        return bundle.getString(UID_KEY);
    }

    public static void putUid(Bundle bundle, String value) {
        LoginUtils.notNull(bundle, "bundle");
        // The uid is stored under a key distinct from the user-info uid key, so both can sit in
        // one bundle.
        LoginUtils.notNull(value, "value");
        bundle.putString(UID_KEY, value);
    }

}
