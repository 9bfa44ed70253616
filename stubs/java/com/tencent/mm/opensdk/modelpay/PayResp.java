/*
 * Stand-in for the WeChat open SDK's PayResp: the answer to a PayReq (errCode -2 = cancelled,
 * unpaid, from the stand-in). Plain stand-in; prepayId is the request's.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
}
