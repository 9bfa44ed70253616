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
 * 宝贝专题列表：解析 baby_series/list 的分页应答
 */
public class NewBabyTopicBean extends APIStatusBean {

	/**
	 * Turns a baby_series/list answer into the list of topics; see {@link #parse(String, Type)}.
	 */
	public static List<NewBabyTopicInfo> parse(String response) throws JSONException {
		return parse(response, new TypeToken<ArrayList<NewBabyTopicInfo>>() {
		}.getType());
	}

	/**
	 * Sets the shared status, msg and page, then turns "data" into a list of the given type. A
	 * missing "page" or "data" throws JSONException. The baby list beans all parse this way.
	 */
	static <T> List<T> parse(String response, Type type) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		APIStatusBean statusBean = new APIStatusBean();
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		statusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));

		JSONArray jsonArrayData = jsonObject.getJSONArray("data");
		return GsonUtil.jsonToList(jsonArrayData.toString(), type);
	}

	/**
	 * 一个专题：字段名即应答中的键，计数也是字符串
	 */
	public static class NewBabyTopicInfo {
		private String title;
		private String id;
		private String cls;
		private String html_url;
		private String content;
		private String logo;
		private String fav_count;
		private String share_count;
		private String comment_count;
		private String is_fav;

		public String getTitle() {
			return title;
		}

		public String getId() {
			return id;
		}

		public String getCls() {
			return cls;
		}

		public String getHtml_url() {
			return html_url;
		}

		public String getContent() {
			return content;
		}

		public String getLogo() {
			return logo;
		}

		public String getFav_count() {
			return fav_count;
		}

		public String getShare_count() {
			return share_count;
		}

		public String getComment_count() {
			return comment_count;
		}

		public String getIs_fav() {
			return is_fav;
		}
	}
}
