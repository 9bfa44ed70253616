/*
 * A course type with its id, its title and the grade_id it belongs to. None of the fields can be
 * read back.
 */
package com.bribetia.weixiaowang.bean;

/** 班课类型 */
public class ClassCourseTypeBean {

	private String grade_id;

	private String id;

	private String title;

	public ClassCourseTypeBean(String grade_id, String id, String title) {
		super();
		this.grade_id = grade_id;
		this.id = id;
		this.title = title;
	}

}
