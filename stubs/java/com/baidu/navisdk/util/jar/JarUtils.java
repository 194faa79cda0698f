// Stand-in for the SDK's resource loader: resources of the activity last inflated with.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
	private static Resources resources;

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		resources = activity.getResources();
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Resources getResources() { return resources; }
}
