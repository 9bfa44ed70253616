/*
 * Tests the order list for user 1 through its five status tabs, driving real touch gestures and
 * reading order ids straight from the adapter. The ids helper waits for a minimum row count, then
 * pauses and idles so that a duplicate page load would show up as extra ids. The pullUp helper
 * sends a finger drag and advances the main looper past the refresh delay. The tests check paging
 * order and which detail screen a row opens. They check status filtering, including ten copied
 * to-pay orders that spill onto page 2. They also check each row action, the reload that resume
 * triggers, and the pay amount when an order's delivery fee is empty.
 */
package com.bribetia.weixiaowang.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bribetia.stub.Table;
import com.bribetia.weixiaowang.newactivity.activity.ActivityOrderDetailActivity;
import com.bribetia.weixiaowang.personal.activity.OrderDetailsActivity;
import com.bribetia.weixiaowang.personal.activity.OrderEvaluateActivity;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderAllFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderRefundFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayEvaluationFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayGoodsFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayPaymentFragment;
import com.bribetia.weixiaowang.personal.adapter.MyOrderGeneralAdapter;
import com.bribetia.weixiaowang.shopping.activity.SelectPayTypeActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MyOrderFragmentActivityTest extends AppTestBase {

	/**
	 * setup() takes the activity through create, start and resume, and idle() then runs the work
	 * it posted. As asserted below, codename "0" starts on pager index 0 and "1" on index 1.
	 */
	private static ActivityController<MyOrderFragmentActivity> open(String codename) {
		Intent i = new Intent();
		i.putExtra("codename", codename);
		ActivityController<MyOrderFragmentActivity> c = Robolectric.buildActivity(MyOrderFragmentActivity.class, i).setup();
		idle();
		return c;
	}

	/**
	 * Unlike the base class helper, this one matches by isInstance, so a subclass also counts. The
	 * first fragment found wins.
	 */
	private static Fragment tab(MyOrderFragmentActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no tab " + cls);
	}

	/** The tab's list, laid out tall enough to hold every row. */
	private static ListView list(MyOrderFragmentActivity a, Class<?> cls) {
		// A 20000 px AT_MOST height lets every loaded row, not just one screen's worth, become a
		// child view.
		ListView l = tab(a, cls).getView().findViewById(R.id.listview_order);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 480, l.getMeasuredHeight());
		return l;
	}

	/** The order ids the tab lists, in order, once it has at least n rows. */
	private static String ids(MyOrderFragmentActivity a, Class<?> cls, int n) {
		ListView l = list(a, cls);
		// Waiting for at least n, rather than exactly n, leaves room for an extra copy of the
		// page. The sleep and idle give that copy time to arrive so that the id comparison catches
		// it.
		waitFor(n + " rows", () -> l.getAdapter().getCount() >= n);
		try {
			Thread.sleep(300); // room for a second copy of the page, if one were asked for
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// The cast requires the tab to use MyOrderGeneralAdapter, because getId comes from it.
			sb.append(((MyOrderGeneralAdapter) l.getAdapter()).getId(i)).append(' ');
		}
		return sb.toString().trim();
	}

	/** Pulls the tab's list up with the finger (next page) and lets the 2 s delay pass. */
	private static void pullUp(MyOrderFragmentActivity a, Class<?> cls) {
		View v = tab(a, cls).getView().findViewById(R.id.main_pull_refresh_view);
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 20000);
		long t = SystemClock.uptimeMillis();
		// Down at y 1000, a 30 px move, then a move to 600 and release: a 400 px upward drag,
		// which the view treats as pulling up for the next page. The events are 10 ms apart.
		int[] ys = { 1000, 970, 600, 600 };
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int k = 0; k < 4; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, acts[k], 100, ys[k], 0));
		}
		// Advancing the looper clock by 2100 ms runs the work the view delays by 2 s before
		// loading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void allOrdersPageOnceEachAndARowOpensItsOrder() {
		loginAs("1");
		MyOrderFragmentActivity a = open("0").get();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		String page1 = ids(a, MyOrderAllFragment.class, 10);
		// Page 1 mixes the plain orders (3xx) with the event orders (14xx) in the server's order.
		assertEquals("301 302 1402 1405 1404 1401 303 304 311 305", page1);
		pullUp(a, MyOrderAllFragment.class);
		// The leading space lets the page strings join into one space-separated list.
		String page2 = " 306 312 313 1901 314 307 308 309 310 1403";
		assertEquals(page1 + page2, ids(a, MyOrderAllFragment.class, 20));
		pullUp(a, MyOrderAllFragment.class);
		// The third page holds one order, making 21 in all. A fourth pull-up then only shows the
		// toast.
		assertEquals(page1 + page2 + " 315", ids(a, MyOrderAllFragment.class, 21));
		pullUp(a, MyOrderAllFragment.class);
		assertEquals("已全部加载", lastToast());

		// Row 12 is the third id of page 2, order 313, a plain order that opens
		// OrderDetailsActivity with an "id" extra.
		clickItem(list(a, MyOrderAllFragment.class), 12);
		Intent detail = nextStarted(a);
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("313", detail.getStringExtra("id"));
		// Row 2 is event order 1402, which opens ActivityOrderDetailActivity and passes "ID" and
		// "tickettype" instead.
		clickItem(list(a, MyOrderAllFragment.class), 2);
		detail = nextStarted(a);
		assertEquals(ActivityOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1402", detail.getStringExtra("ID"));
		assertEquals("1", detail.getStringExtra("tickettype"));
	}

	@Test
	public void eachTabListsItsStatusesAndToPayOpensRowsPastPageOne() {
		loginAs("1");
		Table orders = server.table("orders");
		// Ten copies of to-pay order 302 get ids 401 to 410 and an early creation time. They list
		// after the three existing to-pay orders, highest id first.
		for (int i = 401; i <= 410; i++) {
			JsonObject o = Table.copy(orders.byId("302"));
			o.addProperty("id", String.valueOf(i));
			o.addProperty("no", "2000" + i);
			o.addProperty("created_at", "2000-01-01 10:00:00");
			orders.insert(o);
		}
		MyOrderFragmentActivity a = open("1").get();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("1401 303 304 1901", ids(a, MyOrderStayGoodsFragment.class, 4));
		assertEquals("305 306 1403", ids(a, MyOrderStayEvaluationFragment.class, 3));
		assertEquals("1404 311 312 310", ids(a, MyOrderRefundFragment.class, 4));
		// 3 existing orders plus 7 copies fill the 10-row first page; the pull-up then adds 403,
		// 402 and 401 for 13.
		assertEquals("301 302 1402 410 409 408 407 406 405 404", ids(a, MyOrderStayPaymentFragment.class, 10));
		pullUp(a, MyOrderStayPaymentFragment.class);
		assertEquals("301 302 1402 410 409 408 407 406 405 404 403 402 401", ids(a, MyOrderStayPaymentFragment.class, 13));
		// Row 11 of the 13 is order 402.
		clickItem(list(a, MyOrderStayPaymentFragment.class), 11);
		assertEquals("402", nextStarted(a).getStringExtra("id"));
	}

	/**
	 * The row must already be a laid-out child, which list() ensures. Only the row's action text
	 * is clicked, not the row itself.
	 */
	private static void tapAction(MyOrderFragmentActivity a, Class<?> cls, int row) {
		list(a, cls).getChildAt(row).findViewById(R.id.txt_item_my_order_function).performClick();
		idle();
	}

	@Test
	public void rowActionsPayConfirmReceiptAndEvaluate() {
		loginAs("1");
		ActivityController<MyOrderFragmentActivity> c = open("2");
		MyOrderFragmentActivity a = c.get();
		ids(a, MyOrderStayPaymentFragment.class, 3);
		tapAction(a, MyOrderStayPaymentFragment.class, 0);
		Intent pay = nextStarted(a);
		assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		// With codename "2" the to-pay tab holds three rows, and row 0 is order 301. With its
		// delivery fee emptied, the last test expects 30.4 instead of 40.4, so the fixture's fee
		// adds 10 to the total.
		assertEquals("20250520301", pay.getStringExtra("orderNum"));
		assertEquals("40.4", pay.getStringExtra("TotalFee"));
		assertEquals("微校网购买单", pay.getStringExtra("from"));
		// The pay action also sets the static MyApplication.classType, which the assertion reads
		// after the tap.
		assertEquals(1, MyApplication.classType);
		// the event order's row has no action
		assertEquals(View.GONE, list(a, MyOrderStayPaymentFragment.class).getChildAt(2)
				.findViewById(R.id.txt_item_my_order_function).getVisibility());

		ids(a, MyOrderStayEvaluationFragment.class, 3);
		// Row 1 of the to-evaluate list "305 306 1403" is order 306. Its evaluate intent carries
		// both the order id and a trade_detail_id_ extra.
		tapAction(a, MyOrderStayEvaluationFragment.class, 1);
		Intent evaluate = nextStarted(a);
		assertEquals(OrderEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("306", evaluate.getStringExtra("id"));
		assertEquals("30601", evaluate.getStringExtra("trade_detail_id_"));

		ids(a, MyOrderStayGoodsFragment.class, 4);
		// Row 1 of "1401 303 304 1901" is order 303. Confirming receipt sets its trade_status to 4
		// on the server.
		tapAction(a, MyOrderStayGoodsFragment.class, 1);
		waitFor("the receipt", () -> "4".equals(server.table("orders").byId("303").get("trade_status").getAsString()));
		waitFor("the toast", () -> "确认收货成功".equals(lastToast()));
		// coming back reloads every tab from page 1, once
		c.pause().resume();
		// After the resume, 303 has left the to-receive tab and leads the to-evaluate tab. The
		// exact lists show that each tab loaded once and not twice.
		assertEquals("1401 304 1901", ids(a, MyOrderStayGoodsFragment.class, 3));
		assertEquals("303 305 306 1403", ids(a, MyOrderStayEvaluationFragment.class, 4));
	}

	@Test
	public void toPayWithAnEmptyDeliveryFeePaysTheOrderTotal() {
		loginAs("1");
		// An empty string rather than a missing property, so the client must cope with a blank
		// fee.
		server.table("orders").byId("301").addProperty("delivery_fee", "");
		MyOrderFragmentActivity a = open("2").get();
		ids(a, MyOrderStayPaymentFragment.class, 3);
		tapAction(a, MyOrderStayPaymentFragment.class, 0);
		Intent pay = nextStarted(a);
		assertEquals("20250520301", pay.getStringExtra("orderNum"));
		assertEquals("30.4", pay.getStringExtra("TotalFee"));
	}
}
