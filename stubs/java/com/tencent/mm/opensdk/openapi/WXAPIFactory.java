/*
 * Stand-in for the WeChat open SDK's WXAPIFactory and the IWXAPI it makes. Plain stand-in that
 * never pays and never reaches WeChat:
 * - handleIntent(intent, handler) is how a handler is registered: the IWXAPI keeps handler and
 *   gives it every later answer (the intent is not read); an answer that was sent while no
 *   handler was registered waits, shared by all IWXAPI objects, and goes to the next handler
 *   registered through handleIntent on any of them (as the SDK's result screen would get it).
 * - sendReq(PayReq) answers, on the main thread, with a PayResp whose errCode is the public
 *   static field payErrCode: -2, cancelled by the user, unpaid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The errCode of every payment answer: -2, cancelled, unpaid. Only tests may change this. */
    public static int payErrCode = -2;

    /** An answer sent while no handler was registered; main thread only. */
    private static BaseResp waiting;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {

        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            final PayResp resp = new PayResp();
            resp.errCode = payErrCode;
            resp.errStr = payErrCode == -2 ? "用户取消" : null;
            resp.prepayId = ((PayReq) req).prepayId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResp(resp);
                    } else {
                        waiting = resp;
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            if (waiting == null) {
                return false;
            }
            BaseResp resp = waiting;
            waiting = null;
            handler.onResp(resp);
            return true;
        }
    }
}
