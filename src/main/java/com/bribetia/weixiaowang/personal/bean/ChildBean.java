/*
 * One child entry from the child list reply: name, avatar, sex, a current-child flag and the ids
 * and names of province, city, region, school, grade and class. The generic parse reads the
 * "status" of a reply and, only when it is "0", turns its "data" array into objects of a given
 * type; the typed parse here and AddressBean.parse both call it. Any JSON failure leaves an empty
 * list, so callers test for emptiness rather than null.
 */
package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：宝贝（孩子）信息，api/child/list 的 data 中的一项
 */
public class ChildBean extends APIStatusBean {
	private String id;
	private String name;
	private String avatar;
	private String sex;// "1" 男孩，"2" 女孩
	private String is_default;// "1" 当前孩子
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String region_id;
	private String region_name;
	private String school_id;
	private String school_name;
	private String grade_id;
	private String grade_name;
	private String class_id;
	private String class_name;

	/**
	 * 解析孩子列表; see {@link #parse(String, Type)}.
	 */
	public static ArrayList<ChildBean> parse(String data) {
		// The TypeToken keeps List<ChildBean> as the runtime type passed to the generic parse.
		return parse(data, new TypeToken<List<ChildBean>>() {
		}.getType());
	}

	/**
	 * Sets the shared status, then reads "data" as a list of the given type. Never returns null:
	 * on bad text or a non-"0" status the list is empty. Children and addresses parse this way.
	 */
	static <T> ArrayList<T> parse(String data, Type type) {
		// Made before the try, so every failure path still returns this empty list.
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			// A string compare: "1" gives an empty list, and a missing status reads as "" through
			// optString, which also gives an empty list.
			if (jsonObject.optString("status").equals("0")) {
				// getJSONArray throws JSONException when "data" is missing or not an array; that
				// is caught below and the list stays empty.
				list.addAll(GsonUtil.jsonToList(jsonObject.getJSONArray("data").toString(), type));
			}
		} catch (JSONException e) {
			// The error is only printed, so callers learn of it only through an empty result.
			e.printStackTrace();
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getIs_default() {
		return is_default;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getSchool_id() {
		return school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}
}
