/*
 * One video of the list: id, title, logo and play_quantity, read through getters. play_quantity is
 * kept as the received text, so it can be shown directly but needs parsing to be compared.
 */
package com.bribetia.weixiaowang.bean;

/** 微课视频列表中的一项 */
public class ClassVideoListBean {

	private String id;

	private String title;

	private String logo;

	private String play_quantity;

	public ClassVideoListBean(String id, String title, String logo,
			String play_quantity) {
		super();
		this.id = id;
		this.title = title;
		this.logo = logo;
		this.play_quantity = play_quantity;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getPlay_quantity() {
		return play_quantity;
	}

}
