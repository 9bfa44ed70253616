/*
 * Parses a child list response into ChildListBean objects that carry each child's id, name and
 * avatar, plus id/name pairs for province, city, region, school, grade and class. Status "0" fills
 * the list; any other status stores msg in result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ChildListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListjson {
	public String result, status;
	private ArrayList<ChildListBean> casedata = new ArrayList<ChildListBean>();
	
	public ArrayList<ChildListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					// Every key is read with getString, so one missing field in any entry throws
					// and ends the loop. Earlier children stay in the list and later ones are left
					// out.
					casedata.add(new ChildListBean(jObject.getString("id"),
							jObject.getString("name"),
							jObject.getString("avatar"), 
							jObject.getString("province_id"),
							jObject.getString("province_name"), 
							jObject.getString("city_id"),
							jObject.getString("city_name"),
							jObject.getString("region_id"), 
							jObject.getString("region_name"),
							jObject.getString("school_id"),
							jObject.getString("school_name"), 
							jObject.getString("grade_id"),
							jObject.getString("grade_name"), 
							jObject.getString("class_id"),
							jObject.getString("class_name")));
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
