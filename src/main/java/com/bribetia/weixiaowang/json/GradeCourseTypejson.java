/*
 * Parses a status-coded JSON reply into grades, each holding its own list of subjects. A "0"
 * status fills the returned list, and any other status stores the server msg in result instead.
 * The list is a field that is never cleared, so each call on one instance appends to what earlier
 * calls added.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.GradeCourseListItemBean;
import com.bribetia.weixiaowang.bean.GradeCourseTypeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeCourseTypejson {
	private ArrayList<GradeCourseTypeBean> casedata = new ArrayList<GradeCourseTypeBean>();
	public String status;
	public String result;

	public ArrayList<GradeCourseTypeBean> getjson_casedata(String str) {
		try {
			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			System.out.println(json + "---------");
			if (status.equals("0")) {
				JSONObject data = json.getJSONObject("data");
				JSONArray book = data.getJSONArray("grade_subject_list");
				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject = book.getJSONObject(i);// 里面集合内的单个对象
					ArrayList<GradeCourseListItemBean> mArrayList;

					// Each grade gets a fresh subject list. A missing key throws, which skips this
					// grade and every grade after it.
					mArrayList = new ArrayList<GradeCourseListItemBean>();
					JSONArray jArray = jObject.getJSONArray("subject_list");
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject jObject2 = jArray.getJSONObject(j);// 里面集合内的单个对象
						mArrayList.add(new GradeCourseListItemBean(jObject2
								.getString("id"), jObject2
								.getString("subject_title")));
					}
					casedata.add(new GradeCourseTypeBean(jObject
							.getString("grade_id"), jObject
							.getString("grade_name"), mArrayList));
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			// Grades finished before the exception stay in the returned list.
			e.printStackTrace();

		}
		return casedata;
	}
}
