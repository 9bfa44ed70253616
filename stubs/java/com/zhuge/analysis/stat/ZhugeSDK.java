/*
 * Stand-in for the Zhuge analytics SDK's ZhugeSDK. Plain stand-in: it sends nothing anywhere;
 * each call only writes a debug log line.
 */
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void flush(Context context) {
        Log.d(TAG, "flush");
    }

    public void identify(Context context, String uid, JSONObject properties) {
        Log.d(TAG, "identify " + uid);
    }
}
