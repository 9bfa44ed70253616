/*
 * Parses a status-coded order detail reply whose data is a flat array of order items into item
 * beans, or stores msg in result when status is not "0".
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ItemListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailjson {
	private ArrayList<ItemListBean> casedata = new ArrayList<ItemListBean>();
	public String status;
	public String result;

	public ArrayList<ItemListBean> getjson_casedata(String str) {
		try {
			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray book = json.getJSONArray("data");
				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject2 = book.getJSONObject(i);// 里面集合内的单个对象

					// Arguments eight to ten are fixed empty strings. trade_status is read with
					// getString here, so an item without it throws and ends the loop.
					casedata.add(new ItemListBean(jObject2.getString("id"),
							jObject2.getString("item_id"), jObject2
									.getString("name"), jObject2
									.getString("logo"), jObject2
									.getString("fee_unit"), jObject2
									.getString("fee"), jObject2
									.getString("quantity"), "", "", "",
							jObject2.getString("cls"), jObject2
									.getString("comment_status"), jObject2
									.getString("trade_status")));
				}
			} else {
				result = json.getString("msg");
			}

		}

		catch (JSONException e) {
			// Items parsed before the failure stay in the returned list.
			e.printStackTrace();
		}
		return casedata;
	}
}
