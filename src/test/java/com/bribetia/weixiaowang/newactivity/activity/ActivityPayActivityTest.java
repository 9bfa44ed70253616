/*
 * Tests the payment screen reached from an unpaid order. It shows the order number and total, and
 * hides pay-on-site when the event forbids it. The order stays unpaid while the payment library
 * reports a cancel. When the library reports success, the screen finishes with RESULT_OK and
 * status 2, and the order screen then reloads as paid. A second test opens the screen the way
 * sign-up does for an event that allows paying on site.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetia.stub.Json;
import com.bribetia.weixiaowang.newactivity.DTestBase;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class ActivityPayActivityTest extends DTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads trade_status straight from the server record, so it reflects only what the app has
	 * reported to the server.
	 */
	private static String status(String order) {
		return Json.str(server.table("orders").byId(order), "trade_status");
	}

	@Test
	public void orderStaysUnpaidUntilAlipayConfirmsThePayment() {
		ActivityFragment.activityType = "ACTIVITY";
		loginAs("1");
		ActivityOrderDetailActivity order = start(ActivityOrderDetailActivity.class,
				new Intent(context(), ActivityOrderDetailActivity.class).putExtra("tickettype", "1").putExtra("ID", "1402"));
		waitFor("the order", () -> text(order, R.id.tv_activity_num).equals("202506011402"));
		// For this unpaid order the refund image starts the payment screen.
		order.findViewById(R.id.iv_refund).performClick();
		Intent payIntent = nextStarted(order);
		// The started intent is launched by hand so the same intent can be sent back as the result
		// later.
		ActivityPayActivity pay = start(ActivityPayActivity.class, payIntent);
		assertEquals("202506011402", text(pay, R.id.tv_order_num));
		assertEquals("￥40.00元", text(pay, R.id.tv_fee_total));
		// the event does not take payment on site
		assertEquals(View.GONE, pay.findViewById(R.id.tv_local_pay).getVisibility());

		// the payment stand-in answers "cancelled": nothing is paid
		pay.findViewById(R.id.tv_alipay).performClick();
		waitFor("the answer", () -> "支付已取消".equals(lastToast()));
		assertFalse(pay.isFinishing());
		assertEquals("1", status("1402"));
		// No request to the alipay endpoint means the server was never told of a payment.
		assertTrue(requests("api/alipay").isEmpty());

		// PayTask.payResult is static, so the earlier value is saved and restored in finally, and
		// later tests see the cancel answer again.
		String unpaid = PayTask.payResult;
		// With this result string the screen finishes and the order moves to status 2.
		PayTask.payResult = "resultStatus={9000};memo={};result={}";
		try {
			pay.findViewById(R.id.tv_alipay).performClick();
			waitFor("the payment", pay::isFinishing);
		} finally {
			PayTask.payResult = unpaid;
		}
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("2", status("1402"));
		// back on the order, it reloads as paid and shows its tickets' codes
		shadowOf(order).receiveResult(payIntent, Activity.RESULT_OK, null);
		waitFor("the paid order", () -> text(order, R.id.tv_title).equals("已付款详情页"));
		// The first ticket's ident view turning visible shows that the reload brought the paid
		// state.
		View code = ((android.view.ViewGroup) order.findViewById(R.id.ll_childinfo)).getChildAt(0).findViewById(R.id.tv_child_ident);
		assertEquals(View.VISIBLE, code.getVisibility());
	}

	@Test
	public void payOnSiteWhereTheEventAllowsIt() {
		// as the sign-up opens it for an event that takes payment on site
		ActivityPayActivity pay = start(ActivityPayActivity.class, new Intent(context(), ActivityPayActivity.class)
				.putExtra("order_num", "202506011405").putExtra("order_id", "1405").putExtra("allow_local", "1")
				.putExtra("fee_total", "45.00").putExtra("origin_fee_total", "55.00").putExtra("from", "微校网购买单"));
		assertEquals("现场缴费（￥55.00元）", text(pay, R.id.tv_local_pay));
		pay.findViewById(R.id.tv_local_pay).performClick();
		// Paying on site finishes the screen at once with RESULT_OK.
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}
}
