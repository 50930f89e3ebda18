package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's share dialog (sign-in and sharing service). No network: show
 * starts an activity for a result ({@link #ACTION}, request code {@link #REQUEST_CODE}, the photos'
 * bitmaps in {@link #EXTRA_PHOTOS}, the mode's name in {@link #EXTRA_MODE}); the host answers by
 * handing the activity a result, which reaches the registered callback through CallbackManager
 * (an OK result may name the post in {@link #EXTRA_POST_ID}).
 */
public class ShareDialog {

    public static final String ACTION = "com.facebook.stub.SHARE";
    public static final int REQUEST_CODE = 64207;
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_POST_ID = "post_id";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (!CallbackManager.deliverErrorOrCancel(callback, resultCode, data)) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
            }
        });
    }

    public void show(SharePhotoContent content, Mode mode) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        Intent intent = new Intent(ACTION);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        intent.putExtra(EXTRA_MODE, mode.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
