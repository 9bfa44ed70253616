/*
 * A single comment with its author name, avatar, content and created_at, plus an id that has no
 * getter. The constructor takes id, name, avatar, content and created_at, all Strings, so argument
 * order matters.
 */
package com.bribetia.weixiaowang.bean;

/** 一条评论 */
public class CommentBean {

	private String id;

	private String name;

	private String avatar;

	private String content;

	private String created_at;

	public CommentBean(String id, String name, String avatar, String content,
			String created_at) {
		super();
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.content = content;
		this.created_at = created_at;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

}
