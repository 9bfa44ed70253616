/*
 * Parses a paginated class video list into ClassVideoListBean objects with id, title, logo and
 * play_quantity. Callers read total_page, status and result from the instance after
 * getjson_casedata returns.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ClassVideoListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassVedioListjson {
	public String result, status;
	public String total_page = "0";
	private ArrayList<ClassVideoListBean> casedata = new ArrayList<ClassVideoListBean>();
	
	public ArrayList<ClassVideoListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				// page is read before data, so a response without page yields an empty list even
				// when data is present.
				JSONObject pageObject=json.getJSONObject("page");
				total_page=pageObject.getString("total_page");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new ClassVideoListBean(jObject.getString("id"),
							jObject.getString("title"),
							jObject.getString("logo"),jObject.getString("play_quantity")
							));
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
