/*
 * Feeds a ListView with BabyEventBean rows, each showing an address and a logo image. The adapter
 * keeps a reference to the caller's list rather than a copy, so addItem, clear and any outside
 * edits change what getCount and getView see. addItem and clear leave notifying to the caller,
 * while refreshData swaps in a new list and notifies the view itself.
 */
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

import com.bribetia.weixiaowang.bean.BabyEventBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HotActivityAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<BabyEventBean> listItems;
    Bitmap bitmap;// 图片
    private ListView mlist;
    private FinalBitmap fb;
    public HotActivityAdapter(Context context, ArrayList<BabyEventBean> mList, ListView list) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = mList;
        this.mlist = list;
        fb = FinalBitmap.create(context);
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
        // Ids are just positions, so an id names a different bean once items are added, removed or
        // cleared.
        return position;
    }

    public void addItem(BabyEventBean bean) {
        listItems.add(bean);
    }

    public void clear() {
        listItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // A null convertView means there is no recycled row to reuse: inflate one and cache its
        // two views in a holder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_activty, null);
            listItemView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            listItemView.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(listItemView);

        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.tv_address.setText(listItems.get(position).getAddress());
        // Runs on every bind, recycled or new, handing this bean's logo string and the row's
        // ImageView to the FinalBitmap instance made in the constructor.
        fb.display(listItemView.img_logo, listItems.get(position).getLogo());
        return convertView;
    }
    /**
     * Replaces the list reference instead of copying items, then notifies so the ListView asks for
     * the count and rows again.
     */
    public void refreshData(ArrayList<BabyEventBean> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        public TextView tv_address;
        public ImageView img_logo;
    }

}
