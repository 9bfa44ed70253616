/*
 * Parses a theme-category response into a list of id and name pairs. msg and status are read with
 * optString, which gives "" when they are missing, and a missing "data" array throws JSONException
 * to the caller.
 */
package com.bribetia.weixiaowang.reading.beans;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookClassifyThemeBean extends APIStatusBean {
	public static List<BookClassifyThemeInfo> parse(String str)
			throws JSONException {
		List<BookClassifyThemeInfo> bookClassifyThemeInfo = new ArrayList<BookClassifyThemeInfo>();
		JSONObject jsonObject = new JSONObject(str);
		APIStatusBean apiStatusBean = new APIStatusBean();
		// 解析APIStatusBean 的参数
		apiStatusBean.setMsg(jsonObject.optString("msg"));
		apiStatusBean.setStatus(jsonObject.optString("status"));
		// 解析data需要的bean
		JSONArray data = jsonObject.getJSONArray("data");
		Type type = new TypeToken<ArrayList<BookClassifyThemeInfo>>() {
		}.getType();
		// The whole array is converted in one call, so the result holds only the server's entries,
		// in the server's order.
		bookClassifyThemeInfo = GsonUtil.jsonToList(data.toString(), type);
		return bookClassifyThemeInfo;
	}

	/**
	 * One theme category, filled by Gson from the id and name keys.
	 */
	public static class BookClassifyThemeInfo {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
