/*
 * Parses a paginated parent-child series list into BabySeriesBean objects with content, id, title,
 * logo, cls and html_url. On status "0", total_page is taken from page before the data array is
 * walked; otherwise msg is copied to result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.BabySeriesBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @Description:亲子系列列表Json解析
 */
public class ChildSeriesListjson {
	public String result, status;
	public String total_page = "0";
	/**
	 * Returned by reference and never cleared, so a second call on the same instance appends after
	 * the first call's rows.
	 */
	private ArrayList<BabySeriesBean> casedata = new ArrayList<BabySeriesBean>();

	public ArrayList<BabySeriesBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject djsonObject = json.getJSONObject("page");
				total_page = djsonObject.getString("total_page");				
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new BabySeriesBean(jObject.getString("content"), jObject
							.getString("id"), jObject.getString("title"),
							jObject.getString("logo"), jObject
									.getString("cls"), jObject
									.getString("html_url")));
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
