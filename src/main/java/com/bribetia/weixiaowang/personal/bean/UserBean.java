package com.bribetia.weixiaowang.personal.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：会员详情（api/user/show 的 data）
 */
public class UserBean extends APIStatusBean {
	private String id;
	private String nick_name;// 昵称
	private String avatar;// 头像
	private String role;// 角色
	private String score_quantity;// 积分
	private String sex;// 性别

	/**
	 * Maps "data" onto a new bean; stays null when the text is not JSON or has no "data".
	 */
	public static UserBean parse(String data) {
		UserBean b = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			b = GsonUtil.jsonToBean(jsonObject.getString("data"), UserBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	public String getId() {
		return id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRole() {
		return role;
	}

	public String getScore_quantity() {
		return score_quantity;
	}

	public String getSex() {
		return sex;
	}
}
