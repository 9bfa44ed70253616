/*
 * Holds one saved delivery address as the server sends it: the province, city and region ids and
 * names, the street address, the receiver's name and mobile, and def. Every value is a string set
 * by the constructor, and the class has no getters.
 */
package com.bribetia.weixiaowang.bean;

/** 收货地址列表中的一项 (api/address/list 的 data[]) */
public class AddressListBean {

	private String id;

	private String province_id;

	private String province_name;

	private String city_id;

	private String city_name;

	private String region_id;

	private String region_name;

	private String address;

	private String name;

	private String mobile;

	private String def;

	public AddressListBean(String id, String province_id, String province_name,
			String city_id, String city_name, String region_id,
			String region_name, String address, String name, String mobile,
			String def) {
		super();
		this.id = id;
		this.province_id = province_id;
		this.province_name = province_name;
		this.city_id = city_id;
		this.city_name = city_name;
		this.region_id = region_id;
		this.region_name = region_name;
		this.address = address;
		this.name = name;
		this.mobile = mobile;
		this.def = def;
	}

}
