/*
 * With no Callbacks set it behaves as a plain ScrollView; it holds one listener at most, and each
 * setCallbacks call replaces it.
 */
package com.bribetia.weixiaowang.reading.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position on every scroll, and the start and end of each
 * touch, to its Callbacks.
 */
public class CustomScrollView extends ScrollView {

	private Callbacks mCallbacks;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			// Only the new vertical offset t is passed on.
			mCallbacks.onScrollChanged(t);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mCallbacks != null) {
			// The masked action is used, so extra fingers' pointer-down and pointer-up events are
			// not reported; only the first down and the final up or a cancel are.
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mCallbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mCallbacks.onUpOrCancelMotionEvent();
				break;
			}
		}
		// The callback runs first and the event always continues on, so scrolling still works.
		return super.dispatchTouchEvent(ev);
	}

	public void setCallbacks(Callbacks listener) {
		mCallbacks = listener;
	}

	public interface Callbacks {
		void onScrollChanged(int scrollY);

		void onDownMotionEvent();

		void onUpOrCancelMotionEvent();
	}
}
