/*
 * Holds a list's totals as strings, together with the list of ShopcartListItemBean rows. The
 * totals are item quantity, score deduction quantity and amount, total fee, delivery fee and
 * preferential fee. Nothing here computes the totals from the rows; they are stored as given, so
 * they agree with the items only if whoever fills the bean keeps them in step.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

/** 购物车列表 */
public class ShopcartListBean {

	// 购买item的总量
	private String item_sum_quantity;
	// 抵价的积分量
	private String deduction_sum_score_quantity;
	// 积分抵扣的金额
	private String deduction_sum_score_money;
	// 總計
	private String item_total_fee;
	// 运费
	private String delivery_fee;
	// 優惠金額
	private String preferential_fee;
	
	/**
	 * The getter returns this exact list reference and the setter keeps the reference it is given,
	 * so edits made through either are seen by the bean. The list is null after the no-argument
	 * constructor.
	 */
	private ArrayList<ShopcartListItemBean> mShopcartListItemBeans;

	public ShopcartListBean() {
		super();
	}

	/**
	 * Arguments follow the field order, with the item list last.
	 */
	public ShopcartListBean(String item_sum_quantity,
			String deduction_sum_score_quantity,
			String deduction_sum_score_money, String item_total_fee,
			String delivery_fee, String preferential_fee,
			ArrayList<ShopcartListItemBean> mShopcartListItemBeans) {
		super();
		this.item_sum_quantity = item_sum_quantity;
		this.deduction_sum_score_quantity = deduction_sum_score_quantity;
		this.deduction_sum_score_money = deduction_sum_score_money;
		this.item_total_fee = item_total_fee;
		this.delivery_fee = delivery_fee;
		this.preferential_fee = preferential_fee;
		this.mShopcartListItemBeans = mShopcartListItemBeans;
	}

	/**
	 * Amounts stay strings, so any arithmetic on them needs parsing by the caller, which must
	 * allow for null or empty values.
	 */
	public String getPreferential_fee() {
		return preferential_fee;
	}

	public void setPreferential_fee(String preferential_fee) {
		this.preferential_fee = preferential_fee;
	}

	public String getItem_sum_quantity() {
		return item_sum_quantity;
	}

	public void setItem_sum_quantity(String item_sum_quantity) {
		this.item_sum_quantity = item_sum_quantity;
	}

	public String getDeduction_sum_score_quantity() {
		return deduction_sum_score_quantity;
	}

	public void setDeduction_sum_score_quantity(
			String deduction_sum_score_quantity) {
		this.deduction_sum_score_quantity = deduction_sum_score_quantity;
	}

	public String getDeduction_sum_score_money() {
		return deduction_sum_score_money;
	}

	public void setDeduction_sum_score_money(String deduction_sum_score_money) {
		this.deduction_sum_score_money = deduction_sum_score_money;
	}

	public String getItem_total_fee() {
		return item_total_fee;
	}

	public void setItem_total_fee(String item_total_fee) {
		this.item_total_fee = item_total_fee;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public ArrayList<ShopcartListItemBean> getShopcartListItemBeans() {
		return mShopcartListItemBeans;
	}

	public void setShopcartListItemBeans(
			ArrayList<ShopcartListItemBean> mShopcartListItemBeans) {
		this.mShopcartListItemBeans = mShopcartListItemBeans;
	}

}
