/*
 * Resets a forgotten password in two steps on one screen. A request with the phone number sends a
 * verification code, stores the returned user id in uid and starts a 60-second countdown. The code
 * is then checked, and on success changeView reuses the same two input fields for the new password
 * and its repeat. The step field decides whether the shared ll_update button checks the code or
 * submits the password. updatePsd sends uid, the encoded password and the client token, then saves
 * a hash of the password in the preferences file and closes the screen.
 */
package com.bribetia.weixiaowang.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.customview.EmptyEditText;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能： 忘记密码
 */
public class NewForgetPswActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private ImageButton imgbtn_return;
	private MyApplication myAplication;
	private String token;
	private EmptyEditText et_user_phone;// 手机号码
	private EmptyEditText et_user_verification;// 验证码
	private ImageButton imgbtn_get_verification;// 获取验证码
	/**
	 * Filled only by a successful getVerification response and read by updatePsd; it stays null
	 * until then.
	 */
	private String uid;// 用户id
	private LinearLayout ll_update;// 下一步、完成按钮
	private TextView tv_title;
	/**
	 * Only changeView moves it from 1 to 2, and nothing sets it back, so the screen stays in the
	 * password phase until it closes.
	 */
	private int step = 1;// 表示是哪一步，第一步，校验手机获取uid；第二步，更新密码
	private TextView tv_countdown;// 倒计时
	private RelativeLayout rl_get_verification;// 第一步获取验证码的内容
	/**
	 * Kept so that a repeated code request, or onDestroy, can cancel the countdown that is already
	 * running.
	 */
	protected MyCount myCount;// 倒计时定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_new);
		myAplication = (MyApplication) getApplication();
		// The client id is later sent as the token parameter of the password update request.
		token = myAplication.getClientid();
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps onTick and onFinish from touching views of a screen that is being
		// destroyed.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		et_user_phone = (EmptyEditText) findViewById(R.id.et_user_phone_forget);
		et_user_verification = (EmptyEditText) findViewById(R.id.et_user_verification_forget);
		imgbtn_get_verification = (ImageButton) findViewById(R.id.imgbtn_get_verification);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
		tv_countdown = (TextView) findViewById(R.id.tv_countdown);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_get_verification = (RelativeLayout) findViewById(R.id.rl_get_verification);
	}

	private void setListener() {
		imgbtn_return.setOnClickListener(this);
		et_user_phone.setOnFocusChangeListener(this);
		et_user_verification.setOnFocusChangeListener(this);
		imgbtn_get_verification.setOnClickListener(this);
		ll_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.imgbtn_get_verification:
			getVerification();
			break;
		case R.id.ll_update:
			// In step 1 both fields are validated and the code is checked; in step 2 the new
			// password is validated and submitted. Any other value does nothing.
			if (step == 1) {
				check();
			} else if (step == 2) {
				update();
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast relies on this listener being set only on EditText fields, as setListener does.
		EditText textView = (EditText) v;
		String hint;
		// On focus the hint is parked in the view's tag and cleared; on blur it is put back from
		// the tag, so a blur depends on an earlier focus having set the tag.
		if (hasFocus) {
			hint = textView.getHint().toString();
			textView.setTag(hint);
			textView.setHint("");
		} else {
			hint = textView.getTag().toString();
			textView.setHint(hint);
		}
	}

	private void check() {
		// Only emptiness is checked here; the phone format and the code itself are left to the
		// server.
		if (et_user_phone.getText().toString().equals("")) {
			Toast.makeText(this, R.string.input_your_phone,
					Toast.LENGTH_SHORT).show();
		} else if (et_user_verification.getText().toString().equals("")) {
			Toast.makeText(this, R.string.empty_verification,
					Toast.LENGTH_SHORT).show();
		} else {
			checkVerification();
		}
	}

	// 获取验证码
	private void getVerification() {
		// The phone text is appended without encoding, and an empty field still sends the request.
		String url = API.GET_PASS + "mobile="
				+ et_user_phone.getText().toString();
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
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
					JSONObject data = jsonObject.getJSONObject("data");
					String tip = data.getString("tip");
					// The server's tip is shown whatever the status, so both success and failure
					// messages come from the response.
					Toast.makeText(getApplicationContext(), tip,
							Toast.LENGTH_SHORT).show();
					// Only status "0" hides the request button and starts a fresh countdown; any
					// older timer is cancelled first, so two timers never update tv_countdown at
					// once.
					if (status.equals("0")) {
						uid = data.getString("id");
						imgbtn_get_verification.setVisibility(View.GONE);
						if (myCount != null) {
							myCount.cancel();
						}
						// 60000 ms in 1000 ms steps gives about 60 ticks, and onFinish brings the
						// request button back.
						myCount = new MyCount(60000, 1000);
						myCount.start();
					}
				} catch (JSONException e) {
					// A reply lacking status, data or tip ends here, and the user sees no message.
					e.printStackTrace();
				}

			}
		});
	}

	// 校验验证码
	private void checkVerification() {
		String mPath = API.VALIDATE_VERIFY_CODE;
		String mPhone = "mobile=" + et_user_phone.getText().toString();
		String mVerification = "&code="
				+ et_user_verification.getText().toString();
		String url = mPath + mPhone + mVerification;
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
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
					// data is read before the status test, so a reply without it goes to the catch
					// block even when the status is "0".
					JSONObject data = jsonObject.getJSONObject("data");
					if (status.equals("0")) {
						Toast.makeText(getApplicationContext(),
								R.string.verify_success, Toast.LENGTH_SHORT)
								.show();
						// The screen switches to the password phase only after the server accepts
						// the code.
						changeView();
					} else {
						String tip = data.getString("tip");
						Toast.makeText(getApplicationContext(), tip,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void changeView() {
		step = 2;
		tv_title.setText(R.string.edit_psw);
		// Hiding this block removes the code request button and the countdown from view.
		rl_get_verification.setVisibility(View.GONE);
		// clearFocus must come before setHint: losing focus makes onFocusChange restore the old
		// hint from the tag, so setting the new hint afterwards keeps it from being overwritten.
		et_user_phone.clearFocus();
		et_user_phone.setText("");
		et_user_phone.setHint(R.string.input_login_password);
		et_user_phone.setInputType(129);
		et_user_verification.clearFocus();
		et_user_verification.setText("");
		et_user_verification.setHint(R.string.input_login_password_again);
		et_user_verification.setInputType(129);
	}

	/**
	 * The field that held the phone now holds the new password and the other holds its repeat;
	 * both must be non-empty and equal before the request goes out.
	 */
	private void update() {
		if (et_user_phone.getText().toString().equals("")) {
			Toast.makeText(this, R.string.input_psw,
					Toast.LENGTH_SHORT).show();
		} else if (et_user_verification.getText().toString().equals("")) {
			Toast.makeText(this, R.string.input_psw_again,
					Toast.LENGTH_SHORT).show();
		} else if (!et_user_phone.getText().toString()
				.equals(et_user_verification.getText().toString())) {
			Toast.makeText(this, R.string.psw_not_same,
					Toast.LENGTH_SHORT).show();
		} else {
			updatePsd();
		}
	}

	// 更新密码
	private void updatePsd() {
		// _uid={uid}&password={password}&token={token}&os=
		String url = API.UPDATE_PASS + "_uid=" + uid + "&password="
				+ Uri.encode(et_user_phone.getText().toString()) + "&token=" + token
				+ "&os=2";
		// Uri.encode escapes the password so characters such as & or spaces cannot split the
		// query; uid and token are appended as they are.
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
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
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						Toast.makeText(getApplicationContext(),
								R.string.edit_psw_success, Toast.LENGTH_SHORT)
								.show();
						// The hash is taken from the same field text that was sent, so
						// MyApplication.uPass and the saved "psw" entry both match the new
						// password.
						MyApplication.uPass = MyApplication.hashPassword(et_user_phone.getText().toString());
						getSharedPreferences("WeiXiaoWang", MODE_PRIVATE).edit().putString("psw", MyApplication.uPass).commit();
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.edit_psw_failure, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 定时器
	public class MyCount extends CountDownTimer {
		/**
		 * Drives the wait between code requests, shown as whole seconds in tv_countdown.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			imgbtn_get_verification.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds left, rounded down: 59400 ms shows "59".
			tv_countdown.setText(millisUntilFinished / 1000 + "");
		}
	}
}
