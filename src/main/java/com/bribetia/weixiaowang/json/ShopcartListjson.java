/*
 * Parses a status-coded shopping cart reply into a single cart bean. The items in the data
 * object's item_list become item beans, and the fee_data totals are then combined with those
 * items. A status other than "0" stores msg in result. Each successful call on one instance
 * appends another cart bean to the same list.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ShopcartListBean;
import com.bribetia.weixiaowang.bean.ShopcartListItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartListjson {
	private ArrayList<ShopcartListBean> casedata = new ArrayList<ShopcartListBean>();
	public String status;
	public String result;

	public ArrayList<ShopcartListBean> getjson_casedata(String str) {
		try {
			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject book = json.getJSONObject("data");
				JSONArray item_list = book.getJSONArray("item_list");
				// All items are parsed before fee_data is read. A missing fee key therefore means
				// no cart bean is added at all.
				ArrayList<ShopcartListItemBean> mShopcartListItemBeans = new ArrayList<ShopcartListItemBean>();
				for (int i = 0; i < item_list.length(); i++) {
					JSONObject jsonObject = item_list.getJSONObject(i);
					mShopcartListItemBeans
							.add(new ShopcartListItemBean(jsonObject
									.getString("id"), jsonObject
									.getString("sid"), jsonObject
									.getString("name"), jsonObject
									.getString("logo"), jsonObject
									.getString("fee"), jsonObject
									.getString("cls"), jsonObject
									.getString("quantity"), jsonObject
									.getString("score_item"), jsonObject
									.getString("score_money"), jsonObject
									.getString("score_quantity"), jsonObject
									.getString("fee_unit"), jsonObject
									.getString("last_fee")));
				}
				JSONObject fee_data = book.getJSONObject("fee_data");
				// preferential_fee is optional and becomes an empty string when absent, while
				// every other fee key is required.
				casedata.add(new ShopcartListBean(fee_data
						.getString("item_sum_quantity"),
						fee_data.getString("deduction_sum_score_quantity"),
						fee_data.getString("deduction_sum_score_money"),
						fee_data.getString("item_total_fee"), fee_data
								.getString("delivery_fee"), fee_data
								.optString("preferential_fee"),mShopcartListItemBeans));
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return casedata;
	}
}
