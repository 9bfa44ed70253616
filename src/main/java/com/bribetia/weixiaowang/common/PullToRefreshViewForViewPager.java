package com.bribetia.weixiaowang.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull-to-refresh view that takes over a drag only when it runs mostly vertically, leaving
 * sideways drags to a horizontally paging child.
 */
public class PullToRefreshViewForViewPager extends PullToRefreshView{

	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;  
	private boolean canScroll ;

	public PullToRefreshViewForViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());  
		canScroll = true;
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Reset only when a new gesture starts, so the direction decision holds for the whole drag.
		// The detector is given the down event so that it measures the drag from where it began.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			canScroll = true;
			mGestureDetector.onTouchEvent(ev);
		}
		// The detector sees the event only when super wants to intercept, because && stops at a
		// false first operand.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);  
		
	}
	
	// Return false if we're scrolling in the x direction  
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {  
        @Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
                float distanceY) {  
        	if(canScroll){
                // Ties count as vertical, so a drag with equal x and y distances stays here.
                if(Math.abs(distanceY) >= Math.abs(distanceX)) {  
                    canScroll = true;  
                } else {  
                    canScroll = false;  
                }  
        	}
            return canScroll;  
        }  
    }
    


}
