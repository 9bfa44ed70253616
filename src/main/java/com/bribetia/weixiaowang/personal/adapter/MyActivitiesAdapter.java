package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;

import com.bribetia.weixiaowang.adapter.MyActivityAdapter;
import com.bribetia.weixiaowang.bean.EventListBean;
import com.bribetia.weixiaowang.personal.bean.EventSeltBean;

import java.util.ArrayList;

/**
 * 我的活动/培训列表的适配器: MyActivityAdapter's rows (logo, title, time, address) over
 * EventSeltBean, plus the event id of a row.
 */
public class MyActivitiesAdapter extends MyActivityAdapter {

	public MyActivitiesAdapter(Context context, ArrayList<EventSeltBean> list) {
		super(context, new ArrayList<EventListBean>(list), null);
	}

	/**
	 * Appends without notifying; the caller calls notifyDataSetChanged.
	 */
	public void addList(ArrayList<EventSeltBean> list) {
		for (EventSeltBean bean : list) {
			addItem(bean);
		}
	}

	public String getId(int position) {
		return ((EventSeltBean) getItem(position)).getId();
	}
}
