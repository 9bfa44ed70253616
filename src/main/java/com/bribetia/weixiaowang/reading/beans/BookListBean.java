/*
 * Parses a paged book-list response into BookListInfo objects, which the grid adapter uses to show
 * price, discount and cover. The response must carry "page" and "data" keys: getString and
 * getJSONArray throw JSONException when either is missing, so callers need to catch it. All fields
 * are Strings filled by Gson from keys of the same name, so numeric-looking values such as prices
 * arrive exactly as the server sent them.
 */
package com.bribetia.weixiaowang.reading.beans;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListBean extends APIStatusBean {
	public static List<BookListInfo> parse(String str) throws JSONException {
		List<BookListInfo> bookListInfo = new ArrayList<BookListInfo>();
		JSONObject jsonObject = new JSONObject(str);
		APIStatusBean apiStatusBean = new APIStatusBean();
		// 解析APIStatusBean 的参数
		apiStatusBean.setMsg(jsonObject.optString("msg"));
		apiStatusBean.setStatus(jsonObject.optString("status"));
		// The page value is read with getString, which throws when the key is missing, unlike msg
		// and status.
		apiStatusBean.setPage(parsePage(jsonObject.getString("page")));
		// 解析data需要的bean
		JSONArray data = jsonObject.getJSONArray("data");
		Type type = new TypeToken<ArrayList<BookListInfo>>() {
		}.getType();
		// The returned list holds only the data entries, converted in one call and kept in server
		// order.
		bookListInfo = GsonUtil.jsonToList(data.toString(), type);
		return bookListInfo;

	}

	/**
	 * One book in a list; every field is a String named after its JSON key.
	 */
	public static class BookListInfo {
		/**
		 * Reduction text that the grid shows only when discount_type equals "1".
		 */
		private String discount_info;
		private String discount_type;
		private String detail_type_id;
		private String type_id;
		private String age_id;
		private String created_at;
		private String content;
		private String id;
		/**
		 * Cover image URL that the grid loads into book_image.
		 */
		private String logo;
		private String score_quantity;
		private String score_item;
		/**
		 * Original price, which the grid shows struck through.
		 */
		private String original_fee;
		private String promotion;
		private String name;
		/**
		 * Current price, which the grid shows as the main price.
		 */
		private String last_fee;
		private String fee_unit;
		private String score_money;
		/**
		 * Shown in the grid followed by the suffix "折".
		 */
		private String discount;
		private String gift_name;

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

		public String getDetail_type_id() {
			return detail_type_id;
		}

		public void setDetail_type_id(String detail_type_id) {
			this.detail_type_id = detail_type_id;
		}

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public String getAge_id() {
			return age_id;
		}

		public void setAge_id(String age_id) {
			this.age_id = age_id;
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

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLast_fee() {
			return last_fee;
		}

		public void setLast_fee(String last_fee) {
			this.last_fee = last_fee;
		}

		public String getFee_unit() {
			return fee_unit;
		}

		public void setFee_unit(String fee_unit) {
			this.fee_unit = fee_unit;
		}

		public String getScore_money() {
			return score_money;
		}

		public void setScore_money(String score_money) {
			this.score_money = score_money;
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

	}

}
