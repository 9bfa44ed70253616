/*
 * Parses one page of magazine listings from a status-coded reply. It copies the paging totals into
 * public fields and adds one bean per array element to the returned list. When status is not "0",
 * it stores msg in result instead.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.MagazineListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineListjson {
	private ArrayList<MagazineListBean> casedata = new ArrayList<MagazineListBean>();
	public String status;
	public String result;
	/**
	 * The totals default to "0". They keep that value, or the value from an earlier call, when
	 * status is not "0" or parsing fails before the page object is read.
	 */
	public String total_page = "0";
	public String total_row = "0";
	String hasNext;

	public String getHasNext() {
		return hasNext;
	}

	public ArrayList<MagazineListBean> getjson_casedata(String str) {
		try {

			JSONObject json = new JSONObject(str);
			status = json.getString("status");

			if (status.equals("0")) {
				JSONArray book = json.getJSONArray("data");
				JSONObject page = json.getJSONObject("page");
				total_page = page.getString("total_page");
				total_row = page.getString("total_row");

				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject = book.getJSONObject(i);// 里面集合内的单个对象

					// last_fee is passed before original_fee here, the reverse of the detail
					// parser's order.
					casedata.add(new MagazineListBean(jObject.getString("id"),
							jObject.getString("name"), jObject
									.getString("logo"), jObject
									.getString("last_fee"), jObject
									.getString("original_fee"), jObject
									.getString("gift_name"), jObject
									.getString("score_item"), jObject
									.getString("promotion"), jObject
									.getString("discount")));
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
