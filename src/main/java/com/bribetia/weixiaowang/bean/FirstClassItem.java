package com.bribetia.weixiaowang.bean;

import java.util.List;

/** 筛选弹窗左侧的一级分类，带有它的二级分类 */
public class FirstClassItem {

	private int id;

	private String name;

	private List<SecondClassItem> secondList;

	public FirstClassItem(int id, String name, List<SecondClassItem> secondList) {
		super();
		this.id = id;
		this.name = name;
		this.secondList = secondList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The caller's list itself, so entries added to it later show here too.
	 */
	public List<SecondClassItem> getSecondList() {
		return secondList;
	}

}
