/*
 * Overlays content with a single centred ProgressBar and starts hidden; showView switches the
 * overlay between visible and GONE.
 */
package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中遮罩：showView(2) 显示转圈，showView(0) 隐藏
 */
public class GDLoadingLayout extends FrameLayout {
    public static final int STATE_HIDE = 0;
    /**
     * Only this value shows the overlay; 1 or any other number hides it, just as STATE_HIDE does.
     */
    public static final int STATE_LOADING = 2;

    public GDLoadingLayout(Context context) {
        super(context);
        init();
    }

    public GDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ProgressBar progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
        setVisibility(GONE);
    }

    /**
     * 2 shows the loading view over the content; any other state hides it.
     */
    public void showView(int state) {
        setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
    }
}
