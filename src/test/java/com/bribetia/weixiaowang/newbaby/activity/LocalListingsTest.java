/*
 * Tests the food, movie and fairground screens, which list places from the server's baby_event
 * table, first for the located city and then for an area chosen in NewBabyAreaFilterAcitivity.
 * places reads the expected rows straight from the table by class, city and optional region. pick
 * opens the picker from tv_screen, taps a province, city and region, and hands the result back
 * through comeBack, after which the screen asks the server again.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.util.List;

/** 宝贝美食, 宝贝观影 and 宝贝游乐: places of the located city, then of the area picked. */
public class LocalListingsTest extends BabyTestBase {

	private static List<JsonObject> places(String cls, String city, String region) {
		// An empty region matches every region of the city.
		return server.table("baby_event").where(r -> cls.equals(r.get("cls").getAsString())
				&& city.equals(r.get("city_id").getAsString())
				&& (region.isEmpty() || region.equals(r.get("region_id").getAsString())));
	}

	/** Opens the picker from the screen, picks 广东省 / city / region and comes back with the result. */
	private Intent pick(Activity screen, int type, String city, String region) {
		screen.findViewById(R.id.tv_screen).performClick();
		Intent open = nextStarted(screen);
		// Each screen tells the picker its type: 1 for food, and 2 and 3 for the two screens in
		// the loop.
		assertEquals(type, open.getIntExtra("type", 0));
		Activity picker = start(NewBabyAreaFilterAcitivity.class, open);
		pickArea(picker, "广东省");
		pickArea(picker, city);
		pickArea(picker, region);
		// Picking a region finishes the picker by itself.
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		comeBack(screen, open, shadowOf(picker).getResultCode(), result);
		return result;
	}

	@Test
	public void foodListsTheLocatedCityPagedThenThePickedArea() {
		NewBabyFoodActivity food = openSection(6);
		assertEquals("深圳市", text(food, R.id.tv_screen));
		AdapterView<?> list = food.findViewById(R.id.lv_introduce);
		waitForCount(list, 10);
		// The first request carries the located province and city, with an empty region.
		assertTrue(requests("api/baby_event/list").get(0).contains("cls=11&province_id=440000&city_id=440300&region_id=&page_number=1"));
		List<JsonObject> shenzhen = places("11", "440300", "");
		pull(food, false);
		waitForCount(list, shenzhen.size());
		String all = shown(list);
		for (JsonObject r : shenzhen) {
			// After paging, each place of the city appears exactly once.
			assertEquals(all, 1, count(all, r.get("address").getAsString() + "|"));
		}

		Intent area = pick(food, 1, "广州市", "天河区");
		assertEquals("440106", area.getStringExtra("region_id"));
		assertEquals("广州市", text(food, R.id.tv_screen));
		waitForCount(list, 2);
		assertEquals("广州市天河区珠江新城|广州市天河区体育西路|", shown(list));
		// Three requests: page 1, page 2, then the picked area.
		assertEquals(3, requests("api/baby_event/list").size());
	}

	@Test
	public void movieAndFairgroundListTheirPlacesAndSayWhenAnAreaHasNone() {
		int[] positions = { 7, 8 };
		String[] cls = { "12", "10" };
		for (int n = 0; n < 2; n++) {
			Activity screen = openSection(positions[n]);
			AdapterView<?> list = screen.findViewById(R.id.lv_introduce);
			waitForCount(list, places(cls[n], "440300", "").size());
			assertTrue(requests("api/baby_event/list").get(0).contains("cls=" + cls[n] + "&province_id=440000&city_id=440300"));

			pick(screen, n + 2, "深圳市", "福田区");
			List<JsonObject> futian = places(cls[n], "440300", "440304");
			// The picked area makes the second request of this screen.
			waitFor("福田区's places", () -> requests("api/baby_event/list").size() == 2);
			waitForCount(list, futian.size());
			assertEquals(futian.get(0).get("address").getAsString() + "|", shown(list));

			pick(screen, n + 2, "广州市", "越秀区");
			waitFor("the empty list", () -> list.getAdapter().getCount() == 0);
			assertEquals("没有符合条件的数据", lastToast());
			// Resetting the server lets the next pass count its requests again from the first one.
			server.reset();
		}
	}
}
