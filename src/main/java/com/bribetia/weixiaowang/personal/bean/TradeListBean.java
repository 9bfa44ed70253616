/*
 * Turns a JSON order-list reply into a list of TradeListBean objects, one per element of the
 * reply's "data" array, in the same order. parse walks that array, hands each element to
 * toParsingJson for the flat text fields, then converts each "item_list" element into a
 * TradeListBeanInfo through GsonUtil and attaches the goods list to the order. The two nested
 * classes only hold data: TradeListBeanInfo for one line of goods and EventListBeanInfo for
 * event-order details. A JSON error stops the parse, and the orders already read are returned with
 * no exception reaching the caller.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description：订单列表 Bean
 */
public class TradeListBean extends APIStatusBean {

	/**
	 * Every scalar field holds the text that toParsingJson read for the JSON key of the same name,
	 * so fees and quantities stay strings and no arithmetic happens in this class.
	 */
	private String total_original_fee;
	/**
	 * parse always sets this to a new empty list, so parsed beans return a non-null, empty list; a
	 * bean made with the plain constructor holds null here until the setter is called.
	 */
	private ArrayList<EventListBeanInfo> arrayEventList;
	/**
	 * The address_* fields come from the order's top-level keys, not from a nested address object,
	 * and each is "" when its key is missing.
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
	 * The child_* fields are read in the same flat way as the address fields, with "" for any
	 * missing key.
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

	private String sale_name;// 经销商名称
	private String sale_mobile;// 经销商电话

	private String created_at;
	private String id;
	private String cls;
	private String no;
	private String item_quantity;
	private String total_fee;
	private String delivery_fee;
	private String trade_status;
	private String custom_service_link_info;
	private String user_nike_name;
	private String user_name;

	/**
	 * Goods lines of this order, one per "item_list" element and in that element's order; parse
	 * leaves it empty when "item_list" is an empty array.
	 */
	private ArrayList<TradeListBeanInfo> arrayList;

	/**
	 * 解析订单列表
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<TradeListBean> parse(String data) {

		// Results are collected in the order of the "data" array. This list is returned even after
		// an exception, so an empty result can mean an empty "data" array or a reply that failed
		// before the first order was added.
		ArrayList<TradeListBean> tradeListBean = new ArrayList<>();
		try {
			// A string that is not a JSON object makes this constructor throw JSONException, which
			// lands in the catch below and yields an empty list.
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();

			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			// A reply without "page" keeps the previous page; its "data" is still read.
			if (jsonObject.has("page")) {
				apiStatusBean.setPage(parsePage(jsonObject.getString("page")));
			}

			// getJSONArray throws when "data" is missing or is not an array, so such a reply also
			// ends the parse before any order is added.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject object;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				// Scalar fields are filled first; the goods list is attached below, after the loop
				// over item_list.
				TradeListBean bean = toParsingJson(object);
				ArrayList<TradeListBeanInfo> list = new ArrayList<>();
				ArrayList<EventListBeanInfo> arrayList = new ArrayList<>();
				// getJSONArray throws when "item_list" is missing, and that ends the whole parse
				// rather than skipping one order. For example, with three orders where the second
				// has no item_list, the result holds only the first. An empty array skips the loop
				// and leaves the list empty.
				if (object.getJSONArray("item_list").length() > 0) {
					JSONArray array = object.getJSONArray("item_list");
					for (int j = 0; j < array.length(); j++) {

						// 从json字符串中把一个集合的json对象转化为java bean对象的一个集合
						TradeListBeanInfo beanInfo = GsonUtil.jsonToBean(
								array.getString(j).toString(),
								TradeListBeanInfo.class);
						// Entries are appended in array order, so index j in the bean's list
						// matches index j in the reply.
						list.add(beanInfo);
					}
				}
				// Each order gets its own new lists, so no list object is shared between beans.
				bean.setArrayList(list);
				bean.setArrayEventList(arrayList);
				tradeListBean.add(bean);
			}
		} catch (JSONException e) {
			// The error is only printed. Any orders added before the failure stay in the returned
			// list, and the loop does not resume.
			e.printStackTrace();
		}
		return tradeListBean;
	}

	/**
	 * 订单信息解析
	 * 
	 * @param object
	 * @return
	 */
	private static TradeListBean toParsingJson(JSONObject object) {
		// Every key is read with optString, so a missing key gives "" instead of throwing, and a
		// numeric value comes back as text: item_quantity 3 becomes "3". This method does not read
		// item_list and leaves both lists null; parse sets them afterwards.
		TradeListBean bean = new TradeListBean();
		bean.setId(object.optString("id"));
		bean.setCls(object.optString("cls"));
		bean.setNo(object.optString("no"));
		bean.setCreated_at(object.optString("created_at"));
		bean.setItem_quantity(object.optString("item_quantity"));
		bean.setTotal_fee(object.optString("total_fee"));
		bean.setTotal_original_fee(object.optString("total_original_fee"));
		bean.setDelivery_fee(object.optString("delivery_fee"));
		bean.setTrade_status(object.optString("trade_status"));
		bean.setCustom_service_link_info(object
				.optString("custom_service_link_info"));
		bean.setUser_nike_name(object.optString("user_nike_name"));
		bean.setUser_name(object.optString("user_name"));
		bean.setAddress_address(object.optString("address_address"));
		bean.setAddress_city_id(object.optString("address_city_id"));
		bean.setAddress_city_name(object.optString("address_city_name"));
		bean.setAddress_id(object.optString("address_id"));
		bean.setAddress_mobile(object.optString("address_mobile"));
		bean.setAddress_name(object.optString("address_name"));
		bean.setAddress_province_id(object.optString("address_province_id"));
		bean.setAddress_province_name(object
				.optString("address_province_name"));
		bean.setAddress_region_id(object.optString("address_region_id"));
		bean.setAddress_region_name(object.optString("address_region_name"));
		bean.setChild_avatar(object.optString("child_avatar"));
		bean.setChild_city_id(object.optString("child_city_id"));
		bean.setChild_city_name(object.optString("child_city_name"));
		bean.setChild_class_id(object.optString("child_class_id"));
		bean.setChild_class_name(object.optString("child_class_name"));
		bean.setChild_grade_id(object.optString("child_grade_id"));
		bean.setChild_grade_name(object.optString("child_grade_name"));
		bean.setChild_id(object.optString("child_id"));
		bean.setChild_name(object.optString("child_name"));
		bean.setChild_province_id(object.optString("child_province_id"));
		bean.setChild_province_name(object.optString("child_province_name"));
		bean.setChild_region_id(object.optString("child_region_id"));
		bean.setChild_region_name(object.optString("child_region_name"));
		bean.setChild_school_id(object.optString("child_school_id"));
		bean.setChild_school_name(object.optString("child_school_name"));
		// Both dealer fields are read the same way as the rest; an order without dealer data gets
		// "" for each.
		bean.setSale_name(object.optString("sale_name"));
		bean.setSale_mobile(object.optString("sale_mobile"));

		return bean;
	}

	public String getTotal_original_fee() {
		return total_original_fee;
	}

	public void setTotal_original_fee(String total_original_fee) {
		this.total_original_fee = total_original_fee;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it are seen by every
	 * later reader of this bean.
	 */
	public ArrayList<EventListBeanInfo> getArrayEventList() {
		return arrayEventList;
	}

	/**
	 * Replaces the list as given; passing null makes the getter return null.
	 */
	public void setArrayEventList(ArrayList<EventListBeanInfo> arrayEventList) {
		this.arrayEventList = arrayEventList;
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

	public String getSale_name() {
		return sale_name;
	}

	public void setSale_name(String sale_name) {
		this.sale_name = sale_name;
	}

	public String getSale_mobile() {
		return sale_mobile;
	}

	public void setSale_mobile(String sale_mobile) {
		this.sale_mobile = sale_mobile;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getItem_quantity() {
		return item_quantity;
	}

	public void setItem_quantity(String item_quantity) {
		this.item_quantity = item_quantity;
	}

	/**
	 * Holds the fee as the text sent by the server, such as "12.5"; callers must parse it
	 * themselves before doing any arithmetic.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getCustom_service_link_info() {
		return custom_service_link_info;
	}

	public void setCustom_service_link_info(String custom_service_link_info) {
		this.custom_service_link_info = custom_service_link_info;
	}

	public String getUser_nike_name() {
		return user_nike_name;
	}

	public void setUser_nike_name(String user_nike_name) {
		this.user_nike_name = user_nike_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Returns the stored goods list itself; after parse it is non-null, possibly empty, and in the
	 * reply's item order.
	 */
	public ArrayList<TradeListBeanInfo> getArrayList() {
		return arrayList;
	}

	/**
	 * parse calls this once per order with a fresh list; setting null here makes getArrayList
	 * return null.
	 */
	public void setArrayList(ArrayList<TradeListBeanInfo> arrayList) {
		this.arrayList = arrayList;
	}

	// 商品
	/**
	 * 
	 * @Description：订单列表 Bean（商品信息 Class）
	 */
	public class TradeListBeanInfo {
		/**
		 * TradeListBeanInfo is a non-static inner class, so each instance keeps a reference to an
		 * enclosing TradeListBean. Its instances are created from one item_list element each by
		 * GsonUtil.jsonToBean in parse.
		 */
		private String id;
		private String cls;
		private String trade_status;
		private String item_id;
		private String name;
		private String logo;
		/**
		 * The unit and the amount are stored separately as text; nothing in this class combines or
		 * formats them.
		 */
		private String fee_unit;
		private String fee;
		/**
		 * quantity is text, like item_quantity on the order; neither value is checked against the
		 * other here.
		 */
		private String quantity;
		/**
		 * comment_status is kept as the raw string sent by the server; nothing in this class
		 * interprets it.
		 */
		private String comment_status;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCls() {
			return cls;
		}

		public void setCls(String cls) {
			this.cls = cls;
		}

		public String getTrade_status() {
			return trade_status;
		}

		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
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

		public String getFee_unit() {
			return fee_unit;
		}

		public void setFee_unit(String fee_unit) {
			this.fee_unit = fee_unit;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getComment_status() {
			return comment_status;
		}

		public void setComment_status(String comment_status) {
			this.comment_status = comment_status;
		}

	}

	// 活动订单 实体类
	public class EventListBeanInfo {
		/**
		 * EventListBeanInfo is a non-static inner class, like TradeListBeanInfo. The code here
		 * never creates or fills one; parse only stores an empty list of this type on each order.
		 */
		private String address;
		private String attention;
		/**
		 * The time fields are plain strings with no format check or parsing, so any ordering or
		 * comparison must be done by the caller.
		 */
		private String begin_time;
		private String cancel_end_time;
		private String content;
		private String end_time;
		private String expiry_begin_time;
		private String expiry_end_time;
		/**
		 * is_anytime is text, not a boolean, so any test on it must compare strings.
		 */
		private String is_anytime;
		private String mobile;
		private String title;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAttention() {
			return attention;
		}

		public void setAttention(String attention) {
			this.attention = attention;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getCancel_end_time() {
			return cancel_end_time;
		}

		public void setCancel_end_time(String cancel_end_time) {
			this.cancel_end_time = cancel_end_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getExpiry_begin_time() {
			return expiry_begin_time;
		}

		public void setExpiry_begin_time(String expiry_begin_time) {
			this.expiry_begin_time = expiry_begin_time;
		}

		public String getExpiry_end_time() {
			return expiry_end_time;
		}

		public void setExpiry_end_time(String expiry_end_time) {
			this.expiry_end_time = expiry_end_time;
		}

		/**
		 * Returns the raw string, which is null when the value was never set.
		 */
		public String getIs_anytime() {
			return is_anytime;
		}

		public void setIs_anytime(String is_anytime) {
			this.is_anytime = is_anytime;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
