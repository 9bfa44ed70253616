/*
 * Tests the topic web screen opened from a topic channel, grid position 2. When logged in as user
 * 1 it checks comments, favourites and shares, and when logged out it checks the advert path. A
 * last test covers a comment refused because its topic was removed. pageLoaded fires the
 * page-finished callback by hand. Counters are read with number before and after each action, so
 * the checks are relative rather than fixed totals. has looks up server rows by uid, sid and cls.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

import java.time.Duration;

public class NewBabyWebActivityTest extends BabyTestBase {

	/**
	 * Parses the integer shown in a TextView and throws NumberFormatException if the text is not a
	 * plain integer.
	 */
	private static int number(Activity a, int id) {
		return Integer.parseInt(text(a, id));
	}

	/** The WebView reports its page loaded, as a device's does; the screen shows its content 200 ms later. */
	private static void pageLoaded(NewBabyWebActivity web) {
		WebView page = web.findViewById(R.id.webview);
		// Robolectric's WebView never finishes a page by itself, so the client's onPageFinished is
		// called with the last loaded url.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * True when at least one row of the table matches all three values.
	 */
	private static boolean has(String table, String uid, String sid, String cls) {
		return !server.table(table).where(r -> uid.equals(field(r, "uid")) && sid.equals(field(r, "sid"))
				&& cls.equals(field(r, "cls"))).isEmpty();
	}

	@Test
	public void topicPageTakesCommentsFavouritesAndShares() {
		loginAs("1");
		// Storage is mounted here, while the reading test shares without it.
		mountStorage();
		Activity channel = openSection(2);
		AdapterView<?> grid = channel.findViewById(R.id.gv_topics);
		waitForCount(grid, 10);
		clickItem(grid, 0);
		NewBabyWebActivity web = follow(channel);
		assertEquals("陪孩子一起成长", text(web, R.id.tv_title));
		WebView page = web.findViewById(R.id.webview);
		// Topic 101 opened by user 1 loads its series page with _uid=1.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/baby_series/101.html?_uid=1"));
		AdapterView<?> comments = web.findViewById(R.id.lv_user_comment);
		waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertTrue(shown(comments).contains("大伟|") && shown(comments).contains("很实用的方法|"));

		pageLoaded(web);
		// The comment count is taken as a baseline so that the check after submitting is relative.
		int commentsBefore = number(web, R.id.tv_comment_count);
		EditText input = web.findViewById(R.id.et_user_comment);
		// the user types in the box, which so has the focus
		shadowOf(web).setCurrentFocus(input);
		input.setText("写得真好");
		// Submitting adds a second comment row, raises the count by one and empties the box. The
		// success toast is checked only after 500 ms more of main-looper time.
		web.findViewById(R.id.tv_submit).performClick();
		waitFor("the new comment", () -> comments.getAdapter().getCount() == 2);
		assertTrue(shown(comments).contains("写得真好|"));
		assertEquals(commentsBefore + 1, number(web, R.id.tv_comment_count));
		assertEquals("", input.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("评论发表成功", lastToast());

		int favs = number(web, R.id.tv_fav_count);
		// The favourite button toggles. The first tap adds a favourites row with cls 3 and raises
		// the count by one; the second tap removes the row and the count returns to its baseline.
		web.findViewById(R.id.iv_fav).performClick();
		waitFor("the favourite", () -> "收藏成功".equals(lastToast()));
		assertTrue(has("favourites", "1", "101", "3"));
		assertEquals(favs + 1, number(web, R.id.tv_fav_count));
		web.findViewById(R.id.iv_fav).performClick();
		waitFor("the unfavourite", () -> "取消收藏成功".equals(lastToast()));
		assertTrue(!has("favourites", "1", "101", "3"));
		assertEquals(favs, number(web, R.id.tv_fav_count));

		int shares = number(web, R.id.tv_share_count);
		// The share count rises at once, while the share-points row in score_hist is written later
		// and so is waited for.
		web.findViewById(R.id.img_share2).performClick();
		assertEquals(shares + 1, number(web, R.id.tv_share_count));
		waitFor("the share points", () -> has("score_hist", "1", "101", "3"));

		// The return button finishes with RESULT_OK, whereas the back press in the logged-out test
		// gives RESULT_CANCELED.
		web.findViewById(R.id.btn_return).performClick();
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
	}

	@Test
	public void advertPageFetchesItsAddressAndAsksLoggedOutUsersToLogIn() {
		Activity channel = openSection(2);
		ViewGroup banner = channel.findViewById(R.id.gallery_ad);
		waitFor("the banner", () -> ((ViewGroup) channel.findViewById(R.id.ad_dot)).getChildCount() == 1);
		// The gallery is measured and laid out by hand at 480×200, so that it has a child view to
		// click.
		banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		banner.layout(0, 0, 480, 200);
		banner.getChildAt(0).performClick();
		NewBabyWebActivity web = follow(channel);
		WebView page = web.findViewById(R.id.webview);
		waitFor("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
		// The advert also points at series 101, and with no login the _uid is empty.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/baby_series/101.html?_uid="));
		// The main content stays GONE until the page reports loaded, then turns VISIBLE.
		assertEquals(View.GONE, web.findViewById(R.id.sv_main_content).getVisibility());
		pageLoaded(web);
		assertEquals(View.VISIBLE, web.findViewById(R.id.sv_main_content).getVisibility());

		// With no one logged in, the favourite button and comment submit each start the login
		// screen.
		web.findViewById(R.id.iv_fav).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());
		web.findViewById(R.id.tv_submit).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());
		web.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
	}

	@Test
	public void aCommentTheServerRefusesIsNotReportedAsPosted() {
		loginAs("1");
		Activity channel = openSection(2);
		AdapterView<?> grid = channel.findViewById(R.id.gv_topics);
		waitForCount(grid, 10);
		clickItem(grid, 0);
		NewBabyWebActivity web = follow(channel);
		pageLoaded(web);
		// topic 101 is taken down meanwhile
		server.table("baby_series").remove(r -> "101".equals(field(r, "id")));
		EditText input = web.findViewById(R.id.et_user_comment);
		shadowOf(web).setCurrentFocus(input);
		input.setText("写得真好");
		web.findViewById(R.id.tv_submit).performClick();
		// It waits for the comment_save reply plus 500 ms so the failure toast is the last one
		// shown. The typed text stays in the box.
		waitForReplies("api/baby/comment_save", 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("评论发表失败！", lastToast());
		assertEquals("写得真好", input.getText().toString());
	}
}
