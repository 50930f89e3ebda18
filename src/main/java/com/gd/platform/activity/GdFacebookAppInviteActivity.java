/*
 * Shows the Facebook app invite dialog for invite data passed in as JSON under the
 * "PROXY_INTENT_DATA" extra, then reports the outcome back to the caller. init validates the data,
 * builds an AppInviteContent, registers a result callback on a new CallbackManager and opens the
 * dialog. onActivityResult passes the returned result into that manager so the callback fires.
 * Each outcome the code handles goes through handlerCallback with identifier 15 as a JSON string
 * holding "code" and "msg", and the activity then finishes.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.invite.GDFacebookAppInviteContent;

import java.util.HashMap;
import java.util.Map;

public class GdFacebookAppInviteActivity extends GDBaseActivity{
    private static final String TAG = "FBAppInviteActivity";
    private static final String CODE = "code";
    private static final String MSG = "msg";
    private CallbackManager mCallbackManager;

    @Override
    public void init() {
        // The extra is a JSON string deserialized with fastjson. The four getters below supply the
        // invite's link, preview image and promotion message and code.
        GDFacebookAppInviteContent inviteContent = JSON.parseObject(getIntent().getStringExtra("PROXY_INTENT_DATA"), GDFacebookAppInviteContent.class);

        String appLinkUrl = inviteContent.getAppLinkUrl();
        String previewImageUrl = inviteContent.getPreviewImageUrl();

        String promotionDetailsMsg = inviteContent.getPromotionDetailsMsg();
        String promotionDetailsCode = inviteContent.getPromotionDetailsCode();
        //没有Applink 则直接返回错误
        if (appLinkUrl == null) {
            Map<String, Object> result = new HashMap<>();
            result.put(MSG, "appLinkUrl不能爲空");
            result.put(CODE, 400);
            handlerCallback(15, JSON.toJSONString(result));
            getActivity().finish();
            return;
        }

        // canShow reports whether the invite dialog can be shown in this setup. When it cannot,
        // the caller gets code 303 and nothing is shown.
        if (!AppInviteDialog.canShow()) {
            Map<String, Object> result = new HashMap<>();
            result.put(CODE, 303);
            result.put(MSG, "App Invite Dialog Can Not Show.");
            handlerCallback(15, JSON.toJSONString(result));
            getActivity().finish();
        } else {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .setPromotionDetails(promotionDetailsMsg, promotionDetailsCode)
                    .build();
            AppInviteDialog inviteDialog = new AppInviteDialog(getActivity());

            // The manager is kept in a field because onActivityResult must hand it the dialog's
            // result. Without that forwarding none of the callbacks below would run.
            mCallbackManager = CallbackManager.Factory.create();
            inviteDialog.registerCallback(mCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {

                    Log.d(TAG, "onSuccess: " + result.getData());
                    Map<String, Object> successResult = new HashMap<>();
                    successResult.put(MSG, "Success");
                    successResult.put(CODE, 200);
                    handlerCallback(15, JSON.toJSONString(successResult));
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel: ");
                    Map<String, Object> userCancel = new HashMap<>();
                    userCancel.put(MSG, "User Cancel");
                    userCancel.put(CODE, 302);
                    handlerCallback(15, JSON.toJSONString(userCancel));
                    getActivity().finish();

                }

                // The error code depends on whether an exception object arrived: 300 appends its
                // message to "facebook Error", and 301 is used when it is null.
                @Override
                public void onError(FacebookException e) {
                    Map<String, Object> errorResult = new HashMap<>();
                    if (e != null) {
                        Log.d(TAG, "onError: " + e);
                        errorResult.put(MSG, "facebook Error" + e.getMessage());
                        errorResult.put(CODE, 300);
                    } else {
                        errorResult.put(CODE, 301);
                        errorResult.put(MSG, "facebook Error without error message");
                    }
                    handlerCallback(15, JSON.toJSONString(errorResult));
                    getActivity().finish();
                }
            });
            AppInviteDialog.show(getActivity(), content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on mCallbackManager having been set by init's dialog branch.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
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
