/*
 * Shares one image to Facebook through the share dialog. The image arrives as a Base64 string
 * under "share_image" in a HashMap passed as the serializable "PROXY_INTENT_DATA" extra. init
 * decodes it to a Bitmap, wraps it in SharePhotoContent, registers a callback on a new
 * CallbackManager and shows the dialog. onActivityResult forwards the dialog's result to that
 * manager. The outcome goes through handlerCallback with identifier 17 as a status string, and the
 * activity then finishes: "1" shared, "2" cancelled, "-1" decode failure or share error.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.utils.LogUtil;
import com.gd.utils.ResLoader;

import java.util.HashMap;

public class GdFacebookImageShareActivity extends GDBaseActivity {

    private CallbackManager mCallbackManager;

    @Override
    public void init() {
        // The extra must be a serializable HashMap keyed by strings, and the cast throws for any
        // other type.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        String base64ImageStr = map.get("share_image");
        // Input that is not Base64, or bytes that are not a decodable image, end as an error
        // ("-1").
        byte[] bytes;
        try {
            bytes = Base64.decode(base64ImageStr, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        // decodeByteArray returns null for bytes that are not an image, including the empty array
        // set above.
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (image == null) {
            handlerCallback(17, "-1");
            getActivity().finish();
            return;
        }

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // Kept in a field so onActivityResult can pass the share dialog's result to it.
        mCallbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.d("onSuccess:" + result.toString());
                handlerCallback(17, "1");
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                LogUtil.d("onCancel");
                handlerCallback(17, "2");
                getActivity().finish();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(error.getMessage());
                handlerCallback(17, "-1");
                getActivity().finish();
            }
        });
        // AUTOMATIC lets the SDK choose how the dialog is presented.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }


    /**
     * Produces a Bitmap of the "gd_logo" drawable resource. On API levels above LOLLIPOP (22 and
     * up), the drawable is drawn onto an ARGB_8888 bitmap at its intrinsic size, and null is
     * returned if the resource is not found. On 21 and below, the resource id is decoded directly.
     */
    private Bitmap testBitmapSource() {
        final int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = ResLoader.getDrawable(getActivity(), "gd_logo");
            if (drawable != null) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), ResLoader.getDrawableId(getActivity(), "gd_logo"));
            return bitmap;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, and then the share result reaches the callbacks registered in init.
        super.onActivityResult(requestCode, resultCode, data);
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
