/*
 * Tests the sign-up list that MyActivitiesActivity shows for user 1, once with type "1" and cls
 * "14" and once with type "2" and cls "19". Each test checks the rows against event titles in the
 * stub table and taps the first row, which opens ActivityDetailActivity with the event id. The tap
 * also sets the static ActivityFragment.activityType. Each test then deletes the first row through
 * its swipe menu and waits for the reloaded list.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.personal.PersonalTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class MyActivitiesActivityTest extends PersonalTestBase {

	/**
	 * Reads the title straight from the stub events table, so expectations follow the fixture
	 * rather than copied text.
	 */
	private static String title(String eventId) {
		return server.table("events").byId(eventId).get("title").getAsString();
	}

	/** Opens the list as the personal centre's entry does, waiting for that many rows. */
	private MyActivitiesActivity open(String type, String cls, int rows) {
		MyActivitiesActivity a = start(MyActivitiesActivity.class,
				new Intent(context(), MyActivitiesActivity.class).putExtra("type", type).putExtra("cls", cls));
		ListView list = a.findViewById(R.id.listview_activityies);
		waitFor("the sign-ups", () -> list.getAdapter().getCount() == rows);
		layout(list);
		// Clearing the static field after opening means the later assertion sees only the value
		// the tap sets.
		ActivityFragment.activityType = "";
		return a;
	}

	@Test
	public void myActivitiesOpenAndDelete() {
		loginAs("1");
		MyActivitiesActivity a = open("1", "14", 5);
		assertEquals("我的活动", ((TextView) a.findViewById(R.id.txt_read_home_title)).getText().toString());
		ListView list = a.findViewById(R.id.listview_activityies);
		for (String id : new String[] { "1", "12", "4", "6", "7" }) {
			assertTrue(texts(list).contains(title(id)));
		}
		// Event 17 is a training, so it shows only in the type "2" list.
		assertTrue(!texts(list).contains(title("17")));
		clickItem(list, 0);
		Intent i = nextStarted(a);
		assertEquals(ActivityDetailActivity.class.getName(), i.getComponent().getClassName());
		String first = i.getStringExtra("id");
		// Compares against the id the intent carries, so the test does not depend on which event
		// the server lists first.
		assertTrue(texts(list.getChildAt(0)).contains(title(first)));
		assertEquals("ACTIVITY", ActivityFragment.activityType);

		menu(list, 0, "删除");
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		waitFor("the list again", () -> list.getAdapter().getCount() == 4);
		layout(list);
		assertTrue(!texts(list).contains(title(first)));
	}

	@Test
	public void myTrainingsOpenAndDeleteTheirOwnClass() {
		loginAs("1");
		MyActivitiesActivity a = open("2", "19", 1);
		assertEquals("我的培训", ((TextView) a.findViewById(R.id.txt_read_home_title)).getText().toString());
		ListView list = a.findViewById(R.id.listview_activityies);
		assertTrue(texts(list).contains(title("17")));
		clickItem(list, 0);
		Intent i = nextStarted(a);
		assertEquals("17", i.getStringExtra("id"));
		assertEquals("TRAIN", ActivityFragment.activityType);
		menu(list, 0, "删除");
		// The count alone cannot show which class was deleted, so the logged request is checked
		// for the sid, cls and uid.
		waitFor("the list again", () -> list.getAdapter().getCount() == 0);
		assertTrue(server.log.stream().anyMatch(l -> l.contains("api/event/del_self?sid=17&cls=19&_uid=1")));
	}
}
