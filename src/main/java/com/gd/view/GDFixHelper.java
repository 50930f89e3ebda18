/*
 * Converts design lengths to pixels by the ratio of the screen side to the design side, and counts
 * a square screen as portrait.
 */
package com.gd.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：设计稿按 720x1280（竖屏）或 1280x720（横屏）画，长度按屏幕实际大小换算
 */
public class GDFixHelper {
	private static final float DESIGN_SHORT = 720f;
	private static final float DESIGN_LONG = 1280f;

	private GDFixHelper() {
	}

	public static float getFixWidth(Context context, float width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float design = dm.widthPixels <= dm.heightPixels ? DESIGN_SHORT : DESIGN_LONG;
		// For example, on a portrait screen 1080 px wide, 100 becomes 100*1080/720 = 150 px.
		return width * dm.widthPixels / design;
	}

	public static float getFixHeight(Context context, float height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float design = dm.widthPixels <= dm.heightPixels ? DESIGN_LONG : DESIGN_SHORT;
		return height * dm.heightPixels / design;
	}
}
