/*
 * Tests the magazine fragment: its region panel, the magazine grid in its tab, and the price, age,
 * type and points filter popup. The region is saved in preferences, and a restarted MainActivity
 * shows it again. Robolectric does not launch the tab's activity, so sortTab starts a fresh
 * MagazineSortActivity from the fragment's mSort Intent. Each grid is therefore a new activity
 * that loads with the fragment's current region and filter. Helpers read the newest request sent
 * to a path, and join the grid's item ids with spaces so a filter result can be compared as one
 * string, e.g. "103 110".
 */
package com.bribetia.weixiaowang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.MagazineListBean;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.magazine.MagazineSortActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class MagazineFragmentTest extends BTestBase {

	private static ListView list(MainActivity main, int id) {
		return main.findViewById(id);
	}

	/**
	 * The magazine tab as the app fills it: Robolectric's TabHost does not launch a tab's activity,
	 * so the test starts it with the Intent the fragment put in the tab.
	 */
	private MagazineSortActivity sortTab(MainActivity main) {
		// Each call builds a new activity, so callers use the returned instance's grid and not an
		// older one.
		return start(MagazineSortActivity.class, ((MagazineFragment) content(main)).mSort);
	}

	private static String last(String path) {
		// Takes the last entry of the request log for the path; it fails if the path was never
		// requested.
		return requests(path).get(requests(path).size() - 1);
	}

	private static String names(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Appends ids, not names, each followed by a space; trim removes the trailing one.
			sb.append(((MagazineListBean) grid.getAdapter().getItem(i)).getId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void picksTheRegionThenPagesItsMagazinesAndRestoresItNextTime() {
		MainActivity main = openFromMenu(R.id.rl_magazine);
		assertTrue(content(main) instanceof MagazineFragment);
		View panel = main.findViewById(R.id.il_address_select);
		// With no region saved yet, the selection panel is shown as soon as the fragment opens.
		assertEquals(View.VISIBLE, panel.getVisibility());
		main.findViewById(R.id.rl_search).performClick();
		// Search is refused while no region is chosen.
		assertEquals("请先选择区域", lastToast());
		clickItem(list(main, R.id.lv_address_select), 0);
		// texts separates the row texts with "|"; province 0 lists these three cities first.
		assertTrue(texts(list(main, R.id.lv_city_select)).startsWith("深圳市|广州市|东莞市"));
		clickItem(list(main, R.id.lv_city_select), 0);
		clickItem(list(main, R.id.lv_region_select), 0);
		// Picking a region hides the panel (INVISIBLE, not GONE) and shows the city and region in
		// the header.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertEquals("深圳市南山区", ((TextView) main.findViewById(R.id.menu_1_text)).getText().toString());
		MagazineSortActivity sort = sortTab(main);
		GridView grid = sort.findViewById(R.id.gv_goods);
		waitForCount(grid, 10);
		// The grid's request carries the three chosen ids, in province, city, region order.
		assertTrue(last("api/magazine/list").contains("province_id=440000&city_id=440300&region_id=440305&"));
		pull(sort.findViewById(R.id.main_pull_refresh_view), false);
		// The pull adds a second page of 3, giving 13 items; neither 105 nor 108 is among them.
		waitForCount(grid, 13);
		assertTrue(!names(grid).contains("105") && !names(grid).contains("108"));
		pull(sort.findViewById(R.id.main_pull_refresh_view), true);
		waitForCount(grid, 10);

		// Reopens the panel from the header. The two back buttons then lead back to the province
		// list, which is clicked again.
		main.findViewById(R.id.menu_1).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		main.findViewById(R.id.img_region_back).performClick();
		main.findViewById(R.id.img_back).performClick();
		clickItem(list(main, R.id.lv_address_select), 0);
		// City 2 has no region step. Picking it closes the panel, and its id, 441900, is also sent
		// and saved as the region id.
		clickItem(list(main, R.id.lv_city_select), 2);
		assertEquals("东莞市", ((TextView) main.findViewById(R.id.menu_1_text)).getText().toString());
		waitForCount((GridView) sortTab(main).findViewById(R.id.gv_goods), 10);
		assertTrue(last("api/magazine/list").contains("city_id=441900&region_id=441900&"));
		assertEquals("441900", context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE)
				.getString("magazine_region_id", ""));

		// A new MainActivity reads the saved choice: the panel stays hidden and the same city
		// query is sent.
		main = openFromMenu(R.id.rl_magazine);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.il_address_select).getVisibility());
		assertEquals("东莞市", ((TextView) main.findViewById(R.id.menu_1_text)).getText().toString());
		waitForCount((GridView) sortTab(main).findViewById(R.id.gv_goods), 10);
		assertTrue(last("api/magazine/list").contains("city_id=441900&region_id=441900&"));
	}

	@Test
	public void filtersByPriceAgeTypeAndPointsOneAtATimeAndOpensTheCart() {
		saveShenzhen();
		MainActivity main = openFromMenu(R.id.rl_magazine);
		// Each row holds: left index, right index, the expected query fragment, the expected ids
		// in order, and the header label. The empty parameters in each fragment show that a pick
		// clears the other groups.
		String[][] picks = { { "0", "2", "begin_price=51&end_price=100&", "106 107 110 111", "51-100元" },
				{ "1", "2", "age_id=2&score_item=&type_id=&", "2 103 107 112", "3-6岁" },
				{ "2", "2", "age_id=&score_item=&type_id=2&", "103 110", "科普" },
				{ "3", "1", "begin_price=&end_price=&", "103 110 115", "积分商品" } };
		for (String[] p : picks) {
			main.findViewById(R.id.menu_3).performClick();
			PopupWindow popup = latestPopup();
			assertTrue(popup.isShowing());
			clickItem((ListView) popup.getContentView().findViewById(R.id.pop_listview_left), Integer.parseInt(p[0]));
			clickItem((ListView) popup.getContentView().findViewById(R.id.pop_listview_right), Integer.parseInt(p[1]));
			// A fresh tab activity is built after each pick, so it loads with the filter just
			// chosen.
			GridView grid = sortTab(main).findViewById(R.id.gv_goods);
			// The label is passed as the waitFor message, so a timeout names the filter that
			// failed.
			waitFor(p[4], () -> names(grid).equals(p[3]));
			assertTrue(last("api/magazine/list").contains(p[2]));
			assertEquals(p[4], ((TextView) main.findViewById(R.id.menu_3_text)).getText().toString());
		}
		// After the points group, the last request asks only for items with score_item=1.
		assertTrue(last("api/magazine/list").contains("score_item=1&"));

		main.findViewById(R.id.img_menu).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		// The cart entry in the menu first requires a login, then opens the cart.
		main.findViewById(R.id.rl_shopcart).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		loginAs("1");
		main.findViewById(R.id.rl_shopcart).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
