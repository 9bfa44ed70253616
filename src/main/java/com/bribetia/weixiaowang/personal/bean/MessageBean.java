package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.weixiaowang.bean.MsgListBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：个人消息，api/msg/to_self_list 的 data 中的一项. The fields are those of MsgListBean;
 * this adds the list parse, which also reads created_at.
 */
public class MessageBean extends MsgListBean {

	/**
	 * Sets the shared APIStatusBean status and page, then reads "data". Never returns null.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MessageBean> parse(String data) {
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			APIStatusBean apiStatusBean = new APIStatusBean();
			apiStatusBean.setMsg(jsonObject.optString("msg"));
			apiStatusBean.setStatus(jsonObject.optString("status"));
			apiStatusBean.setPage(APIStatusBean.parsePage(jsonObject.getString("page")));
			list.addAll((List<MessageBean>) GsonUtil.jsonToList(jsonObject.getJSONArray("data").toString(),
					new TypeToken<List<MessageBean>>() {
					}.getType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
