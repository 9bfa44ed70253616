package com.bribetia.weixiaowang.bean;

/** 二级分类右侧列表中子分类的对象 */
public class RightClassItem {

	/**
	 * 商品grade_id，用于请求接口
	 */
	private String grade_id;

	/**
	 * 对应的分类名称
	 */
	private String grade_name;

}
