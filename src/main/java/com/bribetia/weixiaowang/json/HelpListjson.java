/*
 * Parses a status-coded reply whose data is a flat array of help entries, making one bean per
 * element, or stores the server msg in result when status is not "0".
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.HelpListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpListjson {
	private ArrayList<HelpListBean> casedata = new ArrayList<HelpListBean>();
	public String status;
	public String result;

	public ArrayList<HelpListBean> getjson_casedata(String str) {
		try {

			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray book = json.getJSONArray("data");
				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject = book.getJSONObject(i);// 里面集合内的单个对象

					// The argument order is content first, then id and title.
					casedata.add(new HelpListBean(
							jObject.getString("content"), jObject
									.getString("id"), jObject
									.getString("title")));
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
