/*
 * Subclasses NewBabyUserCommentInfo so that Gson, given a TypeToken, builds CommentsBabyHeadlines
 * objects from the "data" array. Unlike NewBabyUserCommentBean.parse, it reads no status or msg.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyUserCommentBean.NewBabyUserCommentInfo;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝头条的一条评论。应答与文章评论相同（baby/comment_list），所以就是一条 NewBabyUserCommentInfo。
 */
public class CommentsBabyHeadlines extends NewBabyUserCommentInfo {

	/**
	 * Turns "data" of a comment_list reply into comments. A missing "data" throws JSONException.
	 */
	public static ArrayList<CommentsBabyHeadlines> parse(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// knows to build CommentsBabyHeadlines instead of plain maps.
		Type type = new TypeToken<ArrayList<CommentsBabyHeadlines>>() {
		}.getType();
		return GsonUtil.jsonToList(
				jsonObject.getJSONArray("data").toString(), type);
	}
}
