package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's log-in manager (sign-in and sharing service). No network:
 * logInWithReadPermissions starts an activity for a result ({@link #ACTION}, request code
 * {@link #REQUEST_CODE}, the permissions in {@link #EXTRA_PERMISSIONS}); the host answers by handing
 * the activity a result, which reaches the registered callback through CallbackManager. An OK
 * result carries the token in {@link #EXTRA_ACCESS_TOKEN} and {@link #EXTRA_USER_ID}; it becomes
 * the current token (an OK result without them is an error). logOut clears the current token.
 */
public class LoginManager {

    public static final String ACTION = "com.facebook.stub.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (CallbackManager.deliverErrorOrCancel(callback, resultCode, data)) {
                return;
            }
            String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (token == null || userId == null) {
                callback.onError(new FacebookException("Log-in result carries no access token"));
                return;
            }
            AccessToken accessToken = new AccessToken(token, userId);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
