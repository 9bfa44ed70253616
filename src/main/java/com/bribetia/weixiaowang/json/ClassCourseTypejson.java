/*
 * Parses a class course type list into ClassCourseTypeBean objects built from grade_id, id and
 * title, in that argument order.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ClassCourseTypeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseTypejson {//班课类型列表json解析
	public String result, status;
	
	private ArrayList<ClassCourseTypeBean> casedata = new ArrayList<ClassCourseTypeBean>();
	
	public ArrayList<ClassCourseTypeBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new ClassCourseTypeBean(jObject.getString("grade_id"), jObject
								.getString("id"), jObject.getString("title")));
				}
			} else {
				// Only the error path sets result. After a successful call, result holds null or
				// the value from an earlier failed call on this instance.
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return casedata;
	}
}
