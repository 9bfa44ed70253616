package com.bribetia.weixiaowang.bean;

import java.util.List;

/** 筛选弹窗左侧的一级分类，带有它的二级分类: an item like them, with its own id and name */
public class FirstClassItem extends SecondClassItem {

	private List<SecondClassItem> secondList;

	public FirstClassItem(int id, String name, List<SecondClassItem> secondList) {
		super(id, name);
		this.secondList = secondList;
	}

	/**
	 * The caller's list itself, so entries added to it later show here too.
	 */
	public List<SecondClassItem> getSecondList() {
		return secondList;
	}

}
