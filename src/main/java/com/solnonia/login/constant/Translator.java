/*
 * Converts dp and sp sizes to pixels and builds the login screens' views in code: gradient and
 * bordered backgrounds, a toolbar with a centered title and a back control, a full-size white
 * ScrollView, and styled buttons. The view builders take every size from dptopx and every button
 * background from getButtonDraw, so changing those helpers changes all the views built here.
 * setCursorDrawableColor separately tints an EditText cursor by reading and writing private
 * TextView fields through reflection.
 */
package com.solnonia.login.constant;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.login.BackButtonView;
import com.solnonia.login.utils.L;

import java.lang.reflect.Field;

/**
 * 尺寸轉換與畫面元件建立
 * 
 */
public class Translator {
	/**
	 * Uses the system display metrics, and the cast truncates: 1.5 dp at density 2.0 gives 3 px,
	 * but 1 dp at density 1.5 gives 1 px, not 1.5.
	 */
	public static int dptopx(float dpValue) {// dp轉px
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Like dptopx, but the system font scale also applies, and the result is truncated the same
	 * way.
	 */
	public static int sptopx(float spValue) {// sp轉px
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValue, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Builds a top-to-bottom gradient with colorStart at the top and colorEnd at the bottom, and
	 * rounds the corners by 4 dp when isRadius is set.
	 */
	public static GradientDrawable getButtonDraw(boolean isRadius,
			int colorStart, int colorEnd) {
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						colorStart, colorEnd });
		if (isRadius)
			gradientDrawable.setCornerRadius(dptopx(4));
		return gradientDrawable;
	}

	/**
	 * Builds a white fill with a 1 dp grey stroke and optional 4 dp corners, as a new drawable on
	 * every call.
	 */
	public static GradientDrawable getEditTextDraw(boolean isRadius) {

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setStroke(dptopx(1), Color.parseColor("#A7A7A7"));
		gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
		if (isRadius)
			gradientDrawable.setCornerRadius(dptopx(4));
		return gradientDrawable;
	}

	/**
	 * Builds a 56 dp bar with a gradient background. The title spans the bar's width and is
	 * centered, and the back button sits at the left edge at 80% of the bar height. A click on
	 * that button finishes the given activity. The returned layout carries RelativeLayout params
	 * and the given id.
	 */
	public static View createToolBarView(final Activity activity, String title,
			int id) {
		L.d("toolBar height is " + dptopx(56));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dptopx(56));
		RelativeLayout rl = new RelativeLayout(activity);
		rl.setBackgroundDrawable(getButtonDraw(false,
				Color.parseColor("#f7e235"), Color.parseColor("#eebd2c")));
		rl.setLayoutParams(lp);

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tvTitle = new TextView(activity);
		tvTitle.setLayoutParams(lp);
		tvTitle.setTextColor(Color.parseColor("#363636"));
		tvTitle.setText(title);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setGravity(Gravity.CENTER);
		rl.addView(tvTitle);

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Integer math: at density 3.0, 56 dp is 168 px, and 168 * 8 / 10 gives 134 px for both
		// width and height.
		lp.height = dptopx(56) * 8 / 10;
		lp.width = dptopx(56) * 8 / 10;

		BackButtonView backButton = new BackButtonView(activity, dptopx(56));
		backButton.setLayoutParams(lp);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.finish();
			}
		});
		rl.addView(backButton);
		rl.setId(id);
		return rl;
	}

	public static ScrollView createScrollView(Activity activity) {
		ScrollView scrollView = new ScrollView(activity);
		// These params take effect only when the parent is a FrameLayout.
		ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
		scrollView.setLayoutParams(lp);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setForegroundGravity(Gravity.CENTER);

		return scrollView;
	}

	/**
	 * The caller supplies the layout params and the top and bottom gradient colors; the corners
	 * are always rounded by 4 dp.
	 */
	public static Button createButton(Activity activity, String text,
			ViewGroup.LayoutParams lp, int id, int colorUp, int colorDown) {
		Button button = new Button(activity);
		button.setLayoutParams(lp);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.parseColor("#363636"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Clearing the transformation method shows the text as given rather than in the theme's
		// all-caps button style.
		button.setTransformationMethod(null);
		button.setBackgroundDrawable(getButtonDraw(true, colorUp, colorDown));
		return button;
	}

	// 透過反射替換游標圖示並套用顏色
	public static void setCursorDrawableColor(EditText editText, int color) {
		// Reads the cursor resource id, loads and tints two copies of it, then stores them in the
		// editor's private cursor array. A missing field, null editor or any other failure is
		// caught, and the cursor is left unchanged.
		try {
			Field fCursorDrawableRes = TextView.class
					.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
			Field fEditor = TextView.class.getDeclaredField("mEditor");
			fEditor.setAccessible(true);
			Object editor = fEditor.get(editText);
			Field fCursorDrawable = editor.getClass().getDeclaredField(
					"mCursorDrawable");
			fCursorDrawable.setAccessible(true);
			Drawable[] drawables = new Drawable[2];
			drawables[0] = editText.getContext().getResources()
					.getDrawable(mCursorDrawableRes);
			drawables[1] = editText.getContext().getResources()
					.getDrawable(mCursorDrawableRes);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			fCursorDrawable.set(editor, drawables);
		} catch (Throwable ignored) {
		}
	}
}
