/*
 * Runs the same checks over four topic channels, matched by index across the positions, cls and
 * titles arrays. The server is reset before each pass, so request counts start from zero. Each
 * pass checks the title, a 10-topic first page and one advert request. It then checks a second
 * page that adds the rest once, a topic opened with its cls, a reload of page 1 after RESULT_OK,
 * and a banner tap that opens the advert by its srcid. The second test repeats the race between
 * the first load and a pull-down for every channel.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** 教育新经, 宝贝行装, 宝贝装备 and 宝贝心理: one screen each, the same job by cls. */
public class TopicChannelsTest extends BabyTestBase {

	@Test
	public void eachChannelShowsItsBannerAndPagesItsTopicsOnce() {
		// Entry i of each array describes the same channel, so the arrays must keep the same
		// length and stay in step.
		int[] positions = { 2, 3, 4, 9 };
		String[] cls = { "3", "4", "5", "7" };
		String[] titles = { "教育新经", "宝贝行装", "宝贝装备", "宝贝心理" };
		for (int n = 0; n < positions.length; n++) {
			final int i = n;
			server.reset();
			Activity channel = openSection(positions[i]);
			assertEquals(titles[i], text(channel, R.id.tv_title));
			AdapterView<?> grid = channel.findViewById(R.id.gv_topics);
			waitForCount(grid, 10);
			ViewGroup dots = channel.findViewById(R.id.ad_dot);
			waitFor("the banner", () -> dots.getChildCount() == 1);
			// Each opening sends exactly one advert request, filtered by this channel's cls.
			assertEquals(1, requests("api/res/advert?cls=" + cls[i]).size());

			// rows holds every baby_series row of this cls. After one pull the grid must show all
			// of them with each title once, so page 2 adds only what page 1 lacked.
			List<JsonObject> rows = server.table("baby_series").where("cls", cls[i]);
			pull(channel, false);
			waitForCount(grid, rows.size());
			String all = shown(grid);
			for (JsonObject r : rows) {
				String title = r.get("title").getAsString() + "|";
				assertEquals(all, 1, count(all, title));
			}
			// Request 0 was page 1, so request 1 must be page 2 for this cls.
			assertTrue(requests("api/baby_series/list").get(1).contains("cls=" + cls[i] + "&page_number=2"));

			clickItem(grid, 0);
			Intent topic = nextStarted(channel);
			assertEquals(2, topic.getIntExtra("type", 0));
			assertEquals(cls[i], topic.getStringExtra("cls"));
			// coming back with a change reloads page 1 alone
			comeBack(channel, topic, Activity.RESULT_OK, null);
			// Three list requests means page 1, page 2 and the reload of page 1, after which the
			// grid is back to 10 topics.
			waitFor("page 1 again", () -> requests("api/baby_series/list").size() == 3);
			waitForCount(grid, 10);

			View banner = channel.findViewById(R.id.gallery_ad);
			banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
			banner.layout(0, 0, 480, 200);
			((ViewGroup) banner).getChildAt(0).performClick();
			Intent ad = nextStarted(channel);
			assertEquals(1, ad.getIntExtra("type", 0));
			// The expected advert is the first row of this cls with home_page 0, and its srcid
			// must be the id passed on.
			JsonObject advert = server.table("adverts").where(r -> cls[i].equals(r.get("cls").getAsString())
					&& "0".equals(r.get("home_page").getAsString())).get(0);
			assertEquals(advert.get("srcid").getAsString(), ad.getStringExtra("id"));
			// The banner tap sends no further list request, so the count stays at 3.
			assertEquals(3, requests("api/baby_series/list").size());
		}
	}

	@Test
	public void pullingDownBeforeTheFirstTopicsArriveStillShowsThem() {
		int[] positions = { 2, 3, 4, 9 };
		for (int position : positions) {
			server.reset();
			com.bribetia.wwwdr.MainActivity main = openBabyHome();
			Activity channel;
			// the server answers nothing until the block ends: the first topics are still on their way
			synchronized (server) {
				clickItem((AdapterView<?>) content(main).findViewById(R.id.gv_baby_homepage_button), position);
				channel = follow(main);
				pull(channel, true);
			}
			AdapterView<?> grid = channel.findViewById(R.id.gv_topics);
			// At least 10 rather than exactly 10, because the first load and the refresh both
			// answer once the lock is released, in either order.
			waitFor("the topics", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 10);
		}
	}
}
