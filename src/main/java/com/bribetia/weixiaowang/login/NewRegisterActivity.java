/*
 * Reuses the forgot-password screen for registration in two steps. In the first step the server is
 * asked to send a code to the typed phone number, and the parent class handles the submit button.
 * In the second step the same two text fields hold the password and its confirmation, and a
 * register request is sent. onClick tells the steps apart by whether rl_get_verification is GONE.
 * The phone number is saved just before the parent handles the first submit, because that field
 * holds the password afterwards.
 */
package com.bribetia.weixiaowang.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能： 用户注册：忘记密码的界面和验证码校验，只是验证码由注册接口发送；第二步设置登录密码并注册，
 * 成功后回到登录界面。
 */
public class NewRegisterActivity extends NewForgetPswActivity {

	/**
	 * Looked up by the parent's forget-screen ids, so both classes work on the same views.
	 */
	private EditText et_user_phone;// 手机号码，第二步为密码
	private EditText et_user_verification;// 验证码，第二步为确认密码
	private View imgbtn_get_verification;// 获取验证码
	private View rl_get_verification;// 第一步的内容，第二步时隐藏
	private String mobile;// 校验验证码时的手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone_forget);
		et_user_verification = (EditText) findViewById(R.id.et_user_verification_forget);
		imgbtn_get_verification = findViewById(R.id.imgbtn_get_verification);
		rl_get_verification = findViewById(R.id.rl_get_verification);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.a_register);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_get_verification) {
			getVerification();
		} else if (v.getId() == R.id.ll_update && rl_get_verification.getVisibility() == View.GONE) {
			update();
		} else {
			// Remember the number now: once the first step is passed this field holds the
			// password, and register needs the number that was checked.
			if (v.getId() == R.id.ll_update) {
				mobile = et_user_phone.getText().toString();
			}
			super.onClick(v);
		}
	}

	private void toast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	// 获取注册验证码
	private void getVerification() {
		String url = API.SEND_VERIFY_CODE + "mobile=" + Uri.encode(et_user_phone.getText().toString());
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// The server's tip is shown for every reply, success or not, before status is
					// read. A reply without data.tip throws into the catch, so no countdown
					// starts.
					Toast.makeText(getApplicationContext(), jsonObject.getJSONObject("data").getString("tip"),
							Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("status").equals("0")) {
						// Status "0" hides the get-code button and starts a 60 000 ms countdown
						// ticking every 1 000 ms in the inherited myCount field.
						imgbtn_get_verification.setVisibility(View.GONE);
						myCount = new MyCount(60000, 1000);
						myCount.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void update() {
		String psw = et_user_phone.getText().toString();
		// Checks run in order: empty password, then empty confirmation, then mismatch. Each tap
		// shows at most one toast, and the request is sent only when all three pass.
		if (psw.equals("")) {
			toast(R.string.input_psw);
		} else if (et_user_verification.getText().toString().equals("")) {
			toast(R.string.input_psw_again);
		} else if (!psw.equals(et_user_verification.getText().toString())) {
			toast(R.string.psw_not_same);
		} else {
			register(psw);
		}
	}

	// 注册：mobile={mobile}&password={password}&token={token}&os=
	private void register(String psw) {
		String url = API.REGISTER + "mobile=" + mobile + "&password=" + Uri.encode(psw) + "&token="
				+ ((MyApplication) getApplication()).getClientid() + "&os=2";
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getString("status").equals("0")) {
						// 回到登录界面，用新的手机号和密码登录
						toast(R.string.a_register_success);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getJSONObject("data").getString("tip"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
