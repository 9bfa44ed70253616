/*
 * Tests the points-history screen against the stub server while logged in as user 1. The
 * all-records tab loads 10 rows, a pull-up brings it to every score_hist row for that user, a
 * further pull-up changes nothing and shows a toast, and a pull-down reloads page 1 alone. The
 * second test opens the third and second tabs and checks that each lists only negative or only
 * positive amounts.
 */
package com.bribetia.weixiaowang.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.personal.fragment.integral.MyAddIntergralGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.integral.MyAllIntergralGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.integral.MyDecrIntergralGeneralFragment;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class MyIntegralFragementActivityTest extends PersonalTestBase {

	/**
	 * Every tab page inflates a list with this same id, so the page view passed in decides which
	 * tab's list comes back.
	 */
	private static ListView list(View page) {
		return page.findViewById(R.id.listview_intergral);
	}

	@Test
	public void historyPagesPastPageOneAndReloads() {
		loginAs("1");
		MyIntegralFragementActivity a = start(MyIntegralFragementActivity.class, new Intent(context(), MyIntegralFragementActivity.class));
		assertTrue(texts(a.findViewById(R.id.tabFragmentIndicator)).contains("全部|获得|消耗|"));
		View page = fragment(a, MyAllIntergralGeneralFragment.class).getView();
		ListView list = list(page);
		// Read from the stub table before paging starts; page 2 is expected to bring the adapter
		// up to this total, so user 1 needs between 11 and 20 history rows.
		int all = server.table("score_hist").where("uid", "1").size();
		waitFor("page 1", () -> list.getAdapter().getCount() == 10);
		// Without a measure and layout the list has no child rows, and texts would find nothing to
		// read.
		layout(list);
		// Each row reads title|time|signed amount, newest first, so a deduction can come before a
		// gain.
		assertTrue(texts(list).startsWith("积分抵扣运费|2016-04-16 08:30:00|-2|每日签到|2016-04-15 08:30:00|+6|"));
		PullToRefreshView pull = page.findViewById(R.id.main_pull_refresh_view);
		// false pulls up for the next page; true, used below, pulls down to reload.
		pull(pull, false);
		waitFor("page 2", () -> list.getAdapter().getCount() == all);
		pull(pull, false);
		assertEquals("已全部加载", lastToast());
		assertEquals(all, list.getAdapter().getCount());
		pull(pull, true);
		// Checking that the last logged request asked for page_number=1 ties the drop back to 10
		// rows to the reload, not to some other call.
		waitFor("page 1 again", () -> list.getAdapter().getCount() == 10 && server.log.get(server.log.size() - 1).contains("page_number=1"));
		// Idling once more and counting again shows the reload does not go on to append a second
		// page.
		idle();
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void gainsAndDeductionsTabsFilter() {
		loginAs("1");
		MyIntegralFragementActivity a = start(MyIntegralFragementActivity.class, new Intent(context(), MyIntegralFragementActivity.class));
		ViewPager pager = a.findViewById(R.id.viewPager);
		a.findViewById(R.id.tab3_text).performClick();
		idle();
		// The third tab maps to pager index 2.
		assertEquals(2, pager.getCurrentItem());
		ListView decr = list(fragment(a, MyDecrIntergralGeneralFragment.class).getView());
		waitFor("the deductions", () -> decr.getAdapter().getCount() == 3);
		layout(decr);
		assertEquals("积分抵扣运费|2016-04-16 08:30:00|-2|积分兑换《睡前故事365夜》|2016-04-11 08:30:00|-100|积分兑换《我爱刷牙》|2016-04-06 08:30:00|-100|",
				texts(decr));
		a.findViewById(R.id.tab2_text).performClick();
		idle();
		ListView add = list(fragment(a, MyAddIntergralGeneralFragment.class).getView());
		waitFor("the gains", () -> add.getAdapter().getCount() == 10);
		layout(add);
		assertTrue(texts(add).startsWith("每日签到|2016-04-15 08:30:00|+6|"));
		// No amount in the gains tab may begin with a minus sign.
		assertTrue(!texts(add).contains("|-"));
	}
}
