/*
 * Parses a paginated class course list into ClassCourseListBean objects holding content, grade and
 * type ids and names, reply_quantity, created_at and an image field. Status "0" fills total_page
 * and total_row from page and then fills the list; other statuses put msg in result. Rows
 * accumulate in one list per instance.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ClassCourseListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseListjson {
	public String result, status;
	public String total_row = "0";
	public String total_page = "0";
	private ArrayList<ClassCourseListBean> casedata = new ArrayList<ClassCourseListBean>();

	public ArrayList<ClassCourseListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject pageObject = json.getJSONObject("page");
				total_page = pageObject.getString("total_page");
				total_row = pageObject.getString("total_row");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					// A missing or JSON null imgs gives an empty string. An array such as
					// ["x.png"] is passed as its JSON text, so the bean always gets a string and
					// never null.
					if (jObject.isNull("imgs")) {
						casedata.add(new ClassCourseListBean(jObject
								.getString("content"), jObject.getString("id"),
								jObject.getString("grade_name"), jObject
										.getString("reply_quantity"), jObject
										.getString("type_name"), jObject
										.getString("created_at"), jObject
										.getString("grade_id"), jObject
										.getString("type_id"), ""));
					} else {
						casedata.add(new ClassCourseListBean(jObject
								.getString("content"), jObject.getString("id"),
								jObject.getString("grade_name"), jObject
										.getString("reply_quantity"), jObject
										.getString("type_name"), jObject
										.getString("created_at"), jObject
										.getString("grade_id"), jObject
										.getString("type_id"), jObject
										.getJSONArray("imgs").toString()));
					}
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			// Parsing stops at the first bad entry, and the rows before it are still returned.
			e.printStackTrace();
		}
		return casedata;
	}
}
