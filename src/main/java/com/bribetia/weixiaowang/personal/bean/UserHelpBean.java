/*
 * A help entry with content, id and title, held as a HelpListBean subclass. parse lets
 * HelpListjson read the reply and copies each result into this type.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.bribetia.weixiaowang.bean.HelpListBean;
import com.bribetia.weixiaowang.json.HelpListjson;

import java.util.ArrayList;

/**
 * @Description：帮助与反馈的一项. The same data as HelpListBean, read through HelpListjson.
 */
public class UserHelpBean extends HelpListBean {

	public UserHelpBean(String content, String id, String title) {
		super(content, id, title);
	}

	/**
	 * 解析帮助列表. Never returns null.
	 */
	public static ArrayList<UserHelpBean> parse(String data) {
		ArrayList<UserHelpBean> list = new ArrayList<UserHelpBean>();
		// Each HelpListBean is copied into a UserHelpBean so the list has the subclass type that
		// UserHelpAdapter.addList expects.
		for (HelpListBean bean : new HelpListjson().getjson_casedata(data)) {
			list.add(new UserHelpBean(bean.getContent(), bean.getId(), bean.getTitle()));
		}
		return list;
	}
}
