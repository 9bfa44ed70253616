package com.bribetia.weixiaowang.personal.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.MsgListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：个人消息，api/msg/to_self_list 的 data 中的一项. The fields are those of MsgListBean;
 * this adds the list parse, which also reads created_at.
 */
public class MessageBean extends MsgListBean {

	/**
	 * Reads an api/msg/to_self_list answer as
	 * {@link IntergralBean#parse(String, java.lang.reflect.Type)} does.
	 */
	public static ArrayList<MessageBean> parse(String data) {
		return IntergralBean.parse(data, new TypeToken<List<MessageBean>>() {
		}.getType());
	}
}
