/*
 * Lets callers start an activity for a result and obtain the Activity context through one
 * interface.
 */
package com.solnonia.login;

import android.app.Activity;
import android.content.Intent;

public interface StartActivityDelegate {
    public void startActivityForResult(Intent intent, int requestCode);
    public Activity getActivityContext();
}
