/*
 * Covers the baby-feed screens: the feed itself, the user's own posts and a post's comments, each
 * reached by tapping through from Home with openSection(5). Each test logs in, waits for the first
 * page of ten rows, and then acts on single rows through inRow, which lays the list out first so
 * the row views exist, and through sheet, which taps an entry of the latest dialog. Results are
 * checked through toasts, row text and the server tables that rows() filters by user, post id and
 * class 6. Two tests delete post 91 on the server between loading it and acting on it, to check
 * how failures are reported.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 宝贝上头条: the feed, my own posts and a post's comments. */
public class HeadlinesTest extends BabyTestBase {

	/** The view of that id in the row at that position (the list laid out first). */
	private static TextView inRow(AdapterView<?> list, int position, int id) {
		shown(list);
		// getChildAt counts only laid-out children from the first visible row, so the adapter
		// position is shifted by getFirstVisiblePosition.
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** Taps that entry of the bottom sheet now showing. */
	private static void sheet(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails at once if no sheet is showing, instead of tapping inside a dismissed dialog.
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
	}

	private static List<JsonObject> rows(String table, String uid, String sid) {
		// sid is the post's id; cls 6 is the class these screens send.
		return server.table(table).where(r -> uid.equals(field(r, "uid")) && sid.equals(field(r, "sid")) && "6".equals(field(r, "cls")));
	}

	/** Opens the feed as that user and waits for its first page. */
	private NewBabyHeadlineActivity openFeed(String uid) {
		loginAs(uid);
		NewBabyHeadlineActivity feed = openSection(5);
		// Ten rows is the size of the first page.
		waitForCount((AdapterView<?>) feed.findViewById(R.id.listview_headlines), 10);
		return feed;
	}

	@Test
	public void feedPagesPraisesReportsAndLeadsToTheOtherScreens() {
		NewBabyHeadlineActivity feed = openFeed("1");
		AdapterView<?> list = feed.findViewById(R.id.listview_headlines);
		// The feed's first request asks for class 6, page 1, for the logged-in mobile id.
		assertTrue(requests("api/baby_series/list").get(0).contains("cls=6&mobile_id=1&page_number=1"));
		String first = shown(list);
		// Row text joins the columns with "|": author, time, menu label, then content.
		assertTrue(first, first.startsWith("大伟|2016-05-11 20:10:00|更多 ▾|雨天在家搭积木，搭了一座城堡。|"));
		// A post with publish 0 stays out of the feed, even for user 1, its author according to
		// the own-posts test.
		assertTrue(first, !first.contains("这条只给自己看"));
		pull(feed, false);
		waitForCount(list, 12);
		// Page 2 adds two rows; the first post must still appear exactly once, so page 2 does not
		// repeat page 1.
		assertEquals(1, count(shown(list), "雨天在家搭积木"));
		pull(feed, false);
		assertEquals("已全部加载", lastToast());

		// post 82, praised by this user once: the same tap takes the praise back, then gives it again
		TextView praise = inRow(list, 9, R.id.txt_item_baby_headlines_praise);
		assertEquals("1", praise.getText().toString());
		// The count changes at once, before the server answers; the wait below confirms that the
		// server row has gone.
		praise.performClick();
		assertEquals("取消点赞成功", lastToast());
		assertEquals("0", praise.getText().toString());
		waitFor("the praise taken back", () -> rows("baby_zans", "1", "82").isEmpty());
		praise.performClick();
		assertEquals("点赞成功", lastToast());
		waitFor("the praise", () -> rows("baby_zans", "1", "82").size() == 1);

		// The arrow on row 0, post 91, opens the sheet; a report writes one baby_reports row and
		// closes the sheet.
		inRow(list, 0, R.id.iv_item_baby_headlines_right_down).performClick();
		sheet(R.id.txt_dialog_shopping_toreport);
		waitFor("the report", () -> "举报成功".equals(lastToast()));
		assertEquals(1, rows("baby_reports", "1", "91").size());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// Tapping the row's comment text opens the comments of that post, with its id and cls as
		// extras.
		inRow(list, 0, R.id.txt_item_baby_headlines_editor).performClick();
		Intent comments = nextStarted(feed);
		assertEquals(CommentsBabyHeadlinesActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("91", comments.getStringExtra("id"));
		assertEquals("6", comments.getStringExtra("cls"));
		feed.findViewById(R.id.ib_baby_headlines_editor).performClick();
		assertEquals(EditorBabyHeadlinesActivity.class.getName(), nextStarted(feed).getComponent().getClassName());
	}

	@Test
	public void myHeadlinesChangeVisibilityAndDelete() {
		NewBabyHeadlineActivity feed = openFeed("1");
		feed.findViewById(R.id.ib_baby_headlintes_personal).performClick();
		MyBabyHeadlinesActivity mine = follow(feed);
		AdapterView<?> list = mine.findViewById(R.id.listview_headlines);
		waitForCount(list, 5);
		// This is the second list request, after the feed's; it carries _uid to ask for the user's
		// own posts.
		assertTrue(requests("api/baby_series/list").get(1).contains("cls=6&_uid=1&mobile_id=1"));
		// Among the user's own posts, the view with this id is a label that shows the post's
		// visibility.
		TextView label = inRow(list, 0, R.id.iv_item_baby_headlines_right_down);
		assertEquals("仅自己可见", label.getText().toString());
		assertEquals("公开", inRow(list, 1, R.id.iv_item_baby_headlines_right_down).getText().toString());

		label.performClick();
		sheet(R.id.txt_dialog_shopping_open);
		waitFor("the change", () -> "修改成功".equals(lastToast()));
		assertEquals("1", field(server.table("baby_series").byId("92"), "publish"));
		assertEquals("公开", inRow(list, 0, R.id.iv_item_baby_headlines_right_down).getText().toString());

		inRow(list, 1, R.id.iv_item_baby_headlines_right_down).performClick();
		sheet(R.id.txt_dialog_shopping_their_visible);
		waitFor("the second change", () -> "仅自己可见".equals(inRow(list, 1, R.id.iv_item_baby_headlines_right_down).getText().toString()));
		assertEquals("0", field(server.table("baby_series").byId("90"), "publish"));

		inRow(list, 2, R.id.iv_item_baby_headlines_right_down).performClick();
		sheet(R.id.txt_dialog_shopping_delete);
		waitFor("the deletion", () -> "删除成功".equals(lastToast()));
		// Deleting post 87 drops it from the table and from the adapter without a reload: 5 rows
		// become 4.
		assertNull(server.table("baby_series").byId("87"));
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(!shown(list).contains("幼儿园的第一天"));

		// back on the feed, the post made public shows and the private one does not
		mine.finish();
		// With the own-posts screen finished, resuming the feed makes the third list request.
		new Instrumentation().callActivityOnResume(feed);
		AdapterView<?> feedList = feed.findViewById(R.id.listview_headlines);
		waitFor("the feed again", () -> requests("api/baby_series/list").size() == 3);
		waitForCount(feedList, 10);
		String shownFeed = shown(feedList);
		// Post 92, now public, shows; the post made private is gone.
		assertTrue(shownFeed, shownFeed.contains("这条只给自己看") && !shownFeed.contains("睡前故事时间"));
	}

	@Test
	public void commentsPageAndTakeANewComment() {
		NewBabyHeadlineActivity feed = openFeed("2");
		AdapterView<?> list = feed.findViewById(R.id.listview_headlines);
		// Only after page 2 has loaded does row 10, post 81, exist to tap.
		pull(feed, false);
		waitForCount(list, 12);
		inRow(list, 10, R.id.txt_item_baby_headlines_editor).performClick();
		CommentsBabyHeadlinesActivity comments = follow(feed);
		AdapterView<?> rows = comments.findViewById(R.id.listView);
		waitForCount(rows, 10);
		// Comments page like the feed: 10 rows, then 11, then a toast once there is nothing more.
		pull(comments, false);
		waitForCount(rows, 11);
		pull(comments, false);
		assertEquals("已全部加载", lastToast());

		EditText input = comments.findViewById(R.id.ed_baby_headlines_content);
		View submit = comments.findViewById(R.id.txt_baby_headlines_submit);
		// Text of spaces only counts as empty.
		input.setText("   ");
		submit.performClick();
		assertEquals("内容不能为空", lastToast());
		// The & must reach the server as part of the text, not as a form separator.
		input.setText("宝宝好可爱 & 健康");
		submit.performClick();
		waitFor("the comment", () -> "发表成功".equals(lastToast()));
		List<JsonObject> mine = rows("baby_comments", "2", "81");
		// The last matching row is the newest comment.
		assertEquals("宝宝好可爱 & 健康", field(mine.get(mine.size() - 1), "content"));
		// A successful comment clears the input and reloads the comments from the first page of
		// 10.
		assertEquals("", input.getText().toString());
		waitForCount(rows, 10);
		assertTrue(shown(rows), shown(rows).startsWith("大伟|"));
		assertTrue(shown(rows), shown(rows).contains("宝宝好可爱 & 健康|"));
	}

	@Test
	public void aCommentOnAPostDeletedMeanwhileIsReportedAsFailed() {
		NewBabyHeadlineActivity feed = openFeed("2");
		AdapterView<?> list = feed.findViewById(R.id.listview_headlines);
		inRow(list, 0, R.id.txt_item_baby_headlines_editor).performClick();
		CommentsBabyHeadlinesActivity comments = follow(feed);
		// its author deletes post 91 meanwhile
		server.table("baby_series").remove(r -> "91".equals(field(r, "id")));
		EditText input = comments.findViewById(R.id.ed_baby_headlines_content);
		input.setText("宝宝好可爱");
		comments.findViewById(R.id.txt_baby_headlines_submit).performClick();
		waitFor("the failure", () -> "发表失败".equals(lastToast()));
		// After a failure the text stays in the input, so it can be sent again.
		assertEquals("宝宝好可爱", input.getText().toString());
	}

	@Test
	public void aPraiseTheServerRefusesIsTakenBack() {
		NewBabyHeadlineActivity feed = openFeed("2");
		AdapterView<?> list = feed.findViewById(R.id.listview_headlines);
		String before = inRow(list, 0, R.id.txt_item_baby_headlines_praise).getText().toString();
		// its author deletes post 91 meanwhile
		server.table("baby_series").remove(r -> "91".equals(field(r, "id")));
		inRow(list, 0, R.id.txt_item_baby_headlines_praise).performClick();
		waitFor("the refusal", () -> "操作失败".equals(lastToast()));
		// When the server refuses the praise, the count goes back to what it showed before the
		// tap.
		assertEquals(before, inRow(list, 0, R.id.txt_item_baby_headlines_praise).getText().toString());
	}
}
