/*
 * Drives the main screen under Robolectric into the activity and training pages of
 * ActivityFragment, then checks each tab's list against the test server's events table and the
 * requests the server recorded. openTab starts the app, taps a Home tile, keeps the content-frame
 * fragment in home and taps a tab. clickTab taps an indicator child, and each tap is followed by
 * idle so the queued fragment work runs before any assertion. list, selectedStars and sorted read
 * rows and id strings. The helpers share the main and home fields, so openTab, or a test's own
 * setup, must run before clickTab or list.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.stub.Json;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.newactivity.DTestBase;
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.view.CustomViewPager;
import com.bribetia.weixiaowang.newactivity.view.TabFragmentIndicator;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class ActivityFragmentTest extends DTestBase {

	/**
	 * The activity every view lookup uses; openTab sets it, and the recreate tests replace it with
	 * the recreated instance.
	 */
	private MainActivity main;
	/**
	 * Null until openTab has run; the recreate test looks it up again because recreation builds a
	 * new fragment.
	 */
	private ActivityFragment home;

	/** Starts the app, taps a Home tile (activities or trainings) and then the tab at that index. */
	private void openTab(int tile, int tab) {
		main = startMain();
		main.findViewById(tile).performClick();
		idle();
		// The cast holds only once the tile tap has put an ActivityFragment in content_frame, and
		// the idle() above lets that transaction commit first.
		home = (ActivityFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		clickTab(tab);
	}

	/**
	 * Tabs are the direct children of the indicator's container, so tab is a zero-based child
	 * index; a tap on the already selected Nearby tab (index 1) toggles its list and map instead
	 * of reselecting.
	 */
	private void clickTab(int tab) {
		TabFragmentIndicator indicator = main.findViewById(R.id.tab_home);
		((ViewGroup) indicator.getContainer()).getChildAt(tab).performClick();
		idle();
	}

	/**
	 * Every tab fragment here keeps its rows in a ListView with id lv_topic; getView() is null
	 * until the fragment's view exists, so call this only after the tab has shown.
	 */
	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_topic);
	}

	/**
	 * Uses the Robolectric shadow to read which resource each star's drawable was inflated from; a
	 * row with 4 of its stars selected gives 4.
	 */
	private static int selectedStars(View row) {
		LinearLayout stars = row.findViewById(R.id.ll_star);
		int n = 0;
		for (int i = 0; i < stars.getChildCount(); i++) {
			if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_activity_star_selecte) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Compares id lists regardless of order; the sort is by string, so "14,6,1" becomes "1,14,6",
	 * not numeric order.
	 */
	private static String sorted(String ids) {
		String[] a = ids.split(",");
		Arrays.sort(a);
		return String.join(",", a);
	}

	@Test
	public void nearbyTabShowsTheLocatedCitysEventsAsListOrMap() {
		openTab(R.id.img_activity, 1);
		CustomViewPager pager = main.findViewById(R.id.vp_home);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.activity_slider_selected),
				((TextView) main.findViewById(R.id.tab2_text)).getCurrentTextColor());
		assertEquals("活动", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		NearbyAllFragment nearby = child(home, NearbyAllFragment.class);
		NearbyListFragment nearbyList = child(nearby, NearbyListFragment.class);
		// the events of 深圳市, where the location stand-in puts the phone
		int shenzhen = server.table("events").where(e -> Json.str(e, "cls").equals("14") && Json.str(e, "city_name").equals("深圳市")).size();
		waitForCount(list(nearbyList), shenzhen);
		assertTrue(asked("api/event/list?page_number=1&city_name=深圳市&cls=14"));

		// tapping the selected Nearby tab again switches to the map and back
		ImageView type = main.findViewById(R.id.iv_type);
		// Tab 1 is already selected, so this tap swaps the list for the map; the selected state of
		// iv_type mirrors which of the two is showing.
		clickTab(1);
		NearbyMapFragment map = child(nearby, NearbyMapFragment.class);
		assertTrue(map.isVisible() && nearbyList.isHidden() && type.isSelected());
		TextView place = map.getView().findViewById(R.id.tv_location);
		waitFor("the location", () -> place.getText().toString().equals("当前位置：广东省深圳市"));
		waitForCount(list(map), shenzhen);
		// Both views must hold the same ids in the same order.
		assertEquals(ids(list(nearbyList)), ids(list(map)));
		clickTab(1);
		assertTrue(map.isHidden() && nearbyList.isVisible() && !type.isSelected());
		// shown again, the map locates anew
		int asked = requests("api/event/list").size();
		clickTab(1);
		waitFor("a new search", () -> requests("api/event/list").size() == asked + 1);
		clickItem(list(map), 0);
		// The id of the map's first row must arrive as the "id" extra of the next started Intent.
		assertEquals(ids(list(map)).split(",")[0], nextStarted(main).getStringExtra("id"));
	}

	@Test
	public void hotTabPagesReloadsAndOpensAnEvent() {
		openTab(R.id.img_activity, 2);
		ListView hot = list(child(home, HotFragment.class));
		// most signed-up first; events whose sign-up has closed (9, 4) go to the end
		waitForCount(hot, 10);
		assertEquals("14,6,1,8,11,5,3,12,9,4", ids(hot));
		assertTrue(asked("api/event/list?page_number=1&hot=1&cls=14"));
		// a recycled row shows its own stars: event 14 has 4, event 6 has 2
		View row = hot.getAdapter().getView(0, null, hot);
		assertEquals(4, selectedStars(row));
		assertEquals(2, selectedStars(hot.getAdapter().getView(1, row, hot)));

		View pullView = child(home, HotFragment.class).getView().findViewById(R.id.pull_refresh_view);
		// pull(view, false) drags up for the next page; it adds three rows after page 1, giving
		// 13.
		pull(pullView, false);
		waitForCount(hot, 13);
		assertEquals("14,6,1,8,11,5,3,12,9,4,7,13,10", ids(hot));
		// A further page brings no rows, so the list stays at 13 and the fragment only shows a
		// toast.
		pull(pullView, false);
		assertEquals("已全部加载", lastToast());
		// pulled down, the list holds page 1 again, once
		pull(pullView, true);
		waitForCount(hot, 10);
		// After the reload only the set of ids and the count of 10 are fixed, so both sides are
		// sorted before comparing.
		assertEquals(sorted("14,6,1,8,11,5,3,12,9,4"), sorted(ids(hot)));

		clickItem(hot, 2);
		Intent detail = nextStarted(main);
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ids(hot).split(",")[2], detail.getStringExtra("id"));
	}

	@Test
	public void newestTabAsksForTheMonthAroundToday() {
		// The inserted event begins beyond the month the tab asks for, so it should not come back;
		// its generated id is kept to look for it in the list.
		String far = server.table("events").insert(Json.obj("cls", "14", "title", "远期活动", "city_name", "深圳市", "stat", "1",
				"begin_time", "@+70 09:00:00", "join_end_time", "", "ticket_list", new Object[0])).get("id").getAsString();
		openTab(R.id.img_activity, 3);
		ListView newest = list(child(home, NewestFragment.class));
		waitForCount(newest, 10);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The expected range runs from one month before today to one month after: subtract one
		// month and format, then add two months to the same Calendar and format again.
		c.add(Calendar.MONTH, -1);
		String from = day.format(c.getTime());
		c.add(Calendar.MONTH, 2);
		assertTrue(asked("api/event/list?page_number=1&begin_time=" + from + "&end_time=" + day.format(c.getTime()) + "&cls=14"));
		// the server sends the latest beginning first: the event two months away would lead the list
		assertFalse(("," + ids(newest) + ",").contains("," + far + ","));
	}

	@Test
	public void subjectTabListsEveryTrainingAndOpensOne() {
		// The training tile opens the same ActivityFragment, where tab 0 is the subject list.
		openTab(R.id.iv_train, 0);
		assertEquals("培训", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		ListView subject = list(child(home, SubjectFragment.class));
		// every training in the order published, the closed one (17) last
		waitForCount(subject, 4);
		assertEquals("2,15,16,17", ids(subject));
		// Trainings are asked for with cls=19, where the activity tabs send cls=14.
		assertTrue(asked("api/event/list?page_number=1&cls=19"));
		clickItem(subject, 1);
		assertEquals("15", nextStarted(main).getStringExtra("id"));
		// the back button returns to Home
		main.findViewById(R.id.imgbtn_show_left).performClick();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
	}

	@Test
	public void trainingsPageComesBackAfterTheProcessWasKilled() {
		// Keeping the ActivityController is what lets the test call recreate() on the same
		// activity later, which openTab does not allow.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		c.get().findViewById(R.id.iv_train).performClick();
		idle();
		// a new process starts with no type set; only the restored page knows it
		ActivityFragment.activityType = null;
		main = c.recreate().get();
		idle();
		assertEquals("培训", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void hotTabAsksAgainForAPageThatFailedToLoad() {
		openTab(R.id.img_activity, 2);
		ListView hot = list(child(home, HotFragment.class));
		waitForCount(hot, 10);
		View pullView = child(home, HotFragment.class).getView().findViewById(R.id.pull_refresh_view);
		// While the path is in server.down, the server fails that endpoint, so this pull for page
		// 2 fails.
		server.down.add("api/event/list");
		pull(pullView, false);
		waitFor("the failure", () -> "加载数据失败".equals(lastToast()));
		server.down.clear();
		// The retry must ask for page 2 again, not page 3: the result is the same 13 ids as an
		// undisturbed second page.
		pull(pullView, false);
		waitForCount(hot, 13);
		assertEquals("14,6,1,8,11,5,3,12,9,4,7,13,10", ids(hot));
	}

	@Test
	public void nearbyTabRecreatedShowsOneListAndNoMap() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		main = c.get();
		main.findViewById(R.id.img_activity).performClick();
		idle();
		// the map is showing when the system recreates the screen
		clickTab(1);
		clickTab(1);
		main = c.recreate().get();
		idle();
		home = (ActivityFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		NearbyAllFragment nearby = child(home, NearbyAllFragment.class);
		int lists = 0;
		// Among the restored child fragments there must be exactly one NearbyListFragment and no
		// visible NearbyMapFragment, so restoration must not add a second list.
		for (Fragment f : nearby.getChildFragmentManager().getFragments()) {
			lists += f instanceof NearbyListFragment ? 1 : 0;
			assertFalse(f instanceof NearbyMapFragment && f.isVisible());
		}
		assertEquals(1, lists);
	}
}
