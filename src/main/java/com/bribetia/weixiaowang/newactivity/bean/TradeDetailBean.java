/*
 * Turns an order-status response into one TradeDetailInfo, with nested lists of EventInfo and
 * ItemInfo. parse reads status and msg, then hands only the data object to GsonUtil by class.
 * Under Gson's default naming, each field of the three holders is filled from the key with the
 * same name. Every scalar, fees and quantities included, stays a String, so callers do any
 * arithmetic or date handling.
 */
package com.bribetia.weixiaowang.newactivity.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:新活动模块-订单状态详情封装类
 */
public class TradeDetailBean extends APIStatusBean {

	/**
	 * 获取查询订单状态的服务器的消息
	 */
	public static TradeDetailInfo parse(String msg) throws JSONException {
		// Replaced by the converted result, so this empty instance is never returned.
		TradeDetailInfo tradeDetailInfo = new TradeDetailInfo();
		JSONObject jsonObject = new JSONObject(msg);
		APIStatusBean statusBean = new APIStatusBean();
		// A missing status or msg gives an empty string rather than failing.
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		// 解析data
		JSONObject jsonObjectData = jsonObject.getJSONObject("data");
		// The object is turned back into text and converted as TradeDetailInfo, nested lists
		// included.
		tradeDetailInfo = GsonUtil.jsonToBean(
				jsonObjectData.toString(), TradeDetailInfo.class);
		return tradeDetailInfo;
	}

	/**
	 * @des 活动的模块-订单状态：订单详情,信息封装类
	 */
	public static class TradeDetailInfo {
		private String address_address;
		private String address_city_name;
		private String address_mobile;
		private String address_name;
		private String address_province_name;
		private String address_region_name;
		private String child_avatar;
		private String child_city_name;
		private String child_class_name;
		private String child_grade_name;
		private String child_name;
		private String child_province_name;
		private String child_region_name;
		private String child_school_id;
		private String child_school_name;
		private String cls;
		/**
		 * Creation time is kept as text and is not parsed here.
		 */
		private String created_at;
		private String custom_service_link_info;
		/**
		 * Fees are decimal text as sent, so parse them before any sum. Adding total_fee and
		 * delivery_fee as strings would only join them.
		 */
		private String delivery_fee;
		private String id;
		/**
		 * Order-wide count as text, separate from each ItemInfo quantity; nothing here keeps the
		 * two in step.
		 */
		private String item_quantity;
		private String no;
		private String sale_mobile;
		private String sale_name;
		private String total_fee;
		private String total_original_fee;
		/**
		 * Order-level status text. Each ItemInfo also carries its own trade_status.
		 */
		private String trade_status;

		/**
		 * Declared with element types so the converter can build EventInfo and ItemInfo elements.
		 * Under Gson's default handling, each list is null, not empty, when its key is missing.
		 */
		private ArrayList<EventInfo> event_list;
		private ArrayList<ItemInfo> item_list;

		/**
		 * Getter and setter for total_original_fee sit apart from the others but behave the same
		 * way.
		 */
		public String getTotal_original_fee() {
			return total_original_fee;
		}

		public void setTotal_original_fee(String total_original_fee) {
			this.total_original_fee = total_original_fee;
		}

		/**
		 * Getters return fields as stored, with no defaults or trimming.
		 */
		public String getAddress_address() {
			return this.address_address;
		}

		public String getAddress_city_name() {
			return this.address_city_name;
		}

		public String getAddress_mobile() {
			return this.address_mobile;
		}

		public String getAddress_name() {
			return this.address_name;
		}

		public String getAddress_province_name() {
			return this.address_province_name;
		}

		public String getAddress_region_name() {
			return this.address_region_name;
		}

		public String getChild_avatar() {
			return child_avatar;
		}

		public String getChild_city_name() {
			return this.child_city_name;
		}

		public String getChild_class_name() {
			return this.child_class_name;
		}

		public String getChild_grade_name() {
			return this.child_grade_name;
		}

		public String getChild_name() {
			return this.child_name;
		}

		public String getChild_province_name() {
			return this.child_province_name;
		}

		public String getChild_region_name() {
			return this.child_region_name;
		}

		public String getChild_school_id() {
			return this.child_school_id;
		}

		public String getChild_school_name() {
			return this.child_school_name;
		}

		public String getCls() {
			return this.cls;
		}

		public String getCreated_at() {
			return this.created_at;
		}

		public String getCustom_service_link_info() {
			return this.custom_service_link_info;
		}

		public String getDelivery_fee() {
			return this.delivery_fee;
		}

		/**
		 * Returns the bean's own list, so any change a caller makes shows in this bean.
		 */
		public ArrayList<EventInfo> getEvent_list() {
			return this.event_list;
		}

		public String getId() {
			return this.id;
		}

		public String getItem_quantity() {
			return this.item_quantity;
		}

		/**
		 * Shares the list the same way as getEvent_list: the returned list is the stored one.
		 */
		public ArrayList<ItemInfo> getItem_list() {
			return this.item_list;
		}

		public String getNo() {
			return this.no;
		}

		public String getSale_mobile() {
			return this.sale_mobile;
		}

		public String getSale_name() {
			return this.sale_name;
		}

		public String getTotal_fee() {
			return this.total_fee;
		}

		public String getTrade_status() {
			return this.trade_status;
		}

		public void setAddress_address(String address_address) {
			this.address_address = address_address;
		}

		public void setAddress_city_name(String address_city_name) {
			this.address_city_name = address_city_name;
		}

		public void setAddress_mobile(String address_mobile) {
			this.address_mobile = address_mobile;
		}

		public void setAddress_name(String address_name) {
			this.address_name = address_name;
		}

		public void setAddress_province_name(String address_province_name) {
			this.address_province_name = address_province_name;
		}

		public void setAddress_region_name(String address_region_name) {
			this.address_region_name = address_region_name;
		}

		public void setChild_avatar(String child_avatar) {
			this.child_avatar = child_avatar;
		}

		public void setChild_city_name(String child_city_name) {
			this.child_city_name = child_city_name;
		}

		public void setChild_class_name(String child_class_name) {
			this.child_class_name = child_class_name;
		}

		public void setChild_grade_name(String child_grade_name) {
			this.child_grade_name = child_grade_name;
		}

		public void setChild_name(String child_name) {
			this.child_name = child_name;
		}

		public void setChild_province_name(String child_province_name) {
			this.child_province_name = child_province_name;
		}

		public void setChild_region_name(String child_region_name) {
			this.child_region_name = child_region_name;
		}

		public void setChild_school_id(String child_school_id) {
			this.child_school_id = child_school_id;
		}

		public void setChild_school_name(String child_school_name) {
			this.child_school_name = child_school_name;
		}

		public void setCls(String cls) {
			this.cls = cls;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setCustom_service_link_info(
				String custom_service_link_info) {
			this.custom_service_link_info = custom_service_link_info;
		}

		public void setDelivery_fee(String delivery_fee) {
			this.delivery_fee = delivery_fee;
		}

		/**
		 * Stores the given list itself, so later changes to it by the caller show here.
		 */
		public void setEvent_list(ArrayList<EventInfo> event_list) {
			this.event_list = event_list;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setItem_quantity(String item_quantity) {
			this.item_quantity = item_quantity;
		}

		public void setNo(String no) {
			this.no = no;
		}

		public void setSale_mobile(String sale_mobile) {
			this.sale_mobile = sale_mobile;
		}

		public void setSale_name(String sale_name) {
			this.sale_name = sale_name;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}

		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}

		public void setItem_list(ArrayList<ItemInfo> item_list) {
			this.item_list = item_list;
		}

	}

	/**
	 * @des 活动订单状态详情：活动信息封装类
	 */
	public static class EventInfo {
		private String address;
		private String attention;
		private String begin_time;
		/**
		 * Kept as text, so comparing it with the current time requires parsing it first.
		 */
		private String cancel_end_time;
		private String content;
		private String end_time;
		private String expiry_begin_time;
		private String expiry_end_time;
		private String id;
		/**
		 * The flag arrives as text and is not converted to a boolean here, so callers compare the
		 * string.
		 */
		private String is_allow_post_pay;
		private String is_anytime;
		private String mobile;
		private String title;

		/**
		 * EventInfo accessors copy nothing: getters return, and setters store, the same String
		 * references.
		 */
		public String getIs_allow_post_pay() {
			return is_allow_post_pay;
		}

		public void setIs_allow_post_pay(String is_allow_post_pay) {
			this.is_allow_post_pay = is_allow_post_pay;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAddress() {
			return this.address;
		}

		public String getAttention() {
			return this.attention;
		}

		public String getBegin_time() {
			return this.begin_time;
		}

		public String getCancel_end_time() {
			return this.cancel_end_time;
		}

		public String getContent() {
			return this.content;
		}

		public String getEnd_time() {
			return this.end_time;
		}

		public String getExpiry_begin_time() {
			return this.expiry_begin_time;
		}

		public String getExpiry_end_time() {
			return this.expiry_end_time;
		}

		public String getIs_anytime() {
			return this.is_anytime;
		}

		public String getMobile() {
			return this.mobile;
		}

		public String getTitle() {
			return this.title;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAttention(String attention) {
			this.attention = attention;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public void setCancel_end_time(String cancel_end_time) {
			this.cancel_end_time = cancel_end_time;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setExpiry_begin_time(String expiry_begin_time) {
			this.expiry_begin_time = expiry_begin_time;
		}

		public void setExpiry_end_time(String expiry_end_time) {
			this.expiry_end_time = expiry_end_time;
		}

		public void setIs_anytime(String is_anytime) {
			this.is_anytime = is_anytime;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Holder for one line item of the order. Its fee, quantity and statuses are separate from the
	 * order-level fields.
	 */
	public static class ItemInfo {
		private String child_name;
		private String cls;
		private String comment_status;
		/**
		 * Amount as text; its unit is held apart in fee_unit.
		 */
		private String fee;
		private String fee_unit;
		private String id;
		private String item_id;
		private String logo;
		private String name;
		/**
		 * Quantity as text, so parse it before any arithmetic.
		 */
		private String quantity;
		private String trade_status;

		public String getChild_name() {
			return this.child_name;
		}

		public String getCls() {
			return this.cls;
		}

		public String getComment_status() {
			return this.comment_status;
		}

		public String getFee() {
			return this.fee;
		}

		public String getFee_unit() {
			return this.fee_unit;
		}

		public String getId() {
			return this.id;
		}

		public String getItem_id() {
			return this.item_id;
		}

		public String getLogo() {
			return this.logo;
		}

		public String getName() {
			return this.name;
		}

		public String getQuantity() {
			return this.quantity;
		}

		public String getTrade_status() {
			return this.trade_status;
		}

		public void setChild_name(String child_name) {
			this.child_name = child_name;
		}

		public void setCls(String cls) {
			this.cls = cls;
		}

		public void setComment_status(String comment_status) {
			this.comment_status = comment_status;
		}

		/**
		 * Setters store values as given, with no validation.
		 */
		public void setFee(String fee) {
			this.fee = fee;
		}

		public void setFee_unit(String fee_unit) {
			this.fee_unit = fee_unit;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}

	}

}
