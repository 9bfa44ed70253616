/*
 * Describes one child: the id, name and avatar, and where the child studies, given as id and name
 * pairs for province, city, region, school, grade and class. All fifteen values are strings fixed
 * by the constructor, with no getters.
 */
package com.bribetia.weixiaowang.bean;

/** 宝贝列表中的一项 (api/child/list 的 data[]) */
public class ChildListBean {

	private String id;

	private String name;

	private String avatar;

	private String province_id;

	private String province_name;

	private String city_id;

	private String city_name;

	private String region_id;

	private String region_name;

	private String school_id;

	private String school_name;

	private String grade_id;

	private String grade_name;

	private String class_id;

	private String class_name;

	/**
	 * Each place level comes as its id followed by its name, in the order province, city, region,
	 * school, grade, class. Every argument is a String, so a swapped pair still compiles.
	 */
	public ChildListBean(String id, String name, String avatar,
			String province_id, String province_name, String city_id,
			String city_name, String region_id, String region_name,
			String school_id, String school_name, String grade_id,
			String grade_name, String class_id, String class_name) {
		super();
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.province_id = province_id;
		this.province_name = province_name;
		this.city_id = city_id;
		this.city_name = city_name;
		this.region_id = region_id;
		this.region_name = region_name;
		this.school_id = school_id;
		this.school_name = school_name;
		this.grade_id = grade_id;
		this.grade_name = grade_name;
		this.class_id = class_id;
		this.class_name = class_name;
	}

}
