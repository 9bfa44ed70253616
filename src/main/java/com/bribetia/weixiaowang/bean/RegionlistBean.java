/*
 * The bottom level of the province, city and region tree: an id and name pair kept as strings.
 */
package com.bribetia.weixiaowang.bean;

/**
 * 区县：id 和名称
 */
public class RegionlistBean {
	private String regionid;
	private String regionname;

	public RegionlistBean(String regionid, String regionname) {
		this.regionid = regionid;
		this.regionname = regionname;
	}

	public String getRegionid() {
		return regionid;
	}

	public String getRegionname() {
		return regionname;
	}
}
