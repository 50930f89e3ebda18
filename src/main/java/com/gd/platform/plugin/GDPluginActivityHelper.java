/*
 * Starts an Activity by passing the intent straight to the given activity's startActivity.
 */
package com.gd.platform.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动SDK内的Activity
 */
public class GDPluginActivityHelper {

	private GDPluginActivityHelper() {
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
