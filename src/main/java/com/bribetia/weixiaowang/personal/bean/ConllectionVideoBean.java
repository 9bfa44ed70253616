package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：收藏，api/fav/list 的 data 中的一项（各收藏页共用）
 */
public class ConllectionVideoBean extends APIStatusBean {
	private String id;// 收藏记录id
	private String name;
	private String logo;
	private String sid;// 被收藏对象的id
	private String fee;
	private String cls;
	private String fav_quantity;

	/**
	 * Sets the shared status and page, then reads "data". Never returns null. The status is set
	 * first, so a reply without "page" keeps the previous page.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<ConllectionVideoBean> parse(String data) {
		ArrayList<ConllectionVideoBean> list = new ArrayList<ConllectionVideoBean>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			apiStatusBean.setPage(parsePage(jsonObject.getString("page")));
			list.addAll((List<ConllectionVideoBean>) GsonUtil.jsonToList(jsonObject.getJSONArray("data").toString(),
					new TypeToken<List<ConllectionVideoBean>>() {
					}.getType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getSid() {
		return sid;
	}

	public String getFee() {
		return fee;
	}

	public String getCls() {
		return cls;
	}

	public String getFav_quantity() {
		return fav_quantity;
	}
}
