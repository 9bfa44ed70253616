/*
 * Shared, mutable screen size values that any code may read or overwrite; the last write wins.
 */
package com.bribetia.weixiaowang.set;

import android.content.res.Resources;

/**
 * 全局配置
 */
public class Configure {

	/**
	 * 屏幕宽高（像素），对话框用它们铺满屏幕。先取系统的显示尺寸，MainActivity 启动时再以当前窗口的显示尺寸更新。
	 */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
