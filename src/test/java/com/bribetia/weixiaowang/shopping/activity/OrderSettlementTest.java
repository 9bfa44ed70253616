/*
 * Tests the order settlement screen, which is opened with order_type, cls and an optional item_id.
 * Order type 2 settles the whole cart and type 1 settles a single item. open waits until the total
 * leaves ￥0.00, which means the items have loaded. pick drives the address and child pickers and
 * hands each picker's result back by hand. Submitting creates an order on the fake server and
 * starts the payment screen with request code 110. The answer from that screen decides whether the
 * settlement closes.
 */
package com.bribetia.weixiaowang.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class OrderSettlementTest extends AppTestBase {

	private OrderSettlementActivity open(String orderType, String cls, String itemId) {
		Intent i = new Intent();
		i.putExtra("order_type", orderType);
		i.putExtra("cls", cls);
		if (itemId != null) {
			i.putExtra("item_id", itemId);
		}
		OrderSettlementActivity s = start(OrderSettlementActivity.class, i);
		waitFor("the items", () -> !total(s).equals("￥0.00"));
		return s;
	}

	private static String total(Activity s) {
		return ((TextView) s.findViewById(R.id.txt_baby_shopping_total_price)).getText().toString();
	}

	/** Taps the panel, picks the first row of the picker it opens and hands the result back. */
	private void pick(OrderSettlementActivity s, int panel, int list) {
		s.findViewById(panel).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(s).peekNextStartedActivityForResult();
		// The picker must be started in selection mode, type 1.
		assertEquals(1, asked.intent.getIntExtra("type", 0));
		Activity picker = follow(s);
		ListView l = picker.findViewById(list);
		waitFor("the picker's rows", () -> l.getAdapter().getCount() > 0);
		clickItem(l, 0);
		// Choosing a row finishes the picker with its result.
		assertTrue(picker.isFinishing());
		// Robolectric does not pass a finished activity's result back on its own, so the shadow
		// delivers it to the settlement together with the intent it started.
		shadowOf(s).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The payment screen the settlement started (request 110), or null. */
	private static ShadowActivity.IntentForResult payment(Activity s) {
		ShadowActivity.IntentForResult p = shadowOf(s).peekNextStartedActivityForResult();
		// peekNextStartedActivityForResult leaves the entry in place, so a later get call still
		// finds it.
		return p != null && p.requestCode == 110 ? p : null;
	}

	private static JsonObject newestOrder() {
		java.util.List<JsonObject> rows = server.table("orders").rows;
		// New orders are appended, so the last row is the one just created.
		return rows.get(rows.size() - 1);
	}

	@Test
	public void cartCheckoutNeedsAddressAndChildThenCreatesTheOrderAndOpensPayment() {
		loginAs("1");
		OrderSettlementActivity s = open("2", "2", null);
		String shown = texts(s.getWindow().getDecorView());
		assertTrue(shown, shown.contains("请选择收货地址 >|请选择订阅的孩子 >|小兔子找妈妈|单价|￥16.00|2本|我爱刷牙|单价|￥14.40|100积分+|￥9.40|1本|"));
		// The payable amount is the goods total plus freight, 64.40 + 10.00 = 74.40, with points
		// not used until the box is tapped.
		assertTrue(shown, shown.contains("商品总额|￥64.40|运费|+10.00|使用积分抵扣|140积分|共4件|实付:|￥74.40|提交订单|"));
		int orders = server.table("orders").rows.size();

		clickText(s, "提交订单");
		assertEquals("请选择地址", lastToast());
		pick(s, R.id.rel_address, R.id.listview_address);
		clickText(s, "提交订单");
		assertEquals("请选择孩子", lastToast());
		pick(s, R.id.rel_childe, R.id.listview_childern);
		shown = texts(s.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王丽|13800000001|广东省深圳市南山区科技园南路18号2栋501|"));
		assertTrue(shown, shown.contains("|小明|"));
		// Submissions refused for a missing address or child create no order.
		assertEquals(orders, server.table("orders").rows.size());

		clickText(s, "提交订单");
		waitFor("the payment screen", () -> payment(s) != null);
		JsonObject order = newestOrder();
		assertEquals("1", order.get("user_id").getAsString());
		assertEquals("1", order.get("trade_status").getAsString());
		// total_fee excludes freight; the 10.00 is added only in TotalFee passed to payment,
		// giving 74.4.
		assertEquals("64.40", order.get("total_fee").getAsString());
		assertEquals("1", order.get("address_id").getAsString());
		assertEquals("1", order.get("child_id").getAsString());
		assertEquals(3, order.getAsJsonArray("item_list").size());
		// A cart checkout empties the user's cart on the server.
		assertTrue(server.table("carts").where("uid", "1").isEmpty());
		ShadowActivity.IntentForResult pay = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(SelectPayTypeActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(110, pay.requestCode);
		assertEquals(order.get("no").getAsString(), pay.intent.getStringExtra("orderNum"));
		assertEquals("74.4", pay.intent.getStringExtra("TotalFee"));
		assertEquals("微校网购买单", pay.intent.getStringExtra("from"));
		// Starting payment also sets the application-wide classType to 2, the same value as the
		// cls extra.
		assertEquals(2, MyApplication.classType);
	}

	@Test
	public void buyNowWithPointsOrdersOneItemAndLeavesTheCart() {
		loginAs("1");
		// as BookDetailsActivity's 购买 builds it
		OrderSettlementActivity s = open("1", "2", "4");
		assertEquals("￥24.40", total(s));
		assertTrue(texts(s.getWindow().getDecorView()).contains("|共1件|"));
		clickText(s, "使用积分抵扣");
		// Item 4 costs ￥14.40, or 100 points plus ￥9.40, so the total is 14.40 + 10.00 = 24.40
		// without points and 9.40 + 10.00 = 19.40 with them.
		assertEquals("￥19.40", total(s));
		clickText(s, "使用积分抵扣");
		assertEquals("￥24.40", total(s));
		// The third tap leaves points on for the order that follows.
		clickText(s, "使用积分抵扣");
		pick(s, R.id.rel_address, R.id.listview_address);
		clickText(s, "提交订单");
		waitFor("the payment screen", () -> payment(s) != null);
		JsonObject order = newestOrder();
		assertEquals("9.40", order.get("total_fee").getAsString());
		assertEquals("4", order.getAsJsonArray("item_list").get(0).getAsJsonObject().get("item_id").getAsString());
		// User 1's balance drops by the 100 points used, from 120 to 20.
		assertEquals("20", server.table("users").byId("1").get("score_quantity").getAsString());
		// Buying a single item leaves the three cart rows untouched.
		assertEquals(3, server.table("carts").where("uid", "1").size());
		assertEquals("19.4", shadowOf(s).getNextStartedActivityForResult().intent.getStringExtra("TotalFee"));
	}

	@Test
	public void pointsShortfallFailsTheOrderAndAnEmptyBalanceDisablesPoints() {
		loginAs("1");
		// the cart's points items need 140 points; user 1 has 120
		OrderSettlementActivity s = open("2", "2", null);
		pick(s, R.id.rel_address, R.id.listview_address);
		pick(s, R.id.rel_childe, R.id.listview_childern);
		clickText(s, "使用积分抵扣");
		// The screen accepts the points choice, and only the server refuses the order for lack of
		// points.
		assertEquals("￥67.40", total(s));
		int orders = server.table("orders").rows.size();
		clickText(s, "提交订单");
		waitFor("the failure", () -> "下单失败".equals(lastToast()));
		assertEquals(orders, server.table("orders").rows.size());
		assertEquals(3, server.table("carts").where("uid", "1").size());
		assertTrue(!s.isFinishing());
		OrderSettlementActivity plain = open("1", "2", "1");
		// Item 1 has no points option, so the box shows that text instead.
		assertEquals("没有积分商品", ((TextView) plain.findViewById(R.id.cbx_baby_shopping_is)).getText().toString());

		loginAs("3");
		OrderSettlementActivity poor = open("1", "2", "4");
		TextView box = poor.findViewById(R.id.cbx_baby_shopping_is);
		assertEquals("您当前剩余积分不足", box.getText().toString());
		// User 3's balance cannot cover the points, so the box says so and is disabled.
		assertTrue(!box.isEnabled());
	}

	@Test
	public void aPaidOrderClosesTheSettlementAndShowsThePersonalCenter() {
		loginAs("1");
		MainActivity main = startMain();
		OrderSettlementActivity s = open("1", "2", "1");
		pick(s, R.id.rel_address, R.id.listview_address);
		clickText(s, "提交订单");
		waitFor("the payment screen", () -> payment(s) != null);
		// the settlement waits for the payment screen's answer
		assertFalse(s.isFinishing());
		// Result code 2 from the payment screen finishes the settlement and switches the main
		// screen to the personal center.
		shadowOf(s).receiveResult(payment(s).intent, 2, null);
		idle();
		assertTrue(s.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PersonalCenterFragment);
	}
}
