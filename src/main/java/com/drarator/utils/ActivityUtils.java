/*
 * Starts the given activity class from an activity with a plain explicit intent that carries no
 * extras.
 */
package com.drarator.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
