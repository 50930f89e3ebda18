/*
 * Stores and reads an access token and its IdentityType in a Bundle under fixed keys. The
 * constructor binds the inherited cache to its own private SharedPreferences file, separate from
 * the other operators' files. hasInformation checks a bundle for a usable token, and the static
 * getters and putters read or write single fields.
 */
package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.utils.LoginUtils;

public class TokenCachingOperator extends CachingOperator{

    private static final String CACHE_KEY = "com.solnonia.login.SharedPreferencesToken.Cache";

    public static final String TOKEN_KEY = "com.solnonia.login.TokenCaching.Token";
    public static final String TOKEN_TYPE_KEY = "com.solnonia.login.TokenCaching.AccessTokenType";

    public TokenCachingOperator(Context context) {
        LoginUtils.notNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        // Uses the application context if one exists, otherwise the context passed in.
        context = applicationContext != null ? applicationContext : context;

        cache = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    }

    public static boolean hasInformation(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        String accessToken = bundle.getString(TOKEN_KEY);
        // Reads the same expiration key as the auth-code operator; an absent entry counts as 0.
        long expiresSeconds = bundle.getLong("com.solnonia.login.Caching.ExpirationDate", 0L);

        // False for a null or empty token, or when no expiration was stored.
        return !(accessToken == null || accessToken.length() == 0
                || expiresSeconds == 0);
    }

    public static String getToken(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        return bundle.getString(TOKEN_KEY);
    }

    public static void putToken(Bundle bundle, String value) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(value, "value");
        bundle.putString(TOKEN_KEY, value);
    }

    public static IdentityType getType(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        // The containsKey check lets a bundle without a type yield NONE instead of null.
        if (bundle.containsKey(TOKEN_TYPE_KEY)) {
            // A type stored as null passes containsKey and comes back as null here, not NONE.
            return (IdentityType) bundle.getSerializable(TOKEN_TYPE_KEY);
        } else {
            return IdentityType.NONE;
        }
    }

    public static void putType(Bundle bundle, IdentityType value) {
        LoginUtils.notNull(bundle, "bundle");
        // The value is not null-checked, unlike the token setter.
        bundle.putSerializable(TOKEN_TYPE_KEY, value);
    }


}
