/*
 * A help article's content, id and title, set once and read through getters. The constructor
 * starts with content, not id, so argument order must follow that.
 */
package com.bribetia.weixiaowang.bean;

/**
 * 使用帮助的一条：内容、id、标题（构造参数的顺序与 HelpListjson 一致）
 */
public class HelpListBean {
	private String content;
	private String id;
	private String title;

	public HelpListBean(String content, String id, String title) {
		this.content = content;
		this.id = id;
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
