/*
 * A numeric id and a name, the base row whose name the filter and address adapters show and which
 * FirstClassItem extends.
 */
package com.bribetia.weixiaowang.bean;

/** 二级分类（或地址选择中的一项） */
public class SecondClassItem {

	private int id;

	private String name;

	public SecondClassItem(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
