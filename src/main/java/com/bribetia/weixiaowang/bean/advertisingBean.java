/*
 * Turns a JSON response string into an advertisingBean whose list holds one advertisingBeanInfo
 * per element of the data array. parse reads the top-level object with org.json, then hands the
 * data array, turned back into text, to GsonUtil.jsonToList along with a TypeToken naming the
 * list's element type. Parse errors are caught inside parse, so callers always get a bean back,
 * never an exception.
 */
package com.bribetia.weixiaowang.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class advertisingBean extends APIStatusBean {

	private ArrayList<advertisingBeanInfo> list;

	/**
	 * On a JSONException the stack trace is printed and the bean is returned as far as it got; if
	 * the failure comes before setList, list stays null rather than empty.
	 */
	public static advertisingBean parse(String json) {
		advertisingBean beanInfo = new advertisingBean();
		ArrayList<advertisingBeanInfo> infoList = new ArrayList<advertisingBeanInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);

			APIStatusBean statusBean = new APIStatusBean();

			statusBean.setMsg(jsonObject.optString("msg"));
			statusBean.setStatus(jsonObject.optString("status"));
			// getString throws when page is missing, which ends parsing before data is read,
			// whereas msg and status fall back to empty strings through optString.
			statusBean.setPage(APIStatusBean.parsePage(jsonObject
					.getString("page")));

			// data must be a JSON array; a missing key or another type throws and skips setList.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The anonymous TypeToken subclass keeps the generic element type advertisingBeanInfo
			// available at runtime, which a plain ArrayList class could not carry.
			Type listType = new TypeToken<ArrayList<advertisingBeanInfo>>() {
			}.getType();
			infoList = GsonUtil.jsonToList(jsonArray.toString(), listType);

			beanInfo.setList(infoList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beanInfo;
	}

	/**
	 * Each instance takes its values from one element of the data array; every field is a string,
	 * including the comment, share and favourite counts.
	 */
	public static class advertisingBeanInfo {
		private String logo;
		private String id;
		private String srcid;
		private String title;
		private String cls;
		private String comment_count;
		private String share_count;
		private String fav_count;

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCls() {
			return cls;
		}

		public void setCls(String cls) {
			this.cls = cls;
		}

		public String getShare_count() {
			return share_count;
		}

		public void setShare_count(String share_count) {
			this.share_count = share_count;
		}

		public String getSrcid() {
			return srcid;
		}

		public void setSrcid(String srcid) {
			this.srcid = srcid;
		}

		public String getFav_count() {
			return fav_count;
		}

		public void setFav_count(String fav_count) {
			this.fav_count = fav_count;
		}

	}

	public ArrayList<advertisingBeanInfo> getList() {
		return list;
	}

	public void setList(ArrayList<advertisingBeanInfo> list) {
		this.list = list;
	}
}
