/*
 * Turns an order-details JSON response into a DetailsOrderBean that holds one order header and a
 * list of line items. parse reads the "data" object and copies its order, address, child and
 * seller fields one by one into a DetailsOrderBeanInfo through parsingJsonObject. It converts the
 * "item_list" array into DetailsOrderBeanItemInfo objects through GsonUtil. Both results are set
 * on the bean only after every step has succeeded, so a JSONException leaves both fields null. The
 * item objects are the rows that OrderDetailsItemAdapter shows and sends refunds for.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOrderBean extends APIStatusBean{

	/**
	 * This is the order-level header, and it stays null unless parse reaches its setters.
	 */
	private DetailsOrderBeanInfo detailsOrderBeanInfo;
	/**
	 * These are the line items in item_list order, and the field stays null when parsing fails.
	 */
	private ArrayList<DetailsOrderBeanItemInfo>beanItemInfo;

	/**
	 * Never returns null, because the bean is created before any JSON call: malformed text or a
	 * missing key yields an empty bean whose getters both return null.
	 */
	public static DetailsOrderBean parse(String str) {
		// These locals shadow the fields of the same name; the fields are set only through the
		// setters at the end of the try block.
		DetailsOrderBeanInfo detailsOrderBeanInfo;
		ArrayList<DetailsOrderBeanItemInfo>beanItemInfo;
		DetailsOrderBean detailsOrderBean = null;
		try {
			detailsOrderBean = new DetailsOrderBean();
			JSONObject json=new JSONObject(str);
			// get throws JSONException when "data" is absent, and the cast needs an object value;
			// any other value throws ClassCastException, which this catch does not handle.
			JSONObject jsonObject=(JSONObject) json.get("data");
			// getJSONArray throws when item_list is missing or is not an array, so an order
			// without the key counts as a parse failure rather than as an empty list.
			JSONArray jsonArray=jsonObject.getJSONArray("item_list");
			
			// The header fields are read from the same "data" object that holds item_list, so
			// header keys and the item array sit at one level of the JSON.
			detailsOrderBeanInfo=parsingJsonObject(jsonObject);
			// An anonymous TypeToken subclass keeps the generic element type at runtime, so each
			// entry is built as a DetailsOrderBeanItemInfo and not as a plain map.
			Type type = new TypeToken<List<DetailsOrderBeanItemInfo>>() {
				
			}.getType();
			// The returned List must be an ArrayList. Otherwise assigning it throws a
			// ClassCastException is thrown, which the JSONException handler below does not catch.
			beanItemInfo=GsonUtil.jsonToList(jsonArray.toString(), type);
			// The setters run last, so a returned bean never holds a header without items or items
			// without a header.
			detailsOrderBean.setBeanItemInfo(beanItemInfo);
			detailsOrderBean.setDetailsOrderBeanInfo(detailsOrderBeanInfo);

		} catch (JSONException e) {
			// The error is only printed, and callers see it only as null values from both getters.
			e.printStackTrace();
		}
		return detailsOrderBean;
	}

	/**
	 * Returns the stored list itself, so an adapter given this list reads and changes the same
	 * object.
	 */
	public ArrayList<DetailsOrderBeanItemInfo> getBeanItemInfo() {
		return beanItemInfo;
	}

	public void setBeanItemInfo(ArrayList<DetailsOrderBeanItemInfo> beanItemInfo) {
		this.beanItemInfo = beanItemInfo;
	}

	public DetailsOrderBeanInfo getDetailsOrderBeanInfo() {
		return detailsOrderBeanInfo;
	}

	public void setDetailsOrderBeanInfo(DetailsOrderBeanInfo detailsOrderBeanInfo) {
		this.detailsOrderBeanInfo = detailsOrderBeanInfo;
	}

	/**
	 * Each key is copied with optString, which returns an empty string for a missing key and the
	 * text form of a number, so "total_fee": 25 becomes "25" and a field is never null. A null
	 * argument returns an info object whose fields all stay null.
	 */
	private static DetailsOrderBeanInfo parsingJsonObject(
			JSONObject jsonObject) {
		DetailsOrderBeanInfo detailsOrderBeanInfo=new DetailsOrderBeanInfo();
		// In parse, get("data") and the cast succeed before this call, so the argument there is
		// never null.
		if (jsonObject!=null) {
			detailsOrderBeanInfo.setAddress_mobile(jsonObject.optString("address_mobile"));
			detailsOrderBeanInfo.setAddress_address(jsonObject.optString("address_address"));
			detailsOrderBeanInfo.setAddress_city_id(jsonObject.optString("address_city_id"));
			detailsOrderBeanInfo.setAddress_city_name(jsonObject.optString("address_city_name"));
			detailsOrderBeanInfo.setAddress_id(jsonObject.optString("address_id"));
			detailsOrderBeanInfo.setAddress_name(jsonObject.optString("address_name"));
			detailsOrderBeanInfo.setAddress_province_id(jsonObject.optString("address_province_id"));
			detailsOrderBeanInfo.setAddress_province_name(jsonObject.optString("address_province_name"));
			detailsOrderBeanInfo.setAddress_region_id(jsonObject.optString("address_region_id"));
			detailsOrderBeanInfo.setAddress_region_name(jsonObject.optString("address_region_name"));
			detailsOrderBeanInfo.setChild_avatar(jsonObject.optString("child_avatar"));
			detailsOrderBeanInfo.setChild_city_id(jsonObject.optString("child_city_id"));
			detailsOrderBeanInfo.setChild_city_name(jsonObject.optString("child_city_name"));
			detailsOrderBeanInfo.setChild_class_id(jsonObject.optString("child_class_id"));
			detailsOrderBeanInfo.setChild_class_name(jsonObject.optString("child_class_name"));
			detailsOrderBeanInfo.setChild_grade_id(jsonObject.optString("child_grade_id"));
			detailsOrderBeanInfo.setChild_grade_name(jsonObject.optString("child_grade_name"));
			detailsOrderBeanInfo.setChild_id(jsonObject.optString("child_id"));
			detailsOrderBeanInfo.setChild_name(jsonObject.optString("child_name"));
			detailsOrderBeanInfo.setChild_province_id(jsonObject.optString("child_province_id"));
			detailsOrderBeanInfo.setChild_province_name(jsonObject.optString("child_province_name"));
			detailsOrderBeanInfo.setChild_region_id(jsonObject.optString("child_region_id"));
			detailsOrderBeanInfo.setChild_region_name(jsonObject.optString("child_region_name"));
			detailsOrderBeanInfo.setChild_school_id(jsonObject.optString("child_school_id"));
			detailsOrderBeanInfo.setChild_school_name(jsonObject.optString("child_school_name"));
			detailsOrderBeanInfo.setCls(jsonObject.optString("cls"));
			detailsOrderBeanInfo.setCreated_at(jsonObject.optString("created_at"));
			detailsOrderBeanInfo.setCustom_service_link_info(jsonObject.optString("custom_service_link_info"));
			detailsOrderBeanInfo.setDelivery_fee(jsonObject.optString("delivery_fee"));
			detailsOrderBeanInfo.setId(jsonObject.optString("id"));
			detailsOrderBeanInfo.setItem_quantity(jsonObject.optString("item_quantity"));
			detailsOrderBeanInfo.setSale_mobile(jsonObject.optString("sale_mobile"));
			detailsOrderBeanInfo.setSale_name(jsonObject.optString("sale_name"));
			detailsOrderBeanInfo.setNo(jsonObject.optString("no"));
			detailsOrderBeanInfo.setTotal_fee(jsonObject.optString("total_fee"));
			detailsOrderBeanInfo.setTrade_status(jsonObject.optString("trade_status"));
		}
		return detailsOrderBeanInfo;
    }

	/**
	 * Holds order-level data: fees, item count and status, the delivery address, the child the
	 * order belongs to, seller contact and the order number. Only parsingJsonObject fills these
	 * fields, each from the JSON key of the same name.
	 */
	public static class DetailsOrderBeanInfo {
		/**
		 * Fees and counts are kept as the server's text and not as numbers, so any arithmetic
		 * needs parsing first.
		 */
		private String delivery_fee;
		private String item_quantity;
		private String total_fee;
		private String trade_status;
		
		/**
		 * Each address location comes as an id paired with its display name.
		 */
		private String address_address;
		private String address_city_id;
		private String address_city_name;
		private String address_id;
		private String address_mobile;
		private String address_name;
		private String address_province_id;
		private String address_province_name;
		private String address_region_id;
		private String address_region_name;
		
		/**
		 * Child fields pair an id with a name in the same way for city, class, grade, province,
		 * region and school.
		 */
		private String child_avatar;
		private String child_city_id;
		private String child_city_name;
		private String child_class_id;
		private String child_class_name;
		private String child_grade_id;
		private String child_grade_name;
		private String child_id;
		private String child_name;
		private String child_province_id;
		private String child_province_name;
		private String child_region_id;
		private String child_region_name;
		private String child_school_id;
		private String child_school_name;
		private String cls;
		/**
		 * Kept in whatever text form the server sends; no date parsing happens here.
		 */
		private String created_at;
		private String custom_service_link_info;
		private String id;
		private String sale_mobile;
		private String sale_name;
		private String no;

		public String getTrade_status() {
			return trade_status;
		}

		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}

		public String getAddress_address() {
			return address_address;
		}

		public void setAddress_address(String address_address) {
			this.address_address = address_address;
		}

		public String getAddress_city_id() {
			return address_city_id;
		}

		public void setAddress_city_id(String address_city_id) {
			this.address_city_id = address_city_id;
		}

		public String getAddress_city_name() {
			return address_city_name;
		}

		public void setAddress_city_name(String address_city_name) {
			this.address_city_name = address_city_name;
		}

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		public String getAddress_mobile() {
			return address_mobile;
		}

		public void setAddress_mobile(String address_mobile) {
			this.address_mobile = address_mobile;
		}

		public String getAddress_name() {
			return address_name;
		}

		public void setAddress_name(String address_name) {
			this.address_name = address_name;
		}

		public String getAddress_province_id() {
			return address_province_id;
		}

		public void setAddress_province_id(String address_province_id) {
			this.address_province_id = address_province_id;
		}

		public String getAddress_province_name() {
			return address_province_name;
		}

		public void setAddress_province_name(String address_province_name) {
			this.address_province_name = address_province_name;
		}

		public String getAddress_region_id() {
			return address_region_id;
		}

		public void setAddress_region_id(String address_region_id) {
			this.address_region_id = address_region_id;
		}

		public String getAddress_region_name() {
			return address_region_name;
		}

		public void setAddress_region_name(String address_region_name) {
			this.address_region_name = address_region_name;
		}

		public String getChild_avatar() {
			return child_avatar;
		}

		public void setChild_avatar(String child_avatar) {
			this.child_avatar = child_avatar;
		}

		public String getChild_city_id() {
			return child_city_id;
		}

		public void setChild_city_id(String child_city_id) {
			this.child_city_id = child_city_id;
		}

		public String getChild_city_name() {
			return child_city_name;
		}

		public void setChild_city_name(String child_city_name) {
			this.child_city_name = child_city_name;
		}

		public String getChild_class_id() {
			return child_class_id;
		}

		public void setChild_class_id(String child_class_id) {
			this.child_class_id = child_class_id;
		}

		public String getChild_class_name() {
			return child_class_name;
		}

		public void setChild_class_name(String child_class_name) {
			this.child_class_name = child_class_name;
		}

		public String getChild_grade_id() {
			return child_grade_id;
		}

		public void setChild_grade_id(String child_grade_id) {
			this.child_grade_id = child_grade_id;
		}

		public String getChild_grade_name() {
			return child_grade_name;
		}

		public void setChild_grade_name(String child_grade_name) {
			this.child_grade_name = child_grade_name;
		}

		public String getChild_id() {
			return child_id;
		}

		public void setChild_id(String child_id) {
			this.child_id = child_id;
		}

		public String getChild_name() {
			return child_name;
		}

		public void setChild_name(String child_name) {
			this.child_name = child_name;
		}

		public String getChild_province_id() {
			return child_province_id;
		}

		public void setChild_province_id(String child_province_id) {
			this.child_province_id = child_province_id;
		}

		public String getChild_province_name() {
			return child_province_name;
		}

		public void setChild_province_name(String child_province_name) {
			this.child_province_name = child_province_name;
		}

		public String getChild_region_id() {
			return child_region_id;
		}

		public void setChild_region_id(String child_region_id) {
			this.child_region_id = child_region_id;
		}

		public String getChild_region_name() {
			return child_region_name;
		}

		public void setChild_region_name(String child_region_name) {
			this.child_region_name = child_region_name;
		}

		public String getChild_school_id() {
			return child_school_id;
		}

		public void setChild_school_id(String child_school_id) {
			this.child_school_id = child_school_id;
		}

		public String getChild_school_name() {
			return child_school_name;
		}

		public void setChild_school_name(String child_school_name) {
			this.child_school_name = child_school_name;
		}

		public String getCls() {
			return cls;
		}

		public void setCls(String cls) {
			this.cls = cls;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getCustom_service_link_info() {
			return custom_service_link_info;
		}

		public void setCustom_service_link_info(String custom_service_link_info) {
			this.custom_service_link_info = custom_service_link_info;
		}

		public String getDelivery_fee() {
			return delivery_fee;
		}

		public void setDelivery_fee(String delivery_fee) {
			this.delivery_fee = delivery_fee;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getItem_quantity() {
			return item_quantity;
		}

		public void setItem_quantity(String item_quantity) {
			this.item_quantity = item_quantity;
		}

		public String getSale_mobile() {
			return sale_mobile;
		}

		public void setSale_mobile(String sale_mobile) {
			this.sale_mobile = sale_mobile;
		}

		public String getSale_name() {
			return sale_name;
		}

		public void setSale_name(String sale_name) {
			this.sale_name = sale_name;
		}

		public String getNo() {
			return no;
		}

		public void setNo(String no) {
			this.no = no;
		}
		
	}
	
	
	
	/**
	 * Represents one entry of item_list. parse fills it through GsonUtil with its TypeToken, not
	 * by hand with optString as it does for DetailsOrderBeanInfo.
	 */
	public static class DetailsOrderBeanItemInfo {
		/**
		 * The adapter maps "1" and "2" to its two type labels by calling equals on this value, so
		 * each entry needs a cls.
		 */
		private String cls;
		private String comment_status;
		/**
		 * The adapter shows this text unchanged as the price; fee_unit is kept in its own field,
		 * and the adapter does not add it.
		 */
		private String fee;
		private String fee_unit;
		/**
		 * id and item_id become, in that order, the id and detail_ids query parameters of the
		 * refund request.
		 */
		private String id;
		private String item_id;
		/**
		 * This value is passed to FinalBitmap.display as the image source for the row.
		 */
		private String logo;
		private String name;
		/**
		 * The adapter shows this text after an x prefix.
		 */
		private String quantity;
		/**
		 * Each item keeps its own status, separate from the header's trade_status.
		 */
		private String trade_status;
		
		public String getTrade_status() {
			return trade_status;
		}
		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}
		public String getCls() {
			return cls;
		}
		public void setCls(String cls) {
			this.cls = cls;
		}
		public String getComment_status() {
			return comment_status;
		}
		public void setComment_status(String comment_status) {
			this.comment_status = comment_status;
		}
		public String getFee() {
			return fee;
		}
		public void setFee(String fee) {
			this.fee = fee;
		}
		public String getFee_unit() {
			return fee_unit;
		}
		public void setFee_unit(String fee_unit) {
			this.fee_unit = fee_unit;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getItem_id() {
			return item_id;
		}
		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getQuantity() {
			return quantity;
		}
		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
	}

}
