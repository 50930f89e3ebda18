/*
 * Wraps Toast. showFastToast looks the text up by string resource name and shows it briefly;
 * showToast shows the given text for the long duration.
 */
package com.gd.platform.util;

import android.content.Context;
import android.widget.Toast;

import com.gd.utils.ResLoader;

public class GDToast {

    private GDToast() {
    }

    /**
     * 短提示，name 为字符串资源名
     */
    public static void showFastToast(Context context, String name) {
        Toast.makeText(context, ResLoader.getString(context, name), Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示原文
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
