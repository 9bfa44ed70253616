/*
 * One grade with the subjects taught in it, the shape AskQuestionActivity lists in its grade grid.
 * getGradeCourseListItemBean returns the stored list itself, which selectGrade walks to fill the
 * subject grid.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/** 年级及其科目列表 */
public class GradeCourseTypeBean {

	private String grade_id;

	private String grade_name;

	private ArrayList<GradeCourseListItemBean> mGradeCourseListItemBean;

	public GradeCourseTypeBean(String grade_id, String grade_name,
			ArrayList<GradeCourseListItemBean> mGradeCourseListItemBean) {
		super();
		this.grade_id = grade_id;
		this.grade_name = grade_name;
		this.mGradeCourseListItemBean = mGradeCourseListItemBean;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public ArrayList<GradeCourseListItemBean> getGradeCourseListItemBean() {
		return mGradeCourseListItemBean;
	}

}
