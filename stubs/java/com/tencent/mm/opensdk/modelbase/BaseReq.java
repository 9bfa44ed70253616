/*
 * Stand-in for the WeChat open SDK's BaseReq: a request sent with IWXAPI.sendReq. Plain stand-in.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
