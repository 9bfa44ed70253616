package com.bribetia.weixiaowang.reading.beans;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a book, from trade_comment/list: who wrote it (name, usually a phone number),
 * when and what.
 */
public class ReadCommentBean extends APIStatusBean {
	private String name;
	private String created_at;
	private String content;

	/**
	 * The comments in the reply's data array, in server order. Never null: a reply that does not
	 * parse gives an empty list.
	 */
	public static ArrayList<ReadCommentBean> parse(String str) {
		ArrayList<ReadCommentBean> list = new ArrayList<ReadCommentBean>();
		try {
			JSONArray data = new JSONObject(str).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				ReadCommentBean bean = GsonUtil.jsonToBean(data.getString(i), ReadCommentBean.class);
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
