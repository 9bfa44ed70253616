/*
 * Logs in as user 2, opens the refunded-orders list and waits for its adapter to fill. The list
 * must then hold exactly one order, 319, whose row reads as refunded. The cast to
 * MyOrderGeneralAdapter is needed for getId and fails if the list uses another adapter.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bribetia.weixiaowang.personal.adapter.MyOrderGeneralAdapter;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class PaymentHasBeenActivityTest extends AppTestBase {

	@Test
	public void listsTheUsersRefundedOrders() {
		loginAs("2");
		PaymentHasBeenActivity a = start(PaymentHasBeenActivity.class, new Intent());
		ListView l = a.findViewById(R.id.listview_paymenthasbeen);
		waitFor("the orders", () -> l.getAdapter().getCount() > 0);
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("319", ((MyOrderGeneralAdapter) l.getAdapter()).getId(0));
		assertTrue(texts(l.getAdapter().getView(0, null, l)).startsWith("订单:20250520319|订单状态:已退款|"));
	}
}
