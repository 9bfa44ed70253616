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
 * 宝贝美食、观影、游乐列表：解析 baby_event/list 的分页应答
 */
public class NewBabyIntroduceBean extends APIStatusBean {

	/**
	 * Sets the shared status, msg and page, then turns "data" into the list of places. A missing
	 * "page" or "data" throws JSONException.
	 */
	public static List<NewBabyIntroduceInfo> parse(String response) throws JSONException {
		List<NewBabyIntroduceInfo> introduce_list = new ArrayList<NewBabyIntroduceInfo>();
		JSONObject jsonObject = new JSONObject(response);
		APIStatusBean statusBean = new APIStatusBean();
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		statusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));

		JSONArray jsonArrayData = jsonObject.getJSONArray("data");
		Type type = new TypeToken<ArrayList<NewBabyIntroduceInfo>>() {
		}.getType();
		introduce_list = (List<NewBabyIntroduceInfo>) GsonUtil.jsonToList(
				jsonArrayData.toString(), type);
		return introduce_list;
	}

	/**
	 * 一个地点：字段名即应答中的键
	 */
	public static class NewBabyIntroduceInfo {
		private String title;
		private String id;
		private String html_url;
		private String logo;
		private String address;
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

		public String getHtml_url() {
			return html_url;
		}

		public String getLogo() {
			return logo;
		}

		public String getAddress() {
			return address;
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
