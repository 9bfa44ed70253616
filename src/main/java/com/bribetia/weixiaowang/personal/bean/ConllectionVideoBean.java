/*
 * One favourite entry from the favourite list reply, holding the favourite record's id, the
 * favourited object's sid, its name, logo, fee, cls and favourite count. parse passes the reply to
 * IntergralBean's generic parse with this type, the same route the other paged personal lists
 * take.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.util.ArrayList;
import java.util.List;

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
	 * Reads an api/fav/list answer as {@link IntergralBean#parse(String, java.lang.reflect.Type)} does.
	 */
	public static ArrayList<ConllectionVideoBean> parse(String data) {
		// The TypeToken carries List<ConllectionVideoBean> into the generic parse at runtime.
		return IntergralBean.parse(data, new TypeToken<List<ConllectionVideoBean>>() {
		}.getType());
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
