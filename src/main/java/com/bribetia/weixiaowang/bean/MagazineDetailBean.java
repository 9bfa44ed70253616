/*
 * Holds the detail values of one service as strings: id, name, detail_img, content, fees and
 * fee_unit, score values, gift name and logo, promotion, discount, is_buy and is_fav. It is filled
 * either by setters after the no-argument constructor, or all at once by the fifteen-argument
 * constructor.
 */
package com.bribetia.weixiaowang.bean;

/** 孕期刊物详情 */
public class MagazineDetailBean {

	// 服务Id
	private String id;
	// 服务名
	private String name;
	// 服务相关图片列表
	private String detail_img;
	// 服务备注
	private String content;
	// 原始价格
	private String original_fee;
	// 最终价格
	private String last_fee;
	// 积分量
	private String score_money;
	// 可礼品名
	private String gift_name;
	// 购买该服务可得到的积分额度
	private String score_item;
	// 促销文本
	private String promotion;
	// 折扣文本
	private String discount;
	// Logo图片地址
	private String gift_logo;
	// 是否已购买
	private String is_buy;
	// 是否已收藏
	private String is_fav;

	private String fee_unit;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public MagazineDetailBean() {
		super();
	}

	/**
	 * Parameter order does not follow field order. score_item comes before promotion, and
	 * gift_name sits between discount and gift_logo, while the fields declare gift_name right
	 * after score_money. Callers must follow this parameter list, not the field declarations. Each
	 * argument still goes to its same-named field.
	 */
	public MagazineDetailBean(String id, String name, String detail_img,
			String content, String original_fee, String last_fee,
			String score_money, String score_item, String promotion,
			String discount, String gift_name, String gift_logo, String is_buy,
			String is_fav, String fee_unit) {
		super();
		this.id = id;
		this.name = name;
		this.detail_img = detail_img;
		this.content = content;
		this.original_fee = original_fee;
		this.last_fee = last_fee;
		this.score_money = score_money;
		this.gift_name = gift_name;
		this.score_item = score_item;
		this.promotion = promotion;
		this.discount = discount;
		this.gift_logo = gift_logo;
		this.is_buy = is_buy;
		this.is_fav = is_fav;
		this.fee_unit = fee_unit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail_img() {
		return detail_img;
	}

	public void setDetail_img(String detail_img) {
		this.detail_img = detail_img;
	}

	/**
	 * Returns the same content field as getContent, so both getters always give the same value.
	 */
	public String getContente() {
		return content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getScore_item() {
		return score_item;
	}

	public void setScore_item(String score_item) {
		this.score_item = score_item;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getLast_fee() {
		return last_fee;
	}

	public void setLast_fee(String last_fee) {
		this.last_fee = last_fee;
	}

	public String getScore_money() {
		return score_money;
	}

	public void setScore_money(String score_money) {
		this.score_money = score_money;
	}

	public String getGift_logo() {
		return gift_logo;
	}

	public void setGift_logo(String gift_logo) {
		this.gift_logo = gift_logo;
	}

	/**
	 * is_buy and is_fav are kept as the strings received. No boolean conversion happens in this
	 * class, so callers compare text.
	 */
	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getFee_unit() {
		return fee_unit;
	}

	public void setFee_unit(String fee_unit) {
		this.fee_unit = fee_unit;
	}


}
