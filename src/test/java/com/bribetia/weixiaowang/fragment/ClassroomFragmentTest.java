/*
 * Exercises the classroom fragment opened from the left menu. The first test checks the video
 * grid's first page of 10 and a banner with one page per cls 16 advert. It then pages the grid
 * with pull up and refresh, and checks the play activity started from a grid item and from a
 * banner page. The second test seeds a new grade and a course in it, then drives the grade and
 * subject popup. It checks both the reloaded grid and the query that was sent.
 */
package com.bribetia.weixiaowang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bribetia.stub.Json;
import com.bribetia.weixiaowang.bean.ClassVideoListBean;
import com.bribetia.weixiaowang.classroom.ClassVideoPlayActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class ClassroomFragmentTest extends BTestBase {

	/**
	 * Reads the title from the bean at adapter position i rather than from the cell's views.
	 */
	private static String title(GridView grid, int i) {
		return ((ClassVideoListBean) grid.getAdapter().getItem(i)).getTitle();
	}

	@Test
	public void showsVideosAndBannerPagesAndOpensAVideo() {
		MainActivity main = openFromMenu(R.id.rl_classroom);
		assertTrue(content(main) instanceof ClassroomFragment);
		GridView grid = main.findViewById(R.id.gv_video);
		waitForCount(grid, 10);
		assertEquals("分一分：按形状分类", title(grid, 0));
		ViewPager banner = main.findViewById(R.id.adgallery);
		waitFor("the banner", () -> banner.getAdapter() != null);
		// The banner has one page for each advert with cls 16 in the stub server.
		assertEquals(server.table("adverts").where("cls", "16").size(), banner.getAdapter().getCount());

		View pull = main.findViewById(R.id.main_pull_refresh_view);
		pull(pull, false);
		// The second page adds 5 videos to the first 10, giving 15. The next pull finds nothing
		// more, so the all-loaded toast appears without waiting.
		waitForCount(grid, 15);
		pull(pull, false);
		assertEquals("已全部加载", lastToast());
		// With true the pull refreshes from the top, so the grid returns to the first page of 10
		// with the same first title.
		pull(pull, true);
		waitForCount(grid, 10);
		assertEquals("分一分：按形状分类", title(grid, 0));

		clickItem(grid, 1);
		Intent play = nextStarted(main);
		assertEquals(ClassVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// The video at grid position 1 has id 14, which is sent as the videoid extra.
		assertEquals("14", play.getStringExtra("videoid"));
		banner.getChildAt(0).performClick();
		// The first banner page opens the srcid of the first cls 16 advert.
		assertEquals(server.table("adverts").where("cls", "16").get(0).get("srcid").getAsString(),
				nextStarted(main).getStringExtra("videoid"));
		main.findViewById(R.id.img_menu).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
	}

	@Test
	public void gradeAndSubjectFilterReloadsTheGrid() {
		// The inserted grade becomes the fourth row, so its generated id is read back from
		// rows.get(3).
		server.table("wei_course_grades").insert(Json.obj("grade_name", "托班"));
		String grade = server.table("wei_course_grades").rows.get(3).get("id").getAsString();
		// The course has an empty type_id and belongs only to the new grade, so only that grade's
		// filter can show it.
		server.table("wei_courses").insert(Json.obj("title", "托班儿歌", "logo", "img/x.png", "play_quantity", "1",
				"type_id", "", "grade_id", grade, "created_at", "2016-01-01 00:00:00"));
		MainActivity main = openFromMenu(R.id.rl_classroom);
		GridView grid = main.findViewById(R.id.gv_video);
		waitForCount(grid, 10);

		main.findViewById(R.id.rl_select).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		ListView left = popup.getContentView().findViewById(R.id.pop_listview_left);
		ListView right = popup.getContentView().findViewById(R.id.pop_listview_right);
		// The left list shows the four grades, including the one just inserted.
		assertEquals(4, left.getAdapter().getCount());
		// Grade 1's subjects include 科学. Choosing a subject on the right closes the popup and
		// reloads the grid with type_id=4.
		clickItem(left, 1);
		assertTrue(texts(right).contains("科学"));
		clickItem(right, 1);
		assertTrue(!popup.isShowing());
		waitForCount(grid, 3);
		assertTrue(requests("api/wei_course/list").contains("GET api/wei_course/list?type_id=4&page_number=1"));
		assertEquals("有趣的影子", title(grid, 0));

		main.findViewById(R.id.rl_select).performClick();
		// Clicking a grade on the left, without a subject, reloads the grid with that grade's
		// courses; here that is only the seeded course.
		clickItem(left, 3);
		waitForCount(grid, 1);
		assertEquals("托班儿歌", title(grid, 0));
	}
}
