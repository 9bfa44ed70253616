/*
 * Reads the display size in pixels from the context's resources, so callers can size views against
 * the whole screen.
 */
package com.bribetia.weixiaowang.common;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	/** 屏幕宽度（像素） */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
