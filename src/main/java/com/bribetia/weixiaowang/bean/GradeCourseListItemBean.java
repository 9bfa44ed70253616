/*
 * A subject entry with its id and title. AskQuestionActivity sends the id as type_id when a
 * question is saved.
 */
package com.bribetia.weixiaowang.bean;

/** 年级下的一个科目；id 是年级与科目的关系 id */
public class GradeCourseListItemBean {

	private String id;

	private String title;

	public GradeCourseListItemBean(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
