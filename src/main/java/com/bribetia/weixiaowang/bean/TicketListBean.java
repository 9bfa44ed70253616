/*
 * Holds one ticket entry as six string fields, filled either by the six-argument constructor or
 * through the setters; nothing is parsed or checked, so values, null included, are kept exactly as
 * passed.
 */
package com.bribetia.weixiaowang.bean;

public class TicketListBean {
	/** 价格 */
	private String fee;
	/** 人数 */
	private String person_quantity;
	/** 标题 */
	private String title;
	/** 原价 */
	private String original_fee;
	/** id */
	private String id;
	private String num;

	public TicketListBean() {
		super();
	}

	/**
	 * Arguments go in the order fee, person_quantity, title, original_fee, id, num, which differs
	 * from the field declaration order, so callers must match values to this position; swapping
	 * two strings still compiles.
	 */
	public TicketListBean(String fee, String person_quantity, String title,
			String original_fee, String id, String num) {
		this.fee = fee;
		this.person_quantity = person_quantity;
		this.title = title;
		this.original_fee = original_fee;
		this.id = id;
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}


	public String getperson_quantity() {
		return person_quantity;
	}

	public void setperson_quantity(String person_quantity) {
		this.person_quantity = person_quantity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
