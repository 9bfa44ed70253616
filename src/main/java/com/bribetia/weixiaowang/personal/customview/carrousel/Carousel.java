/*
 * Lays out every item of a CarouselBaseAdapter as a child view in one pass and wires a click and a
 * long-click listener to each, reporting the position as both position and id. scrollToChild asks
 * ancestors to bring a child on screen and then reports that child to the selection listener. The
 * listeners are read when an event fires, so they may be set before or after setAdapter.
 */
package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The adapter's items in a row. A tap or long press on an item reports it; scrollToChild brings
 * an item into view and reports it selected.
 */
public class Carousel extends CarouselAdapter<CarouselBaseAdapter<?>> {

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(CarouselBaseAdapter<?> adapter) {
		// Clears old children so calling setAdapter again rebuilds the row instead of appending to
		// it.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the index for the listeners to capture.
			final int position = i;
			// A null convertView means each item is built fresh; nothing is recycled and every
			// item exists at once.
			View item = adapter.getView(i, null, this);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(Carousel.this, v, position, position);
					}
				}
			});
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns false when no listener is set, so the long press is not consumed.
					return onItemLongClickListener != null
							&& onItemLongClickListener.onItemLongClick(Carousel.this, v, position, position);
				}
			});
			addView(item);
		}
	}

	public void scrollToChild(int position) {
		// position must index an existing child; getChildAt returns null for any other value.
		View child = getChildAt(position);
		// The rectangle is in the child's own coordinates and covers all of it, so ancestors
		// scroll until the whole child is visible.
		child.requestRectangleOnScreen(new Rect(0, 0, child.getWidth(), child.getHeight()));
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(this, child, position, position);
		}
	}
}
