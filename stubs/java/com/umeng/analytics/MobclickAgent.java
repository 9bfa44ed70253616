/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (page statistics). Plain stand-in: it
 * sends nothing anywhere; each call only writes a debug log line.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
