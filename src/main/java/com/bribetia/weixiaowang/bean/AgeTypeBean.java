/*
 * An id and display name pair, both strings, fixed at construction and read through the two
 * getters.
 */
package com.bribetia.weixiaowang.bean;

/** 枚举项：期刊年龄段或期刊类型 */
public class AgeTypeBean {

	private String id;

	private String name;

	public AgeTypeBean(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
