/*
 * Callback handed each raw touch MotionEvent from the looping view.
 */
package com.bribetia.weixiaowang.personal.customview.carrouselflow;

import android.view.MotionEvent;

public abstract interface OnLoopViewTouchListener {

    public abstract void onTouch(MotionEvent event);

}
