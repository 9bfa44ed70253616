/*
 * Reads a whole asset file into a UTF-8 string, in 4 KB chunks.
 */
package com.bribetia.weixiaowang.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 以 UTF-8 读出 assets 中的一个文件
	 * 
	 * @return 文件内容；读取失败时返回 ""
	 */
	public static String readAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				bo.write(buf, 0, n);
			}
			in.close();
			return bo.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
