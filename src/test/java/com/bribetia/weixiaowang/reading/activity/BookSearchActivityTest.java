/*
 * Robolectric tests that drive the book search screen through its views and check its result list,
 * toasts, recorded server requests and the intent it starts for a book. The screen is opened with
 * a plain intent, text is typed into the field before the search button is clicked, and tests wait
 * until the first result row has a given name. The tests share the fake server and the local
 * search history store with the activity. The history test therefore writes rows through
 * SearchHandler before the screen opens, then reopens the screen to read back what was saved.
 */
package com.bribetia.weixiaowang.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetia.weixiaowang.reading.ReadingTestBase;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.weixiaowang.reading.database.SearchHandler;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BookSearchActivityTest extends ReadingTestBase {

	/** Opens the search screen as the search buttons of the book screens do. */
	private BookSearchActivity open() {
		return start(BookSearchActivity.class, new Intent(context(), BookSearchActivity.class));
	}

	/** Types the text and presses the search button. */
	private static void search(BookSearchActivity a, String text) {
		((EditText) a.findViewById(R.id.ed_search)).setText(text);
		a.findViewById(R.id.iv_read_search).performClick();
		// idle() after the click lets work posted by the click run before callers read toasts or
		// views.
		idle();
	}

	private static void waitForResult(BookSearchActivity a, String firstName) {
		ListView results = a.findViewById(R.id.listview_search);
		// The adapter is checked for null first because the list has none until a search returns;
		// item 0 is then cast to BookListInfo, so a result must have at least one row.
		waitFor(firstName, () -> results.getAdapter() != null
				&& firstName.equals(((BookListBean.BookListInfo) results.getAdapter().getItem(0)).getName()));
	}

	@Test
	public void hotKeywordsAndTypedKeywordsFindBooksThatOpenWithTheirCls() {
		BookSearchActivity a = open();
		View hot = a.findViewById(R.id.top_flowlayout);
		// The hot keywords are expected in the server's order, each followed by the separator that
		// texts() appends.
		waitFor("the hot keywords", () -> texts(hot).equals("恐龙|唐诗|魔法|小兔子|宇宙|成语|"));
		// A single space counts as empty input: the blank-input toast is shown at once, without
		// waiting for a request.
		search(a, " ");
		assertEquals("请输入搜索内容", lastToast());
		search(a, "xyz");
		waitFor("no book", () -> "未找到该信息".equals(lastToast()));

		clickText(a, "恐龙");
		waitForResult(a, "恐龙王国探秘");
		assertEquals("api/book/list?keyword=恐龙", lastRequest("api/book/list"));
		// Tapping a hot keyword also raises its count in the server's book_hot_searches table; the
		// expected 10 depends on the seeded count.
		assertEquals("10", server.table("book_hot_searches").first("name", "恐龙").get("count").getAsString());
		search(a, "宇 宙!");
		// The field is rewritten with the space and punctuation stripped, so "宇 宙!" is searched as
		// "宇宙".
		assertEquals("宇宙", ((EditText) a.findViewById(R.id.ed_search)).getText().toString());
		waitForResult(a, "宇宙大冒险");
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_listview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rel_two_view).getVisibility());

		clickItem((ListView) a.findViewById(R.id.listview_search), 0);
		Intent details = nextStarted(a);
		assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the id and cls of the first result row as string extras.
		assertEquals("23", details.getStringExtra("id"));
		assertEquals("2", details.getStringExtra("cls"));
	}

	@Test
	public void historyKeepsNewKeywordsNewestFirstUntilCleared() {
		// Rows go straight into the local history store, and the handler is closed before the
		// screen opens so the screen reads them on start.
		SearchHandler db = new SearchHandler(context());
		db.insertHistory("唐诗", "2016-01-01 10:00:00");
		db.insertHistory("成语", "2016-02-01 10:00:00");
		db.close();
		BookSearchActivity a = open();
		View history = a.findViewById(R.id.betton_flowLayout);
		// Newest timestamp first: 成语 (February) comes before 唐诗 (January).
		assertEquals("成语|唐诗|", texts(history));
		clickText(a, "唐诗");
		waitForResult(a, "唐诗启蒙100首");
		search(a, "魔法");
		waitForResult(a, "魔法树屋的秘密");
		search(a, "魔法");
		a.finish();

		BookSearchActivity b = open();
		history = b.findViewById(R.id.betton_flowLayout);
		// 魔法 appears once even though it was searched twice, and it is placed first; 唐诗 was tapped
		// but keeps its old place, so an existing keyword is not moved.
		assertEquals("魔法|成语|唐诗|", texts(history));
		b.findViewById(R.id.rel_close).performClick();
		assertEquals(View.GONE, history.getVisibility());
		// A fresh screen shows no history, so clearing deletes the rows and does not only hide the
		// layout.
		assertEquals("", texts(open().findViewById(R.id.betton_flowLayout)));
	}

	@Test
	public void closingASecondSearchScreenLeavesTheFirstOneWorking() {
		BookSearchActivity first = open();
		// A second search screen is built and destroyed while the first is open; the first must
		// still search and record history afterwards.
		ActivityController<BookSearchActivity> second = Robolectric.buildActivity(BookSearchActivity.class).setup();
		idle();
		second.pause().stop().destroy();
		search(first, "恐龙");
		waitForResult(first, "恐龙王国探秘");
		first.finish();
		assertTrue(texts(open().findViewById(R.id.betton_flowLayout)).startsWith("恐龙|"));
	}
}
