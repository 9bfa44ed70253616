/*
 * Tests the points mall, section 0, for a logged-in user and for a logged-out one. The logged-in
 * test checks the points and their money value, the goods list and its paging, buying and adding
 * to the cart, and opening a book's details. Cart and sign-in results are confirmed in the
 * server's tables as well as on screen. Logged out, the sign-in and cart buttons both lead to the
 * login screen.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class NewBabyScoreActivityTest extends BabyTestBase {

	@Test
	public void mallPagesItsGoodsAndBuysOrAddsToTheCart() {
		loginAs("2");
		NewBabyScoreActivity mall = openSection(0);
		AdapterView<?> goods = mall.findViewById(R.id.lv_newbaby_scoregoods);
		waitForCount(goods, 10);
		waitFor("the user's points", () -> text(mall, R.id.tv_score_quantity).equals("30"));
		// 30 points show as 0.3元, which is the points divided by 100; after the sign-in below, 5
		// points show as 0.05元.
		assertEquals("0.3元", text(mall, R.id.tv_money));
		String first = shown(goods);
		// The first row's labels agree with each other: 18.00 at 8折 gives the 14.40 shown as the
		// current price.
		assertTrue(first, first.startsWith("我爱刷牙|现价:14.40|原价:18.00|8折|100积分+|￥9.40元|"));
		// page 2 is added once; there is no page 3
		pull(mall, false);
		waitForCount(goods, 12);
		String all = shown(goods);
		assertEquals(1, count(all, "我爱刷牙"));
		assertTrue(all, all.contains("十万个为什么动物篇"));
		pull(mall, false);
		assertEquals("已全部加载", lastToast());
		assertEquals(12, goods.getAdapter().getCount());

		// The buy button of the second laid-out row starts checkout with order type 1, cls 2 and
		// that good's item id, 9.
		goods.getChildAt(1).findViewById(R.id.ib_baby_score_goods_buy).performClick();
		Intent buy = nextStarted(mall);
		assertEquals(OrderSettlementActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("order_type"));
		assertEquals("2", buy.getStringExtra("cls"));
		assertEquals("9", buy.getStringExtra("item_id"));
		OrderSettlementActivity checkout = start(OrderSettlementActivity.class, buy);
		waitFor("the checkout", () -> text(checkout, R.id.txt_shopping_order_total_num).equals("共1件"));
		// Checkout sends item_id 9 to direct_buy and shows a single item.
		assertTrue(requests("api/trade/direct_buy").get(0).contains("item_id=9"));

		goods.getChildAt(1).findViewById(R.id.ib_baby_score_goods_add_shopping).performClick();
		waitFor("the cart's answer", () -> "恭喜，添加成功！".equals(lastToast()));
		// The add button stores a carts row for user 2 and item 9, and the assertion checks that
		// the row keeps cls 2.
		JsonObject line = server.table("carts").where(r -> "2".equals(r.get("uid").getAsString())
				&& "9".equals(r.get("sid").getAsString())).get(0);
		assertEquals("2", line.get("cls").getAsString());

		// Clicking row 2 itself, not one of its buttons, opens the book details with id 13.
		clickItem(goods, 2);
		Intent detail = nextStarted(mall);
		assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("13", detail.getStringExtra("id"));
	}

	@Test
	public void mallSignsInAndSendsLoggedOutUsersToLogIn() {
		loginAs("3");
		NewBabyScoreActivity mall = openSection(0);
		View marquee = mall.findViewById(R.id.marquee_view);
		// The tap waits for two can_sign replies so that it acts on the state they leave.
		waitForReplies("api/score/can_sign", 2);
		mall.findViewById(R.id.iv_getscore).performClick();
		// After sign-in the points read 5 and the money 0.05元. The marquee is gone, the button no
		// longer takes clicks, and the users row on the server holds the same 5.
		waitFor("the new points", () -> text(mall, R.id.tv_score_quantity).equals("5"));
		assertEquals("0.05元", text(mall, R.id.tv_money));
		assertEquals(View.GONE, marquee.getVisibility());
		assertFalse(mall.findViewById(R.id.iv_getscore).isClickable());
		assertEquals("5", server.table("users").byId("3").get("score_quantity").getAsString());

		// With an empty uid, the sign-in button and the add-to-cart button each start the login
		// screen.
		loginAs("");
		NewBabyScoreActivity out = start(NewBabyScoreActivity.class, new Intent(context(), NewBabyScoreActivity.class));
		out.findViewById(R.id.iv_getscore).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());
		AdapterView<?> goods = out.findViewById(R.id.lv_newbaby_scoregoods);
		waitForCount(goods, 10);
		shown(goods);
		goods.getChildAt(0).findViewById(R.id.ib_baby_score_goods_add_shopping).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());
	}
}
