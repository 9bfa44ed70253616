/*
 * Lets the user edit their nickname, prefilled from the "nick_name" intent extra. Either the
 * submit button or the back key sends USER_UPDATE with the URL-encoded name, the current uid and
 * empty sex and role. The screen closes only after the server call succeeds.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.customview.EmptyEditText;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SetUserNameActivity extends Activity {

	private Context mContext;

	private EmptyEditText ed_personal_set_username;
	private ImageView iv_my_personal_back;
	private Button txt_my_username_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_activity_personal_set_setusername);

		iv_my_personal_back = (ImageView) findViewById(R.id.iv_my_personal_back);
		ed_personal_set_username = (EmptyEditText) findViewById(R.id.ed_personal_set_username);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		ed_personal_set_username.setText(this.getIntent().getExtras().getString("nick_name"));
		txt_my_username_submit = (Button) findViewById(R.id.txt_my_username_submit);

		txt_my_username_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateUserInfo();
			}
		});

		iv_my_personal_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		FinalHttp fh = new FinalHttp();
		// Trimming means a name of only spaces counts as empty and is refused.
		String nikeName = ed_personal_set_username.getText().toString().trim();
		if (nikeName.equals("")) {
			Toast.makeText(mContext, "名字不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// 对昵称编码，避免空格或 & 等字符破坏请求参数
			String encodedName;
			try {
				// For example, "Tom & Jerry" becomes "Tom+%26+Jerry": spaces turn into + and &
				// into %26.
				encodedName = URLEncoder.encode(nikeName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this fallback keeps the
				// raw name only in theory.
				encodedName = nikeName;
			}
			String url = API.USER_UPDATE + "&_uid=" + MyApplication.uid
					+ "&nick_name=" + encodedName
					+ "&sex=" + "&role=";
			
			fh.get(url, new AjaxCallBack<String>() {
				
				@Override
				public void onLoading(long count, long current) {
				}
				
				@Override
				public void onSuccess(String t) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press submits instead of leaving. An empty name or a failed request keeps
		// the screen open, and only a successful update calls finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			updateUserInfo();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
