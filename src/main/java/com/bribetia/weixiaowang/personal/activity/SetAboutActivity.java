/*
 * Shows a static about page whose back icon closes the activity.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bribetia.wwwdr.R;

public class SetAboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_set_about);
		ImageView iv_my_set_back = (ImageView) findViewById(R.id.iv_my_set_back);
		// Finishing returns to the screen that started this one, with no result set.
		iv_my_set_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
