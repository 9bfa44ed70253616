package com.bribetia.weixiaowang.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers shared by the classroom and magazine tests. */
public abstract class BTestBase extends AppTestBase {

	/** The MainActivity that openFromMenu started, to pause and resume it. */
	protected ActivityController<MainActivity> mainController;

	/** Starts the app and opens a left-menu entry (R.id.rl_classroom, R.id.rl_magazine). */
	protected MainActivity openFromMenu(int entry) {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainActivity main = mainController.get();
		main.findViewById(entry).performClick();
		idle();
		return main;
	}

	/** Leaves the magazine delivery region as MagazineFragment saves it (广东省 深圳市 南山区). */
	protected void saveShenzhen() {
		context().getSharedPreferences("WeiXiaoWang", android.content.Context.MODE_PRIVATE).edit()
				.putString("magazine_province_id", "440000").putString("magazine_city_id", "440300")
				.putString("magazine_region_id", "440305").putString("magazine_address_name", "深圳市南山区").commit();
	}

	/** Opens the classroom from the menu, then its Q&A tab, and waits for its first page and filters. */
	protected ListView openAsk() {
		MainActivity main = openFromMenu(R.id.rl_classroom);
		ListView list;
		int[] loads;
		synchronized (server) {
			main.findViewById(R.id.tv_ask).performClick();
			idle();
			list = main.findViewById(R.id.lv_ask);
			loads = loads(list);
		}
		// page 1 comes twice: on resume, and once the course types (and so the filter popup) are in
		waitFor("both loads of page 1", () -> loads[0] == 2);
		assertEquals(10, list.getAdapter().getCount());
		return list;
	}

	/**
	 * Counts the fillings of the list's adapter from now on. Call it while holding the server's lock
	 * (synchronized (server)), so that no answer can arrive before the count starts.
	 */
	protected static int[] loads(AdapterView<?> list) {
		int[] n = { 0 };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		});
		return n;
	}

	/** Builds, as the system would, the activity that from started, keeping its controller. */
	protected static <T extends android.app.Activity> ActivityController<T> following(android.app.Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
			idle();
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
