/*
 * Drives the magazine search screen from the app's menu and checks it against the test server's
 * magazine table. An empty keyword is refused without any request. A keyword search posts the
 * saved region with the keyword and fills the grid, a tapped result opens its detail, and a search
 * with no hits clears the grid. A second test checks that loading the next page reuses the keyword
 * last searched, not whatever the field holds by then.
 */
package com.bribetia.weixiaowang.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class SearchActivityTest extends BTestBase {

	@Test
	public void searchesTheRegionsMagazinesByKeyword() {
		saveShenzhen();
		MainActivity main = openFromMenu(R.id.rl_magazine);
		main.findViewById(R.id.rl_search).performClick();
		SearchActivity search = follow(main);
		EditText keyword = search.findViewById(R.id.et_search_contant);
		GridView grid = search.findViewById(R.id.gv_goods);

		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索关键字!", lastToast());
		// The empty-keyword check must stop before any network call, so the log for the list
		// endpoint stays empty.
		assertTrue(requests("api/magazine/list").isEmpty());

		keyword.setText("画报");
		search.findViewById(R.id.tv_search).performClick();
		waitForCount(grid, 4);
		// Only the start of the grid's joined text is checked, with fields separated by '|'; the
		// next line requires a magazine whose title also contains the keyword to stay out of the
		// results.
		assertTrue(texts(grid).startsWith("幼儿画报|¥|12.00||婴儿画报|¥|10.00|识字卡片|"));
		assertTrue(!texts(grid).contains("少年科学画报"));
		String sent = requests("api/magazine/list").get(0);
		// The body must carry the three region ids ahead of the keyword, so this search is
		// filtered by region as well as by keyword.
		assertTrue(sent, sent.startsWith("POST ") && sent.contains("province_id=440000&city_id=440300&region_id=440305&")
				&& sent.endsWith("keyword=画报"));

		clickItem(grid, 0);
		Intent detail = nextStarted(search);
		assertEquals(MagazineDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first grid item is magazine 101, and its id and cls value travel as string extras.
		assertEquals("101", detail.getStringExtra("goods_id"));
		assertEquals("1", detail.getStringExtra("cls"));

		keyword.setText("恐龙");
		search.findViewById(R.id.tv_search).performClick();
		// A search with no hits is seen only through the toast, so the test waits for it before
		// checking the grid.
		waitFor("the empty answer", () -> "暂无相关商品!".equals(lastToast()));
		// Both the adapter and the laid-out children must be empty, so the earlier search's
		// results are cleared rather than left on screen.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void nextPageKeepsTheSearchedKeywordWhileTheFieldIsEdited() {
		saveShenzhen();
		// Eight copies of magazine 101, with ids 201 to 208, add to the 4 matches seen above: 12
		// in all, so the first page shows 10 and the next page brings the count to 12.
		for (int i = 0; i < 8; i++) {
			com.google.gson.JsonObject m = server.table("magazines").byId("101").deepCopy();
			m.addProperty("id", String.valueOf(201 + i));
			server.table("magazines").insert(m);
		}
		// Opened directly, with the region ids passed as extras.
		SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class)
				.putExtra("model", "0").putExtra("province_id", "440000").putExtra("city_id", "440300")
				.putExtra("region_id", "440305"));
		EditText keyword = search.findViewById(R.id.et_search_contant);
		GridView grid = search.findViewById(R.id.gv_goods);
		keyword.setText("画报");
		search.findViewById(R.id.tv_search).performClick();
		waitForCount(grid, 10);
		// The field changes after the search but before paging, so the second request shows which
		// keyword paging uses.
		keyword.setText("故事");
		pull(search.findViewById(R.id.main_pull_refresh_view), false);
		waitForCount(grid, 12);
		// The second list request, the page load, still ends with the first keyword.
		assertTrue(requests("api/magazine/list").get(1).endsWith("keyword=画报"));
	}
}
