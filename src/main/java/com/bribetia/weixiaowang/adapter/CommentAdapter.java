/*
 * Shows reading comments, one ReadCommentBean per row with the commenter's name, post time and
 * text. getView reuses convertView together with its ViewHolder tag and inflates a new row only
 * when there is nothing to reuse. Names of exactly 11 characters have their middle four characters
 * hidden before display.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.beans.ReadCommentBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    ArrayList<ReadCommentBean> mList;



    public CommentAdapter(Context context, ArrayList<ReadCommentBean> list) {
        this.context = context;
        mList = list;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ReadCommentBean item = (ReadCommentBean) getItem(position);
    	View bookview;
    	ViewHolder holder;
		 if(convertView==null){
			 // Passing parent with false gives the row the parent's layout parameters without
			 // attaching it; the list view attaches it itself.
			 bookview = LayoutInflater.from(context).inflate(R.layout.read_listview_item_book_details, parent, false);
			 holder = new ViewHolder();
			 holder.tv_user_telephone=(TextView)bookview.findViewById(R.id.tv_user_telephone);
			 holder.tv_user_posttime=(TextView)bookview.findViewById(R.id.tv_user_posttime);
			 holder.tv_user_comment=(TextView)bookview.findViewById(R.id.tv_user_comment);
			 bookview.setTag(holder);
		 }else{
			 bookview=convertView;
			 holder = (ViewHolder) bookview.getTag();
		 }
		 String userphone=item.getName();
		
		 // An 11-character name keeps characters 0 to 2 and 7 onward, with "****" in between;
		 // "abcdefghijk" becomes "abc****hijk". Both branches set the text, so a recycled row
		 // never shows an earlier name.
		 if(userphone.toString().length()==11){
			 userphone=userphone.substring(0,3)+"****"+userphone.substring(7);
			 holder.tv_user_telephone.setText(userphone);
		 }else{
			 holder.tv_user_telephone.setText(userphone);
		 }
		 holder.tv_user_posttime.setText(item.getCreated_at());
		 holder.tv_user_comment.setText(item.getContent());
		
        return bookview;
    }

	private class ViewHolder {
		private TextView tv_user_telephone;
		private TextView tv_user_posttime;
		private TextView tv_user_comment;
	}

}
