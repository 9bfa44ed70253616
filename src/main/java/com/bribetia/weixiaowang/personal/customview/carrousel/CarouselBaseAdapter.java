package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of a Carousel over a list: each row is a CarouselItem made by the subclass and filled
 * with its element.
 */
public abstract class CarouselBaseAdapter<T> extends BaseAdapter {

	private Context mContext;
	private ArrayList<T> list;

	public CarouselBaseAdapter(Context context, ArrayList<T> list) {
		this.mContext = context;
		this.list = list;
	}

	public abstract CarouselItem<T> getCarouselItem(Context context);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarouselItem<T> item = convertView == null ? getCarouselItem(mContext) : (CarouselItem<T>) convertView;
		item.update(list.get(position));
		return item;
	}
}
