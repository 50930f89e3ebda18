/*
 * Fetches the app requests the current Facebook user has received and reports who sent them. init
 * uses the current access token if there is one. Otherwise it first logs in with the user_friends
 * and public_profile read permissions and continues from the login callback. Either way
 * graphReuestForAppRequests queries "/me/apprequests" asynchronously, and setAppRequestsData
 * reduces the returned "data" array to a set of senders. Each reported outcome goes through
 * handlerCallback with identifier 16 as a GDFaceBookGetAppRequestsResult serialized by
 * GDUtil.toExtraJson, and the activity then finishes. The codes are 200 success, 300 Graph error,
 * 301 login error and 302 login cancelled.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.core.GData;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.DataBean;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.utils.LogUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Facebook获取邀请好友信息的SDK
 */

public class GdFacebookGetAppRequestsActivity extends GDBaseActivity {

    /**
     * Created only in fbLogin, so it exists only on the login path.
     */
    private CallbackManager callbackManager;

    private static final String TAG = "GhFacebookGetAppRequest";
    /**
     * Reported as the user id in 200 and 300 results. Login failures report null instead.
     */
    private String mFbUserId;
    private AccessToken mToken;


    @Override
    public void init() {
        mToken = AccessToken.getCurrentAccessToken();
        if (mToken != null) {
            mFbUserId = mToken.getUserId();
            // With a token already present no login runs, and the Graph request starts straight
            // away.
            graphReuestForAppRequests(mToken);
        } else
            fbLogin();
    }

    //图谱获取邀请好友信息
    private void graphReuestForAppRequests(AccessToken accessToken) {
        GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
                accessToken,
                "/me/apprequests",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A Graph error is reported as 300 with the error message and the known
                        // user id, and no sender set.
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            LogUtil.e("FacebookGraphRequest/apprequests,onError: " + error.getErrorMessage());
                            GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(300, error.getErrorMessage(), mFbUserId, null);
                            handlerCallback(16, GDUtil.toExtraJson(result));
                            getActivity().finish();
                        } else {
                            // optJSONArray gives null when "data" is absent, and
                            // setAppRequestsData treats that like an empty array.
                            JSONArray appRequestsData = response.getJSONObject().optJSONArray("data");
                            setAppRequestsData(appRequestsData);
                        }
                    }
                }
        );
        graphRequest.executeAsync();
    }


    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                        // The token is re-read from AccessToken's current value, which the login
                        // has just set. It is then passed to the same request init uses.
                        mToken = AccessToken.getCurrentAccessToken();
                        graphReuestForAppRequests(mToken);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
                        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(302, "user fblogin cancel.", null, null);
                        handlerCallback(16, GDUtil.toExtraJson(result));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.e("fbLogin,onError: " + error.getMessage());
                        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(301, "user fblogin error with:" + error.getMessage(), null, null);
                        handlerCallback(16, GDUtil.toExtraJson(result));
                        getActivity().finish();
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("user_friends", "public_profile"));
    }


    private void setAppRequestsData(JSONArray appRequestsData) {
        // A HashSet, so senders whose from-values are equal collapse to one entry. For example,
        // three requests from the same two people give two senders.
        Set senders = new HashSet<>();
        if (appRequestsData != null && appRequestsData.length() != 0) {

            for (int i = 0; i < appRequestsData.length(); i++) {
                // Each element is parsed separately as a DataBean, so one malformed element is
                // logged and skipped without losing the rest.
                try {
                    Object person = JSON.parseObject(appRequestsData.getString(i), DataBean.class).getFrom();
                    senders.add(person);
                    Log.d(TAG, "setAppRequestsData: " + senders.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached for empty or missing data, which gives code 200 with an empty set.
        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(200, "success", mFbUserId, senders);
        handlerCallback(16, GDUtil.toExtraJson(result));
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers the login activity's result so the LoginManager callback above runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GData request) {

    }

    @Override
    public void requestFail(GData data) {

    }
}
