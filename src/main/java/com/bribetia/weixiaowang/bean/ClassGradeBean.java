/*
 * Pairs a name with a list of SecondClassItem objects. The list is kept and returned as the same
 * reference, so changes made through the getter show up in the bean.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/** 二级分类列表 */
public class ClassGradeBean {

	private ArrayList<SecondClassItem> mSecondClassItems;

	private String name;

	public ClassGradeBean() {
		super();
	}

	public ClassGradeBean(ArrayList<SecondClassItem> mSecondClassItems,
			String name) {
		super();
		this.mSecondClassItems = mSecondClassItems;
		this.name = name;
	}

	public ArrayList<SecondClassItem> getSecondClassItems() {
		return mSecondClassItems;
	}

	public void setSecondClassItems(ArrayList<SecondClassItem> mSecondClassItems) {
		this.mSecondClassItems = mSecondClassItems;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
