/*
 * Feeds a GridView with one image cell per string, sizing each cell's image from the screen width
 * on every bind; the strings themselves are not read. MyAnswerAdapter builds one of these per grid
 * per row and fills it through addItem, which does not notify, then calls notifyDataSetChanged
 * itself. refreshData instead swaps the list and notifies.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class MyQuestionsGridAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<String> listItems;
    Bitmap bitmap;// 图片
    private GridView mlist;

    public MyQuestionsGridAdapter(Context context, ArrayList<String> mList, GridView list) {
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
        // Inflate and find img_logo only for fresh cells; recycled ones reuse the holder from the
        // tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_my_questions_grid, null);
            listItemView.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The width is read from the default display on each bind rather than cached in the
        // adapter.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);   
        int width = wm.getDefaultDisplay().getWidth();
        // Each image is a quarter of the screen wide and 20 pixels less tall, so a 1080 px wide
        // screen gives 270 by 250. These RelativeLayout params assume img_logo's parent in
        // item_my_questions_grid is a RelativeLayout.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width/4,width/4-20);
        listItemView.img_logo.setLayoutParams(params);
        return convertView;
    }

    public void refreshData(ArrayList<String> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        public ImageView img_logo;
    }

}
