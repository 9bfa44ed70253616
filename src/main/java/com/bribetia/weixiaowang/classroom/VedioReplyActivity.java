/*
 * Lets the user post a text reply to the item named by the "sid" extra. Pressing submit with empty
 * text opens a one-button dialog, and pressing it while no userid is stored opens the login
 * screen; otherwise a MyThread runs on a new background thread. That thread posts the text through
 * HttpUtil.doPost and passes the response to a MyHandler made on the UI thread, which parses the
 * status and either closes the screen or shows a failure toast. The userid is read again from
 * shared preferences on each resume.
 */
package com.bribetia.weixiaowang.classroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CustomOkDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class VedioReplyActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private String sid;
	private TextView tv_submit;
	private EditText et_content;
	private String userid;
	MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_reply);
		sid = getIntent().getExtras().getString("sid");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

	}
	@Override
	public void onResume() {
		SharedPreferences sp = getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		// The default of "" means no login has been stored, which onClick treats as not logged in.
		userid = sp.getString("userid", "");
		super.onResume();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}
	/**
	 * Both dialog buttons only close the dialog; the user stays on the screen to type a reply.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_submit:
			if (et_content.getText().toString().equals("")) {
				// Stops the submit with a dialog when the reply text is exactly empty.
				CustomOkDialog.Builder mbuilder2 = new CustomOkDialog.Builder(
						this);
				mbuilder2.setTitle("");
				mbuilder2.setMessage("请输入回复内容");
				mbuilder2
						.setNegativeButton(R.string.confirm,dialogButtonClickListener);
				mbuilder2.create().show();
				return;
			}
			if (userid.equals("")) {
				gotoLogin();
				return;
			}
			// Created on the UI thread so its messages are handled on the main looper, where
			// jsonDecode can show toasts and call finish.
			myHandler = new MyHandler();
			MyThread myThread = new MyThread();
			new Thread(myThread).start();
			break;
		}
	}

	private void gotoLogin() {
		Intent intent3 = new Intent(this, NewLoginActivity.class);
		startActivity(intent3);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 carries a response string; MyThread sends nothing else.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	/**
	 * Closes the screen after a success toast when status is "0", and shows a failure toast for
	 * any other status; a parse error or missing status is only printed.
	 */
	private void jsonDecode(String jsonContent) {
		System.out.println(jsonContent + "+jsonContent");
		JSONObject json;
		try {
			json = new JSONObject(jsonContent);
			String status = json.getString("status");
			if (status.equals("0")) {
				Tools.showToast("您的回复已提交成功", this);
				finish();
			} else {
				Tools.showToast("提交失败", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			String path;
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The reply goes to the comment-save endpoint with the user id, a fixed cls=16 and
				// the item id in the query string, and the text as the form field content.
				path = HttpUtil.Host + "api/wei_course/comment_save?_uid="
						+ userid + "&cls=16" + "&id=" + sid;
				params.add(new BasicNameValuePair("content", et_content.getText()
						.toString()));
				String jsonString = HttpUtil.doPost(path, params);
				// A null result from doPost is treated as a network error; any exception is only
				// printed, so the user sees nothing.
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandler
							.sendMessage(myHandler.obtainMessage(0, jsonString));
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
