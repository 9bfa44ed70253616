/*
 * Parses an age-range list response into AgeTypeBean id/name pairs, setting status and, for a
 * status other than "0", result from msg.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.AgeTypeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 年龄段json解析
 *
 */
public class AgeTypeListjson {
	public String result, status;
	/**
	 * Kept for the life of the instance and appended to on every call, so reusing one instance
	 * duplicates rows.
	 */
	private ArrayList<AgeTypeBean> casedata = new ArrayList<AgeTypeBean>();

	public ArrayList<AgeTypeBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new AgeTypeBean(jObject.getString("id"),
							jObject.getString("name")));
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
