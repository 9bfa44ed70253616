/*
 * Sends parsing through NewBabyTopicBean's package-level parse with a TypeToken for
 * NewBabyIntroduceInfo, so status, msg, page and "data" are handled as for topics. Gson then fills
 * each NewBabyIntroduceInfo by matching keys to field names, and nothing else sets these fields.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 宝贝美食、观影、游乐列表：解析 baby_event/list 的分页应答
 */
public class NewBabyIntroduceBean extends APIStatusBean {

	/**
	 * Turns a baby_event/list answer into the list of places, as {@link NewBabyTopicBean#parse(String, Type)}
	 * does.
	 */
	public static List<NewBabyIntroduceInfo> parse(String response) throws JSONException {
		// The anonymous subclass carries ArrayList<NewBabyIntroduceInfo> as the runtime type Gson
		// needs.
		return NewBabyTopicBean.parse(response, new TypeToken<ArrayList<NewBabyIntroduceInfo>>() {
		}.getType());
	}

	/**
	 * 一个地点：字段名即应答中的键
	 */
	public static class NewBabyIntroduceInfo {
		private String title;
		private String id;
		private String html_url;
		private String logo;
		private String address;
		/**
		 * A key missing from an item leaves its field null, so any getter can return null. The
		 * counts and is_fav are strings and must be parsed before any arithmetic.
		 */
		private String fav_count;
		private String share_count;
		private String comment_count;
		private String is_fav;

		public String getTitle() {
			return title;
		}

		public String getId() {
			return id;
		}

		public String getHtml_url() {
			return html_url;
		}

		public String getLogo() {
			return logo;
		}

		public String getAddress() {
			return address;
		}

		public String getFav_count() {
			return fav_count;
		}

		public String getShare_count() {
			return share_count;
		}

		public String getComment_count() {
			return comment_count;
		}

		public String getIs_fav() {
			return is_fav;
		}
	}
}
