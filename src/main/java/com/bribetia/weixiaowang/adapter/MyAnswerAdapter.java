/*
 * Feeds a ListView where each row holds two GridViews, each filled by its own
 * MyQuestionsGridAdapter. The row's string from listItems is not read: on every bind both grids
 * get fresh adapters over new lists of five empty strings, so each grid shows five cells whatever
 * the row's data. The outer list is shared with the caller by reference, with addItem and clear
 * not notifying and refreshData swapping and notifying.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class MyAnswerAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<String> listItems;
    Bitmap bitmap;// 图片
    private ListView mlist;

    public MyAnswerAdapter(Context context, ArrayList<String> mList, ListView list) {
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
        // Only fresh rows are inflated and searched; recycled rows bring back their holder with
        // both grids and the root layout.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_my_answer, null);
            listItemView.gv_goods = (GridView)convertView.findViewById(R.id.gridViewForScrollView1);
            listItemView.gv_two = (GridView)convertView.findViewById(R.id.gridViewForScrollView2);
            listItemView.rl_root = (RelativeLayout)convertView.findViewById(R.id.rl_root);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // A new list and adapter are made on every call, recycled rows included, replacing
        // whatever adapter the grid held before.
        ArrayList<String> mgvArrayList = new ArrayList<String>();
        MyQuestionsGridAdapter mgvAdapter = new MyQuestionsGridAdapter(context,mgvArrayList, listItemView.gv_goods);
        listItemView.gv_goods.setAdapter(mgvAdapter);
        // The grid adapter's addItem does not notify, so all five cells are added first and
        // notifyDataSetChanged is called once after the loop.
        for (int i = 0; i < 5; i++) {
            mgvAdapter.addItem("");
        }
        mgvAdapter.notifyDataSetChanged();
        // The second grid is built the same way as the first, but with its own list, so the two
        // grids never share items.
        ArrayList<String> mgvArrayList2 = new ArrayList<String>();
        MyQuestionsGridAdapter mgvAdapter2 = new MyQuestionsGridAdapter(context,mgvArrayList2, listItemView.gv_two);
        listItemView.gv_two.setAdapter(mgvAdapter2);
        for (int i = 0; i < 5; i++) {
            mgvAdapter2.addItem("");
        }
        mgvAdapter2.notifyDataSetChanged();
        listItemView.rl_root.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {

            }
        });
        return convertView;
    }
    public void refreshData(ArrayList<String> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        
        public GridView gv_goods,gv_two;
        public RelativeLayout rl_root;
    }
    
    private void switchFragment(Fragment fragment) {
    }
}
