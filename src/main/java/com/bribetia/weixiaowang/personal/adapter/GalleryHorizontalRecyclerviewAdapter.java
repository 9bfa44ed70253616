/*
 * Shows a horizontal strip of ChildBean entries in a RecyclerView, one item per entry, with the
 * entry's name and its avatar loaded by FinalBitmap. Each item view is sized to a third of the
 * display width when it is created. Binding fills the name and image and, if a listener has been
 * registered, attaches a click handler that passes the item view and its bound position to
 * OnItemClickLitener.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GalleryHorizontalRecyclerviewAdapter extends RecyclerView.Adapter<GalleryHorizontalRecyclerviewAdapter.ViewHolder>
{

    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    private ArrayList<ChildBean> list;
    private FinalBitmap fb;

    /**
     * Set this before items are bound. onBindViewHolder adds a click handler only when a listener
     * is present, so items bound earlier stay unclickable until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public GalleryHorizontalRecyclerviewAdapter(Context context, ArrayList<ChildBean> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
        // One FinalBitmap is created per adapter and reused for every avatar load.
        fb= FinalBitmap.create( context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the same list object the constructor stored and does not notify. The caller must
     * notify the RecyclerView before the new items appear.
     */
    public void addList(ArrayList<ChildBean> list) {
        this.list.addAll(list);
    }


    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(
                R.layout.layout_item_personal_child_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // each item takes a third of the screen width
        Display mDisplay = ((Activity)mContext).getWindowManager()
                .getDefaultDisplay();
        // For example, a 1080-pixel-wide display gives items 360 pixels wide, and the 7-pixel
        // margins on each side add 14 pixels per item.
        int W = mDisplay.getWidth();
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(W / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(7, 0, 7, 0);
        view.setLayoutParams(params);
        viewHolder.iv_personal_chaild_item_imageview = (CircleImageView) view
                .findViewById(R.id.iv_personal_chaild_item_imageview);


        viewHolder.txt_personal_chaild_item_name=(TextView)view.findViewById(R.id.txt_personal_chaild_item_name);

        return viewHolder;
    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.txt_personal_chaild_item_name.setText(list.get(i).getName());
        // FinalBitmap loads the avatar into the image view itself, so binding returns before the
        // image arrives.
        fb.display(viewHolder.iv_personal_chaild_item_imageview,list.get(i).getAvatar());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the position captured when this holder was bound, not a position
                    // looked up at click time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });

        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * The constructor only stores the item view; onCreateViewHolder fills both view fields after
     * inflating.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_personal_chaild_item_imageview;

        TextView txt_personal_chaild_item_name;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}
