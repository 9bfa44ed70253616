/*
 * Tests the message centre for user 1 against the stub server's messages table. The all-messages
 * tab pages from 10 rows to every message user 1 has, then reloads page 1 on a pull-down. The test
 * then taps the newest unread message and checks that its details screen shows the content and
 * that the row is marked read. The second test visits the three kind tabs in turn and checks that
 * each shows exactly the messages whose cls matches and no others. Expected counts always come
 * from the table at the time of the check.
 */
package com.bribetia.weixiaowang.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.personal.activity.MessageDetailsActivity;
import com.bribetia.weixiaowang.personal.fragment.message.MyCommentsMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MyExpertsMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MyMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MySystemMessageGeneralFragment;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class MyMessageFragmentActivityTest extends PersonalTestBase {

	/**
	 * A null cls means every kind. The filter runs against the table on each call, so counts
	 * follow any change the server has made.
	 */
	private static List<JsonObject> mine(String cls) {
		return server.table("messages").where(m -> m.get("uid").getAsString().equals("1")
				&& (cls == null || m.get("cls").getAsString().equals(cls)));
	}

	private MyMessageFragmentActivity open() {
		loginAs("1");
		return start(MyMessageFragmentActivity.class, new Intent(context(), MyMessageFragmentActivity.class));
	}

	/**
	 * Clicks the tab, waits until its list holds exactly rows entries, then lays it out so those
	 * rows exist as children.
	 */
	private static ListView tab(MyMessageFragmentActivity a, int tabId, Class<? extends Fragment> cls, int rows) {
		a.findViewById(tabId).performClick();
		idle();
		ListView list = fragment(a, cls).getView().findViewById(R.id.listview_message);
		waitFor("the messages", () -> list.getAdapter().getCount() == rows);
		layout(list);
		return list;
	}

	@Test
	public void allMessagesPageAndATapShowsTheContentAndMarksItRead() {
		MyMessageFragmentActivity a = open();
		assertTrue(texts(a.findViewById(R.id.tabFragmentIndicator)).contains("全部|系统消息|我的评论|心里专家|"));
		ListView list = tab(a, R.id.tab1_text, MyMessageGeneralFragment.class, 10);
		PullToRefreshView pull = fragment(a, MyMessageGeneralFragment.class).getView().findViewById(R.id.main_pull_refresh_view);
		pull(pull, false);
		waitFor("page 2", () -> list.getAdapter().getCount() == mine(null).size());
		pull(pull, false);
		assertEquals("已全部加载", lastToast());
		pull(pull, true);
		// Waiting first on the logged request, and only then on the count, ensures the 10 rows
		// come from the reload.
		waitFor("page 1 again", () -> server.log.get(server.log.size() - 1).endsWith("page_number=1"));
		waitFor("page 1 shown", () -> list.getAdapter().getCount() == 10);

		layout(list);
		// The timestamps are compared as strings, which orders them correctly only because they
		// share one fixed-width format. get() throws if user 1 has no unread message.
		JsonObject unread = mine(null).stream().filter(m -> m.get("is_read").getAsString().equals("0"))
				.max((x, y) -> x.get("created_at").getAsString().compareTo(y.get("created_at").getAsString())).get();
		int row = 0;
		// The scan has no bound, so the newest unread message must sit among the laid-out rows of
		// the reloaded first page.
		while (!texts(list.getChildAt(row)).contains(unread.get("content").getAsString())) {
			row++;
		}
		clickItem(list, row);
		// The click only records the intent, so the test starts the details screen itself from
		// that intent.
		Intent i = nextStarted(a);
		assertEquals(MessageDetailsActivity.class.getName(), i.getComponent().getClassName());
		MessageDetailsActivity d = start(MessageDetailsActivity.class, i);
		assertEquals(unread.get("content").getAsString(),
				((TextView) d.findViewById(R.id.txt_personal_message_content)).getText().toString());
		// This polls the same JsonObject the table handed back, so it sees the flag change only if
		// the server updates that row in place.
		waitFor("marked read", () -> unread.get("is_read").getAsString().equals("1"));
	}

	@Test
	public void eachTabShowsItsKindOfMessage() {
		MyMessageFragmentActivity a = open();
		// Each entry holds the tab view id, the fragment class, the cls code, and the label text
		// that each row of that kind shows.
		Object[][] tabs = { { R.id.tab2_text, MySystemMessageGeneralFragment.class, "15", "系统消息" },
				{ R.id.tab3_text, MyCommentsMessageGeneralFragment.class, "17", "我的评论" },
				{ R.id.tab4_text, MyExpertsMessageGeneralFragment.class, "7", "心里专家" } };
		for (Object[] t : tabs) {
			@SuppressWarnings("unchecked")
			ListView list = tab(a, (Integer) t[0], (Class<? extends Fragment>) t[1], mine((String) t[2]).size());
			String shown = texts(list);
			// Every message of every user is checked. It must be shown exactly when it is user 1's
			// and of this kind. The pipes around the content keep one message's text from matching
			// inside another's.
			for (JsonObject m : server.table("messages").rows) {
				boolean wanted = m.get("uid").getAsString().equals("1") && m.get("cls").getAsString().equals(t[2]);
				assertEquals(m.get("content").getAsString(), wanted, shown.contains("|" + m.get("content").getAsString() + "|"));
			}
			// A split with limit -1 keeps the trailing empty piece, so n label occurrences give
			// n+1 pieces. For example, "a|X|b|X|" split on "X|" gives "a|", "b|" and "", which is
			// 3 - 1 = 2.
			assertEquals(mine((String) t[2]).size(), shown.split(t[3] + "\\|", -1).length - 1);
		}
	}
}
