/*
 * Bitmap helpers. One draws the game name and the account as black text on a white PNG in the
 * game's file folder, one rescales a bitmap to a given size, and one measures the height of a line
 * of text.
 */
package com.gd.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.gd.sdk.util.GDLibConfig;
import com.gd.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class GDBitmap {

    private GDBitmap() {
    }

    /**
     * 把游戏名和账号画成一张图，存到外部存储 GAME_FILE_PATH 下（游戏名_账号.png），提示用户保存账号
     */
    public static void saveTrialAccountBitmap(Context context, String account, String gameName) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        // String.valueOf turns a null name into the text "null", so drawText never gets a null
        // string.
        String[] lines = {String.valueOf(gameName), String.valueOf(account)};
        int lineHeight = getFontHeight(paint);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, (int) paint.measureText(line));
        }
        int padding = 40;
        // Example: with a widest line of 300 px and a line height of 47, the image is 380 by 174
        // pixels, with 40 px of padding on each side.
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * padding, lines.length * lineHeight + 2 * padding,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so subtracting it moves the baseline down until the tops of line
            // i's glyphs sit at padding plus i line heights.
            canvas.drawText(lines[i], padding, padding + i * lineHeight - paint.ascent(), paint);
        }
        File dir = new File(GDLibConfig.GAME_FILE_PATH);
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            // Any write failure, including a folder that mkdirs could not create, is logged, and
            // the method returns without a file.
            out = new FileOutputStream(new File(dir, gameName + "_" + account + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.e("saveTrialAccountBitmap", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 缩放到 width x height
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        // Each scale factor is target size over source size. For example, 100x50 to 200x200 gives
        // 2 and 4, so the aspect ratio is not kept.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 文字行高
     */
    public static int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // descent is positive and ascent is negative, so their difference is the full line height,
        // rounded up to whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
