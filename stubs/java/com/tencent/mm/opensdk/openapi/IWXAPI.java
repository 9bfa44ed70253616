/*
 * Stand-in for the WeChat open SDK's IWXAPI (see WXAPIFactory for how the stand-in answers).
 * Plain stand-in.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request; only a PayReq is answered (true), anything else gives false. */
    boolean sendReq(BaseReq req);

    /**
     * Registers handler as the receiver of this API's answers and hands it at once any answer
     * that found no receiver yet (then returns true; otherwise false).
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
