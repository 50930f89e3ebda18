package com.solnonia.login.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.solnonia.login.constant.Permission;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the sign-in and payment code.
 */
public class LoginUtils {

    /**
     * Throws NullPointerException naming the argument when arg is null.
     */
    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    /**
     * True when the app holds the given permission.
     */
    public static boolean hasPermission(Permission permission, Context context) {
        return context.checkCallingOrSelfPermission(permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a dialog with a title, a message and one button that closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", null)
                .show();
    }

    /**
     * Posts the runnable to the handler. False when there is no handler or the post failed.
     */
    public static boolean runWithHandler(Handler handler, Runnable runnable) {
        if (handler == null) {
            return false;
        }
        return handler.post(runnable);
    }

    /**
     * The ActivityInfo.SCREEN_ORIENTATION_* value of the screen as it is now, so that the
     * activity can be locked to it (the reverse orientations included).
     */
    public static int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // On a device whose natural orientation is portrait, rotations 0 and 180 are portrait.
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean naturalPortrait = rotated == landscape;
        boolean reverse;
        if (naturalPortrait) {
            reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        } else {
            reverse = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180;
        }
        if (landscape) {
            return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * The device's hardware serial number. From Android 8 on this needs READ_PHONE_STATE and
     * throws SecurityException without it.
     */
    public static String getManufacturerSerialNumber(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * True when an app with the given package name is installed.
     */
    public static boolean checkAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text. The caller closes the stream.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
