/*
 * Carries one order as plain strings plus a list of ItemListBean entries, set all at once by the
 * fourteen-argument constructor or one by one through the setters. No value is parsed or
 * validated: prices, counts and dates stay strings exactly as given. There is no no-argument
 * constructor, so building an instance in code needs all fourteen values, though any may be null.
 */
package com.bribetia.weixiaowang.bean;

import java.util.ArrayList;

public class TradeListBean {
	//外层信息实体类
	/** 订单ID */
	private String id;
	/** 订单编号 */
	private String no;
	/** 日期 */
	private String created_at;
	/** 件数 */
	private String item_quantity;
	/** 总金额 */
	private String total_fee;
	/** 图片URL */
	private String child_avatar;
	/** 订单集合 */
	private ArrayList<ItemListBean> itemlist;
	/** 商家电话2 */
	private String sale_mobile_1;
	/** 商家电话 */
	private String sale_mobile;
	/** 商户名称 */
	private String child_name;
	/** 商户地址 */
	private String adress;
	/** 订单状态 */
	private String trade_status;
	/** 运费 */
	private String delivery_fee;
	/** 区分配送与自取 */
	private String cls;
	public String getCls() {
		return cls;
	}
	public void setCls(String cls) {
		this.cls = cls;
	}
	public String getSale_mobile_1() {
		return sale_mobile_1;
	}
	/**
	 * The parameter is named sale_mobile but only the sale_mobile_1 field is written; the
	 * sale_mobile field keeps its value.
	 */
	public void setSale_mobile_1(String sale_mobile) {
		this.sale_mobile_1 = sale_mobile;
	}
	public String getSale_mobile() {
		return sale_mobile;
	}
	public void setSale_mobile(String sale_mobile) {
		this.sale_mobile = sale_mobile;
	}
	/**
	 * The parameter order differs from the field order: delivery_fee follows total_fee, itemlist
	 * follows trade_status, and sale_mobile comes before sale_mobile_1. Since all but itemlist are
	 * strings, swapping two neighbours gives no compile error.
	 */
	public TradeListBean(String id, String no, String created_at,
			String item_quantity, String total_fee, String delivery_fee,
			String child_avatar, String child_name,
			String adress, String trade_status,
			ArrayList<ItemListBean> itemlist,String sale_mobile,String sale_mobile_1,String cls) {
		this.id = id;
		this.no = no;
		this.created_at = created_at;
		this.item_quantity = item_quantity;
		this.total_fee = total_fee;
		this.delivery_fee = delivery_fee;
		// The list reference is stored as passed, not copied, so later changes the caller makes to
		// that list show up in this bean.
		this.itemlist = itemlist;
		this.child_avatar = child_avatar;
		this.child_name = child_name;
		this.adress = adress;
		this.trade_status = trade_status;
		this.sale_mobile = sale_mobile;
		this.sale_mobile_1 = sale_mobile_1;
		this.cls = cls;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getItem_quantity() {
		return item_quantity;
	}

	public void setItem_quantity(String item_quantity) {
		this.item_quantity = item_quantity;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getChild_avatar() {
		return child_avatar;
	}

	public void setChild_avatar(String child_avatar) {
		this.child_avatar = child_avatar;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through the result changes this
	 * bean's contents.
	 */
	public ArrayList<ItemListBean> getItemlist() {
		return itemlist;
	}

	public void setItemlist(ArrayList<ItemListBean> itemlist) {
		this.itemlist = itemlist;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

}
