/*
 * One event or training the user signed up for, read from the self list reply. parse walks the
 * "data" array with org.json, not Gson, and builds each entry through the constructor, which hands
 * every field to EventListBean; so the entries fit an adapter written for EventListBean rows.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.bribetia.weixiaowang.bean.EventListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：我报名的活动/培训，api/event/self_list 的 data 中的一项. The fields are those of
 * EventListBean, so the rows bind like MyActivityAdapter's.
 */
public class EventSeltBean extends EventListBean {
	/**
	 * Keeps its own copy of the id, set from the same value passed to super.
	 */
	private String id;// 活动id

	public EventSeltBean(String id, String province_id, String province_name, String city_id,
			String city_name, String region_id, String region_name, String address,
			String html_url, String logo, String title, String begin_time, String end_time) {
		super(id, province_id, province_name, city_id, city_name, region_id, region_name,
				address, html_url, logo, title, begin_time, end_time);
		this.id = id;
	}

	/**
	 * 解析我的活动列表. Never returns null; a non-"0" status gives an empty list.
	 */
	public static ArrayList<EventSeltBean> parse(String data) {
		ArrayList<EventSeltBean> list = new ArrayList<EventSeltBean>();
		try {
			JSONObject json = new JSONObject(data);
			// Only status "0" reads "data"; any other status returns the empty list.
			if (json.optString("status").equals("0")) {
				JSONArray array = json.getJSONArray("data");
				// Entries are read in array order, so the list keeps the server's order.
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// optString yields "" for a missing key, so absent fields become empty strings
					// rather than null.
					list.add(new EventSeltBean(o.optString("id"), o.optString("province_id"),
							o.optString("province_name"), o.optString("city_id"),
							o.optString("city_name"), o.optString("region_id"),
							o.optString("region_name"), o.optString("address"),
							o.optString("html_url"), o.optString("logo"), o.optString("title"),
							o.optString("begin_time"), o.optString("end_time")));
				}
			}
		} catch (JSONException e) {
			// A malformed entry stops the loop; entries already added are kept and returned.
			e.printStackTrace();
		}
		return list;
	}

	public String getId() {
		return id;
	}
}
