/*
 * Looks up resources in the app's own package by name and returns their values, ids or drawables;
 * the sized getDrawable also scales the bitmap to the screen through GDFixHelper.
 */
package com.gd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gd.view.GDFixHelper;

/**
 * 按名字读取资源，资源都在应用自己的包名下
 */
public class ResLoader {
	private ResLoader() {
	}

	private static int getId(Context context, String name, String type) {
		// getIdentifier gives 0 when no resource has that name and type, so the id getters return
		// 0, and the value getters then fail with Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getResources().getString(getId(context, name, "string"));
	}

	public static String[] getStringArray(Context context, String name) {
		return context.getResources().getStringArray(getId(context, name, "array"));
	}

	public static int getStyle(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getLayout(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static Drawable getDrawable(Context context, String name) {
		return getDrawable(context, getDrawableId(context, name));
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * The image scaled from a width by height design size to the screen (both sides by the width
	 * factor, so it keeps its shape), as a BitmapDrawable whose bounds are already set, so it can go
	 * straight to setCompoundDrawables.
	 */
	public static Drawable getDrawable(Context context, String name, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getDrawableId(context, name));
		// Both sides use the width factor, so on a portrait screen 1080 px wide a 48 by 48 image
		// becomes 48*1080/720 = 72 by 72; the floor of 1 keeps createScaledBitmap from getting a
		// zero size.
		int w = Math.max(1, (int) GDFixHelper.getFixWidth(context, width));
		int h = Math.max(1, (int) GDFixHelper.getFixWidth(context, height));
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true));
		// setCompoundDrawables draws with the drawable's own bounds, which start empty.
		drawable.setBounds(0, 0, w, h);
		return drawable;
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getId(context, name, "color"));
	}
}
