/*
 * One province with its cities, the top of the province, city and region tree. getCityList returns
 * the stored list itself, so a change made through it is seen by every holder of this bean.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/**
 * 省份：id、名称及其下属城市（来自 assets/area.json，由 Cityjson 生成）
 */
public class CityDataBean {
	private String provinceid;
	private String provincename;
	private ArrayList<CityListBean> cityList;

	public CityDataBean(String provinceid, String provincename,
			ArrayList<CityListBean> cityList) {
		this.provinceid = provinceid;
		this.provincename = provincename;
		this.cityList = cityList;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public ArrayList<CityListBean> getCityList() {
		return cityList;
	}
}
