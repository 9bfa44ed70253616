/*
 * Stand-in for the WeChat open SDK's BaseResp: the answer to a request, given to
 * IWXAPIEventHandler.onResp. Plain stand-in: errCode 0 = done, -2 = cancelled by the user.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
