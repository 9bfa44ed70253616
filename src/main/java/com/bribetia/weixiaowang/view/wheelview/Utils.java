package com.bribetia.weixiaowang.view.wheelview;

import android.content.Context;

/**
 * Size helper for the wheel rows.
 */
public class Utils {

	/**
	 * Scales a length given in dp to pixels for this display, e.g. 50 gives 100 on a density-2
	 * screen.
	 */
	public static float pixelToDp(Context context, float val) {
		float density = context.getResources().getDisplayMetrics().density;
		return val * density;
	}
}
