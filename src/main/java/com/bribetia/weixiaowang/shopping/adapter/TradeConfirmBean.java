/*
 * Carries string values read from a JSON response's data object. parse builds an instance from
 * that object through GsonUtil, and the other members are plain getters and setters.
 */
package com.bribetia.weixiaowang.shopping.adapter;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeConfirmBean extends APIStatusBean {

	/**
	 * 物品总件数
	 */
	private String item_sum_quantity;
	/**
	 * 用户剩余可抵扣的积分数量
	 */
	private String user_surplus_score_quantity;
	/**
	 * 本次订单被扣的积分数量
	 */
	private String deduction_sum_score_quantity;
	/**
	 * 本次订单抵扣出来的金额
	 */
	private String deduction_sum_score_money;
	/**
	 * 本次订单物品总额
	 */
	private String item_total_fee;
	/**
	 * 本次订单运费
	 */
	private String delivery_fee;

	private String no;

	/**
	 * Takes the full response text, keeps only its "data" object and maps it onto the fields by
	 * name. Returns null when the text is not JSON or has no data object, because JSONException is
	 * caught and only printed.
	 */
	public static TradeConfirmBean parse(String json) {
		TradeConfirmBean info = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			json = jsonObject.getJSONObject("data").toString();
			info = GsonUtil.jsonToBean(json, TradeConfirmBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Every value stays as the text the response gave, so callers that need numbers must parse
	 * them themselves.
	 */
	public String getItem_sum_quantity() {
		return item_sum_quantity;
	}

	public void setItem_sum_quantity(String item_sum_quantity) {
		this.item_sum_quantity = item_sum_quantity;
	}

	public String getUser_surplus_score_quantity() {
		return user_surplus_score_quantity;
	}

	public void setUser_surplus_score_quantity(
			String user_surplus_score_quantity) {
		this.user_surplus_score_quantity = user_surplus_score_quantity;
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

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

}
