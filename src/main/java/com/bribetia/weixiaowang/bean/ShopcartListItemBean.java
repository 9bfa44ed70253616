/*
 * Holds one row of a list as twelve strings: ids, name, logo, fee, last_fee, fee_unit, cls,
 * quantity and three score values. The comment above the fields covers ten of them; fee_unit and
 * last_fee are not described there.
 */
package com.bribetia.weixiaowang.bean;

public class ShopcartListItemBean {

	/**
	 * id :购物车Id sid :商家id name :item名称 logo : 图片地址 fee: 售价 cls:1表示无礼品；2表示有礼品
	 * quantity:购买数量 score_item :购买该item可得到的积分额度 score_money:积分量
	 * score_quantity : 按积分购买，需消耗的积分量
	 */
	private String id;
	private String sid;
	private String name;
	private String logo;
	private String fee;
	/**
	 * cls is a string, so code that branches on it must compare text such as "1" or "2", not
	 * numbers.
	 */
	private String cls;
	/**
	 * quantity is also text, so arithmetic needs parsing. The caller must handle null, which is
	 * its value after the no-argument constructor.
	 */
	private String quantity;
	private String score_item;
	private String score_money;
	private String score_quantity;
	private String fee_unit;
	private String last_fee;

	public ShopcartListItemBean() {
		super();
	}

	/**
	 * Parameters follow the field order exactly, with fee_unit and last_fee last, and each is
	 * stored unchanged.
	 */
	public ShopcartListItemBean(String id, String sid, String name,
			String logo, String fee, String cls, String quantity,
			String score_item, String score_money, String score_quantity,
			String fee_unit, String last_fee) {
		super();
		this.id = id;
		this.sid = sid;
		this.name = name;
		this.logo = logo;
		this.fee = fee;
		this.cls = cls;
		this.quantity = quantity;
		this.score_item = score_item;
		this.score_money = score_money;
		this.score_quantity = score_quantity;
		this.fee_unit = fee_unit;
		this.last_fee = last_fee;
	}

	public String getLast_fee() {
		return last_fee;
	}

	public void setLast_fee(String last_fee) {
		this.last_fee = last_fee;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getFee_unit() {
		return fee_unit;
	}

	public void setFee_unit(String fee_unit) {
		this.fee_unit = fee_unit;
	}

}
