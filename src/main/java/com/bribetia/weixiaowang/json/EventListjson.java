/*
 * Parses a paginated event list into EventListBean objects carrying id, location ids and names,
 * address, html_url, logo, title, and begin and end times. On status "0", both data and page are
 * fetched before any row is built, so both must be present. total_page and total_row come from
 * page, and any other status puts msg in result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.EventListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListjson {
	public String result, status;
	public String total_page = "0";
	public String total_row = "0";
	private ArrayList<EventListBean> casedata = new ArrayList<EventListBean>();

	String hasNext;

	public String getHasNext() {
		return hasNext;
	}

	public ArrayList<EventListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				JSONObject pageObject = json.getJSONObject("page");
				total_page = pageObject.getString("total_page");
				total_row = pageObject.getString("total_row");
				for (int i = 0; i < dataArray.length(); i++) {

					JSONObject content = dataArray.getJSONObject(i);
					// The thirteen arguments are all strings and purely positional, so swapping
					// two keys here would put values into the wrong bean fields without any error.
					casedata.add(new EventListBean(content.getString("id"),
							content.getString("province_id"),
							content.getString("province_name"), content
									.getString("city_id"), content
									.getString("city_name"), content
									.getString("region_id"), content
									.getString("region_name"), content
									.getString("address"), content
									.getString("html_url"), content
									.getString("logo"), content
									.getString("title"), content
									.getString("begin_time"), content
									.getString("end_time")));
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return casedata;
	}
}
