/*
 * Feeds a ListView with EventListBean rows showing a logo, a title, a start time and a full
 * address. The caller's list is held by reference: addItem and clear change it in place and leave
 * notifying to the caller, while refreshData swaps the list and notifies. Each row's four views
 * are found once and kept in a holder attached as the view tag.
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

import com.bribetia.weixiaowang.bean.EventListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyActivityAdapter extends BaseAdapter {
    private Context context;// 上下文对象
    private LayoutInflater listContainer;// 视图容器
    private ArrayList<EventListBean> listItems;
    Bitmap bitmap;// 图片
    private FinalBitmap fb;
    private ListView mlist;

    public MyActivityAdapter(Context context, ArrayList<EventListBean> mList, ListView list) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = mList;
        this.mlist = list;
        // Made once per adapter, so every row's logo goes through the same FinalBitmap instance.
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
        return position;
    }

    public void addItem(EventListBean bean) {
        listItems.add(bean);
    }

    public void clear() {
        listItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Only a fresh row is inflated and searched for its views; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.item_my_activity, null);
            listItemView.img_logo = (ImageView)convertView.findViewById(R.id.imageView1);
            listItemView.textView1 = (TextView)convertView.findViewById(R.id.textView1);
            listItemView.textView2 = (TextView)convertView.findViewById(R.id.textView2);
            listItemView.textView3 = (TextView)convertView.findViewById(R.id.textView3);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // Every bind resets all four views, so a recycled row shows nothing left over from its
        // previous bean.
        fb.display(listItemView.img_logo, listItems.get(position).getLogo());
        listItemView.textView1.setText(listItems.get(position).getTitle());
        // The start time follows the fixed label 活动时间 with no separator, so the label runs
        // straight into whatever getBegin_time returns.
        listItemView.textView2.setText("活动时间"+listItems.get(position).getBegin_time());
        // Province, city, region and street address are joined with no spaces or commas, so parts
        // "A", "B", "C" and "D" display as "ABCD".
        listItemView.textView3.setText(listItems.get(position).getProvince_name()+listItems.get(position).getCity_name()+listItems.get(position).getRegion_name()+listItems.get(position).getAddress());
        return convertView;
    }
    public void refreshData(ArrayList<EventListBean> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }
    public final static class ListItemView { // 自定义控件集合
        public ImageView img_logo;
        public TextView textView1,textView2,textView3;
    }

}
