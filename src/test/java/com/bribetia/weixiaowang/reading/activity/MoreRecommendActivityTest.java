/*
 * Tests the screen that lists more books of one home block. It is opened with activity_id and
 * title_name extras. A pull-up pages its grid, and a pull-down reloads page one. Tapping an item
 * opens details, and the add button on a row adds that book to the logged-in user's cart and
 * updates the cart badge.
 */
package com.bribetia.weixiaowang.reading.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.ReadingTestBase;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class MoreRecommendActivityTest extends ReadingTestBase {

	@Test
	public void moreOfAHomeBlockPagesOpensDetailsAndAddsToTheCart() {
		loginAs("1");
		MoreRecommendActivity a = start(MoreRecommendActivity.class, new Intent(context(), MoreRecommendActivity.class)
				.putExtra("activity_id", "1").putExtra("title_name", "新书推荐"));
		assertEquals("新书推荐", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		GridView grid = a.findViewById(R.id.gridviewx);
		View pullView = a.findViewById(R.id.main_pull_refresh_view);
		waitForCount(grid, 10);
		// pull(view, false) is the pull-up that asks for the next page; the first page's 10 rows
		// plus a second page of 2 make 12.
		pull(pullView, false);
		waitForCount(grid, 12);
		assertEquals("api/book/homePageMore?activity_id=1&page_number=2", lastRequest("api/book/homePageMore"));
		assertEquals("汉字的故事", ((BookListBean.BookListInfo) grid.getAdapter().getItem(4)).getName());
		pull(pullView, false);
		// After a short page, a further pull-up shows the all-loaded toast and requests nothing.
		assertEquals("已全部加载", lastToast());
		pull(pullView, true);
		// Pulling down drops the loaded pages and shows page one's 10 rows again.
		waitForCount(grid, 10);

		clickItem(grid, 1);
		assertEquals("25", nextStarted(a).getStringExtra("id"));
		grid.getChildAt(2).findViewById(R.id.btn_read_add_cart).performClick();
		waitFor("the book in the cart", () -> cart("1").contains("24x1"));
		TextView badge = a.findViewById(R.id.txt_read_book_shopping_number);
		// The badge goes to 5 after book 24 is added; the seeded cart of user 1 gives 4, as the
		// book home test also shows.
		waitFor("the cart badge", () -> "5".contentEquals(badge.getText()));
	}
}
