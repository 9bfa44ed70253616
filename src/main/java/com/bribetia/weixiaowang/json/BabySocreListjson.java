/*
 * Parses a paginated score item list into BabyScoreBean objects, reading twelve string fields per
 * entry, such as score_item, score_money and score_quantity. A "0" status fills total_page and
 * total_row from the page object and then fills the list. Any other status leaves both counts at
 * "0" and puts msg in result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.BabyScoreBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabySocreListjson {
	public String result, status;
	public String total_row = "0";
	public String total_page = "0";
	private ArrayList<BabyScoreBean> casedata = new ArrayList<BabyScoreBean>();
	
	public ArrayList<BabyScoreBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject djsonObject=json.getJSONObject("page");
				total_page=djsonObject.getString("total_page");
				// total_page is assigned before total_row. If total_row is missing, the exception
				// leaves the new total_page next to the default "0" total_row.
				total_row=djsonObject.getString("total_row");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new BabyScoreBean(jObject.getString("content"), jObject
							.getString("id"), jObject.getString("discount"),
							jObject.getString("logo"), jObject
									.getString("gift_name"), jObject
									.getString("last_fee"), jObject
									.getString("name"), jObject
									.getString("original_fee"), jObject
									.getString("promotion"), jObject.getString("score_item"),
									jObject.getString("score_money"), jObject.getString("score_quantity")));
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
