package com.bribetia.weixiaowang.reading;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bribetia.wwwdr.R;

/**
 * A FragmentActivity that the user can close by swiping right from the left edge of the screen,
 * sliding out to the right.
 */
public class SwipeBakFragmentActivity extends FragmentActivity {
	/**
	 * A swipe must start this close to the left edge (in dp), so swipes inside the pages stay
	 * theirs.
	 */
	private static final int EDGE_DP = 24;
	/**
	 * Horizontal distance (in dp) a swipe must travel to close the screen.
	 */
	private static final int DISTANCE_DP = 100;

	private GestureDetector swipeBackDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackDetector == null) {
			final float density = getResources().getDisplayMetrics().density;
			swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 != null && e1.getX() < EDGE_DP * density
							&& e2.getX() - e1.getX() > DISTANCE_DP * density
							&& Math.abs(velocityX) > Math.abs(velocityY)) {
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
						return true;
					}
					return false;
				}
			});
		}
		swipeBackDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
