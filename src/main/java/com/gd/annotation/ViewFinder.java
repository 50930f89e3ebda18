package com.gd.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 在 Activity 的布局里查找 View
 */
public class ViewFinder {
	private Activity activity;

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * Looks the name up as a resource of the given type in the app's package; null when there is
	 * no such resource.
	 */
	public View findViewById(String name, String type) {
		int id = activity.getResources().getIdentifier(name, type, activity.getPackageName());
		if (id == 0) {
			return null;
		}
		return activity.findViewById(id);
	}

	/**
	 * With a parentId the view is searched inside that parent only.
	 */
	public View findViewById(int id, int parentId) {
		if (parentId > 0) {
			View parent = activity.findViewById(parentId);
			return parent == null ? null : parent.findViewById(id);
		}
		return activity.findViewById(id);
	}
}
