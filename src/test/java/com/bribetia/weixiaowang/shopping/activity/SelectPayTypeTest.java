/*
 * Drives the pay-type screen against the server's orders table, checking what it shows and what
 * the server records for Alipay and WeChat answers. Each test opens the screen for an order, taps
 * a pay button, polls the main looper for the outcome, then reads the order's trade_status back
 * from the server. PayTask.payResult and WXAPIFactory.payErrCode are static and shared by every
 * test, so the second test saves them first and restores them in finally, leaving later tests with
 * the default answers.
 */
package com.bribetia.weixiaowang.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

public class SelectPayTypeTest extends AppTestBase {

	/**
	 * The extra is the order's "no" column, not its row id. MyApplication.classType is static and
	 * is set before start(), which runs the activity's setup.
	 */
	private SelectPayTypeActivity open(String orderId, String totalFee, int classType) {
		Intent i = new Intent();
		i.putExtra("orderNum", server.table("orders").byId(orderId).get("no").getAsString());
		i.putExtra("TotalFee", totalFee);
		i.putExtra("from", "微校网购买单");
		MyApplication.classType = classType;
		return start(SelectPayTypeActivity.class, i);
	}

	private static String status(String orderId) {
		return server.table("orders").byId(orderId).get("trade_status").getAsString();
	}

	private static String shown(SelectPayTypeActivity a) {
		return ((TextView) a.findViewById(R.id.txt_pay_status)).getText().toString();
	}

	@Test
	public void theStandInAnswersUnpaidAndTheOrderStaysToPay() {
		loginAs("1");
		SelectPayTypeActivity pay = open("301", "40.4", 1);
		assertEquals("选择支付方式|微校网购买单|订单号:20250520301|应付金额:|￥40.40|订单状态:待支付|选择支付方式|支付宝支付|微信支付|",
				texts(pay.getWindow().getDecorView()));
		clickText(pay, "支付宝支付");
		// The Alipay answer is not there right after the click, so the status line is polled until
		// it appears.
		waitFor("the Alipay answer", () -> shown(pay).startsWith("支付已取消"));
		assertEquals("支付已取消，订单未支付，可在我的订单中点击“去支付”继续付款", shown(pay));
		clickText(pay, "微信支付");
		assertEquals("支付已取消", lastToast());
		// Order 301 keeps trade_status "1". The lock on the server is taken just as the base
		// class's requests() takes it when reading the log.
		assertEquals("1", status("301"));
		assertTrue(!pay.isFinishing());
		synchronized (server) {
			assertTrue(server.log.stream().noneMatch(r -> r.contains("notify_status")));
		}
	}

	@Test
	public void aPaidAnswerIsReportedAndTheServerMarksTheOrderPaid() {
		loginAs("1");
		String unpaid = PayTask.payResult;
		int wxUnpaid = WXAPIFactory.payErrCode;
		try {
			// 9000 is the paid status. It moves 301 from "1" to "2", toasts 支付成功 and finishes with
			// result code 2, while the default 6001 answer leaves it unpaid.
			PayTask.payResult = "resultStatus={9000};memo={};result={}";
			SelectPayTypeActivity ali = open("301", "40.4", 2);
			clickText(ali, "支付宝支付");
			waitFor("the paid order", () -> ali.isFinishing());
			assertEquals("2", status("301"));
			assertEquals("支付成功", lastToast());
			assertEquals(2, shadowOf(ali).getResultCode());

			// With error code 0, WeChat pays order 302, which goes to "2" the same way.
			WXAPIFactory.payErrCode = 0;
			SelectPayTypeActivity wx = open("302", "22.0", 1);
			clickText(wx, "微信支付");
			waitFor("the paid order", () -> wx.isFinishing());
			assertEquals("2", status("302"));
		} finally {
			PayTask.payResult = unpaid;
			WXAPIFactory.payErrCode = wxUnpaid;
		}
	}
}
