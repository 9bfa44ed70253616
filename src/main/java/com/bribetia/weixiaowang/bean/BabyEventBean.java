/*
 * Carries one baby event's address, logo and the province, city and region ids and names, all as
 * strings. Only the address and logo can be read back; the other values have no getters.
 */
package com.bribetia.weixiaowang.bean;

/** 宝贝活动列表中的一项 (api/baby_event/list 的 data[]) */
public class BabyEventBean {

	private String address;

	private String id;

	private String city_name;

	private String logo;

	private String city_id;

	private String province_id;

	private String province_name;

	private String region_id;

	private String region_name;

	/**
	 * The order is address, id, city_name, logo, and then the ids and names. Every argument is a
	 * String, so the compiler cannot catch a swapped pair.
	 */
	public BabyEventBean(String address, String id, String city_name,
			String logo, String city_id, String province_id,
			String province_name, String region_id, String region_name) {
		super();
		this.address = address;
		this.id = id;
		this.city_name = city_name;
		this.logo = logo;
		this.city_id = city_id;
		this.province_id = province_id;
		this.province_name = province_name;
		this.region_id = region_id;
		this.region_name = region_name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

}
