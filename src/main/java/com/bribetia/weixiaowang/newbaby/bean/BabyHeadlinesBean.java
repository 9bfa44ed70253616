package com.bribetia.weixiaowang.newbaby.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝头条的一条播报（baby_series/list 中 cls=6 的一项）
 */
public class BabyHeadlinesBean extends APIStatusBean {
	private String id;
	private String cls;
	private String user_avatar;
	private String username;
	private String update;
	private String content;
	/**
	 * The images as the text of a JSON array of URLs, or null when the post has none.
	 */
	private String imgs;
	private String zan_count;
	private String is_zan;
	private String comment_count;
	private String fav_count;
	private String publish;

	/**
	 * Sets the shared status, msg and page, and returns the posts of "data". The fields are read by
	 * hand because "imgs" is a JSON array that is kept as its text. A malformed reply is logged and
	 * gives the posts read so far.
	 */
	public static ArrayList<BabyHeadlinesBean> parse(String response) {
		ArrayList<BabyHeadlinesBean> list = new ArrayList<BabyHeadlinesBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			APIStatusBean statusBean = new APIStatusBean();
			statusBean.setStatus(jsonObject.optString("status"));
			statusBean.setMsg(jsonObject.optString("msg"));
			statusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));

			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				BabyHeadlinesBean bean = new BabyHeadlinesBean();
				bean.id = item.optString("id");
				bean.cls = item.optString("cls");
				bean.user_avatar = item.optString("user_avatar");
				bean.username = item.optString("username");
				bean.update = item.optString("update");
				bean.content = item.optString("content");
				bean.imgs = item.isNull("imgs") ? null : item.getString("imgs");
				bean.zan_count = item.optString("zan_count");
				bean.is_zan = item.optString("is_zan");
				bean.comment_count = item.optString("comment_count");
				bean.fav_count = item.optString("fav_count");
				bean.publish = item.optString("publish");
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getCls() {
		return cls;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getUpdate() {
		return update;
	}

	public String getContent() {
		return content;
	}

	public String getImgs() {
		return imgs;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getFav_count() {
		return fav_count;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}
}
