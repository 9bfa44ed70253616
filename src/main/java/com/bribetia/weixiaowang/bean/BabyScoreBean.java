/*
 * Holds one entry's display values as strings: name, logo, content, original and last fee,
 * discount, promotion, gift name and three score values. It can be created empty and filled by
 * setters, or filled at once through the twelve-argument constructor.
 */
package com.bribetia.weixiaowang.bean;

/** 婴孩分数页面列表 */
public class BabyScoreBean {

	// 内容
	private String content;
	// 服务id
	private String id;
	// 服务logo
	private String logo;
	// 折扣文本
	private String discount;
	// 礼品名
	private String gift_name;
	// 最终价格
	private String last_fee;
	// 服务名字
	private String name;
	// 原始价格
	private String original_fee;
	// 促销文本
	private String promotion;

	/**
	 * The three score values are kept as raw strings and nothing here converts them. Callers that
	 * need numbers must parse them and handle null or empty text.
	 */
	private String score_item;

	private String score_money;

	private String score_quantity;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public BabyScoreBean() {
		super();
	}

	/**
	 * Parameter order differs from field order: discount comes before logo here, while the fields
	 * declare logo first. If a call site swaps those two arguments, each value is silently stored
	 * in the other's field. Each parameter goes to its same-named field.
	 */
	public BabyScoreBean(String content, String id, String discount,
			String logo, String gift_name, String last_fee, String name,
			String original_fee, String promotion, String score_item,
			String score_money, String score_quantity) {
		super();
		this.content = content;
		this.id = id;
		this.logo = logo;
		this.discount = discount;
		this.gift_name = gift_name;
		this.last_fee = last_fee;
		this.name = name;
		this.original_fee = original_fee;
		this.promotion = promotion;
		this.score_item = score_item;
		this.score_money = score_money;
		this.score_quantity = score_quantity;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getLast_fee() {
		return last_fee;
	}

	public void setLast_fee(String last_fee) {
		this.last_fee = last_fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getScore_item() {
		return score_item;
	}

	public void setScore_item(String score_item) {
		this.score_item = score_item;
	}

	public String getScore_money() {
		return score_money;
	}

	public void setScore_money(String score_money) {
		this.score_money = score_money;
	}

	public String getScore_quantity() {
		return score_quantity;
	}

	public void setScore_quantity(String score_quantity) {
		this.score_quantity = score_quantity;
	}

}
