/*
 * Wraps Toast so callers show a short message with one call, passing the text first and the
 * context second.
 */
package com.bribetia.weixiaowang.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用小工具
 */
public class Tools {

	/**
	 * 显示一条短提示（须在主线程调用）
	 */
	public static void showToast(String text, Context ctx) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
