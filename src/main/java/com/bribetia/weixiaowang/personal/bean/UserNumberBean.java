package com.bribetia.weixiaowang.personal.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：获取会员的统计数量
 */
public class UserNumberBean extends APIStatusBean {
	/**
	 * Counts are kept as strings, so callers must parse them before arithmetic.
	 */
	private String fav_quantity;// 收藏数量
	private String no_read_msg_quantity;// 未读信息数量
	private String score_quantity;// 积分数量
	private String shop_cart_item_quantity;// 购物车商品数量

	public static UserNumberBean parse(String data) {
		// Stays null when the input is not valid JSON or has no "data" key.
		UserNumberBean b = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			// getString yields the JSON text of "data", which GsonUtil maps onto a new bean. The
			// top-level "msg" and "status" are not copied into it.
			String d = jsonObject.getString("data");
			b = GsonUtil.jsonToBean(d, UserNumberBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	public String getFav_quantity() {
		return fav_quantity;
	}

	public void setFav_quantity(String fav_quantity) {
		this.fav_quantity = fav_quantity;
	}

	public String getNo_read_msg_quantity() {
		return no_read_msg_quantity;
	}

	public void setNo_read_msg_quantity(String no_read_msg_quantity) {
		this.no_read_msg_quantity = no_read_msg_quantity;
	}

	public String getShop_cart_item_quantity() {
		return shop_cart_item_quantity;
	}

	public void setShop_cart_item_quantity(String shop_cart_item_quantity) {
		this.shop_cart_item_quantity = shop_cart_item_quantity;
	}

	public String getScore_quantity() {
		return score_quantity;
	}

	public void setScore_quantity(String score_quantity) {
		this.score_quantity = score_quantity;
	}
}
