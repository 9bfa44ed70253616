/*
 * Parses a book list the same way as NewBabyIntroduceBean, through NewBabyTopicBean's shared
 * parse. The Gson-filled NewBabyReadingInfo has four string fields and getters only.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 宝贝读物列表：解析 baby_book/list 的分页应答
 */
public class NewBabyReadingBean extends APIStatusBean {

	/**
	 * Turns a baby_book/list answer into the list of books, as {@link NewBabyTopicBean#parse(String, Type)}
	 * does.
	 */
	public static List<NewBabyReadingInfo> parse(String response) throws JSONException {
		// The TypeToken tells Gson to build NewBabyReadingInfo elements.
		return NewBabyTopicBean.parse(response, new TypeToken<ArrayList<NewBabyReadingInfo>>() {
		}.getType());
	}

	/**
	 * 一本读物：字段名即应答中的键
	 */
	public static class NewBabyReadingInfo {
		/**
		 * Fields are set only by Gson, and any key absent from an item stays null.
		 */
		private String html_url;
		private String name;
		private String content;
		private String logo;

		public String getHtml_url() {
			return html_url;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getLogo() {
			return logo;
		}
	}
}
