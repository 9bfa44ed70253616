/*
 * Parses a comment_list reply. Status and msg go to a new APIStatusBean, then Gson turns the
 * "data" array into NewBabyUserCommentInfo objects. Unlike NewBabyTopicBean's parse it reads no
 * "page", so a reply without one is accepted.
 */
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
 * 用户评论列表：解析 baby/comment_list 的应答
 */
public class NewBabyUserCommentBean extends APIStatusBean {

	/**
	 * Sets the shared status and msg, then turns "data" into the list of comments. A missing
	 * "data" throws JSONException.
	 */
	public static List<NewBabyUserCommentInfo> parse(String response) throws JSONException {
		List<NewBabyUserCommentInfo> list_usercomment = new ArrayList<NewBabyUserCommentInfo>();
		JSONObject jsonObject = new JSONObject(response);
		APIStatusBean statusBean = new APIStatusBean();
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));

		JSONArray jsonArrayData = jsonObject.getJSONArray("data");
		// The anonymous TypeToken keeps ArrayList<NewBabyUserCommentInfo> as the runtime type for
		// Gson.
		Type type = new TypeToken<ArrayList<NewBabyUserCommentInfo>>() {
		}.getType();
		// This result replaces the empty list made above and is what the method returns.
		list_usercomment = GsonUtil.jsonToList(
				jsonArrayData.toString(), type);
		return list_usercomment;
	}

	/**
	 * 一条评论：头像、昵称、内容和发表时间（显示用的文字）
	 */
	public static class NewBabyUserCommentInfo {
		private String avatar;
		private String name;
		private String content;
		private String created_at;

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getCreated_at() {
			return created_at;
		}
	}
}
