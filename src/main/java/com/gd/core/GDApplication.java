/*
 * Records every activity from creation to destruction through lifecycle callbacks registered in
 * onCreate, so that finishActivitys can close all that remain. getInstance returns null until
 * onCreate has run, since instance is set there.
 */
package com.gd.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的 Application：记录存活的页面，退出时一次关掉
 */
public class GDApplication extends Application {
	private static GDApplication instance;
	private List<Activity> activitys = new ArrayList<Activity>();

	public static GDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activitys.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activitys.remove(activity);
			}
		});
	}

	/**
	 * 关闭所有存活的页面
	 */
	public void finishActivitys() {
		// Iterates over a copy, so removals made by onActivityDestroyed while finishing cannot
		// disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activitys)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared at once because destroy callbacks may arrive later, and removing an
		// activity that is already gone leaves the list unchanged.
		activitys.clear();
	}
}
