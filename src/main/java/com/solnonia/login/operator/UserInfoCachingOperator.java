/*
 * Stores and reads a user name, a user id and an identity id in a Bundle under fixed keys. The
 * constructor binds the inherited cache to a private SharedPreferences file. The static helpers
 * each touch one key, and hasInformation decides whether a bundle holds user info at all.
 */
package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

import com.solnonia.login.utils.LoginUtils;

public class UserInfoCachingOperator extends CachingOperator{

    private static final String CACHE_KEY = "com.solnonia.login.SharedPreferencesUserInfo.Cache";

    public static final String USER_NAME_KEY = "com.solnonia.login.UserInfoCaching.UserName";
    public static final String UID_KEY = "com.solnonia.login.UserInfoCaching.Uid";
    public static final String IDENTITY_ID_KEY = "com.solnonia.login.UserInfoCaching.IdentityID";


    public UserInfoCachingOperator(Context context) {
        LoginUtils.notNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context, keeping the passed one if getApplicationContext is
        // null.
        context = applicationContext != null ? applicationContext : context;
        cache = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    }

    public static boolean hasInformation(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        String userName = bundle.getString(USER_NAME_KEY);
        // Only the user name decides the result, so a bundle with a uid and identity id but no
        // name returns false. Unlike the token and code checks, no expiration is read.
        return !(userName == null || userName.length() == 0);
    }

    public static String getUserName(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        // Returns null when the bundle has no user name; this getter does not fall back to a
        // default.
        return bundle.getString(USER_NAME_KEY);
    }

    public static String getIdentityId(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        return bundle.getString(IDENTITY_ID_KEY);
    }


    public static void putUserName(Bundle bundle, String username) {
        LoginUtils.notNull(bundle, "bundle");
        // Each setter rejects a null value, so an absent key, not a stored null, marks missing
        // data.
        LoginUtils.notNull(username, "value");
        bundle.putString(USER_NAME_KEY, username);
    }

    public static String getUserId(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        // Reads UID_KEY, whose string differs from the auth-code uid key, so the two values never
        // overwrite each other.
        return bundle.getString(UID_KEY);
    }

    public static void putIdentityId(Bundle bundle, String identityId) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(identityId, "value");
        bundle.putString(IDENTITY_ID_KEY, identityId);
    }

    public static void putUserId(Bundle bundle, String value) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(value, "value");
        bundle.putString(UID_KEY, value);
    }


}
