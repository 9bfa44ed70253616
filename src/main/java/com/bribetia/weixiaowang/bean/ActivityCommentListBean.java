/*
 * Carries eight string values for one list entry: id, name, avatar, content, imgs, created_at,
 * is_zan and zan_quantity. They are set all at once through the constructor or one by one through
 * setters, and nothing is parsed or checked.
 */
package com.bribetia.weixiaowang.bean;

public class ActivityCommentListBean {
	private String id;
	private String avatar;
	private String created_at;
	private String content;
	private String is_zan;
	private String name;
	private String zan_quantity;
	private String imgs;
	
	/**
	 * Assigns imgs before zan_quantity, while the parameter list has zan_quantity before imgs.
	 * Each value still goes to its same-named field, so callers must pass arguments in the
	 * parameter order, with zan_quantity seventh and imgs last.
	 */
	public ActivityCommentListBean(String id, String avatar,
			String created_at, String content, String is_zan, String name,
			String zan_quantity, String imgs) {
		super();
		this.id = id;
		this.avatar = avatar;
		this.created_at = created_at;
		this.content = content;
		this.is_zan = is_zan;
		this.name = name;
		this.imgs = imgs;
		this.zan_quantity = zan_quantity;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIs_zan() {
		return is_zan;
	}
	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getZan_quantity() {
		return zan_quantity;
	}
	public void setZan_quantity(String zan_quantity) {
		this.zan_quantity = zan_quantity;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	
	
	
}
