/*
 * Parses a comment list response into CommentBean objects with id, name, avatar, content and
 * created_at, in that order. Unlike the paginated parsers it reads no page object, so status and
 * result are the only metadata.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.CommentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @ClassName: CommentListjson 
* @Description: 系列或活动或课程或视频的评论列表解析
 */
public class CommentListjson {
	public String result, status;
	private ArrayList<CommentBean> casedata = new ArrayList<CommentBean>();
	
	public ArrayList<CommentBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new CommentBean(jObject.getString("id"), jObject.getString("name"),
							jObject.getString("avatar"), jObject.getString("content"), jObject.getString("created_at")));
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			// A JSONException is printed and swallowed. The caller sees only the list, with status
			// null if the text could not be read at all.
			e.printStackTrace();
		}
		return casedata;
	}
}
