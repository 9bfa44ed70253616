/*
 * Lists help topics from api/res/get_help in a ListView through UseHelpAdapter. Tapping a row
 * opens UseHelpDetailActivity with that entry's title, content and id. The feedback row opens
 * FeedBackActivity, or the login screen when no userid is stored. Zhuge analytics is initialised
 * on resume and flushed on destroy.
 */
package com.bribetia.weixiaowang.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.UseHelpAdapter;
import com.bribetia.weixiaowang.bean.HelpListBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.HelpListjson;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 使用帮助
 */
@SuppressLint("NewApi")
public class UseHelpActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView img_back;
	private ListView lv_use_help;
	private UseHelpAdapter adapter;

	private Data data=Data.getInstance();
	
	public ArrayList<HelpListBean> list;

	private RelativeLayout feedback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		lv_use_help=(ListView) findViewById(R.id.lv_use_help);
		// Starts empty so the adapter exists before the request returns.
		list=new ArrayList<HelpListBean>();
		adapter = new UseHelpAdapter(
				this,
				list,lv_use_help);
		lv_use_help.setAdapter(adapter);

		lv_use_help.setOnItemClickListener(this);
		feedback=(RelativeLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		itemll();
	}
	@Override
	public void onResume() {
		super.onResume();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		case R.id.img_back:
			finish();
			break;
			// The stored userid is checked at tap time, so a login made meanwhile is picked up.
			case R.id.feedback:
				SharedPreferences sp=getSharedPreferences("WeiXiaoWang", MODE_PRIVATE);
				String userid=sp.getString("userid", "");
				if(userid.equals("")) {
					Intent intent = new Intent(UseHelpActivity.this,NewLoginActivity.class);
					startActivity(intent);
				}else {
					Intent intent =new Intent(UseHelpActivity.this,FeedBackActivity.class);
					startActivity(intent);
				}
			break;
			
		}
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(UseHelpActivity.this, UseHelpDetailActivity.class);
		intent.putExtra("title", list
				.get(arg2).getTitle());
		intent.putExtra("content", list
				.get(arg2).getContent());
		intent.putExtra("ids", list
				.get(arg2).getId());
		startActivity(intent);
	}
	
	public void itemll(){
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host+"api/res/get_help";
		fh.get(url, new AjaxCallBack<String>(){
			@Override
			public void onLoading(long count, long current) {
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Shows the library's error message; a duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(UseHelpActivity.this,
						strMsg, 0).show();
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String t) {
				HelpListjson ju = new HelpListjson();
				list = ju.getjson_casedata(t);
				// On status "0" the adapter is cleared before it is refilled, so loading again
				// does not duplicate rows. Any other status shows ju.result.
				if(ju.status.equals("0")) {
					adapter.clear();
					for (int i = 0; i < list.size(); i++) {
						adapter.addItem(list.get(i));
					}
					adapter.notifyDataSetChanged();
				}
				else {
					Toast.makeText(UseHelpActivity.this,
							ju.result, 0).show();
				}
			}
		});
	}

}
