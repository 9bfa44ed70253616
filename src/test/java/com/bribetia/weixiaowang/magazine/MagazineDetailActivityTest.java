/*
 * Tests the magazine detail screen. open starts the screen as the grid does, with the goods id, a
 * logo path built from it and the cls. It waits for the add-to-cart button to appear as the sign
 * that loading is done. The first test covers item 104's fields and gallery, favouriting as user 2
 * with a reopen, the share report, the comments screen, and a cls 2 item whose title comes from
 * the books table. The second covers a closed item, adding item 101 in the saved region, and the
 * dialog shown when the saved region changes. It ends with buy now and the cart icon.
 */
package com.bribetia.weixiaowang.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class MagazineDetailActivityTest extends BTestBase {

	/** Opens the detail the way the magazine grid does, and waits for it to load. */
	private static ActivityController<MagazineDetailActivity> open(String id, String cls) {
		ActivityController<MagazineDetailActivity> c = Robolectric.buildActivity(MagazineDetailActivity.class,
				new Intent().putExtra("goods_id", id).putExtra("goods_logo", "img/magazine_" + id + ".png")
						.putExtra("cls", cls)).setup();
		View add = c.get().findViewById(R.id.btn_addto_shopcart);
		// The add button is visible only once the detail has loaded, which makes it the readiness
		// signal.
		waitFor("the detail", () -> add.getVisibility() == View.VISIBLE);
		return c;
	}

	private static String text(MagazineDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(MagazineDetailActivity a) {
		// Compares the drawable's source resource id to tell the highlighted and plain favourite
		// icons apart.
		return shadowOf(((ImageView) a.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId();
	}

	private static List<JsonObject> favourites() {
		// Matches user 2's favourite rows for cls 1 and item 104.
		return server.table("favourites").where(f -> "2".equals(f.get("uid").getAsString())
				&& "1".equals(f.get("cls").getAsString()) && "104".equals(f.get("sid").getAsString()));
	}

	@Test
	public void showsTheMagazineFavouritesItSharesItAndListsItsComments() {
		ActivityController<MagazineDetailActivity> c = open("104", "1");
		MagazineDetailActivity detail = c.get();
		assertEquals("米老鼠", text(detail, R.id.tv_title));
		assertEquals("25.00", text(detail, R.id.tv_last_fee));
		assertEquals("本", text(detail, R.id.tv_c));
		assertEquals("贴纸一套", text(detail, R.id.tv_gift_name));
		assertEquals("满100减10", text(detail, R.id.tv_discount));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_cu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_di).getVisibility());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.adgallery)).getAdapter().getCount());
		detail.findViewById(R.id.img_collect).performClick();
		// While logged out, the favourite icon starts the login screen.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

		loginAs("2");
		// Pausing and resuming after loginAs makes the open screen use the logged-in user.
		c.pause().resume();
		detail.findViewById(R.id.img_collect).performClick();
		waitFor("the favourite", () -> "恭喜，收藏成功！".equals(lastToast()));
		assertEquals(R.drawable.book_fav_hl, icon(detail));
		assertEquals(1, favourites().size());
		// A newly opened detail shows the favourite highlighted, so the state comes from the
		// server.
		detail = open("104", "1").get();
		assertEquals(R.drawable.book_fav_hl, icon(detail));
		detail.findViewById(R.id.img_collect).performClick();
		waitFor("the removal", () -> "取消收藏成功！".equals(lastToast()));
		assertEquals(R.drawable.book_fav, icon(detail));
		assertTrue(favourites().isEmpty());

		detail.findViewById(R.id.rl_share).performClick();
		// Sharing reports to the score endpoint, and user 2's score_quantity reaching 35 marks the
		// report as stored.
		waitFor("the share report", () -> server.table("users").byId("2").get("score_quantity").getAsInt() == 35);
		assertTrue(requests("api/score/share_back").get(0).contains("_uid=2&cls=1&id=104"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("《米老鼠》精选适龄内容"));

		detail.findViewById(R.id.rl_comment).performClick();
		CommentDetailActivity comments = follow(detail);
		ListView list = comments.findViewById(R.id.lv_comment);
		waitForCount(list, 2);
		assertTrue(texts(list).contains(server.table("trade_comments").where("item_id", "104").get(0).get("content")
				.getAsString()));

		// With cls 2 the title comes from the books table and the gift row is hidden.
		MagazineDetailActivity book = open("1", "2").get();
		assertEquals(server.table("books").byId("1").get("name").getAsString(), text(book, R.id.tv_title));
		assertEquals(View.GONE, book.findViewById(R.id.tv_gift_name).getVisibility());
	}

	@Test
	public void addsToTheCartClearingAnotherRegionAndBuysNow() {
		saveShenzhen();
		MagazineDetailActivity closed = open("109", "1").get();
		closed.findViewById(R.id.btn_addto_shopcart).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(closed).getComponent().getClassName());
		loginAs("1");
		closed = open("109", "1").get();
		closed.findViewById(R.id.btn_addto_shopcart).performClick();
		// Item 109 cannot be bought even when logged in: adding shows the refusal toast and buy
		// now starts nothing.
		assertEquals("当前商品不能购买！", lastToast());
		closed.findViewById(R.id.btn_buy_now).performClick();
		assertNull(nextStarted(closed));

		ActivityController<MagazineDetailActivity> c = open("101", "1");
		MagazineDetailActivity detail = c.get();
		detail.findViewById(R.id.btn_addto_shopcart).performClick();
		waitFor("the cart line", () -> "恭喜，添加成功！".equals(lastToast()));
		// The cart line takes region 440305, the region saveShenzhen stored.
		assertEquals(1, server.table("carts").where(l -> "101".equals(l.get("sid").getAsString())
				&& "440305".equals(l.get("region_id").getAsString())).size());

		// Saving another region and then resuming makes the next add conflict with the region of
		// the cart's current line.
		context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).edit()
				.putString("magazine_region_id", "110105").commit();
		c.pause().resume();
		idle();
		detail.findViewById(R.id.btn_addto_shopcart).performClick();
		waitFor("the region dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前刊物与购物车内刊物所属区域不同"));
		findByText(dialog.getWindow().getDecorView(), "清空购物车").performClick();
		// The test expects three save requests by now, and the third (index 2) is the forced one
		// with force=1.
		waitFor("the forced add", () -> requests("api/shop_cart/save").size() == 3);
		// Clearing the cart removes the line added under the old region.
		waitFor("the cart line", () -> server.table("carts").where("region_id", "440305").isEmpty());
		assertTrue(requests("api/shop_cart/save").get(2).contains("region_id=110105&force=1"));
		assertEquals(1, server.table("carts").where(l -> "1".equals(l.get("uid").getAsString())
				&& "110105".equals(l.get("region_id").getAsString())).size());

		detail.findViewById(R.id.btn_buy_now).performClick();
		Intent buy = nextStarted(detail);
		assertEquals(OrderSettlementActivity.class.getName(), buy.getComponent().getClassName());
		// Buy now passes the order type, cls and item id to the settlement screen.
		assertEquals("1", buy.getStringExtra("order_type"));
		assertEquals("1", buy.getStringExtra("cls"));
		assertEquals("101", buy.getStringExtra("item_id"));
		// Advances the main looper by 2100 ms so that delayed work posted to it runs before the
		// cart icon is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		detail.findViewById(R.id.img_shopcart_two).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}
}
