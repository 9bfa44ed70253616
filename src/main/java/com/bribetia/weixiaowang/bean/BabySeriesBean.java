/*
 * Keeps one baby series entry: content, id, title, logo, cls and html_url, all strings set once by
 * the constructor. No getter exposes them.
 */
package com.bribetia.weixiaowang.bean;

/** 宝贝系列列表中的一项 (api/baby_series/list 的 data[]) */
public class BabySeriesBean {

	private String content;

	private String id;

	private String title;

	private String logo;

	private String cls;

	private String html_url;

	public BabySeriesBean(String content, String id, String title, String logo,
			String cls, String html_url) {
		super();
		this.content = content;
		this.id = id;
		this.title = title;
		this.logo = logo;
		this.cls = cls;
		this.html_url = html_url;
	}

}
