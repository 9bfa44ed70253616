/*
 * Parses one page of orders from a status-coded reply. Each order element carries a nested
 * item_list, which becomes item beans first and is then wrapped with the order's own fields into a
 * trade bean. total_page is copied from the page object, and a status other than "0" stores msg in
 * result. The list field is never cleared, so calls on one instance accumulate orders.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ItemListBean;
import com.bribetia.weixiaowang.bean.TradeListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListjson {
	private ArrayList<TradeListBean> casedata = new ArrayList<TradeListBean>();
	public String status;
	public String result;
	/**
	 * Unlike the other list parsers, this field has no default and stays null until a successful
	 * reply is parsed.
	 */
	public String total_page;

	public ArrayList<TradeListBean> getjson_casedata(String str) {
		try {

			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			if (status.equals("0")) {

				JSONArray book = json.getJSONArray("data");
				JSONObject page = json.getJSONObject("page");
				total_page = page.getString("total_page");
				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject = book.getJSONObject(i);// 里面集合内的单个对象
					JSONArray jsArray = jObject.getJSONArray("item_list");
					ArrayList<ItemListBean> mItemListBeans;
					mItemListBeans = new ArrayList<ItemListBean>();

					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jObject2 = jsArray.getJSONObject(j);// 里面集合内的单个对象

						// trade_status uses optString, so an item without it gets an empty string
						// instead of aborting the order.
						mItemListBeans.add(new ItemListBean(jObject2
								.getString("id"), jObject2
								.getString("item_id"),
								jObject2.getString("name"), jObject2
										.getString("logo"), jObject2
										.getString("fee_unit"), jObject2
										.getString("fee"), jObject2
										.getString("quantity"), "", "", "",
								jObject2.getString("cls"), jObject2
										.getString("comment_status"), jObject2
										.optString("trade_status")));
					}

					// The school, grade and class names are joined with commas, so North, Grade 3
					// and Class 2 become "North,Grade 3,Class 2".
					casedata.add(new TradeListBean(jObject.getString("id"),
							jObject.getString("no"), jObject
									.getString("created_at"), jObject
									.getString("item_quantity"), jObject
									.getString("total_fee"), jObject
									.getString("delivery_fee"), jObject
									.getString("child_avatar"), jObject
									.getString("child_name"), jObject
									.getString("child_school_name") + ","
									+ jObject.getString("child_grade_name")
									+ "," + jObject.getString("child_class_name"),
									jObject.getString("trade_status"), mItemListBeans, jObject
											.getString("custom_service_link_info"), jObject.getString("sale_mobile"),jObject.getString("cls")));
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
