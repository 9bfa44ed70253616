/*
 * A LinearLayout base that holds the three item callbacks for a row of adapter-made views, each
 * report giving the row itself, the item view, the position and an id. The setters only store a
 * listener; subclasses read the protected fields when an event occurs and check them for null
 * first.
 */
package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Base of Carousel: a row of views made by an Adapter, with the click, long click and selection
 * callbacks that report the row as a CarouselAdapter.
 */
public abstract class CarouselAdapter<T extends Adapter> extends LinearLayout {

	/**
	 * Called after a tap on an item view.
	 */
	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	/**
	 * Carousel's scrollToChild calls onItemSelected with the child it scrolled to.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	/**
	 * Returning true consumes the long press.
	 */
	public interface OnItemLongClickListener {
		boolean onItemLongClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	/**
	 * Protected so Carousel can read them from its item listeners; null means no listener, and the
	 * event is ignored.
	 */
	protected OnItemClickListener onItemClickListener;
	protected OnItemSelectedListener onItemSelectedListener;
	protected OnItemLongClickListener onItemLongClickListener;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null switches item clicks off.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}
}
