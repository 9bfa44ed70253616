/*
 * Stand-in for the Alipay SDK's PayTask. Plain stand-in that never pays: pay() takes no money,
 * reaches no network, and returns the result string in the public static field payResult, which
 * is "cancelled by the user" (resultStatus 6001, not paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of every pay() call: 6001, cancelled, unpaid. Only tests may change this. */
    public static String payResult = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return payResult;
    }
}
