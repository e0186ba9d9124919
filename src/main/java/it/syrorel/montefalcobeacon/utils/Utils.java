/*
 * Reports whether the device has a large screen, and gives the current display size in pixels,
 * read fresh into a new DisplayMetrics on each call.
 */
package it.syrorel.montefalcobeacon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen helpers. A tablet is a large or extra-large screen, the same devices that get the
 * layout-large/ variants.
 */
public class Utils {

	public static boolean isTabletDevice(Context context) {
		// The mask keeps only the size class. The constants grow with size (normal 2, large 3,
		// xlarge 4), so >= LARGE accepts both large and extra-large screens.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int displayWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int displayHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
