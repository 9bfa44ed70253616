/*
 * Tests the book details screen against the stub server's books, favourites, carts and comments.
 * open starts it with an id, plus cls when given, then waits for the name, since details load
 * asynchronously. favIcon reads which drawable resource the favourite button's background was made
 * from, and favourites counts matching rows of cls 2. The tests cover prices and comments, the
 * expanding description, favouriting, buying, cart adding across regions, sharing, a book that
 * cannot be bought, and taps made before the details arrive.
 */
package com.bribetia.weixiaowang.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.ReadingTestBase;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

import java.util.Arrays;

public class BookDetailsActivityTest extends ReadingTestBase {

	/** Opens the details as a book list row does (id only), or as the search and adverts do (cls "2"). */
	private BookDetailsActivity open(String id, String cls) {
		Intent i = new Intent(context(), BookDetailsActivity.class).putExtra("id", id);
		BookDetailsActivity a = start(BookDetailsActivity.class, cls == null ? i : i.putExtra("cls", cls));
		TextView name = a.findViewById(R.id.txt_read_book_name);
		waitFor("the book", () -> name.getText().length() > 0);
		return a;
	}

	private static int favIcon(BookDetailsActivity a) {
		// Robolectric records the resource id a drawable was created from, so the icon can be
		// compared with R.drawable ids.
		return shadowOf(a.findViewById(R.id.txt_read_book_collertion).getBackground()).getCreatedFromResId();
	}

	private static long favourites(String uid, String book) {
		return server.table("favourites").where(f -> uid.equals(f.get("uid").getAsString())
				&& "2".equals(f.get("cls").getAsString()) && book.equals(f.get("sid").getAsString())).size();
	}

	@Test
	public void showsTheBookWithPointsPriceAndItsBuyersComments() {
		loginAs("2");
		BookDetailsActivity a = open("4", null);
		String shown = texts(a.getWindow().getDecorView());
		// The current price is the list price at the discount, 18.00 x 0.8 = 14.40. The message
		// argument prints the whole screen text if the line is missing.
		assertTrue(shown, shown.contains("我爱刷牙|现价:14.40元|原价:18.00元|8折|8折优惠|满50减10|100积分+|￥9.40元|"));
		assertTrue(shown.contains(server.table("books").byId("4").get("content").getAsString()));
		// Opened as user 2, the filled icon shows, unlike the logged-out open in the favourite
		// test.
		assertEquals(R.drawable.ic_read_book_collection, favIcon(a));
		TextView count = a.findViewById(R.id.txt_read_book_comment_number);
		waitFor("the comments", () -> "1人评价".contentEquals(count.getText()));
		assertTrue(texts(a.findViewById(R.id.lv_user_comment)).startsWith("138****0002|"));
		assertTrue(texts(a.findViewById(R.id.lv_user_comment)).endsWith("|用积分换的，很划算。|"));
		// Comments are fetched by book id alone, with no user parameter.
		assertEquals("api/trade_comment/list?id=4", lastRequest("api/trade_comment/list"));
	}

	/** Taps 展示详情/收起详情 and plays the panel's animation to its end. */
	private static void toggleDetails(BookDetailsActivity a) {
		a.findViewById(R.id.btn_book_details_expand).performClick();
		// The click sets an animation on the panel, and calling getTransformation at the current
		// time and 1000 ms later advances it without waiting for frames.
		Animation grow = a.findViewById(R.id.ll_book_details).getAnimation();
		Transformation t = new Transformation();
		grow.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		grow.getTransformation(AnimationUtils.currentAnimationTimeMillis() + 1000, t);
		idle();
	}

	@Test
	public void detailsOpenToTheWholeDescriptionAndClose() {
		BookDetailsActivity a = open("4", null);
		TextView button = a.findViewById(R.id.btn_book_details_expand);
		View details = a.findViewById(R.id.ll_book_details);
		TextView content = a.findViewById(R.id.txt_read_book_content);
		toggleDetails(a);
		// Collapsed, the panel is 1 pixel high and the button offers to show the details.
		assertEquals("展示详情|1", button.getText() + "|" + details.getHeight());
		toggleDetails(a);
		assertEquals("收起详情", button.getText().toString());
		assertTrue(content.getLayout().getHeight() > 0);
		// Expanded, the description TextView is as high as its whole text layout, so no line is
		// cut off.
		assertEquals(content.getLayout().getHeight(), content.getHeight());
		toggleDetails(a);
		assertEquals("展示详情|1", button.getText() + "|" + details.getHeight());
	}

	@Test
	public void favouriteNeedsLoginThenTogglesSaveAndDelete() {
		BookDetailsActivity a = open("4", null);
		assertEquals(R.drawable.ic_read_book_conllection_noml, favIcon(a));
		View fav = a.findViewById(R.id.linear_read_book_collection);
		fav.performClick();
		// Logged out, the favourite tap starts the login screen instead.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		loginAs("1");
		fav.performClick();
		waitFor("the favourite", () -> "收藏成功".equals(lastToast()));
		// Saving adds exactly one row for user 1, cls 2 and book 4, and the second tap deletes it.
		assertEquals(1, favourites("1", "4"));
		assertEquals(R.drawable.ic_read_book_collection, favIcon(a));
		fav.performClick();
		waitFor("the removal", () -> "取消收藏成功".equals(lastToast()));
		assertEquals(0, favourites("1", "4"));
		assertEquals(R.drawable.ic_read_book_conllection_noml, favIcon(a));
	}

	@Test
	public void buyAddToCartOfAnotherRegionAndShare() {
		loginAs("1");
		// With this region stored, adding to the cart brings up the region dialog that
		// answerRegionDialog answers.
		setRegion("110108");
		mountStorage();
		// book 2 has no comments: Robolectric's legacy canvas cannot draw the comment list's dividers
		// (a ColorDrawable of height -1) into the screenshot that sharing takes
		BookDetailsActivity a = open("2", "2");
		a.findViewById(R.id.linear_read_book_buy).performClick();
		Intent buy = nextStarted(a);
		assertEquals(OrderSettlementActivity.class.getName(), buy.getComponent().getClassName());
		// Buying passes order type 1, the class and the book id to settlement.
		assertEquals(Arrays.asList("1", "2", "2"), Arrays.asList(buy.getStringExtra("order_type"),
				buy.getStringExtra("cls"), buy.getStringExtra("item_id")));

		a.findViewById(R.id.linear_read_book_shopping_add).performClick();
		answerRegionDialog(true);
		// Cart lines read as book id x quantity, and book 2 is added as a third line after the two
		// already there.
		waitFor("the book in the cart", () -> cart("1").equals(Arrays.asList("1x2", "4x1", "2x1")));
		TextView badge = a.findViewById(R.id.txt_read_book_shopping_number);
		// The badge sums quantities: 2 + 1 + 1 = 4.
		waitFor("the cart badge", () -> "4".contentEquals(badge.getText()));

		a.findViewById(R.id.img_share).performClick();
		waitFor("the share report", () -> lastRequest("api/score/share_back") != null);
		// Sharing reports to share_back with the user, the class and the book id.
		assertEquals("api/score/share_back?_uid=1&cls=2&id=2", lastRequest("api/score/share_back"));

		BookDetailsActivity b = open("20", null);
		b.findViewById(R.id.linear_read_book_buy).performClick();
		// The buy refusal is shown synchronously, so no wait is needed and nothing is started.
		assertEquals("当前商品不能购买！", lastToast());
		assertEquals(null, nextStarted(b));
		b.findViewById(R.id.linear_read_book_shopping_add).performClick();
		// The cart refusal arrives later, so the test waits for it.
		waitFor("the refusal", () -> "当前商品不能购买!".equals(lastToast()));
	}

	@Test
	public void favouriteAndBuyTappedBeforeTheDetailsArriveDoNothing() {
		loginAs("1");
		BookDetailsActivity a;
		// the server answers nothing while the test holds it, so the details have not arrived
		synchronized (server) {
			a = start(BookDetailsActivity.class, new Intent(context(), BookDetailsActivity.class).putExtra("id", "4"));
			a.findViewById(R.id.linear_read_book_collection).performClick();
			a.findViewById(R.id.linear_read_book_buy).performClick();
		}
		// Neither tap started a screen while the details were missing.
		assertEquals(null, nextStarted(a));
		TextView name = a.findViewById(R.id.txt_read_book_name);
		waitFor("the book", () -> name.getText().length() > 0);
		// Even after the details arrive, the early favourite tap has sent no request to api/fav.
		assertTrue(requests("api/fav").isEmpty());
	}
}
