package com.bribetia.weixiaowang.newbaby.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝读物列表：解析 baby_book/list 的分页应答
 */
public class NewBabyReadingBean extends APIStatusBean {

	/**
	 * Sets the shared status, msg and page, then turns "data" into the list of books. A missing
	 * "page" or "data" throws JSONException.
	 */
	public static List<NewBabyReadingInfo> parse(String response) throws JSONException {
		List<NewBabyReadingInfo> list_reading = new ArrayList<NewBabyReadingInfo>();
		JSONObject jsonObject = new JSONObject(response);
		APIStatusBean statusBean = new APIStatusBean();
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		statusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));

		JSONArray jsonArrayData = jsonObject.getJSONArray("data");
		Type type = new TypeToken<ArrayList<NewBabyReadingInfo>>() {
		}.getType();
		list_reading = (List<NewBabyReadingInfo>) GsonUtil.jsonToList(
				jsonArrayData.toString(), type);
		return list_reading;
	}

	/**
	 * 一本读物：字段名即应答中的键
	 */
	public static class NewBabyReadingInfo {
		private String html_url;
		private String name;
		private String content;
		private String logo;

		public String getHtml_url() {
			return html_url;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getLogo() {
			return logo;
		}
	}
}
