/*
 * Parses a paginated parent-child sign-up event list into BabyEventBean objects holding address,
 * logo and the province, city and region ids and names. When status is "0", the page object's
 * total_page is read before the data array, so a missing page aborts parsing with no rows added.
 * Otherwise msg goes to result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.BabyEventBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @Description: 亲子报名活动列表Json解析
 */
public class BabyEventListjson {
	public String result, status;
	/**
	 * Stays "0" unless a successful response supplies a value, so a failed call reads as zero
	 * pages.
	 */
	public String total_page = "0";
	private ArrayList<BabyEventBean> casedata = new ArrayList<BabyEventBean>();

	public ArrayList<BabyEventBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject pageObject = json.getJSONObject("page");
				total_page = pageObject.getString("total_page");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new BabyEventBean(jObject
							.getString("address"), jObject.getString("id"),
							jObject.getString("city_name"), jObject
									.getString("logo"), jObject
									.getString("city_id"), jObject
									.getString("province_id"), jObject
									.getString("province_name"), jObject
									.getString("region_id"), jObject
									.getString("region_name")));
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
