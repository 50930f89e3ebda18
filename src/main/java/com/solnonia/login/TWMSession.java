package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.model.AuthCode;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.model.UserInfo;
import com.solnonia.login.operator.AuthCodeCachingOperator;
import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.operator.TokenCachingOperator;
import com.solnonia.login.operator.UserInfoCachingOperator;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.Settings;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in state: access token, auth code and user info, each kept in its own cache.
 * verifyCode signs in (login/startLogin) when no valid auth code is held, then verifies the code
 * (login/verifyAuthCode); logOut ends the sign-in (login/logOut). LoginCallback methods run on
 * the main thread.
 */
public class TWMSession {
    public static final String PRODUCTION_SERVER_URL_PROPERTY = "com.solnonia.pt.gamecashflow.ProductionServerUrl";
    public static final String STAGING_SERVER_URL_PROPERTY = "com.solnonia.pt.gamecashflow.StagingServerUrl";

    private static final String RETURN_CODE = "returnCode";
    private static final Object STATIC_LOCK = new Object();
    private static TWMSession activeSession;

    private String stagingUrl = "api.funappuat.com.tw"; //staging
    private String productionUrl = "api.funapp.com.tw"; //production

    private final CachingOperator tokenCachingOperator;
    private final CachingOperator authCodeCachingOperator;
    private final CachingOperator userInfoCachingOperator;

    private volatile AccessToken accessToken;
    private volatile AuthCode authCode;
    private volatile UserInfo userInfo;

    // public or cash
    private volatile String channel = "public";
    private volatile Boolean isStaging = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public static String getVersionName() {
        // SDK version name
        return "1.0.0";
    }

    /**
     * Throws UnsupportedOperationException until setActiveSession has stored a session.
     */
    public static TWMSession getActiveSession() {
        synchronized (STATIC_LOCK) {
            if (activeSession == null) {
                throw new UnsupportedOperationException(
                        "TWMSession: no active session - set one with 'TWMSession.setActiveSession(new TWMSession(context))' first.");
            }
            return activeSession;
        }
    }

    public static void setActiveSession(TWMSession session) {
        synchronized (STATIC_LOCK) {
            activeSession = session;
        }
    }

    /**
     * Restores token, auth code and user info from their caches; what is not cached starts
     * empty. Manifest meta-data replaces a server host only when present and non-empty.
     */
    public TWMSession(Context context) {
        this.tokenCachingOperator = new TokenCachingOperator(context);
        this.authCodeCachingOperator = new AuthCodeCachingOperator(context);
        this.userInfoCachingOperator = new UserInfoCachingOperator(context);

        Bundle tokenCache = tokenCachingOperator.load();
        this.accessToken = TokenCachingOperator.hasInformation(tokenCache)
                ? AccessToken.createFromCache(tokenCache) : AccessToken.createEmptyToken();
        Bundle authCodeCache = authCodeCachingOperator.load();
        this.authCode = AuthCodeCachingOperator.hasInformation(authCodeCache)
                ? AuthCode.createFromCache(authCodeCache) : AuthCode.createEmptyCode();
        Bundle userInfoCache = userInfoCachingOperator.load();
        this.userInfo = UserInfoCachingOperator.hasInformation(userInfoCache)
                ? UserInfo.createFromCache(userInfoCache) : UserInfo.createEmptyUserInfo();

        String ps_url = Settings.getMetaData(context, PRODUCTION_SERVER_URL_PROPERTY, String.class);
        if (ps_url != null && !ps_url.isEmpty()) productionUrl = ps_url;
        String ss_url = Settings.getMetaData(context, STAGING_SERVER_URL_PROPERTY, String.class);
        if (ss_url != null && !ss_url.isEmpty()) stagingUrl = ss_url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * True sends later requests to the staging host.
     */
    public void setStaging(Boolean isStaging) {
        this.isStaging = isStaging;
    }

    public String getAccessToken() {
        return accessToken.getToken();
    }

    public String getAuthCode() {
        return authCode.getCode();
    }

    public IdentityType getIdentityType() {
        return accessToken.getType();
    }

    public String getUserId() {
        return userInfo.getUserId();
    }

    public String getIdentityId() {
        return userInfo.getIdentityId();
    }

    /**
     * Signs in when no valid auth code is held, then verifies the code. "000" gives
     * onComplete with retCode "0" and the user; another return code gives onComplete with that
     * code (a refused auth code is dropped, so the next call signs in anew); a failed request
     * gives onError (ErrMsg.SOCKET_TIME_OUT for a time-out).
     */
    public void verifyCode(final Activity activity, final LoginCallback callback) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                closeProgressDialog();
                progressDialog = ProgressDialog.show(activity, null, "登入中，請稍候…", true, false);
            }
        });
        if (authCode.isValid()) {
            verifyAuthCode(callback);
        } else {
            startLogin(callback);
        }
    }

    private void startLogin(final LoginCallback callback) {
        sendRequest(RequestBehavior.START_LOGIN, callback, new ReplyHandler() {
            public void onReply(String returnCode, JSONObject reply) throws JSONException {
                if (!ReturnCode.OK.toString().equals(returnCode)) {
                    postComplete(callback, new TWMLoginData(returnCode));
                    return;
                }
                AccessToken newToken = new AccessToken(reply.getString("token"),
                        IdentityType.valueOf(reply.getString("identityType")));
                AuthCode newCode = new AuthCode(reply.getString("authCode"));
                UserInfo newUser = new UserInfo(reply.getString("userId"),
                        reply.getString("userName"), reply.getString("identityId"));
                accessToken = newToken;
                authCode = newCode;
                userInfo = newUser;
                tokenCachingOperator.save(newToken.toCacheBundle());
                authCodeCachingOperator.save(newCode.toCacheBundle());
                userInfoCachingOperator.save(newUser.toCacheBundle());
                verifyAuthCode(callback);
            }
        });
    }

    private void verifyAuthCode(final LoginCallback callback) {
        sendRequest(RequestBehavior.VERIFY_AUTH_CODE, callback, new ReplyHandler() {
            public void onReply(String returnCode, JSONObject reply) {
                if (ReturnCode.OK.toString().equals(returnCode)) {
                    postComplete(callback, new TWMLoginData(userInfo, authCode, accessToken, "0"));
                } else {
                    authCode = AuthCode.createEmptyCode();
                    authCodeCachingOperator.clear();
                    postComplete(callback, new TWMLoginData(returnCode));
                }
            }
        });
    }

    /**
     * Ends the sign-in: "000" clears the caches and gives onLogout(0); another return code
     * gives onLogout(1); a failed request gives onError.
     */
    public void logOut(Activity activity, final LoginCallback callback) {
        sendRequest(RequestBehavior.LOG_OUT, callback, new ReplyHandler() {
            public void onReply(String returnCode, JSONObject reply) {
                final int logoutCode;
                if (ReturnCode.OK.toString().equals(returnCode)) {
                    tokenCachingOperator.clear();
                    authCodeCachingOperator.clear();
                    userInfoCachingOperator.clear();
                    accessToken = AccessToken.createEmptyToken();
                    authCode = AuthCode.createEmptyCode();
                    userInfo = UserInfo.createEmptyUserInfo();
                    logoutCode = 0;
                } else {
                    logoutCode = 1;
                }
                handler.post(new Runnable() {
                    public void run() {
                        callback.onLogout(logoutCode);
                    }
                });
            }
        });
    }

    /**
     * Closes the progress dialog verifyCode shows, if it is open. Call on the main thread.
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The activity's window is already gone.
                    L.e(e.getMessage(), e);
                }
            }
            progressDialog = null;
        }
    }

    private interface ReplyHandler {
        void onReply(String returnCode, JSONObject reply) throws JSONException;
    }

    /**
     * POSTs to the current host (staging or production) with this session's common parameters.
     * A failed request or a reply that is not the expected JSON reaches callback.onError.
     */
    private void sendRequest(Behavior behavior, final LoginCallback callback, final ReplyHandler replyHandler) {
        String serverUrl = isStaging ? stagingUrl : productionUrl;
        Request request = Request.newPostRequest(this, serverUrl, behavior, new Request.Callback() {
            public void onCompleted(Response response, Behavior behavior) {
                if (response.getError() != null) {
                    Throwable cause = response.getError();
                    while (cause != null && !(cause instanceof SocketTimeoutException)) {
                        cause = cause.getCause();
                    }
                    postError(callback, cause != null ? ErrMsg.SOCKET_TIME_OUT : ErrMsg.CHECK_CONNECTION_STATUS,
                            response.getError());
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(response.getRawResponse());
                    replyHandler.onReply(reply.getString(RETURN_CODE), reply);
                } catch (JSONException e) {
                    postError(callback, ErrMsg.RETURN_INFO_FAIL, e);
                } catch (IllegalArgumentException e) {
                    // an identity type this client does not know
                    postError(callback, ErrMsg.RETURN_INFO_FAIL, e);
                }
            }
        });
        request.setStaging(isStaging);
        request.startRequest();
    }

    private void postComplete(final LoginCallback callback, final TWMLoginData data) {
        handler.post(new Runnable() {
            public void run() {
                closeProgressDialog();
                callback.onComplete(data);
            }
        });
    }

    /**
     * onError with type 1: the throwable carries the detail, errMsg tells the kind of failure.
     */
    private void postError(final LoginCallback callback, final String errMsg, final Throwable error) {
        L.e(errMsg, error);
        handler.post(new Runnable() {
            public void run() {
                closeProgressDialog();
                callback.onError(1, errMsg, error);
            }
        });
    }
}
