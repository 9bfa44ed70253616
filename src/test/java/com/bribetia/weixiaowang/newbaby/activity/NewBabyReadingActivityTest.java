/*
 * Exercises the reading section, position 1 of the home grid, against the test server. It checks a
 * 10-row first page and a second page that adds two more rows once, and a search box that trims
 * its input. A book opens in the web screen with the comment bar hidden. The last test holds the
 * server's lock while the screen opens and is pulled down, so the refresh and the first load race.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class NewBabyReadingActivityTest extends BabyTestBase {

	@Test
	public void readingListPagesAndOpensABookWithoutComments() {
		NewBabyReadingActivity reading = openSection(1);
		AdapterView<?> books = reading.findViewById(R.id.lv_newbaby_reading_goods);
		waitForCount(books, 10);
		assertTrue(shown(books).startsWith("颜色王国|宝贝读物：《颜色王国》，适合3-6岁亲子共读。|"));
		// Pulling up loads the next page. The list grows from 10 to 12 rows while the first title
		// still appears once, so page 2 is appended without repeating page 1.
		pull(reading, false);
		waitForCount(books, 12);
		String all = shown(books);
		assertEquals(1, count(all, "颜色王国|"));
		assertTrue(all, all.contains("小熊去上学|") && all.contains("好饿的毛毛虫|"));
		pull(reading, false);
		// A third pull finds no further page and only shows the toast.
		assertEquals("已全部加载", lastToast());

		// Row 10 is the first row from page 2, so the started intent must carry that row's title
		// and not one from page 1.
		clickItem(books, 10);
		Intent open = nextStarted(reading);
		assertEquals(2, open.getIntExtra("type", 0));
		assertEquals("小熊去上学", open.getStringExtra("title"));
		// The _uid value is empty because this test logs no one in.
		assertTrue(open.getStringExtra("url").endsWith("/html/baby_book/1.html?_uid="));
		NewBabyWebActivity web = start(NewBabyWebActivity.class, open);
		// Type 2 hides the function bar but keeps the first share button visible.
		assertEquals(View.INVISIBLE, web.findViewById(R.id.ll_func).getVisibility());
		assertEquals(View.VISIBLE, web.findViewById(R.id.img_share1).getVisibility());
	}

	@Test
	public void searchFiltersTheKeywordWarnsWhenEmptyAndSaysWhenNothingIsFound() {
		NewBabyReadingActivity reading = openSection(1);
		AdapterView<?> books = reading.findViewById(R.id.lv_newbaby_reading_goods);
		waitForCount(books, 10);
		EditText keyword = reading.findViewById(R.id.et_search);
		View search = reading.findViewById(R.id.imgbtn_search);
		keyword.setText("  ");
		search.performClick();
		// Two spaces count as empty input: the warning toast shows, and the request index checked
		// below shows that no list request was sent.
		assertEquals("请输入搜索内容", lastToast());

		keyword.setText("小熊?!");
		// The field drops the ?! as it is typed, so the text read back is shorter than the text
		// set.
		assertEquals("小熊", keyword.getText().toString());
		search.performClick();
		waitForCount(books, 1);
		assertEquals("小熊去上学|宝贝读物：《小熊去上学》，适合3-6岁亲子共读。|", shown(books));

		keyword.setText("恐龙");
		search.performClick();
		waitFor("the no-hit tip", () -> "未找到该信息".equals(lastToast()));
		// A search with no hits leaves the previous single row in place rather than clearing the
		// list.
		assertEquals(1, books.getAdapter().getCount());
		// Index 2 is the third list request: page 1 and the first search came before it, so the
		// blank search sent nothing.
		assertTrue(requests("api/baby_book/list").get(2).contains("keyword=恐龙"));
	}

	@Test
	public void aBookPageSharesWithoutMountedStorage() {
		NewBabyReadingActivity reading = openSection(1);
		AdapterView<?> books = reading.findViewById(R.id.lv_newbaby_reading_goods);
		waitForCount(books, 10);
		clickItem(books, 0);
		NewBabyWebActivity web = follow(reading);
		// lastShared is cleared so the assertion below sees only this click's share.
		com.umeng.socialize.controller.UMSocialService.lastShared = null;
		// no storage mounted, as on a phone without an SD card
		web.findViewById(R.id.img_share1).performClick();
		idle();
		assertTrue(com.umeng.socialize.controller.UMSocialService.lastShared.contains("颜色王国"));
	}

	@Test
	public void pullingDownBeforeTheFirstBooksArriveStillShowsThem() {
		com.bribetia.wwwdr.MainActivity main = openBabyHome();
		NewBabyReadingActivity reading;
		// the server answers nothing until the block ends: the first books are still on their way
		synchronized (server) {
			clickItem((AdapterView<?>) content(main).findViewById(R.id.gv_baby_homepage_button), 1);
			reading = follow(main);
			pull(reading, true);
		}
		AdapterView<?> books = reading.findViewById(R.id.lv_newbaby_reading_goods);
		// At least 10 rather than exactly 10, because both the first load and the refresh answer
		// once the lock is released, in either order.
		waitFor("the books", () -> books.getAdapter() != null && books.getAdapter().getCount() >= 10);
	}
}
