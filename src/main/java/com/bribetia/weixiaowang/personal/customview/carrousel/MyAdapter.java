/*
 * Carousel adapter that turns each ChildBean into a PhotoItem: a circular avatar image above a
 * name. A single static FinalBitmap loads the avatar images.
 */
package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * The Photo adapter
 * 
 */
public final class MyAdapter extends CarouselBaseAdapter<ChildBean> {
	
	/**
	 * Shared by every PhotoItem; each new PhotoItem replaces it with an instance created from that
	 * item's context.
	 */
	private static FinalBitmap fb;

	public MyAdapter(Context context, ArrayList<ChildBean> photos) {
		super(context, photos);
	}

	@Override
	public CarouselItem<ChildBean> getCarouselItem(Context context) {
		return new PhotoItem(context);
	}

	public static final class PhotoItem extends CarouselItem<ChildBean> {
		private TextView txtview;
		private CircleImageView imageview;
		private LinearLayout image;
		private Context context;

		public PhotoItem(Context context) {
			super(context, R.layout.layout_view_carrousel_item);
			this.context = context;
			fb = FinalBitmap.create(context);
		}

		@Override
		public void extractView(View view) {
			// Update reads these views, so extractView must run before update.
			imageview = (CircleImageView) view.findViewById(R.id.iv_personal_content_carrousel_imageview);
			txtview = (TextView) view.findViewById(R.id.txt_personal_content_carrousel_name);
		}

		@Override
		public void update(ChildBean photo) {
			// FinalBitmap loads the avatar string into the circular image view.
			fb.display(imageview, photo.getAvatar());
			txtview.setText(photo.getName());
		}
		
	}
}
