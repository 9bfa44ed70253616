/*
 * Tests the book home fragment that MainActivity shows after its reading tile is clicked. The
 * fragment shows a banner, three blocks built from the server reply and a cart badge, and it
 * reacts to taps, the more link and horizontal flings. openReading waits for all three blocks
 * before a test reads them, and block(i) returns the i-th child of that layout. The second test
 * adds a book while logged out, and then adds one while user 2's cart holds books of another
 * region, answering the region dialog both ways.
 */
package com.bribetia.weixiaowang.reading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.ReadingTestBase;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.reading.activity.MoreRecommendActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

import java.util.Arrays;

public class ReadingFragmentTest extends ReadingTestBase {

	private static Fragment content(MainActivity main) {
		// This is the fragment currently in the main content frame, used to tell which screen the
		// activity switched to.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the book home from the home screen's reading tile and waits for its blocks. */
	private MainActivity openReading() {
		MainActivity main = startMain();
		main.findViewById(R.id.img_read).performClick();
		idle();
		assertTrue(content(main) instanceof ReadingFragment);
		LinearLayout blocks = main.findViewById(R.id.linear_view);
		// The blocks are added only after the server replies, so the helper waits until there are
		// exactly three children.
		waitFor("the home blocks", () -> blocks.getChildCount() == 3);
		return main;
	}

	private static View block(MainActivity main, int i) {
		return ((LinearLayout) main.findViewById(R.id.linear_view)).getChildAt(i);
	}

	/**
	 * Sends a down, a move and an up at y=500 with 20 ms between events, so the swipe runs from
	 * fromX to toX; for example, 900 to 100 is a leftward swipe of 800 pixels.
	 */
	private static void fling(MainActivity main, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 500, 0));
		idle();
	}

	@Test
	public void homeShowsBannerBlocksAndCartBadgeAndFlingsNavigate() {
		loginAs("1");
		MainActivity main = openReading();
		TextView caption = main.findViewById(R.id.adgallerytxt);
		waitFor("the banner", () -> caption.getText().length() > 0);
		assertEquals("好书推荐：绘本精选", caption.getText().toString());
		String first = texts(block(main, 0));
		// The first block's first book shows a price, an original price and an add button but no
		// discount text, while the second block's first book shows one.
		assertTrue(first, first.startsWith("新书推荐|更多|十万个为什么动物篇|￥41.40元|原价 ￥46.00元|加入购物车|"));
		assertTrue(!first.contains("满99减20"));
		assertTrue(texts(block(main, 1)).startsWith("畅销好书|更多|恐龙王国探秘|￥36.00元|原价 ￥45.00元|满99减20|"));
		TextView badge = main.findViewById(R.id.txt_read_book_shopping_number);
		// For user 1 the badge settles at 4 once the cart count arrives.
		waitFor("the cart badge", () -> "4".contentEquals(badge.getText()));

		((ViewPager) main.findViewById(R.id.adgallery)).getChildAt(0).performClick();
		Intent ad = nextStarted(main);
		assertEquals(BookDetailsActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("1", ad.getStringExtra("id"));
		assertEquals("2", ad.getStringExtra("cls"));
		// linear_one is the first book of block 1, which has id 13.
		block(main, 1).findViewById(R.id.linear_one).performClick();
		assertEquals("13", nextStarted(main).getStringExtra("id"));
		// The expected extras are those of block 0, titled 新书推荐 with activity_id 1.
		clickText(main, "更多");
		Intent more = nextStarted(main);
		assertEquals(MoreRecommendActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("activity_id"));
		assertEquals("新书推荐", more.getStringExtra("title_name"));

		// A right-to-left fling opens the book tabs at category 0, and the opposite fling returns
		// the same activity to the home fragment.
		fling(main, 900, 100);
		Intent left = nextStarted(main);
		assertEquals(ReadingHomeFragmentActivity.class.getName(), left.getComponent().getClassName());
		assertEquals(0, left.getIntExtra("category", -1));
		fling(main, 100, 900);
		assertTrue(content(main) instanceof HomeFragment);
	}

	@Test
	public void addToCartAsksForLoginAndEmptiesACartOfAnotherRegionOnRequest() {
		MainActivity main = openReading();
		block(main, 0).findViewById(R.id.btn_read_ont_add).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Going to login from here also stores "0" under isGotoLogin in the WeiXiaoWang
		// preferences.
		assertEquals("0", main.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString("isGotoLogin", ""));

		loginAs("2");
		setRegion("440305");
		View add = block(main, 1).findViewById(R.id.btn_read_two_add);
		add.performClick();
		// Declining the region dialog leaves user 2's cart exactly as it was.
		answerRegionDialog(false);
		assertEquals(Arrays.asList("9x1", "110x1"), cart("2"));
		add.performClick();
		answerRegionDialog(true);
		// Accepting replaces the old rows with book 1 alone, and the server stores the new row
		// with the current region, 440305.
		waitFor("the book in the cart", () -> cart("2").equals(Arrays.asList("1x1")));
		assertEquals("440305", server.table("carts").where("uid", "2").get(0).get("region_id").getAsString());
		TextView badge = main.findViewById(R.id.txt_read_book_shopping_number);
		// The badge becomes visible with the new count of 1, followed by the success toast.
		waitFor("the cart badge", () -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
		assertEquals("恭喜，添加成功！", lastToast());
	}
}
