/*
 * Three tests cover the classroom question list. One pages through it and opens a detail, reloads
 * on resume and uses the menu to return to the classroom fragment. One checks that the filter
 * popup's choices reach the list request. One makes the first list load fail and expects the retry
 * icon.
 */
package com.bribetia.weixiaowang.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bribetia.weixiaowang.bean.ClassCourseListBean;
import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.weixiaowang.fragment.ClassroomFragment;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class ClassAskFragmentTest extends BTestBase {

	/**
	 * Reads the question text of row i straight from the adapter, not from the rows on screen.
	 */
	private static String question(ListView list, int i) {
		return ((ClassCourseListBean) list.getAdapter().getItem(i)).getContent();
	}

	@Test
	public void listsQuestionsPagesAndGoesBackToTheVideos() {
		ListView list = openAsk();
		MainActivity main = mainController.get();
		assertTrue(content(main) instanceof ClassAskFragment);
		assertEquals("孩子上课坐不住怎么办？", question(list, 0));
		// The row texts are checked alongside the adapter item, so both the data and what the list
		// shows are covered.
		assertTrue(texts(list).contains("小班|2016-05-13 10:12:00|1#|孩子上课坐不住怎么办？|0|"));
		View pull = content(main).getView().findViewById(R.id.main_pull_refresh_view);
		// The first pull loads the next page, taking the list to 13 rows. The second finds nothing
		// more and toasts 已全部加载.
		pull(pull, false);
		waitForCount(list, 13);
		pull(pull, false);
		assertEquals("已全部加载", lastToast());

		// The last row, index 12, must open its detail with id "1" and reply_quantity "12" as
		// string extras.
		clickItem(list, 12);
		Intent detail = nextStarted(main);
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("12", detail.getStringExtra("reply_quantity"));
		// Resuming reloads from the first page, so the list drops back to 10 with the first
		// question on top again.
		mainController.pause().resume();
		waitForCount(list, 10);
		assertEquals("孩子上课坐不住怎么办？", question(list, 0));

		// The menu button must open the sliding menu, and its classroom entry must swap the
		// content to a visible ClassroomFragment.
		content(main).getView().findViewById(R.id.img_menu).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		content(main).getView().findViewById(R.id.tv_class).performClick();
		idle();
		assertTrue(content(main) instanceof ClassroomFragment);
		assertTrue(content(main).isVisible());
	}

	@Test
	public void gradeSubjectAndStatusFilterReachTheRequest() {
		ListView list = openAsk();
		// rl_ask opens the filter popup; the grade, subject and status grids are clicked inside
		// its content view.
		mainController.get().findViewById(R.id.rl_ask).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		View v = popup.getContentView();
		clickItem((GridView) v.findViewById(R.id.gv_grade), 1);
		clickItem((GridView) v.findViewById(R.id.gv_disciplines), 1);
		clickItem((GridView) v.findViewById(R.id.gv_status), 2);
		v.findViewById(R.id.btn_finish).performClick();
		waitForCount(list, 1);
		// Only the newest question_list request is checked: it must carry all three filters and
		// restart at page 1.
		assertTrue(requests("api/wei_course/question_list").get(requests("api/wei_course/question_list").size() - 1)
				.contains("grade_id=2&type_id=4&reply_status=1&page_number=1"));
		assertEquals("为什么冰块会浮在水面上？孩子问我答不上来", question(list, 0));
		// Pressing finish must also dismiss the popup.
		assertTrue(!popup.isShowing());
	}

	@Test
	public void aFailedFirstQuestionListOffersTheRetryIcon() {
		MainActivity main = openFromMenu(R.id.rl_classroom);
		// the course types load, the question list that follows them fails
		server.down.add("api/wei_course/question_list");
		// Opening the ask tab here is what triggers the failing list load.
		main.findViewById(R.id.tv_ask).performClick();
		idle();
		View v = content(main).getView();
		View retry = v.findViewById(R.id.img_refresh);
		// After the failure the retry icon must show and the progress bar must be hidden.
		waitFor("the retry icon", () -> retry.getVisibility() == View.VISIBLE);
		assertTrue(v.findViewById(R.id.fragment_mainTab_item_progressBar).getVisibility() != View.VISIBLE);
		// The failure is cleared before retrying so the reload succeeds and fills the first page
		// of 10.
		server.down.clear();
		retry.performClick();
		ListView list = main.findViewById(R.id.lv_ask);
		waitForCount(list, 10);
	}
}
