/*
 * Holds one question of the class Q&A list: its text, id, grade and type ids and names, reply
 * count and creation time, each as a string. reply_quantity stays text, so it must be parsed
 * before any numeric comparison.
 */
package com.bribetia.weixiaowang.bean;

/** 课堂问答列表中的一个提问 */
public class ClassCourseListBean {

	private String content;

	private String id;

	private String grade_name;

	private String reply_quantity;

	private String type_name;

	private String created_at;

	private String grade_id;

	private String type_id;

	/**
	 * The images as JSON array text, or "" when the question has none.
	 */
	private String imgs;

	/**
	 * No constructor argument fills it, so it stays null.
	 */
	private String avatar;

	/**
	 * The nine arguments fill every field except avatar. imgs comes last, after type_id, and the
	 * names come before their ids.
	 */
	public ClassCourseListBean(String content, String id, String grade_name,
			String reply_quantity, String type_name, String created_at,
			String grade_id, String type_id, String imgs) {
		super();
		this.content = content;
		this.id = id;
		this.grade_name = grade_name;
		this.reply_quantity = reply_quantity;
		this.type_name = type_name;
		this.created_at = created_at;
		this.grade_id = grade_id;
		this.type_id = type_id;
		this.imgs = imgs;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getReply_quantity() {
		return reply_quantity;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getImgs() {
		return imgs;
	}

	/**
	 * Callers that show an avatar get null here and must handle a missing picture.
	 */
	public String getAvatar() {
		return avatar;
	}

}
