/*
 * Logs a user in by phone and password, then loads and caches the profile. The login request
 * returns the user id, which is stored together with a hash of the password in the shared
 * preferences file. getUserData then fetches avatar, nickname, score and sex and saves them with
 * the phone number. It then broadcasts the login status change, closes the screen and identifies
 * the user to the Zhuge analytics SDK. On start, a phone number and avatar saved earlier are
 * filled in, and the back key swaps MainActivity's content to a HomeFragment before closing.
 */
package com.bribetia.weixiaowang.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.zhuge.analysis.stat.ZhugeSDK;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 功能：登陆对话框
 */
public class NewLoginActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private TextView tv_forgetpsw;// 忘记密码
	private TextView tv_register;// 注册
	private EditText et_user_phone;// 手机号码
	private EditText et_user_psd;// 登陆密码
	private String token;
	private String uid;
	private MyApplication myAplication;
	private Button btn_update;
	private CircleImageView iv_user_avatar;// 用户头像
	private ImageButton imgbtn_clear_phone;
	/**
	 * This broadcast intent is used by getUserData; onClick declares its own local intent, so this
	 * field is not touched there.
	 */
	Intent intent = new Intent("ACTIION_LOGIN_STATUS_CHANGE");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		myAplication = (MyApplication) getApplication();
		// The client id is sent as the token parameter of the login request.
		token = myAplication.getClientid();
		initView();
		setListener();
		// Runs after initView so that the fields it fills already exist.
		setDefaultLoginData();

	}

	private void initView() {
		tv_forgetpsw = (TextView) findViewById(R.id.forget_password);
		tv_register = (TextView) findViewById(R.id.user_register);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_user_psd = (EditText) findViewById(R.id.et_user_psd);
		btn_update = (Button) findViewById(R.id.btn_update);
		iv_user_avatar = (CircleImageView) findViewById(R.id.iv_user_avatar);
		imgbtn_clear_phone = (ImageButton) findViewById(R.id.imgbtn_clear_phone);
	}

	private void setListener() {
		tv_forgetpsw.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		et_user_phone.setOnFocusChangeListener(this);
		et_user_psd.setOnFocusChangeListener(this);
		imgbtn_clear_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgbtn_clear_phone:
			// Clearing the phone also hides the clear button, which setDefaultLoginData shows only
			// when it fills in a saved number.
			et_user_phone.setText("");
			imgbtn_clear_phone.setVisibility(View.GONE);
			break;
		case R.id.forget_password:
			intent = new Intent(this, NewForgetPswActivity.class);
			startActivity(intent);
			break;
		case R.id.user_register:
			intent = new Intent(this, NewRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_update:
			// Only emptiness is checked here; a wrong phone or password is reported by the
			// server's tip.
			if (et_user_phone.getText().toString().equals("")) {
				Toast.makeText(this, R.string.input_your_phone,
						Toast.LENGTH_SHORT).show();
			} else if (et_user_psd.getText().toString().equals("")) {
				Toast.makeText(this, R.string.input_psw, Toast.LENGTH_SHORT)
						.show();
			} else {
				getUserId_2();
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText textView = (EditText) v;
		String hint;
		// The hint is kept in the tag while the field has focus, so the empty field shows no hint,
		// and it is restored on blur.
		if (hasFocus) {
			hint = textView.getHint().toString();
			textView.setTag(hint);
			textView.setHint("");
		} else {
			hint = textView.getTag().toString();
			textView.setHint(hint);
		}
	}

	// 获取用户id
	private void getUserId_2() {
		// 请求参数：mobile={mobile}&password={password}&token={token}&os=
		String mPath = API.LOGIN;
		// Both user values are URL-encoded, while the token and the os value are appended raw.
		String mPhone = "&mobile=" + encodeParam(et_user_phone.getText().toString());
		String mPsd = "&password=" + encodeParam(et_user_psd.getText().toString());
		String mToken = "&token=" + token;
		String mOs = "&os=" + 2;

		String url = mPath + mPhone + mPsd + mToken + mOs;
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				System.out.println(t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t);
					// data is read before status because both branches need it: the id on success
					// and the tip otherwise.
					JSONObject userData = jsonObject.getJSONObject("data");
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						uid = userData.getString("id");
						// The id goes into the static MyApplication.uid and into the preferences,
						// and the field uid is what getUserData puts in its URL.
						MyApplication.uid = uid;
						SharedPreferences sharedPreferences = getSharedPreferences(
								"WeiXiaoWang", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("userid", uid);
						// The password is saved as the hash returned by
						// MyApplication.hashPassword.
						editor.putString("psw", MyApplication.hashPassword(et_user_psd.getText()
								.toString()));// 密码的摘要
						editor.commit();
						
						// The profile request starts only after the id is stored, because its URL
						// is built from uid.
						getUserData();
					} else {
						String tip = userData.getString("tip");
						Toast.makeText(getApplicationContext(), tip,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * URLEncoder turns "a b&c" into "a+b%26c"; if UTF-8 were unsupported, the raw value would be
	 * returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 调整查看用户数据接口
	private void getUserData() {
		String url = API.USER_SHOW + "_uid=" + uid;
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(getApplicationContext(),
						R.string.get_userdata_failure,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				System.out.println("url===" + url);
				System.out.println(t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t);
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						JSONObject data = jsonObject.getJSONObject("data");

						SharedPreferences sharedPreferences = getSharedPreferences(
								"WeiXiaoWang", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Each getString throws if its key is missing, so a profile lacking any of
						// these fields ends in the catch block before commit, and none of them are
						// saved.
						editor.putString("avatar", data.getString("avatar"));// 头像
						editor.putString("nick_name", data.getString("nick_name"));// 昵称
						editor.putString("score_quantity", data.getString("score_quantity"));// 积分
						editor.putString("sex", data.getString("sex"));// 性别
						editor.putString("mobile", et_user_phone.getText()
								.toString());// 手机号码
						editor.commit();

						Toast.makeText(getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
						// 发送广播
						intent.putExtra("model", "0");
						// The extra "model" with value "0" travels on the
						// ACTIION_LOGIN_STATUS_CHANGE broadcast to any receiver registered for
						// that action.
						sendBroadcast(intent);
						// finish only schedules the close, so the lines after it still run and can
						// still read the input fields.
						finish();
						MyApplication.uPass = MyApplication.hashPassword(et_user_psd.getText().toString().trim());
						JSONObject personObject = new JSONObject();
						personObject.put("avatar", data.getString("avatar"));
						personObject.put("name", data.getString("nick_name"));
						personObject.put("gender", data.getString("sex"));
						personObject.put("mobile", et_user_phone.getText().toString().trim());
						// The id from the profile response, not the field uid, is the identity
						// given to ZhugeSDK, with avatar, name, gender and mobile as properties.
						ZhugeSDK.getInstance().identify(getApplicationContext(),
								data.getString("id"), personObject);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.get_userdata_failure,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 如果用户已登陆，则获取用户的手机号码，和头像
	private void setDefaultLoginData() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		// Empty-string defaults mean nothing is filled on a first run; the avatar is shown only
		// when a mobile number was saved, and getUserData writes the two together.
		String str_user_mobile = sharedPreferences.getString("mobile", "");
		String avatar = sharedPreferences.getString("avatar", "");
		if (!str_user_mobile.equals("")) {
			imgbtn_clear_phone.setVisibility(View.VISIBLE);
			et_user_phone.setText(str_user_mobile);
			FinalBitmap finalBitmap = FinalBitmap.create(NewLoginActivity.this);
			finalBitmap.display(iv_user_avatar, avatar);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back event is handled here, while held-key repeats fall through to the
		// default handling. Returning true keeps the Activity's usual back behaviour from running
		// for that event.
		if(keyCode ==KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0))
		{
			switchFragment(new HomeFragment());
			flag = true;
		}else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void switchFragment(Fragment fragment) {
		MainActivity ra;
		if (this == null)
		{
			return;
		}else
		{
			// MainActivity.context is a static reference that must hold a MainActivity; the
			// content switch happens there before this screen closes.
			ra =(MainActivity) MainActivity.context;
			ra.switchContent(fragment);
			finish();

		}
	}
	
}
