/*
 * Parses a paginated reply list response into ActivityCommentListBean objects. Callers pass the
 * raw response text to getjson_casedata, then read status, result and total_page from the same
 * instance. A status of "0" fills total_page and the list; any other status copies msg into
 * result. Each call appends to the one list this instance holds, so each response needs a fresh
 * instance.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.ActivityCommentListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 活动回复列表json解析
 *
 */
public class ActivityCommentListjson {
	public String result, status;
	public String total_page = "0";
	private ArrayList<ActivityCommentListBean> casedata = new ArrayList<ActivityCommentListBean>();

	public ArrayList<ActivityCommentListBean> getjson_casedata(String jsonString) {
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
					// isNull is true both when imgs is absent and when it holds JSON null. Those
					// rows get an empty string, so the bean never receives null. An array such as
					// ["a.jpg","b.jpg"] is passed on as that JSON text.
					if (jObject.isNull("imgs")) {
						casedata.add(new ActivityCommentListBean(jObject
								.getString("id"), jObject.getString("avatar"),
								jObject.getString("created_at"), jObject
										.getString("content"), jObject
										.getString("is_zan"), jObject
										.getString("name"), jObject
										.getString("zan_quantity"), ""));
					} else {
						casedata.add(new ActivityCommentListBean(jObject
								.getString("id"), jObject.getString("avatar"),
								jObject.getString("created_at"), jObject
										.getString("content"), jObject
										.getString("is_zan"), jObject
										.getString("name"), jObject
										.getString("zan_quantity"), jObject.getJSONArray("imgs").toString()));
					}
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			// A JSONException stops parsing where it occurs. Rows added before it stay in the
			// list, and status and total_page keep whatever values they had reached.
			e.printStackTrace();
		}
		return casedata;
	}
}
