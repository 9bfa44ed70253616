/*
 * Extends NewBabyUserCommentAdapter. The public constructor copies the CommentsBabyHeadlines into
 * a list of their superclass type. The private constructor passes that same list to super and also
 * keeps it, and addList and clear change that list.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;

import com.bribetia.weixiaowang.newbaby.bean.CommentsBabyHeadlines;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyUserCommentBean.NewBabyUserCommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝头条的评论列表。行与文章评论相同，所以沿用 NewBabyUserCommentAdapter，另加追加和清空。
 */
public class CommentsBabyAdapter extends NewBabyUserCommentAdapter {
	private List<NewBabyUserCommentInfo> list_comment;

	public CommentsBabyAdapter(Context context, ArrayList<CommentsBabyHeadlines> list) {
		// Java generics do not accept an ArrayList<CommentsBabyHeadlines> as a
		// List<NewBabyUserCommentInfo>, so the elements are copied into a new list of the
		// superclass type.
		this(context, new ArrayList<NewBabyUserCommentInfo>(list));
	}

	private CommentsBabyAdapter(Context context, List<NewBabyUserCommentInfo> list_comment) {
		super(context, list_comment);
		this.list_comment = list_comment;
	}

	/**
	 * Appends only. The list shows the new rows after notifyDataSetChanged is called.
	 */
	public void addList(ArrayList<CommentsBabyHeadlines> list) {
		list_comment.addAll(list);
	}

	public void clear() {
		// As with addList, the change shows only after notifyDataSetChanged.
		list_comment.clear();
	}
}
