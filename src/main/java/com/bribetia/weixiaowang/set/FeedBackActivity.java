/*
 * Lets a logged-in user send feedback text. Submitting empty text shows a prompt dialog, and with
 * no stored userid it opens login instead. Otherwise a background thread posts the text to
 * api/feed_back/save with the user id, and hands the reply to a Handler on the main thread. The
 * Handler parses the reply, shows a toast and closes the screen on status "0". Zhuge analytics is
 * initialised on resume and flushed on destroy.
 */
package com.bribetia.weixiaowang.set;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 功能：用户反馈界面
 */
@SuppressLint("NewApi")
public class FeedBackActivity extends Activity implements View.OnClickListener
{

	private EditText et_content;
	
	private TextView tv_submit;

	private ImageView img_back;
	MyHandler myHandler;
	private String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		et_content=(EditText) findViewById(R.id.et_content);
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

	}
	@Override
	public void onResume() {
		// Read on every resume, so after the user comes back from the login screen the next submit
		// sees the new userid.
		SharedPreferences  sp=getSharedPreferences("WeiXiaoWang", MODE_PRIVATE);
		userid=sp.getString("userid", "");
		super.onResume();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
		case R.id.img_back:
			finish();
			break;
	
		case R.id.tv_submit:
			// Only an exactly empty string is rejected; text made only of spaces is sent.
			if(et_content.getText().toString().equals(""))
			{
				CustomOkDialog.Builder mbuilder2 = new CustomOkDialog.Builder(this);
				mbuilder2.setTitle("");
				mbuilder2.setMessage("请输入反馈内容");
				mbuilder2.setNegativeButton(R.string.confirm, dialogButtonClickListener);
				mbuilder2.create().show();
			}
			else 
			{
				if(userid.equals("")) {
					gotoLogin();
				}else {
					// The Handler is created here on the UI thread, so handleMessage runs on the
					// main thread, where jsonDecode may show toasts and call finish.
					myHandler= new MyHandler();
					MyThread myThread = new MyThread();
					new Thread(myThread).start();
				}
				
			}
			break;
		}

	}
	private  void gotoLogin(){
		Intent intent = new Intent(FeedBackActivity.this,NewLoginActivity.class);
		startActivity(intent);
	}
	/**
	 * Both dialog buttons only close the dialog.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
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
	
	/**
	 * Expects a reply of the form {"status":..., "data":{"tip":...}}. Status "0" shows the tip and
	 * closes the screen, and any other status shows a failure toast. Malformed JSON or a missing
	 * key only prints a stack trace, and the user sees nothing.
	 */
	private void jsonDecode(String jsonContent)
	{
		System.out.println(jsonContent+"+jsonContent");
		try
		{
			JSONObject jsonObject = new JSONObject(jsonContent);
			String code = jsonObject.getString("status");
			if(code.equals("0")){
				JSONObject jsdata=jsonObject.getJSONObject("data");
				Tools.showToast(jsdata.getString("tip"), this);
				finish();
			}else {
				Tools.showToast("提交失败", this);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak") class MyHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// MyThread sends only what 0, with the reply string as obj.
			if (msg.what == 0)
			{
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} 
		}
	}
	
	class MyThread implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user id goes in the query string, and the feedback text is sent as the
				// "content" form field.
				String path = HttpUtil.Host+"api/feed_back/save?_uid="+
				userid;
				params.add(new BasicNameValuePair("content",et_content.getText().toString()));
				String jsonString = HttpUtil.doPost(path, params);

				// A null reply from doPost is treated as a network error.
				if (jsonString != null)
				{
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0,jsonString));
				} else
				{
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
