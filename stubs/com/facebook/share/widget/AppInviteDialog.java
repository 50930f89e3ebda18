package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog (sign-in and sharing service). No network:
 * canShow is true once the SDK is initialized and an installed activity answers {@link #ACTION};
 * show starts an activity for a result ({@link #ACTION}, request code {@link #REQUEST_CODE}, the
 * content in the EXTRA_ extras); the host answers by handing the activity a result, which reaches
 * the registered callback through CallbackManager (an OK result's extras become Result's data).
 */
public class AppInviteDialog {

    public static final String ACTION = "com.facebook.stub.APP_INVITE";
    public static final int REQUEST_CODE = 64208;
    public static final String EXTRA_APP_LINK_URL = "app_link_url";
    public static final String EXTRA_PREVIEW_IMAGE_URL = "preview_image_url";
    public static final String EXTRA_PROMOTION_TEXT = "promotion_text";
    public static final String EXTRA_PROMOTION_CODE = "promotion_code";

    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        Context context = FacebookSdk.getApplicationContext();
        return context != null
                && !context.getPackageManager().queryIntentActivities(new Intent(ACTION), 0).isEmpty();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (!CallbackManager.deliverErrorOrCancel(callback, resultCode, data)) {
                Bundle extras = data == null ? null : data.getExtras();
                callback.onSuccess(new Result(extras != null ? extras : new Bundle()));
            }
        });
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_APP_LINK_URL, content.getApplinkUrl());
        intent.putExtra(EXTRA_PREVIEW_IMAGE_URL, content.getPreviewImageUrl());
        intent.putExtra(EXTRA_PROMOTION_TEXT, content.getPromotionText());
        intent.putExtra(EXTRA_PROMOTION_CODE, content.getPromotionCode());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
