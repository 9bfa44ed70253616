/*
 * Lets the signed-in user change their password. The back icon closes the screen, and the confirm
 * button first runs a chain of checks that shows one toast per failed check. The old password is
 * hashed with MyApplication.hashPassword and compared with the hash held in MyApplication.uPass,
 * then both new-password fields must be non-empty and equal after trimming. Only then does
 * updateUserPasswordInfo send a GET request. When the reply has status "0", the new hash is
 * written to uPass and to the "WeiXiaoWang" preferences under "psw", so later checks of the old
 * password use it.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.personal.customview.EmptyEditText;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: SetChangePasswordActivity.java 
 * <p>Description: 修改密码
 */

public class SetChangePasswordActivity  extends Activity implements View.OnClickListener {
	
	/**
	 * 返回按钮
	 */
	private ImageView iv_my_change_back;
	
	/**
	 * 确定按钮
	 */
	private Button txt_my_change_add;
	
	/**
	 * 原密码输入框
	 */
	private EmptyEditText ed_personal_set_source_password;
	
	/**
	 * 新密码确认框
	 */
	private EmptyEditText ed_personal_set_new_passwords;
	
	/**
	 * 新密码输入框
	 */
	private EmptyEditText ed_personal_set_new_password;
	
	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	/**
	 * App 全局变量
	 */
	private MyApplication myAplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toasts shown from onClick and the request callbacks use mContext, so it is set
		// before any listener is attached.
		mContext = this;
		// Kept so updateUserPasswordInfo can read getClientid() for the token parameter.
		myAplication = (MyApplication) getApplication();
		setContentView(R.layout.layout_activity_personal_set_change_password);
		initView();
	}

	private void initView() {
		iv_my_change_back = (ImageView)findViewById(R.id.iv_my_change_back);
		txt_my_change_add = (Button)findViewById(R.id.txt_my_change_add);
		ed_personal_set_source_password = (EmptyEditText)findViewById(R.id.ed_personal_set_source_password);
		ed_personal_set_new_passwords = (EmptyEditText)findViewById(R.id.ed_personal_set_new_passwords);
		ed_personal_set_new_password = (EmptyEditText)findViewById(R.id.ed_personal_set_new_password);
		iv_my_change_back.setOnClickListener(this);
		txt_my_change_add.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_change_back:
			//标题栏---返回
			finish();
			break;
		case R.id.txt_my_change_add:
			//修改密码
			if(ed_personal_set_source_password.getText().toString().trim().equals("")){
				Tools.showToast("请输入原密码", mContext);
			}else{
				// The comparison is between hashes, so uPass must hold a value produced by the
				// same hashPassword; a plain-text uPass would reject the correct old password.
				if(equals(MyApplication.hashPassword(ed_personal_set_source_password.getText().toString().trim()), MyApplication.uPass)){
					//新密码
					if(ed_personal_set_new_password.getText().toString().trim().equals("")){
						Tools.showToast("请输入新密码", mContext);
					}else{
						//新密码确认框
						if(ed_personal_set_new_passwords.getText().toString().trim().equals("")){
							Tools.showToast("请确认新密码", mContext);
						}else{
							//两次输入密码相同
							if(equals(ed_personal_set_new_password.getText().toString().trim(), ed_personal_set_new_passwords.getText().toString().trim())){
								updateUserPasswordInfo();
							}else{
								Tools.showToast("两次输入的密码不相等", mContext);
							}
						}
					}
				}else{
					Tools.showToast("输入的原密码不正确", mContext);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * <p>Title: updateUserPasswordInfo</p>
	 * <p>Description: 修改用户密码</p>
	 */
	private void updateUserPasswordInfo() {
		FinalHttp fh = new FinalHttp();
		// Uri.encode escapes the new password so characters such as & or a space cannot split or
		// end the query string.
		String url = API.UPDATE_PASS + "&_uid=" + MyApplication.uid + 
				"&password=" + Uri.encode(ed_personal_set_new_passwords.getText().toString()) + "&token=" + myAplication.getClientid() + "&os=2";
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tools.showToast("修改失败", mContext);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jObject = new JSONObject(t);
					// Only the exact string "0" means success. If "status" is missing, getString
					// throws and the catch below only logs it, so no toast appears.
					if(jObject.getString("status").equals("0")){
						// The hash is computed from the same field whose text was sent, so the
						// stored hash matches the password the server accepted.
						MyApplication.uPass = MyApplication.hashPassword(ed_personal_set_new_passwords.getText().toString());
						// commit() writes synchronously, so the new hash is saved before the
						// screen finishes.
						getSharedPreferences("WeiXiaoWang", MODE_PRIVATE).edit().putString("psw", MyApplication.uPass).commit();
						Tools.showToast("修改成功", mContext);
						SetChangePasswordActivity.this.finish();
					}else{
						Tools.showToast("修改失败", mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {

			}
		});
	}
	
	/**
	 * Null-aware equality: two nulls are equal, a null and a non-null value are not, and otherwise
	 * cs1.equals decides, so ("a", null) gives false without throwing.
	 */
	public static boolean equals(CharSequence cs1, CharSequence cs2) {
		return cs1 == null ? cs2 == null : cs1.equals(cs2);
    }

}
