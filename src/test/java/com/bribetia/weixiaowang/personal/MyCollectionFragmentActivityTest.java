/*
 * Tests the favourites screen's five tabs for user 1 against the test server. tab switches to a
 * tab by its title and waits for an expected row count, usually taken from favs, a live count of
 * user 1's favourites of one cls, so the checks follow whatever the seeded tables hold. tap clicks
 * a row and returns the intent it started, and longPress calls the list's long-click listener
 * directly. The tests cover opening each kind of favourite, paging the books tab, a refused list,
 * and deleting after a confirmation dialog.
 */
package com.bribetia.weixiaowang.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bribetia.weixiaowang.classroom.ClassVideoPlayActivity;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.magazine.MagazineDetailActivity;
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyWebActivity;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionActivityFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionBabyFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionPublicationFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionReadingFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionVldeoFragment;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyCollectionFragmentActivityTest extends PersonalTestBase {

	/**
	 * It logs in as user 1 first, because favs counts only uid 1.
	 */
	private MyCollectionFragmentActivity open() {
		loginAs("1");
		return start(MyCollectionFragmentActivity.class, new Intent(context(), MyCollectionFragmentActivity.class));
	}

	/** Shows the tab with that title and waits for its list to hold rows rows. */
	private static ListView tab(MyCollectionFragmentActivity a, String title, Class<? extends Fragment> cls, int rows) {
		clickText(a, title);
		// Every tab's fragment uses a list with the same id, so the list is looked up inside that
		// fragment's view rather than the activity.
		ListView list = fragment(a, cls).getView().findViewById(R.id.listview_publication);
		waitFor(title, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		layout(list);
		return list;
	}

	private static Intent tap(MyCollectionFragmentActivity a, ListView list, int position) {
		clickItem(list, position);
		return nextStarted(a);
	}

	/**
	 * Counts the server's favourites rows for uid 1 with the given cls, read fresh on each call.
	 */
	private static int favs(String cls) {
		return server.table("favourites").where(f -> f.get("uid").getAsString().equals("1")
				&& f.get("cls").getAsString().equals(cls)).size();
	}

	private static void longPress(ListView list, int position) {
		// Passes the position as both position and id, then idles so the dialog it opens is the
		// latest one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	@Test
	public void eachTabListsItsFavouritesAndOpensThem() {
		MyCollectionFragmentActivity a = open();
		assertTrue(texts(a.findViewById(R.id.indicator)).contains("我的刊物|我的图书|我的活动|我的视频|宝贝去哪儿|"));
		// Magazines are favourites of cls 1, and the first row is magazine 103.
		ListView mags = tab(a, "我的刊物", MyCollectionPublicationFragment.class, favs("1"));
		assertTrue(texts(mags).startsWith(server.table("magazines").byId("103").get("name").getAsString() + "|"));
		Intent i = tap(a, mags, 0);
		assertEquals(MagazineDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("103|1", i.getStringExtra("goods_id") + "|" + i.getStringExtra("cls"));

		// The books tab expects 10 rows, one page, rather than favs("2"). Its row opens book
		// details with cls 2.
		i = tap(a, tab(a, "我的图书", MyCollectionReadingFragment.class, 10), 0);
		assertEquals(BookDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("cls"));

		// activityType is cleared first, so its value afterwards shows that the tap set it.
		ActivityFragment.activityType = "";
		i = tap(a, tab(a, "我的活动", MyCollectionActivityFragment.class, favs("14")), 0);
		assertEquals(ActivityDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("ACTIVITY", ActivityFragment.activityType);

		i = tap(a, tab(a, "我的视频", MyCollectionVldeoFragment.class, favs("16")), 0);
		assertEquals(ClassVideoPlayActivity.class.getName(), i.getComponent().getClassName());

		// This tab lists favourites of cls 10, 11 and 12 together. It sits at pager index 4, and
		// its row opens the web screen with type 1 and one of those cls values.
		ListView places = tab(a, "宝贝去哪儿", MyCollectionBabyFragment.class, favs("10") + favs("11") + favs("12"));
		assertEquals(4, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		i = tap(a, places, 0);
		assertEquals(NewBabyWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", 0));
		assertTrue(i.getStringExtra("cls").matches("1[012]"));
	}

	@Test
	public void booksPagePastPageOneAndReloadWithoutDuplicates() {
		MyCollectionFragmentActivity a = open();
		ListView books = tab(a, "我的图书", MyCollectionReadingFragment.class, 10);
		PullToRefreshView pull = fragment(a, MyCollectionReadingFragment.class).getView().findViewById(R.id.main_pull_refresh_view);
		// The first pull brings the total to every cls 2 favourite and the second only shows the
		// end toast. Pulling down then asks for page 1 again, and the list drops back to 10.
		pull(pull, false);
		waitFor("page 2", () -> books.getAdapter().getCount() == favs("2"));
		pull(pull, false);
		assertEquals("已全部加载", lastToast());
		pull(pull, true);
		waitFor("page 1 again", () -> server.log.get(server.log.size() - 1).contains("cls=2&_uid=1&page_number=1"));
		waitFor("page 1 shown", () -> books.getAdapter().getCount() == 10);
		// a tap past page 1 opens that row's book
		pull(pull, false);
		waitFor("page 2 again", () -> books.getAdapter().getCount() == favs("2"));
		// Row 11 lies on page 2, and the started id must name a book whose name shows in that row.
		// getChildAt is offset by the first visible position because only visible rows are
		// children.
		clickItem(books, 11);
		String sid = nextStarted(a).getStringExtra("id");
		layout(books);
		assertTrue(texts(books.getChildAt(11 - books.getFirstVisiblePosition())).contains(
				server.table("books").byId(sid).get("name").getAsString()));
	}

	@Test
	public void aListTheServerRefusesSaysSo() {
		// uid 99 is set directly on MyApplication, without loginAs. The server refuses its list,
		// so the first tab shows the failure toast and stays empty.
		MyApplication.uid = "99";
		MyCollectionFragmentActivity a = start(MyCollectionFragmentActivity.class, new Intent(context(), MyCollectionFragmentActivity.class));
		waitFor("the failure", () -> "加载失败".equals(lastToast()));
		assertEquals(0, ((ListView) fragment(a, MyCollectionPublicationFragment.class).getView()
				.findViewById(R.id.listview_publication)).getAdapter().getCount());
	}

	@Test
	public void longPressDeletesAfterConfirming() {
		MyCollectionFragmentActivity a = open();
		ListView mags = tab(a, "我的刊物", MyCollectionPublicationFragment.class, favs("1"));
		int before = favs("1");
		longPress(mags, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.delete_goods)));
		// Cancelling leaves the favourites untouched. Confirming then removes user 1's cls 1 row
		// for magazine 103, and the list shrinks by one.
		d.findViewById(R.id.dialog_negative).performClick();
		idle();
		assertEquals(before, favs("1"));
		longPress(mags, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor("the delete", () -> mags.getAdapter().getCount() == before - 1);
		assertEquals(before - 1, favs("1"));
		assertFalse(server.table("favourites").where("sid", "103").stream().anyMatch(f -> f.get("cls").getAsString().equals("1")
				&& f.get("uid").getAsString().equals("1")));

		// the video tab deletes by the favourite's own id
		ListView videos = tab(a, "我的视频", MyCollectionVldeoFragment.class, favs("16"));
		int vids = favs("16");
		// Confirming the delete of row 1 drops both the list and the count of cls 16 favourites by
		// one.
		longPress(videos, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor("the video delete", () -> videos.getAdapter().getCount() == vids - 1);
		assertEquals(vids - 1, favs("16"));
	}
}
