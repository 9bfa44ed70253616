package com.bribetia.weixiaowang.newactivity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same scroll-reporting ScrollView as reading.CustomView.CustomScrollView (its Callbacks
 * interface is inherited), under the name the activity screens use.
 */
public class CustomScrollView extends com.bribetia.weixiaowang.reading.CustomView.CustomScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
