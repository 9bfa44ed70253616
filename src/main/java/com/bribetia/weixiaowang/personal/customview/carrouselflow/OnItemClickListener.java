/*
 * Callback receiving the position and view of a tapped item.
 */
package com.bribetia.weixiaowang.personal.customview.carrouselflow;

import android.view.View;

public abstract interface OnItemClickListener {

    public abstract void onItemClick(int position, View view);

}
