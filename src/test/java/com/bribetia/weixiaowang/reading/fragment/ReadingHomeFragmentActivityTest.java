/*
 * Tests the tabbed book screen, opened with a category extra that selects the starting tab. Tab 0
 * filters books by type and detail type, tab 1 by age and detail type, tab 2 lists deals and tab 3
 * new arrivals. Each tab pages with a pull-up and restarts with a pull-down. Each tab is a
 * ViewPager fragment found by its pager tag, and view() reads a view from that fragment's root.
 * Tests check list counts, the query last sent to the fake server, toasts and the intents started
 * by taps.
 */
package com.bribetia.weixiaowang.reading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.ReadingTestBase;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class ReadingHomeFragmentActivityTest extends ReadingTestBase {

	/** Opens the book tabs the way the book home's category buttons do. */
	private ReadingHomeFragmentActivity open(int category) {
		return start(ReadingHomeFragmentActivity.class,
				new Intent(context(), ReadingHomeFragmentActivity.class).putExtra("category", category));
	}

	private static Fragment page(ReadingHomeFragmentActivity a, int i) {
		// FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>",
		// so this finds the fragment for page i.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
	}

	private static <T extends View> T view(ReadingHomeFragmentActivity a, int page, int id) {
		// getView() is null until the pager has created the page, so only pages the pager has
		// built can be read.
		return page(a, page).getView().findViewById(id);
	}

	private static String name(AdapterView<?> list, int i) {
		return ((BookListBean.BookListInfo) list.getAdapter().getItem(i)).getName();
	}

	@Test
	public void recommendTabFiltersByTypeAndDetailTypeStartingAtPageOne() {
		ReadingHomeFragmentActivity a = open(0);
		assertEquals("必读书目", ((TextView) a.findViewById(R.id.txt_read_home_title)).getText().toString());
		ListView books = view(a, 0, R.id.list_book);
		View pullView = view(a, 0, R.id.main_pull_refresh_view);
		waitForCount(books, 10);
		assertEquals("十万个为什么动物篇", name(books, 0));
		pull(pullView, false);
		waitForCount(books, 20);
		// While no filter is chosen, both type_id and datail_type_id are sent empty; the second
		// page adds page_number=2.
		assertEquals("api/book/list?type_id=&datail_type_id=&page_number=2", lastRequest("api/book/list?type"));

		view(a, 0, R.id.linear_right).performClick();
		// The detail types open in a popup window, read back through the application shadow's
		// latest popup.
		waitFor("the detail type popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.grid_textview);
		// Item 0 of the popup grid is the 全部 entry, so item 4 maps to datail_type_id 4.
		assertEquals("全部", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		clickItem(grid, 4);
		waitForCount(books, 7);
		// Picking a detail type drops type_id and restarts at page 1; its 7 books fit on one page,
		// so the next pull-up only shows the all-loaded toast.
		assertEquals("api/book/list?datail_type_id=4&page_number=1", lastRequest("api/book/list?"));
		assertEquals("百科", ((TextView) view(a, 0, R.id.txt_read_home_click_name)).getText().toString());
		pull(pullView, false);
		assertEquals("已全部加载", lastToast());

		ListView types = view(a, 0, R.id.list_type);
		waitForCount(types, 6);
		clickItem(types, 3);
		waitForCount(books, 9);
		// Choosing type 3 from the side list clears the detail type picked in the popup and
		// restarts at page 1.
		assertEquals("api/book/list?type_id=3&datail_type_id=&page_number=1", lastRequest("api/book/list?"));
		clickItem(books, 0);
		Intent details = nextStarted(a);
		assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("26", details.getStringExtra("id"));
	}

	@Test
	public void classifyTabFiltersByAgeAndDetailTypeStartingAtPageOne() {
		ReadingHomeFragmentActivity a = open(1);
		assertEquals("图书分类", ((TextView) a.findViewById(R.id.txt_read_home_title)).getText().toString());
		ListView books = view(a, 1, R.id.list_book);
		View pullView = view(a, 1, R.id.main_pull_refresh_view);
		waitForCount(books, 10);
		// The first age request carries only age_id, with no page_number, unlike the later pages.
		assertEquals("GET api/book/list?age_id=1", requests("api/book/list?age").get(0));
		pull(pullView, false);
		waitForCount(books, 11);
		assertEquals("api/book/list?age_id=1&page_number=2", lastRequest("api/book/list?age"));
		ListView types = view(a, 1, R.id.list_type);
		assertEquals(7, types.getAdapter().getCount());
		clickItem(types, 2);
		waitForCount(books, 1);
		// Item 2 of the type list sends datail_type_id=2 together with the current age.
		assertEquals("api/book/list?age_id=1&datail_type_id=2&page_number=1", lastRequest("api/book/list?age"));

		view(a, 1, R.id.imgbtn_main_age2).performClick();
		// After the second age button the list is back to ten rows, so the earlier detail filter
		// no longer narrows it.
		waitFor("the second age", () -> books.getAdapter().getCount() == 10 && "汉字的故事".equals(name(books, 0)));
		pull(pullView, false);
		waitForCount(books, 11);
		clickItem(types, 2);
		waitForCount(books, 4);
		// The detail filter combined with age 2 gives 4 books on one page, so the next pull-up
		// finds nothing more.
		assertEquals("api/book/list?age_id=2&datail_type_id=2&page_number=1", lastRequest("api/book/list?age"));
		assertEquals("机器人朋友", name(books, 0));
		pull(pullView, false);
		assertEquals("已全部加载", lastToast());
	}

	@Test
	public void todaysDealsAndNewArrivalsPageTheirLists() {
		ReadingHomeFragmentActivity a = open(2);
		assertEquals("今日优惠", ((TextView) a.findViewById(R.id.txt_read_home_title)).getText().toString());
		GridView deals = view(a, 2, R.id.gridviewx);
		waitForCount(deals, 10);
		pull(view(a, 2, R.id.main_pull_refresh_view), false);
		// The deals grid grows from 10 to 14 with its second page.
		waitForCount(deals, 14);
		assertEquals("api/book/list?promotion=1&page_number=2", lastRequest("api/book/list?promotion"));
		// Every deal loaded, from both pages, has promotion "1".
		for (int i = 0; i < 14; i++) {
			assertEquals("1", ((BookListBean.BookListInfo) deals.getAdapter().getItem(i)).getPromotion());
		}

		// Tab 3 can be read while tab 2 is current because ViewPager keeps the neighbouring page
		// built by default.
		ListView news = view(a, 3, R.id.view_listview_1);
		View pullNews = view(a, 3, R.id.main_pull_refresh_view);
		waitForCount(news, 10);
		pull(pullNews, false);
		waitForCount(news, 20);
		pull(pullNews, false);
		// Three pages of 10, 10 and 6 rows make 26, and a fourth pull-up only shows the all-loaded
		// toast.
		waitForCount(news, 26);
		pull(pullNews, false);
		assertEquals("已全部加载", lastToast());
		pull(pullNews, true);
		waitForCount(news, 10);
		assertEquals("十万个为什么动物篇", name(news, 0));
		// Rows of this list show the shelf date text.
		assertTrue(texts(news).contains("上架日期:2016-03-22 10:00:00"));
	}

	@Test
	public void aListRowFavouritesAndAddsToTheCartOnceLoggedIn() {
		ReadingHomeFragmentActivity a = open(3);
		ListView news = view(a, 3, R.id.view_listview_1);
		waitForCount(news, 10);
		clickItem(news, 0);
		assertEquals("26", nextStarted(a).getStringExtra("id"));
		// The same row is kept across the login, so its buttons are clicked again once a user is
		// logged in.
		View row = news.getChildAt(1);
		row.findViewById(R.id.btn_read_collection).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		loginAs("2");
		setRegion("440305");
		row.findViewById(R.id.btn_read_collection).performClick();
		waitFor("the favourite", () -> "收藏成功".equals(lastToast()));
		// The server gains exactly one favourite for user 2 on book 25, with cls 2.
		assertEquals(1, server.table("favourites").where(f -> "2".equals(f.get("uid").getAsString())
				&& "2".equals(f.get("cls").getAsString()) && "25".equals(f.get("sid").getAsString())).size());
		row.findViewById(R.id.btn_read_addCatt).performClick();
		// Accepting the region dialog leaves book 25 as the only row in user 2's cart.
		answerRegionDialog(true);
		waitFor("the book in the cart", () -> cart("2").equals(Arrays.asList("25x1")));
		TextView badge = view(a, 3, R.id.txt_read_book_shopping_number);
		waitFor("the cart badge", () -> "1".contentEquals(badge.getText()));
	}

	@Test
	public void anAgeButtonTappedWithoutAgesDoesNothing() {
		// Emptying book_ages before the screen opens leaves it no ages to choose from.
		server.table("book_ages").rows.clear();
		ReadingHomeFragmentActivity a = open(1);
		ListView types = view(a, 1, R.id.list_type);
		waitForCount(types, 7);
		// Opening the tab sends exactly one age request.
		waitFor("the age list", () -> requests("api/book/list?age").size() == 1);
		view(a, 1, R.id.imgbtn_main_age2).performClick();
		view(a, 1, R.id.imgbtn_main_age3).performClick();
		idle();
		// Tapping the age buttons with no ages loaded sends no further request.
		assertEquals(1, requests("api/book/list?age").size());
	}


	@Test
	public void closingASecondBookScreenLeavesTheFirstOnePaging() {
		Intent i = new Intent(context(), ReadingHomeFragmentActivity.class).putExtra("category", 0);
		ActivityController<ReadingHomeFragmentActivity> first = Robolectric.buildActivity(ReadingHomeFragmentActivity.class, i).setup();
		idle();
		// A second screen is started from a copy of the same intent and then destroyed; the first
		// must still switch pages and update its title.
		ActivityController<ReadingHomeFragmentActivity> second = Robolectric.buildActivity(ReadingHomeFragmentActivity.class, new Intent(i)).setup();
		idle();
		second.pause().stop().destroy();
		// The first screen is resumed before its pager is moved to page 2 without animation.
		first.resume();
		((ViewPager) first.get().findViewById(R.id.viewPager)).setCurrentItem(2, false);
		idle();
		assertEquals("今日优惠", ((TextView) first.get().findViewById(R.id.txt_read_home_title)).getText().toString());
	}
}
