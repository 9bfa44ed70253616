/*
 * Turns the event-detail reply into plain objects. parse reads the JSON, requires a data object,
 * and has GsonUtil map it onto ActivityDetailInfo, whose field names follow the reply's snake_case
 * keys such as html_url and ticket_list. The detail and its tickets are Serializable, so the whole
 * detail, tickets included, can travel as one Intent extra. TicketInfo.num has the only setter,
 * for recording the counts chosen on the sign-up screen.
 */
package com.bribetia.weixiaowang.newactivity.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:新活动模块-活动详情封装类
 */
public class ActivityDetailBean extends APIStatusBean {

	/**
	 * 解析活动详情（EVENT_SHOW）的服务器消息
	 */
	public static ActivityDetailInfo parse(String msg) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg);
		APIStatusBean statusBean = new APIStatusBean();
		statusBean.setStatus(jsonObject.optString("status"));
		statusBean.setMsg(jsonObject.optString("msg"));
		// 解析data
		JSONObject jsonObjectData = jsonObject.getJSONObject("data");
		return GsonUtil.jsonToBean(jsonObjectData.toString(),
				ActivityDetailInfo.class);
	}

	/**
	 * 活动详情。Serializable, because the sign-up screen gets it as the "ACTIVITY_DETAIL" extra.
	 */
	public static class ActivityDetailInfo implements Serializable {
		/**
		 * Fixed version id for Java serialization; without it, changing the fields would change
		 * the computed id.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String logo;
		private String html_url;
		private String province_name;
		private String city_name;
		private String region_name;
		private String address;
		private String mobile;
		private String begin_time;
		private String end_time;
		private String join_end_time;
		/** "1": one real-name form per ticket; otherwise one anonymous form */
		private String is_realname;
		/** "1": paying on site is allowed */
		private String is_allow_post_pay;
		/** labels of the custom sign-up fields; "" hides a field */
		private String userdefined1;
		private String userdefined2;
		private String userdefined3;
		private String userdefined4;
		private String userdefined5;
		/**
		 * Kept as an ArrayList, which is Serializable, so the tickets survive being put into an
		 * Intent extra with the detail.
		 */
		private ArrayList<TicketInfo> ticket_list;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getLogo() {
			return logo;
		}

		public String getHtml_url() {
			return html_url;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getRegion_name() {
			return region_name;
		}

		public String getAddress() {
			return address;
		}

		public String getMobile() {
			return mobile;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getJoin_end_time() {
			return join_end_time;
		}

		public String getIs_realname() {
			return is_realname;
		}

		public String getIs_allow_post_pay() {
			return is_allow_post_pay;
		}

		public String getUserdefined1() {
			return userdefined1;
		}

		public String getUserdefined2() {
			return userdefined2;
		}

		public String getUserdefined3() {
			return userdefined3;
		}

		public String getUserdefined4() {
			return userdefined4;
		}

		public String getUserdefined5() {
			return userdefined5;
		}

		public ArrayList<TicketInfo> getTicket_list() {
			return ticket_list;
		}
	}

	/**
	 * 套餐门票。num is the count chosen on the sign-up screen, not a server field.
	 */
	public static class TicketInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String fee;
		private String original_fee;
		/**
		 * A count kept as a String; null unless the reply had a "num" key or setNum was called.
		 */
		private String num;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getFee() {
			return fee;
		}

		public String getOriginal_fee() {
			return original_fee;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
