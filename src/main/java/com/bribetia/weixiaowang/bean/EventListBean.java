/*
 * One event in the list results: its place as province, city and region ids and names plus the
 * address, its page html_url, logo, title, and begin and end times. Getters exist only for the
 * three names, the address, logo, title and begin_time. The ids, html_url and end_time can
 * therefore be set here but cannot be read back.
 */
package com.bribetia.weixiaowang.bean;

/** 活动列表中的一项 (api/event/list、api/event/self_list 的 data[]) */
public class EventListBean {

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

	private String title;

	private String begin_time;

	private String end_time;

	/**
	 * There are thirteen String arguments in this order: id, the province, city and region id and
	 * name pairs, address, html_url, logo, title, begin_time, end_time.
	 */
	public EventListBean(String id, String province_id, String province_name,
			String city_id, String city_name, String region_id,
			String region_name, String address, String html_url, String logo,
			String title, String begin_time, String end_time) {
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
		this.title = title;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public String getBegin_time() {
		return begin_time;
	}

}
