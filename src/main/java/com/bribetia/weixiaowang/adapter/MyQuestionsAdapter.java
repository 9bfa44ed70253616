/*
 * Supplies a ListView with one row per entry in the caller's list, each a bare inflation of
 * item_my_questions with no data bound, so only the list size matters. The list is shared by
 * reference: addItem and clear edit it without notifying, and refreshData replaces it and
 * notifies.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class MyQuestionsAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<String> listItems;
    Bitmap bitmap;// 图片
    private ListView mlist;

    public MyQuestionsAdapter(Context context, ArrayList<String> mList, ListView list) {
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

    public void addItem(String bean) {
        listItems.add(bean);
    }

    public void clear() {
        listItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Fresh rows get an empty holder tag; recycled rows are returned untouched, since nothing
        // varies by position.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_my_questions, null);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        return convertView;
    }
    /**
     * Takes the new list by reference and triggers a rebind of every row.
     */
    public void refreshData(ArrayList<String> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        
    }

}
