package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.MsgListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

/**
 * Adapter for message rows. Each row shows an icon and title by message class, an unread marker,
 * the content and the creation time.
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<MsgListBean> listItems;
    Bitmap bitmap;// 图片
    private ListView mlist;

    public MessageListAdapter(Context context, ArrayList<MsgListBean> mList, ListView list) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = mList;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(MsgListBean bean) {
        listItems.add(bean);
    }

    public void clear() {
        listItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_message_list, null);
            listItemView.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
            listItemView.img_message_unread = (ImageView)convertView.findViewById(R.id.img_message_unread);
            listItemView.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            listItemView.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            listItemView.tv_create_at = (TextView)convertView.findViewById(R.id.tv_create_at);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // Class "7" is an expert reply and "15" is a system message. Class "17" shows the item's
        // own source title. Any other class leaves the title and icon untouched, so a recycled row
        // keeps the previous row's values. A null class throws.
        if (listItems.get(position).getCls().equals("7")) {
            listItemView.tv_title.setText("专家回复");
            listItemView.img_logo.setImageResource(R.drawable.message_pro);
        } else if (listItems.get(position).getCls().equals("15")) {
            listItemView.img_logo.setImageResource(R.drawable.message_sys);
            listItemView.tv_title.setText("系统消息");
        } else if (listItems.get(position).getCls().equals("17")) {
            listItemView.img_logo.setImageResource(R.drawable.message_user_face);
            listItemView.tv_title.setText(listItems.get(position).getSrcsrc_title());
        }
        // Only read status "0" counts as unread, and any other value hides the marker. INVISIBLE
        // keeps the marker's space, so the row layout does not shift between read and unread.
        if (listItems.get(position).getRead_status().equals("0")) {
            listItemView.img_message_unread.setVisibility(View.VISIBLE);
        } else {
            listItemView.img_message_unread.setVisibility(View.INVISIBLE);
        }
        listItemView.tv_content.setText(listItems.get(position).getContent());
        listItemView.tv_create_at.setText(listItems.get(position).getCreated_at());
        return convertView;
    }
    public void refreshData(ArrayList<MsgListBean> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    /**
     * The views are found once per inflated row and reused on every rebind.
     */
    public final static class ListItemView { // 自定义控件集合
        
        public ImageView img_logo,img_message_unread;
        public TextView tv_title,tv_create_at,tv_content;
        
    }

}
