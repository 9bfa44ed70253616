package com.bribetia.weixiaowang.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bribetia.weixiaowang.common.SingleWheelViewActivity;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.view.wheelview.WheelView;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.R;

import org.robolectric.shadows.ShadowDialog;

/** What the personal centre's tests share: swipe menus, pulls, pickers, tab fragments. */
public abstract class PersonalTestBase extends AppTestBase {

	/** Lays the view out 480 px wide and up to 4000 px high, so every row of a short list is there. */
	protected static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
	}

	/** Clicks the swipe-menu button with that text on a row of a SlideAndDragListView. */
	protected static void menu(ListView list, int position, String button) {
		layout(list);
		findByText(list.getChildAt(position - list.getFirstVisiblePosition()), button).performClick();
		idle();
	}

	/** The fragment of that class which the activity shows (a tab page). */
	protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == cls) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " shown");
	}

	/** Opens the picker the view starts, confirms its first entry and hands the result back. */
	protected void pick(Activity editor, int viewId) {
		editor.findViewById(viewId).performClick();
		Intent i = nextStarted(editor);
		Activity picker = startNamed(i);
		if (picker instanceof SingleWheelViewActivity) {
			WheelView wheel = picker.findViewById(R.id.wheel_province);
			waitFor("the picker's entries", () -> wheel.getAdapter().getCount() > 0);
		}
		picker.findViewById(R.id.buttonture).performClick();
		answer(editor, i, picker);
	}

	/** Checks that the picker closed with RESULT_OK and hands its result to the activity that started it with i. */
	protected static Intent answer(Activity from, Intent i, Activity picker) {
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(from).receiveResult(i, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle();
		return shadowOf(picker).getResultIntent();
	}

	/** Chooses the gallery in the photo dialog that shows, then answers the pick and the 200x200 crop as the system would. */
	protected static void photoFromGallery(Activity a) {
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_personal_set_album).performClick();
		idle();
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(200, crop.getIntExtra("outputX", 0));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	/** Checkout for one item, as a detail screen opens it: cls "1" (a magazine, needs a child) or "2" (a book, an address). */
	protected OrderSettlementActivity checkout(String cls, String item) {
		return start(OrderSettlementActivity.class, new Intent(context(), OrderSettlementActivity.class)
				.putExtra("order_type", "1").putExtra("cls", cls).putExtra("item_id", item));
	}

	/** Starts the activity that intent names. */
	protected Activity startNamed(Intent i) {
		try {
			return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
