/*
 * Extends ViewPager in two ways. With paging disabled, both touch hooks return false before
 * ViewPager sees the event, so a swipe is neither intercepted nor handled. When the height spec is
 * not EXACTLY, onMeasure measures each child currently added to the pager at the inner width and
 * unbounded height. It then turns the tallest child plus padding into an exact height for
 * ViewPager.
 */
package com.bribetia.weixiaowang.newactivity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose swiping can be switched off (setCurrentItem still pages). When its height is not
 * fixed, for example inside a ScrollView, it is as tall as its tallest page.
 */
public class CustomViewPager extends ViewPager {

	private boolean mPagingEnable = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnable(boolean enable) {
		mPagingEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so with paging off ViewPager never receives the event and touches
		// go on to the pages.
		return mPagingEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPagingEnable && super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// UNSPECIFIED lets each page report its full content height.
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			height += getPaddingTop() + getPaddingBottom();
			// This is capped only under AT_MOST. A tallest page of 800 with 20 px of padding gives
			// 600 under AT_MOST 600, and stays 820 under UNSPECIFIED.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
