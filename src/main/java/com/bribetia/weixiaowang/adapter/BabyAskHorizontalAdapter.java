/*
 * Shows a horizontal strip of images decoded from local file paths, one per list entry, and lets
 * the user delete the highlighted one. The owner marks a position with setSelectIndex, and getView
 * highlights that cell and shows its delete icon. Tapping the icon opens an OK/Cancel dialog.
 * Confirming goes to dialogButtonClickListener, which removes the entry at selectIndex, resets the
 * selection to -1 and redraws. The constructor keeps the caller's ArrayList by reference, so
 * addItem, clear and deletion all change that same list.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.HorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class BabyAskHorizontalAdapter extends BaseAdapter {
	
	private ArrayList<String> listItems;
	
	private Context context;
	
	private LayoutInflater listContainer;
	
	private HorizontalListView mlist;
	Bitmap bitmap;// 图片  
	/**
	 * Position of the highlighted cell. -1 means none: positions start at 0, so no cell matches
	 * and every delete icon stays hidden.
	 */
	private int selectIndex = -1;
	
	public BabyAskHorizontalAdapter(Context context, ArrayList<String> mList,HorizontalListView list) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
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
	
	public void addItem(String bean){
		this.listItems.add(bean);
	}
	
	public void clear() {
		this.listItems.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView  listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.horizontal_list_item, null);
			listItemView.img_list_item = (ImageView) convertView.findViewById(R.id.img_list_item);
			listItemView.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			listItemView.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
			convertView.setTag(listItemView);
		}
		else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		// Views are recycled, so both branches set the selected state and the icon visibility;
		// otherwise a reused cell would keep the look of the position it showed before.
		if(position == selectIndex){
			listItemView.rl_select.setSelected(true);
			listItemView.img_delete.setVisibility(View.VISIBLE);
			// The listener does not use position; deletion relies on selectIndex, which equals
			// position whenever this branch runs.
			listItemView.img_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(context);
					mbuilder.setTitle("");
					mbuilder.setMessage("删除选中图片");
					mbuilder.setPositiveButton(R.string.confirm, dialogButtonClickListener);
					mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener);
					mbuilder.create().show();
				}
			});
		}else{
			listItemView.rl_select.setSelected(false);
			// INVISIBLE rather than GONE keeps the icon's space, so selected and unselected cells
			// have the same layout.
			listItemView.img_delete.setVisibility(View.INVISIBLE);
		}
		
		// The file is decoded again on every bind, at full size, with no cache.
		listItemView.img_list_item.setImageBitmap(getDiskBitmap(listItems.get(position)));
		return convertView;
	}
	public static final class ListItemView{ 
		public ImageView img_list_item;
		public RelativeLayout rl_select;
		public ImageView img_delete;
	 }
	
	public void refreshData(final ArrayList<String> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	
	public void setSelectIndex(int i){
        selectIndex = i;
    }
	
	public void setSelectIndexToBegin(){
        selectIndex = -1;
    }
	
	/**
	 * Returns null when no file exists at the path, when decoding fails, or when an exception is
	 * swallowed; the cell is then shown with no image.
	 */
	private Bitmap getDiskBitmap(String pathString)
    {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
	
	/**
	 * One listener serves both dialog buttons, and which tells them apart.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:

				dialog.dismiss();
				// The entry is removed while selectIndex still names it, then the selection is
				// cleared and only then is a redraw asked for. For example, paths [a, b, c] with
				// selectIndex 1 become [a, c] with no cell highlighted.
				listItems.remove(selectIndex);
				setSelectIndexToBegin();
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
}
