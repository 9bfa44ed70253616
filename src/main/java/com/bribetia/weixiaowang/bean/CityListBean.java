/*
 * One city of a CityDataBean, with its regions. getRegionlist hands out the stored list. Because
 * that list may be empty, check its size before taking an element.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/**
 * 城市：id、名称及其下属区县（可以为空列表）
 */
public class CityListBean {
	private String cityid;
	private String cityname;
	private ArrayList<RegionlistBean> regionlist;

	public CityListBean(String cityid, String cityname,
			ArrayList<RegionlistBean> regionlist) {
		this.cityid = cityid;
		this.cityname = cityname;
		this.regionlist = regionlist;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public ArrayList<RegionlistBean> getRegionlist() {
		return regionlist;
	}
}
