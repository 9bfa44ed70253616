/*
 * An id and name pair for a pick list, read through the two getters. The id is text, so the "0"
 * case needs a string comparison.
 */
package com.bribetia.weixiaowang.bean;

/**
 * 学校、年级或班级的一项：id 和名称（id 为 "0" 表示列表中没有，由用户自己填写）
 */
public class SchoolBean {
	private String id;
	private String name;

	public SchoolBean(String id, String name) {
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
