/*
 * Draws a button face as bitmaps on a TextView: a background, a left icon and a centered label,
 * plus a red badge with a count at the top right. init loads the paints and scaled bitmaps once
 * and picks the label from the debug flag. onDraw places everything using GDFixHelper sizes.
 * setCount and setPaintMessage both change whether the badge is drawn and request a redraw.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gd.platform.util.GDBitmap;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;

/**
 * 公告红框消息
 *
 */
public class MessageView extends TextView {
    private int count = 0;
    private Bitmap bitmapBg;

    private Paint messagePaint;
    private Paint strPaint;
    /**
     * Controls the badge; setCount sets it from count > 0, and setPaintMessage sets it directly.
     */
    private boolean isPaintMessage;
    private String messageStr;
    private Bitmap bitMessageBg;
    private Bitmap bitmapLeftMessage;

    public MessageView(Context context) {
        super(context);
        init();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        messagePaint = new Paint();
        // 设置字体大小
        messagePaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 20));
        // 设置字体颜色
        messagePaint.setColor(Color.WHITE);

        strPaint = new Paint();
        // 设置字体大小
        strPaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 33));
        // 设置字体颜色
        strPaint.setColor(ResLoader.getColor(getContext(), "gd_member_user_name"));

        GDDebugSharedPreferences debugSp = new GDDebugSharedPreferences(getContext());
        // The debug flag is read only here, so a later change affects only views created after it.
        if (debugSp.isSDKDebug()) {
            messageStr = ResLoader.getString(getContext(), "gd_debug");
        } else {
            messageStr = ResLoader.getString(getContext(), "gd_member_btn_info");
        }
        bitmapBg = GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud")).getBitmap(),
                GDFixHelper.getFixWidth(getContext(), 200), GDFixHelper.getFixWidth(getContext(), 80));
        bitMessageBg = GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_point_red", 40, 40)).getBitmap(),
                GDFixHelper.getFixWidth(getContext(), 40), GDFixHelper.getFixWidth(getContext(), 40));
        bitmapLeftMessage = GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_menber_inf", 40, 40)).getBitmap(),
                GDFixHelper.getFixWidth(getContext(), 40), GDFixHelper.getFixWidth(getContext(), 40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pointX = getWidth();
        int width = (int) GDFixHelper.getFixWidth(getContext(), 200);
        int height = (int) GDFixHelper.getFixHeight(getContext(), 80);
        int marginTop = (int) GDFixHelper.getFixWidth(getContext(), 20);

        canvas.drawBitmap(bitmapBg, 0, marginTop, getPaint());

        // For example, height 80 and marginTop 20 give a middle line of 50, and a 40-pixel icon
        // then starts at y 40.
        canvas.drawBitmap(bitmapLeftMessage, GDFixHelper.getFixWidth(getContext(), 8), (height + marginTop) / 2 - bitmapLeftMessage.getHeight() / 4, getPaint());
        int strLen = (int) strPaint.measureText(messageStr, 0, messageStr.length());
        // Centers the label within the fixed background width, not the view width: a width of 200
        // and text 120 wide start it at x 40.
        canvas.drawText(messageStr, (width - strLen) / 2, (height + marginTop) / 2 + GDBitmap.getFontHeight(strPaint) / 2, strPaint);

        if (isPaintMessage()) {
            int right = (int) GDFixHelper.getFixWidth(getContext(), 10);
            // The badge sits at the view's right edge less a GDFixHelper gap of 10, at y 0, so it
            // overlaps the top margin above the background.
            canvas.drawBitmap(bitMessageBg, pointX - bitMessageBg.getWidth() - right, 0, messagePaint);
            int countWidth = (int) messagePaint.measureText(String.valueOf(getCount()), 0, String.valueOf(getCount()).length());
            // Centers the digits in the badge: a view width of 300, badge 40, digits 10 and gap 10
            // give x 265, the middle of a badge spanning 250 to 290.
            canvas.drawText(String.valueOf(getCount()), pointX - (bitMessageBg.getWidth() + countWidth) / 2 - right, bitMessageBg.getHeight() / 2 + GDBitmap.getFontHeight(messagePaint) / 4, messagePaint);
        }
    }

    public boolean isPaintMessage() {
        return isPaintMessage;
    }

    /**
     * Overrides the count rule until setCount runs again, so a count of 0 can still show a "0"
     * badge.
     */
    public void setPaintMessage(boolean isPaintMessage) {
        this.isPaintMessage = isPaintMessage;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // A zero or negative count hides the badge.
        if (count > 0) {
            isPaintMessage = true;
        } else {
            isPaintMessage = false;
        }
        invalidate();
    }
}
