/*
 * Holds one book's detail: carousel images, prices, discount, gift and whether the user has bought
 * or favorited it. parse reads the "data" member of the response as a string and lets Gson fill a
 * new BookShowBean from it, so every field is named after its JSON key and holds whatever the
 * server sent. The outer msg and status are not read, and a response that fails to parse still
 * yields a bean, but one whose fields are all null.
 */
package com.bribetia.weixiaowang.reading.beans;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookShowBean extends APIStatusBean {
	/**  轮播图 */
	private ArrayList<String> list;
	private String id;
	private String name;
	private String content;
	//刊物的详情地址
	private String detail_img;
	private String fee_unit;
	private String original_fee;
	private String last_fee;
	private String score_money;
	private String score_quantity;
	private String score_item;
	private String promotion;
	/**  折扣 */
	private String discount;
	/**  赠品名称 */
	private String gift_name;
	/**  赠品图片 */
	private String gift_logo;
	/**  是购买 */
	private String is_buy;
	/**  是收藏 */
	private String is_fav;
	
	private String discount_info;
	
	private String discount_type;
		
	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

		public String getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public void setDiscount_type(String discount_type) {
		this.discount_type = discount_type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFee_unit() {
		return fee_unit;
	}

	public void setFee_unit(String fee_unit) {
		this.fee_unit = fee_unit;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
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

	public String getScore_quantity() {
		return score_quantity;
	}

	public void setScore_quantity(String score_quantity) {
		this.score_quantity = score_quantity;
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

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_logo() {
		return gift_logo;
	}

	public void setGift_logo(String gift_logo) {
		this.gift_logo = gift_logo;
	}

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

	/**
	 * Never throws: a JSONException is printed and the empty bean created first is returned, so
	 * callers must check the fields for null rather than catching.
	 */
	public static BookShowBean parse(String str) {
		BookShowBean bookShowBead = new BookShowBean();
		JSONObject json;
		try {
			json = new JSONObject(str);
			String dataJson = json.getString("data");
			// Replaces the empty default with the bean Gson builds from the "data" string.
			bookShowBead=GsonUtil.jsonToBean(dataJson, BookShowBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookShowBead;

	}

}
