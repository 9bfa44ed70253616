package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：积分记录，api/score/hist_list 的 data 中的一项
 */
public class IntergralBean extends APIStatusBean {
	private String title;// 积分来源
	private String score;// 带符号的分值，"-" 表示扣减
	private String created_at;

	/**
	 * Reads an api/score/hist_list answer; see {@link #parse(String, Type)}.
	 */
	public static ArrayList<IntergralBean> parse(String data) {
		return parse(data, new TypeToken<List<IntergralBean>>() {
		}.getType());
	}

	/**
	 * Sets the shared status and page, then reads "data" as a list of the given type. Never
	 * returns null. The status is set first, so a reply without "page" keeps the previous page.
	 * The personal centre's paged lists all parse this way.
	 */
	static <T> ArrayList<T> parse(String data, Type type) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			if (jsonObject.has("page")) {
				apiStatusBean.setPage(parsePage(jsonObject.getString("page")));
			}
			list.addAll(GsonUtil.jsonToList(jsonObject.getJSONArray("data").toString(), type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getScore() {
		return score;
	}

	public String getCreated_at() {
		return created_at;
	}
}
