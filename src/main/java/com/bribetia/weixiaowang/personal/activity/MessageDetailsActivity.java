/*
 * Displays the message text passed in the "content" extra in a single TextView, with a back arrow
 * that finishes the activity.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

public class MessageDetailsActivity extends Activity {
	private ImageView iv_my_conllection_back;
	private TextView txt_personal_message_content;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_personal_message_details);
		
		iv_my_conllection_back = (ImageView)findViewById(R.id.iv_my_conllection_back);
		txt_personal_message_content = (TextView)findViewById(R.id.txt_personal_message_content);
		iv_my_conllection_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing "content" key makes getString return null, and the view shows no text; an
		// intent with no extras at all makes getExtras return null, and this line throws.
		txt_personal_message_content.setText(getIntent().getExtras().getString("content"));
	}
}
