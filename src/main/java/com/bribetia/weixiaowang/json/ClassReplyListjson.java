/*
 * Parses a paginated list of answers to a class-circle question into ClassQuestionReplyListBean
 * objects with id, avatar, created_at, content and name. Status "0" reads total_page and total_row
 * from page before walking data; anything else stores msg in result.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 班级圈对问题解惑列表
 *
 */
public class ClassReplyListjson {
	public String result, status;
	/**
	 * Both counters stay "0" when the status is not "0" or page is missing, so callers can compare
	 * against them without a null check.
	 */
	public String total_row="0";
	public String total_page = "0";
	private ArrayList<ClassQuestionReplyListBean> casedata = new ArrayList<ClassQuestionReplyListBean>();

	public ArrayList<ClassQuestionReplyListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONObject pageObject=json.getJSONObject("page");
				total_page=pageObject.getString("total_page");
				total_row=pageObject.getString("total_row");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new ClassQuestionReplyListBean(jObject.getString("id"), jObject.getString("avatar"),
							jObject.getString("created_at"), jObject.getString("content"),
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
