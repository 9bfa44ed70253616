package com.bribetia.weixiaowang.newbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

/** Helpers shared by the new-baby tests. */
public abstract class BabyTestBase extends AppTestBase {

	/** Starts the app and opens 宝贝去哪儿 from its tile on Home. */
	protected MainActivity openBabyHome() {
		MainActivity main = startMain();
		tapBabyTile(main);
		return main;
	}

	/** Taps the 宝贝去哪儿 tile once Home has shown its adverts. */
	protected static void tapBabyTile(MainActivity main) {
		TextView caption = main.findViewById(R.id.adgallerytxt);
		waitFor("home's adverts", () -> caption.getText().length() > 0);
		main.findViewById(R.id.img_baby_go).performClick();
		idle();
	}

	/** The view of the fragment shown in the main screen's content area. */
	protected static View content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	/** Taps that button of the baby home's grid and starts the screen it opens. */
	protected <T extends Activity> T openSection(int position) {
		MainActivity main = openBabyHome();
		clickItem((AdapterView<?>) content(main).findViewById(R.id.gv_baby_homepage_button), position);
		return follow(main);
	}

	/** Drags the screen's PullToRefreshView down (reload) or up (next page), then lets its 2 s delay pass. */
	protected static void pull(Activity a, boolean down) {
		pull(a.findViewById(R.id.main_pull_refresh_view), down);
	}

	/**
	 * Comes back to the screen from the one it started for a result, as the system does: the
	 * result first, then onResume.
	 */
	protected static void comeBack(Activity a, Intent started, int resultCode, Intent data) {
		shadowOf(a).receiveResult(started, resultCode, data);
		new Instrumentation().callActivityOnResume(a);
		idle();
	}

	/** Taps that name in the area picker's letter-grouped lists. */
	protected static void pickArea(Activity picker, String name) {
		shown((AdapterView<?>) picker.findViewById(R.id.lv_area));
		View v = findByText(picker.findViewById(R.id.lv_area), name);
		AdapterView<?> names = (AdapterView<?>) v.getParent();
		int position = names.getPositionForView(v);
		names.performItemClick(v, position, names.getItemIdAtPosition(position));
		idle();
	}

	/** A field of a server row as text ("" when absent). */
	protected static String field(JsonObject row, String name) {
		return row.has(name) ? row.get(name).getAsString() : "";
	}

	/** How many times part occurs in all. */
	protected static int count(String all, String part) {
		return all.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** The text the TextView of that id shows. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the server has seen n requests for that path, then lets their replies reach the
	 * screen (for replies that change nothing visible).
	 */
	protected static void waitForReplies(String path, int n) {
		waitFor(n + " requests for " + path, () -> requests(path).size() == n);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle();
	}

	/** Lays the list out and returns the texts of its rows. */
	protected static String shown(AdapterView<?> list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return texts(list);
	}
}
