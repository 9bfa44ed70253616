/*
 * Exercises the cart screen against the server's carts table: listing, plus and minus, deleting in
 * edit mode, by the swipe menu and by minus at one, the shipping rule, and undoing a change the
 * server never got. Rows are read by laying the list out at a fixed size. serverCart flattens the
 * user's rows so the screen can be compared with what the server holds. User 1 starts as "1x2 4x1
 * 103x1", so the title count 4 is the sum of the quantities, and user 2 has two lines.
 */
package com.bribetia.weixiaowang.shopping.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShoppingCartTest extends AppTestBase {

	/**
	 * The list has no children until it is measured and laid out: 480 wide and up to 4000 tall, so
	 * a small cart's rows all exist. getChildAt gives null past the last row, which the waits use
	 * to see that rows are gone.
	 */
	private static View row(ShoppingCartActivity a, int i) {
		ListView l = a.findViewById(R.id.slideAndDragListView);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 480, l.getMeasuredHeight());
		return l.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The user's cart lines as "sid x quantity", in table order. */
	private static String serverCart(String uid) {
		StringBuilder sb = new StringBuilder();
		server.table("carts").where("uid", uid).forEach(c -> sb.append(c.get("sid").getAsString()).append('x')
				.append(c.get("quantity").getAsString()).append(' '));
		return sb.toString().trim();
	}

	/** Waits for the cart's rows and for the second list request (onCreate and onResume each send one). */
	private static void loaded(ShoppingCartActivity cart) {
		// Waiting for the third row assumes a cart of at least three lines, such as user 1's. The
		// sleep and idle let the second list reply land before the test goes on.
		waitFor("cart rows", () -> row(cart, 2) != null);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle();
	}

	private ShoppingCartActivity openCart() {
		ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
		loaded(cart);
		return cart;
	}

	@Test
	public void cartFromHomeShowsLinesChangesQuantityAndGoesToCheckout() {
		MainActivity main = startMain();
		main.findViewById(R.id.rl_shopcart).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		loginAs("1");
		main.findViewById(R.id.rl_shopcart).performClick();
		ShoppingCartActivity cart = follow(main);
		loaded(cart);
		View decor = cart.getWindow().getDecorView();
		// The total is 2 × 16.00 + 14.40 + 18.00 = 64.40, and shipping is charged because that is
		// under 100.
		assertEquals("购物车(4)|编辑|小兔子找妈妈|￥16.00|-|2|+|删除|我爱刷牙|￥14.40|100积分+|￥9.40元|-|1|+|删除|"
				+ "小聪仔|￥18.00|40积分+|￥16.00元|-|1|+|删除|总计:￥64.40|运费:10元|去结算(4)|", texts(decor));

		row(cart, 0).findViewById(R.id.item_shopping_add).performClick();
		// One more of the first line (16.00) gives 64.40 + 16.00 = 80.40 and a title count of 5,
		// and the server row becomes 1x3.
		waitFor("the new total", () -> text(decor, R.id.txt_baby_shopping_total).equals("总计:￥80.40"));
		assertEquals("1x3 4x1 103x1", serverCart("1"));
		assertEquals("3", text(row(cart, 0), R.id.item_shopping_num));
		assertEquals("购物车(5)", text(decor, R.id.tv_title));
		row(cart, 0).findViewById(R.id.iten_shopping_sub).performClick();
		// Two minus taps take the first line from 3 to 2 (64.40) and then to 1 (48.40).
		waitFor("the total back", () -> text(decor, R.id.txt_baby_shopping_total).equals("总计:￥64.40"));
		row(cart, 0).findViewById(R.id.iten_shopping_sub).performClick();
		waitFor("the lower total", () -> text(decor, R.id.txt_baby_shopping_total).equals("总计:￥48.40"));
		assertEquals("1x1 4x1 103x1", serverCart("1"));
		assertEquals("运费:10块", text(decor, R.id.txt_baby_shopping_excluding));

		// After the changes each line has quantity 1, so the button reads 去结算(3).
		clickText(cart, "去结算(3)");
		Intent checkout = nextStarted(cart);
		assertEquals(OrderSettlementActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("2", checkout.getStringExtra("order_type"));
		assertEquals("2", checkout.getStringExtra("cls"));
	}

	@Test
	public void cartDeletesBySelectionSwipeAndMinusUntilEmpty() {
		loginAs("1");
		ShoppingCartActivity cart = openCart();
		View decor = cart.getWindow().getDecorView();
		clickText(cart, "编辑");
		clickText(cart, "全选");
		// 全选 ticks all three lines.
		assertEquals("删除(3)", text(decor, R.id.txt_baby_shopping_settlement));
		// unticking one row after 全选 leaves the others ticked
		row(cart, 0).findViewById(R.id.item_shopping_cbx).performClick();
		idle();
		assertEquals("删除(2)", text(decor, R.id.txt_baby_shopping_settlement));
		clickText(cart, "删除(2)");
		// Only the unticked first line survives, with its quantity 2, so the checkout count is 2
		// and the screen leaves edit mode.
		waitFor("one line left", () -> serverCart("1").equals("1x2"));
		waitFor("the cart redrawn", () -> row(cart, 1) == null && text(decor, R.id.txt_baby_shopping_settlement).equals("去结算(2)"));
		assertEquals("编辑", text(decor, R.id.txt_baby_shopping_editor));

		// one tap on 编辑 is manage mode again, and 全选 ticks the single row
		clickText(cart, "编辑");
		clickText(cart, "全选");
		assertEquals("删除(1)", text(decor, R.id.txt_baby_shopping_settlement));
		clickText(cart, "确定");
		// the swipe menu's 删除
		findByText(row(cart, 0), "删除").performClick();
		// The swipe delete removes the last line on the server and on screen.
		waitFor("the empty cart", () -> serverCart("1").isEmpty() && row(cart, 0) == null);
		assertEquals("购物车(0)", text(decor, R.id.tv_title));
		clickText(cart, "去结算(0)");
		assertEquals("当前购物车空空", lastToast());
	}

	@Test
	public void minusAtOneAsksBeforeDeletingAndShippingIsFreeAbove100() {
		loginAs("2");
		ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
		// User 2's cart has only two lines, so this waits for row 1 rather than using loaded(),
		// which needs three.
		waitFor("cart rows", () -> row(cart, 1) != null);
		View decor = cart.getWindow().getDecorView();
		// 116.80 is above 100, so shipping is free. Removing the first line (116.80 − 88.00 =
		// 28.80) drops the total below 100 and brings the charge back.
		assertEquals("总计:￥116.80", text(decor, R.id.txt_baby_shopping_total));
		assertEquals("亲,包邮哦", text(decor, R.id.txt_baby_shopping_excluding));
		row(cart, 0).findViewById(R.id.iten_shopping_sub).performClick();
		assertEquals("确定要删除吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		// The negative button keeps the line; the server still holds both rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		idle();
		assertEquals("9x1 110x1", serverCart("2"));
		row(cart, 0).findViewById(R.id.iten_shopping_sub).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor("the line deleted", () -> serverCart("2").equals("110x1") && row(cart, 1) == null);
		assertEquals("科学启蒙", text(row(cart, 0), R.id.item_shopping_title));
		assertEquals("总计:￥88.00", text(decor, R.id.txt_baby_shopping_total));
		assertEquals("运费:10块", text(decor, R.id.txt_baby_shopping_excluding));
	}

	@Test
	public void aQuantityChangeTheServerNeverGotIsUndone() {
		loginAs("1");
		ShoppingCartActivity cart = openCart();
		// Listing the update path in server.down makes that request fail.
		server.down.add("api/shop_cart/update");
		row(cart, 0).findViewById(R.id.item_shopping_add).performClick();
		// The screen shows the new quantity at once and then puts it back to 2 once the update
		// fails, while the server row stays 1x2.
		assertEquals("3", text(row(cart, 0), R.id.item_shopping_num));
		waitFor("the quantity back", () -> text(row(cart, 0), R.id.item_shopping_num).equals("2"));
		assertEquals("1x2 4x1 103x1", serverCart("1"));
	}
}
