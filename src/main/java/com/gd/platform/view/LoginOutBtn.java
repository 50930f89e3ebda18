/*
 * Draws a logout button by building an off-screen view tree on every onDraw. The tree is a rounded
 * background that holds a centered row of an icon and the logout label. getMsgBitmap measures and
 * lays out the tree itself, because the tree is never attached to a window, then returns its
 * drawing-cache bitmap. onDraw paints that bitmap over the TextView's own content at a top offset.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;

/**
 * 注销按钮
 */
public class LoginOutBtn extends TextView {

    public LoginOutBtn(Context context) {
        super(context);
    }

    public LoginOutBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn after the TextView's own text, so it covers whatever lies beneath
        // it.
        super.onDraw(canvas);
        // A top gap of GDFixHelper.getFixWidth(20) shifts the button down inside the view.
        int marginTop = (int) GDFixHelper.getFixWidth(getContext(), 20f);
        canvas.drawBitmap(getMsgBitmap(), 0, marginTop, getPaint());
    }

    /**
     * Builds a fresh tree and bitmap on every call; nothing is kept between draws.
     */
    public Bitmap getMsgBitmap() {

        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) GDFixHelper.getFixWidth(getContext(), 200f), (int) GDFixHelper.getFixHeight(getContext(), 80f)));
        rootLayout.setBackgroundDrawable((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud", 200, 80));

        LinearLayout mTopLinearLayout = new LinearLayout(getContext());
        // Centering in the parent keeps the icon and label in the middle of the background
        // whatever the label's length.
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTopLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTopLinearLayout.setLayoutParams(par);
        mTopLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView mTopLeftTextView = new TextView(getContext());
        LinearLayout.LayoutParams mTopLeftTextViewLayoutParams = new LinearLayout.LayoutParams((int) GDFixHelper.getFixWidth(getContext(), 40f), (int) GDFixHelper.getFixHeight(getContext(), 40f));
        mTopLeftTextView.setLayoutParams(mTopLeftTextViewLayoutParams);
        mTopLeftTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTopLeftTextView.setBackgroundDrawable((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_member_loginout", 40, 40));
        mTopLinearLayout.addView(mTopLeftTextView);

        TextView mTopCenterLeftTextView = new TextView(getContext());
        LinearLayout.LayoutParams mTopCenterLeftTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTopCenterLeftTextViewLayoutParams.leftMargin = (int) GDFixHelper.getFixWidth(getContext(), 10f);
        mTopCenterLeftTextView.setLayoutParams(mTopCenterLeftTextViewLayoutParams);
        mTopCenterLeftTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTopCenterLeftTextView.setTextColor(Color.parseColor("#292828"));
        // The size is in raw pixels, so the GDFixHelper value is used as is, without further
        // scaling for sp.
        mTopCenterLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GDFixHelper.getFixWidth(getContext(), 33f));
        mTopCenterLeftTextView.setText(ResLoader.getString(getContext(), "gd_member_btn_loginout"));
        mTopLinearLayout.addView(mTopCenterLeftTextView);

        rootLayout.addView(mTopLinearLayout);

        // UNSPECIFIED specs let the tree take its natural size; the 0 sizes are ignored in this
        // mode.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rootLayout.measure(widthMeasureSpec, heightMeasureSpec);

        int width = rootLayout.getMeasuredWidth();
        int height = rootLayout.getMeasuredHeight();
        // Laying out at the origin with the measured size is needed before the cache can draw the
        // children in place.
        rootLayout.layout(0, 0, width, height);

        // Renders the tree into a bitmap held by rootLayout, which getDrawingCache then returns.
        rootLayout.buildDrawingCache();
        return rootLayout.getDrawingCache();
    }
}
