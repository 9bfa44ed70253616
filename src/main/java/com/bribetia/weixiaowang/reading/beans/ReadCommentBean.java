package com.bribetia.weixiaowang.reading.beans;

import com.bribetia.weixiaowang.bean.CommentBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a book, from trade_comment/list: the same comment as bean.CommentBean (who wrote
 * it, usually a phone number, when and what), read from the reply by Gson.
 */
public class ReadCommentBean extends CommentBean {

	private ReadCommentBean() {
		super(null, null, null, null, null);
	}

	/**
	 * The comments in the reply's data array, in server order. Never null: a reply that does not
	 * parse gives an empty list.
	 */
	public static ArrayList<ReadCommentBean> parse(String str) {
		ArrayList<ReadCommentBean> list = new ArrayList<ReadCommentBean>();
		try {
			JSONArray data = new JSONObject(str).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(GsonUtil.jsonToBean(data.getString(i), ReadCommentBean.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
