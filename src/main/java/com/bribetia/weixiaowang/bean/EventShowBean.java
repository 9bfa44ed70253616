/*
 * The full detail of one event: its place, page url, logo, content, contact mobile, times and
 * title. It also holds the counts apply_limit_quantity, applyed_quantity and comment_quantity, the
 * is_fav flag and the ticket list. Counts and flag stay strings as received. The class has no
 * getters, so every value is only set by the constructor.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/** 活动详情 (api/event/show 的 data) 及其门票列表 */
public class EventShowBean {

	private String id;

	private String province_id;

	private String province_name;

	private String city_id;

	private String city_name;

	private String region_id;

	private String region_name;

	private String address;

	private String html_url;

	private String logo;

	private String apply_limit_quantity;

	private String applyed_quantity;

	private String comment_quantity;

	private String content;

	private String is_fav;

	private String mobile;

	private String begin_time;

	private String end_time;

	private String title;

	/**
	 * The list object given to the constructor is stored as it is; later changes to it by the
	 * caller show here.
	 */
	private ArrayList<TicketListBean> ticket_list;

	/**
	 * The constructor takes twenty arguments: nineteen Strings, then ticket_list. Place pairs come
	 * as id then name, and title comes after the two times, not with logo.
	 */
	public EventShowBean(String id, String province_id, String province_name,
			String city_id, String city_name, String region_id,
			String region_name, String address, String html_url, String logo,
			String apply_limit_quantity, String applyed_quantity,
			String comment_quantity, String content, String is_fav,
			String mobile, String begin_time, String end_time, String title,
			ArrayList<TicketListBean> ticket_list) {
		super();
		this.id = id;
		this.province_id = province_id;
		this.province_name = province_name;
		this.city_id = city_id;
		this.city_name = city_name;
		this.region_id = region_id;
		this.region_name = region_name;
		this.address = address;
		this.html_url = html_url;
		this.logo = logo;
		this.apply_limit_quantity = apply_limit_quantity;
		this.applyed_quantity = applyed_quantity;
		this.comment_quantity = comment_quantity;
		this.content = content;
		this.is_fav = is_fav;
		this.mobile = mobile;
		this.begin_time = begin_time;
		this.end_time = end_time;
		this.title = title;
		this.ticket_list = ticket_list;
	}

}
