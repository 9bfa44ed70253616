/*
 * Turns a topic-list response into a list of TopicInfo objects. parse reads the top-level status,
 * msg and page keys. It then converts only the data array, through GsonUtil, into TopicInfo
 * instances whose fields are all strings.
 */
package com.bribetia.weixiaowang.newactivity.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des：新活动模块-专题的信息封装类
 */
public class TopicBean extends APIStatusBean {

	// //////////////////////////JSON解析/////////////////////////
	/**
	 * 根据JSONObject解析信息
	 */
	public static List<TopicInfo> parse(String msg) throws JSONException {
		// This empty list is replaced by the converted result below.
		List<TopicInfo> list_TopicInfo = new ArrayList<TopicInfo>();
		JSONObject jsonObject = new JSONObject(msg);
		APIStatusBean statusBean = new APIStatusBean();
		// optString gives an empty string for a missing key. The page and data lookups below
		// instead throw JSONException when their key is absent or has the wrong type.
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		statusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));

		// 解析data
		JSONArray jsonArrayData = jsonObject.getJSONArray("data");
		// The anonymous TypeToken subclass keeps ArrayList<TopicInfo> as a runtime Type. A class
		// literal cannot carry this because generics are erased, so the converter would not
		// otherwise know the element class.
		Type type = new TypeToken<ArrayList<TopicInfo>>() {
		}.getType();
		// The data array is turned back into text and handed to GsonUtil as a whole.
		list_TopicInfo = GsonUtil.jsonToList(
				jsonArrayData.toString(), type);
		return list_TopicInfo;
	}

	// /////////////////////// 专题的信息封装类///////////////////////////

	/**
	 * 专题的信息封装类
	 */
	public static class TopicInfo {
		private String address;
		private String city_id;
		private String city_name;
		private String html_url;
		private String id;
		private String logo;
		private String province_id;
		private String province_name;
		private String region_id;
		private String region_name;
		private String title;
		/**
		 * Coordinates are kept as strings, with no conversion here.
		 */
		private String lat;
		private String lng;
		/**
		 * Parsed with Integer.valueOf as the star count, so it must hold a decimal integer no
		 * larger than the row's number of star views.
		 */
		private String stat;
		private String join_begin_time;
		/**
		 * Either empty or starting with YYYY-MM-DD. TopicAdapter reads the date from its first ten
		 * characters to decide the ordering.
		 */
		private String join_end_time;

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddress() {
			return this.address;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_id() {
			return this.city_id;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getCity_name() {
			return this.city_name;
		}

		public void setHtml_url(String html_url) {
			this.html_url = html_url;
		}

		public String getHtml_url() {
			return this.html_url;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getLogo() {
			return this.logo;
		}

		public void setProvince_id(String province_id) {
			this.province_id = province_id;
		}

		public String getProvince_id() {
			return this.province_id;
		}

		public void setProvince_name(String province_name) {
			this.province_name = province_name;
		}

		public String getProvince_name() {
			return this.province_name;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_id() {
			return this.region_id;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		public String getRegion_name() {
			return this.region_name;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return this.title;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getStat() {
			return stat;
		}

		public void setStat(String stat) {
			this.stat = stat;
		}

		public String getJoin_begin_time() {
			return join_begin_time;
		}

		public void setJoin_begin_time(String join_begin_time) {
			this.join_begin_time = join_begin_time;
		}

		public String getJoin_end_time() {
			return join_end_time;
		}

		public void setJoin_end_time(String join_end_time) {
			this.join_end_time = join_end_time;
		}
	}

}
