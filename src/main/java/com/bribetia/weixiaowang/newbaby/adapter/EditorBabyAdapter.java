/*
 * Binds a list of ImageName items to cells: each cell first shows a placeholder drawable and then
 * gets the item's getBookName() value through the holder's setImageByUrl.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;
import com.bribetia.wwwdr.util.photoselector.util.CommonAdapter;
import com.bribetia.wwwdr.util.photoselector.util.ViewHolder;

import java.util.List;

public class EditorBabyAdapter extends CommonAdapter<ImageName>{
	
	public EditorBabyAdapter(Context context, List<ImageName> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void convert(ViewHolder helper, ImageName item) {
		
		// The placeholder goes in first, which clears any image a recycled cell still shows from
		// an earlier item before the new one is set.
		helper.setImageResource(R.id.imageView, R.drawable.pictures_no);
		ImageView imageView = (ImageView) helper.getView(R.id.imageView);

		helper.setImageByUrl(R.id.imageView, item.getBookName());
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
			}
		});
	}
}
