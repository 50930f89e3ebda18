/*
 * A password field with an icon on the left and a tap target on the right. Releasing a touch
 * inside the right-edge zone switches the text between hidden and visible password input and swaps
 * the right icon. The view registers itself as its own touch listener. The overridden
 * setOnTouchListener only stores an outside listener, and that listener receives every touch that
 * lands outside the zone.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;

/**
 * 密码输入框（带显示功能）
 *
 */
public class GDPasswordEditText extends EditText implements View.OnTouchListener {

    private Drawable drawableNormal;
    private Drawable drawablePress;
    private Drawable drawablePass;
    /**
     * True while the password is shown; it makes drawablePress the right icon, and drawableNormal
     * is used otherwise.
     */
    private boolean status;
    private OnTouchListener mOnTouchListener;

    public GDPasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public GDPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        drawableNormal = ResLoader.getDrawable(context, "gd_clear_n", 70, 70);
        drawablePress = ResLoader.getDrawable(context, "gd_clear_p",70 ,70);
        drawablePass = ResLoader.getDrawable(context, "gd_password", 50, 50);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setDrawableStatus();
        // Calls the superclass setter because the override below only stores the listener and
        // would never attach this view.
        super.setOnTouchListener(this);

    }

    private void setDrawableStatus() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the current top and bottom drawables and replaces only the left and right ones.
        setCompoundDrawables(drawablePass, drawables[1], status ? drawablePress : drawableNormal, drawables[3]);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hit zone is x greater than the width minus the right padding minus
        // GDFixHelper.getFixWidth(70); e.g. width 600, padding 20 and a result of 70 give x > 510.
        // Every event in the zone is consumed, but only ACTION_UP toggles.
        if (drawableNormal.isVisible() && (int) event.getX() > getWidth() - (getPaddingRight()) - GDFixHelper.getFixWidth(getContext(),70f)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (status) {
                    status = false;
                    setDrawableStatus();
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    status = true;
                    setDrawableStatus();
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                Editable text = getText();
                Selection.setSelection(text, text.length());
            }

            return true;
        }
        return (mOnTouchListener != null && mOnTouchListener.onTouch(v, event));
    }
}
