/*
 * Feeds a ListView with IntergralListBean rows, each showing a signed score, a time and a title.
 * It shares the caller's list by reference: addItem and clear edit it in place without notifying,
 * so the caller calls notifyDataSetChanged afterwards, while refreshData swaps the reference and
 * notifies itself. Rows are recycled through a tag-held holder of three TextViews.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.IntergralListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class IntergralAllRecordAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<IntergralListBean> listItems;
    Bitmap bitmap;// 图片
    private ListView mlist;

    public IntergralAllRecordAdapter(Context context, ArrayList<IntergralListBean> mList, ListView list) {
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

    public void addItem(IntergralListBean bean) {
        listItems.add(bean);
    }

    public void clear() {
        listItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Inflate and look up the three TextViews only for a fresh row; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_my_integral, null);
            listItemView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            listItemView.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // 正负数
        if (!listItems.get(position).getScore().contains("-")) {
            listItemView.tv_num.setText("+"+listItems.get(position).getScore());
        } else {
            listItemView.tv_num.setText(listItems.get(position).getScore());
        }
        listItemView.tv_create_time.setText(listItems.get(position).getTime());
        listItemView.tv_title.setText(listItems.get(position).getTitle());
        return convertView;
    }
    /**
     * Swaps the list reference, not its contents, and notifies the ListView to rebind every row.
     */
    public void refreshData(ArrayList<IntergralListBean> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        public TextView tv_num,tv_create_time,tv_title;
        
    }

}
