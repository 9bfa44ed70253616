/*
 * Callback receiving the position and view of a selected item.
 */
package com.bribetia.weixiaowang.personal.customview.carrouselflow;

import android.view.View;

public abstract interface OnItemSelectedListener {

    public abstract void selected(int position, View view);

}
