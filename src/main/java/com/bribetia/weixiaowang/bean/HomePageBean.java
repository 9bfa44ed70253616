/*
 * Turns a home-page JSON response into two lists that run in parallel by index. One list holds a
 * HomePageInfoActivity for each element of data. The other holds, at the same index, the
 * HomePageInfo objects built from that element's listData. msg and status are written through a
 * separate APIStatusBean, but those fields are static in the parent, so they are also what the
 * returned bean's getMsg and getStatus report.
 */
package com.bribetia.weixiaowang.bean;

import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 首页 */
public class HomePageBean extends APIStatusBean {

	/**
	 * Both lists start empty rather than null, so a bean that was never parsed returns empty
	 * lists. parseHomePageData replaces them with its own lists.
	 */
	private ArrayList<List<HomePageInfo>> list = new ArrayList<List<HomePageInfo>>();
	private ArrayList<HomePageInfoActivity> arrayList = new ArrayList<HomePageInfoActivity>();

	/**
	 * Requires a JSON object with a data array, where each entry is an object holding a listData
	 * array. A missing or mistyped piece of that shape throws JSONException, and nothing is
	 * returned. Example: a data array with two entries, the first with three listData items and
	 * the second with none, yields an arrayList of size 2. The list then holds a 3-item list
	 * followed by an empty list.
	 */
	public static HomePageBean parseHomePageData(String result)
			throws JSONException {
		HomePageBean homePageBean = new HomePageBean();
		APIStatusBean mStatus = new APIStatusBean();
		ArrayList<List<HomePageInfo>> list = new ArrayList<List<HomePageInfo>>();
		ArrayList<HomePageInfoActivity> arrayList = new ArrayList<HomePageInfoActivity>();
		JSONObject jsObject = new JSONObject(result);
		// optString gives an empty string when msg or status is absent, so a missing key here does
		// not throw, unlike data below. The values land in the static fields shared by every
		// APIStatusBean.
		mStatus.setMsg(jsObject.optString("msg"));
		mStatus.setStatus(jsObject.optString("status"));
		JSONArray jsonArray = jsObject.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			HomePageInfoActivity home = new HomePageInfoActivity();
			List<HomePageInfo> homePageInfos = new ArrayList<HomePageInfo>();
			JSONObject jsObject2 = jsonArray.getJSONObject(i);
			// The four activity fields also use optString, so each becomes an empty string when
			// its key is absent.
			home.setDiscount_info(jsObject2.optString("discount_info"));
			home.setDiscount_type(jsObject2.optString("discount_type"));
			home.setActivity_id(jsObject2.optString("activity_id"));
			home.setActivity_name(jsObject2.optString("activity_name"));
			JSONArray jsonArray2 = jsObject2.getJSONArray("listData");
			for (int j = 0; j < jsonArray2.length(); j++) {
				// Each listData element is turned back into JSON text and mapped into a
				// HomePageInfo by GsonUtil.jsonToBean.
				HomePageInfo homePageInfo = GsonUtil.jsonToBean(
						jsonArray2.get(j).toString(), HomePageInfo.class);
				homePageInfos.add(homePageInfo);
			}
			// Both lists are appended in the same iteration, which keeps list.get(i) matched to
			// arrayList.get(i). Adding to one without the other would misalign every later
			// activity.
			list.add(homePageInfos);
			arrayList.add(home);
		}
		homePageBean.setList(list);
		homePageBean.setArrayList(arrayList);

		return homePageBean;
	}

	/***************** 首页展示的 **********************/
	public static class HomePageInfo {
		private String age_id;
		private String type_id;
		private String content;
		private String detail_type_id;
		private String id;
		private String logo;
		private String score_quantity;
		private String score_item;
		private String original_fee;
		private String promotion;
		private String name;
		private String last_fee;
		private String fee_unit;
		private String score_money;
		private String discount;
		private String gift_name;

		public String getDetail_type_id() {
			return detail_type_id;
		}

		public void setDetail_type_id(String detail_type_id) {
			this.detail_type_id = detail_type_id;
		}

		public String getAge_id() {
			return age_id;
		}

		public void setAge_id(String age_id) {
			this.age_id = age_id;
		}

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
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

	/****************** 优惠活动 **********************/
	public static class HomePageInfoActivity {
		// 优惠描述
		private String discount_info;
		// 优惠类型
		private String discount_type;
		// 服务信息列表
		private String listData;
		// 活动分类ID
		private String activity_id;
		// 活动分类名
		private String activity_name;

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

		public String getListData() {
			return listData;
		}

		public void setListData(String listData) {
			this.listData = listData;
		}

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}

		public String getActivity_name() {
			return activity_name;
		}

		public void setActivity_name(String activity_name) {
			this.activity_name = activity_name;
		}

	}

	/***************** 优惠活动 **********************/

	public ArrayList<HomePageInfoActivity> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<HomePageInfoActivity> arrayList) {
		this.arrayList = arrayList;
	}

	/***************** 首页展示的 **********************/

	public ArrayList<List<HomePageInfo>> getList() {
		return list;
	}

	public void setList(ArrayList<List<HomePageInfo>> list) {
		this.list = list;
	}

}
