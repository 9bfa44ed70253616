/*
 * One magazine in a list: id, name, logo, current and original price, plus four markers for gift,
 * points item, promotion and discount. Prices and markers are strings, so a test on a marker
 * compares text such as "1" or "". original_fee is set but has no getter.
 */
package com.bribetia.weixiaowang.bean;

/** 期刊列表中的一项 */
public class MagazineListBean {

	private String id;

	private String name;

	private String logo;

	private String last_fee;

	private String original_fee;

	/**
	 * "" when there is no gift.
	 */
	private String gift_name;

	/**
	 * "1" for a points item.
	 */
	private String score_item;

	/**
	 * "1" for a promotion.
	 */
	private String promotion;

	/**
	 * "" when there is no discount.
	 */
	private String discount;

	public MagazineListBean(String id, String name, String logo,
			String last_fee, String original_fee, String gift_name,
			String score_item, String promotion, String discount) {
		super();
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.last_fee = last_fee;
		this.original_fee = original_fee;
		this.gift_name = gift_name;
		this.score_item = score_item;
		this.promotion = promotion;
		this.discount = discount;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getLast_fee() {
		return last_fee;
	}

	public String getGift_name() {
		return gift_name;
	}

	public String getScore_item() {
		return score_item;
	}

	public String getPromotion() {
		return promotion;
	}

	public String getDiscount() {
		return discount;
	}

}
