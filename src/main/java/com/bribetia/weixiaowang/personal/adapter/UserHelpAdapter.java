package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;

import com.bribetia.weixiaowang.adapter.UseHelpAdapter;
import com.bribetia.weixiaowang.bean.HelpListBean;
import com.bribetia.weixiaowang.personal.bean.UserHelpBean;

import java.util.ArrayList;

/**
 * 帮助和反馈列表的适配器: UseHelpAdapter's rows (the title only) over UserHelpBean.
 */
public class UserHelpAdapter extends UseHelpAdapter {

	public UserHelpAdapter(Context context, ArrayList<UserHelpBean> list) {
		super(context, new ArrayList<HelpListBean>(list), null);
	}

	/**
	 * Appends without notifying; the caller calls notifyDataSetChanged.
	 */
	public void addList(ArrayList<UserHelpBean> list) {
		for (UserHelpBean bean : list) {
			addItem(bean);
		}
	}
}
