package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of views whose children come from an Adapter (like AdapterView), with the click, long
 * click and selection callbacks that report the view as a CarouselAdapter.
 */
public abstract class CarouselAdapter<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;
	private OnItemLongClickListener onItemLongClickListener;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	protected void performItemClick(View view, int position) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
		}
	}

	protected boolean performItemLongClick(View view, int position) {
		return onItemLongClickListener != null
				&& onItemLongClickListener.onItemLongClick(this, view, position, getAdapter().getItemId(position));
	}

	/** Reports the item at position as selected, or nothing selected when position is -1. */
	protected void fireSelected(View view, int position) {
		if (onItemSelectedListener == null) {
			return;
		}
		if (position < 0) {
			onItemSelectedListener.onNothingSelected(this);
		} else {
			onItemSelectedListener.onItemSelected(this, view, position, getAdapter().getItemId(position));
		}
	}
}
