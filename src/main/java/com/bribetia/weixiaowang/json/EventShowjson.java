/*
 * Parses an event detail response into a single EventShowBean with its ticket types. The data
 * object is one event, not an array, so the returned list holds at most one element. Its
 * ticket_list array is turned into TicketListBean objects first, because the event bean takes that
 * finished list. Statuses other than "0" store msg in result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.EventShowBean;
import com.bribetia.weixiaowang.bean.TicketListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 活动详情json解析
 *
 */
public class EventShowjson {
	public String result, status;
	private ArrayList<EventShowBean> casedata = new ArrayList<EventShowBean>();

	public ArrayList<EventShowBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject data = json.getJSONObject("data");
				// Filled before the event bean exists. An empty ticket_list still produces an
				// event with an empty ticket list.
				ArrayList<TicketListBean> mTicketListBeans = new ArrayList<TicketListBean>();
				JSONArray dataArray = data.getJSONArray("ticket_list");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					// Each ticket gets "0" as its last argument instead of a value from the
					// response.
					mTicketListBeans.add(new TicketListBean(jObject
							.getString("fee"), jObject
							.getString("person_quantity"), jObject
							.getString("title"), jObject
							.getString("original_fee"), jObject
							.getString("id"), "0"));
				}
				// A missing event field here throws after the tickets are parsed, and the list is
				// returned empty.
				casedata.add(new EventShowBean(data.getString("id"), data
						.getString("province_id"), data
						.getString("province_name"), data.getString("city_id"),
						data.getString("city_name"), data
								.getString("region_id"), data
								.getString("region_name"), data
								.getString("address"),
						data.getString("html_url"), data.getString("logo"),
						data.getString("apply_limit_quantity"),
						data.getString("applyed_quantity"),
						data.getString("comment_quantity"),
						data.getString("content"), data.getString("is_fav"),
						data.getString("mobile"), data
								.getString("begin_time"), data
								.getString("end_time"),
						data.getString("title"), mTicketListBeans));
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return casedata;
	}
}
