/*
 * One favourite: name, logo, the favourited thing's sid, fee, cls and fav_quantity, each readable
 * through a getter. The entry's own id is set but has no getter. fee and fav_quantity are text, as
 * received.
 */
package com.bribetia.weixiaowang.bean;

/** 收藏列表中的一项 (api/fav/list 的 data[]); sid 是被收藏物品的 id */
public class FavListBean {

	private String id;

	private String name;

	private String logo;

	private String sid;

	private String fee;

	private String cls;

	private String fav_quantity;

	public FavListBean(String id, String name, String logo, String sid,
			String fee, String cls, String fav_quantity) {
		super();
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.sid = sid;
		this.fee = fee;
		this.cls = cls;
		this.fav_quantity = fav_quantity;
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
