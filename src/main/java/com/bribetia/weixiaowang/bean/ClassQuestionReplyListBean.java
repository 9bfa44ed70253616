/*
 * One reply: id, author name and avatar, content and creation time, all strings. Every value
 * except the id has a getter; the id is set by the constructor and is not exposed.
 */
package com.bribetia.weixiaowang.bean;

/** 提问的一条回答（也用于视频的评论） */
public class ClassQuestionReplyListBean {

	private String id;

	private String avatar;

	private String created_at;

	private String content;

	private String name;

	public ClassQuestionReplyListBean(String id, String avatar,
			String created_at, String content, String name) {
		super();
		this.id = id;
		this.avatar = avatar;
		this.created_at = created_at;
		this.content = content;
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

}
