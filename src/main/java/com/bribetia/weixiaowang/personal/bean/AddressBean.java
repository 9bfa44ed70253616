/*
 * One delivery address as read from the address list reply, with ids and names for province, city
 * and region, the street, the recipient, a mobile number and a default flag. parse hands the reply
 * to ChildBean's generic list parse with this type, so addresses and children share the same
 * status check and empty-list result.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：收货地址，api/address/list 的 data 中的一项
 */
public class AddressBean extends APIStatusBean {
	private String id;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String region_id;
	private String region_name;
	private String address;// 详细地址
	private String name;// 收货人
	private String mobile;
	private String def;// "1" 默认地址

	/**
	 * 解析地址列表, as {@link ChildBean#parse(String, java.lang.reflect.Type)} does.
	 */
	public static ArrayList<AddressBean> parse(String data) {
		// The anonymous TypeToken subclass keeps the generic List<AddressBean> type at runtime,
		// which a class literal cannot express.
		return ChildBean.parse(data, new TypeToken<List<AddressBean>>() {
		}.getType());
	}

	public String getId() {
		return id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDef() {
		return def;
	}
}
