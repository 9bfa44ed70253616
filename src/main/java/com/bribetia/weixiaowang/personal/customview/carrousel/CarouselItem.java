package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One item of a Carousel: inflates its layout into itself, lets the subclass find its views in
 * extractView, and is filled with data through update.
 */
public abstract class CarouselItem<T> extends FrameLayout {

	public CarouselItem(Context context, int layoutRes) {
		super(context);
		View view = LayoutInflater.from(context).inflate(layoutRes, this, true);
		extractView(view);
	}

	public abstract void extractView(View view);

	public abstract void update(T item);
}
