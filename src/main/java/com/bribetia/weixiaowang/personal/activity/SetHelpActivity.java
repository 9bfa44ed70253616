/*
 * Shows the help and feedback screen. onCreate binds an adapter to a still-empty list, wires the
 * click handlers and then calls getHelpInfo, whose successful reply parses the help items and
 * refreshes the list. Tapping the feedback row opens the login screen when no "userid" is stored
 * in the "WeiXiaoWang" preferences, and the feedback screen otherwise. Tapping a help item opens
 * the detail screen with that item's title, content and id.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.adapter.UserHelpAdapter;
import com.bribetia.weixiaowang.personal.bean.UserHelpBean;
import com.bribetia.weixiaowang.set.FeedBackActivity;
import com.bribetia.weixiaowang.set.UseHelpDetailActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * <p>Title: SetHelpActivity.java 
 * <p>Description: 帮助和反馈
 */
public class SetHelpActivity extends Activity {

	/**
	 * 返回按钮
	 */
	private ImageView iv_my_set_back;
	
	/**
	 * 帮助列表
	 */
	private ListView listview_help;
	
	/**
	 * 帮助和反馈适配器
	 */
	private UserHelpAdapter adapter;
	
	/**
	 * 帮助信息存储集合
	 */
	private ArrayList<UserHelpBean> list = new ArrayList<UserHelpBean>();
	
	/**
	 * 反馈
	 */
	private RelativeLayout rel_set_feedback;
	
	/**
	 * 上下文对象
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = SetHelpActivity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_set_help);
		iv_my_set_back = (ImageView)findViewById(R.id.iv_my_set_back);
		listview_help = (ListView)findViewById(R.id.listview_help);
		rel_set_feedback = (RelativeLayout)findViewById(R.id.rel_set_feedback);
		// The adapter starts over the empty list, so no rows appear until getHelpInfo succeeds.
		adapter = new UserHelpAdapter(mContext, list);
		listview_help.setAdapter(adapter);
		
		rel_set_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences share = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				Intent intent = null;
				// The default "" means both a missing key and a stored empty value send the user
				// to log in.
				if(share.getString("userid", "").equals("")){
					intent = new Intent(mContext, NewLoginActivity.class);
				}else{
					intent = new Intent(mContext, FeedBackActivity.class);
				}
				startActivity(intent);
			}
		});
		
		//标题栏---返回
		iv_my_set_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetHelpActivity.this.finish();
			}
		});
		
		listview_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, UseHelpDetailActivity.class);
				// Reads from the field list, which onSuccess replaces with the parsed items, so a
				// position is looked up in the latest parsed result.
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("content", list.get(position).getContent());
				intent.putExtra("ids", list.get(position).getId());
				startActivity(intent);
			}
		});
			
		
		// Called after the listeners are set, so the screen is usable while the request is
		// pending.
		getHelpInfo();
	}

	/**
	 * <p>Title: getHelpInfo</p>
	 * <p>Description: 列表方式获取常见问题</p>
	 */
	private void getHelpInfo() {
		FinalHttp fh = new FinalHttp();
		String url = API.RES_GET_HELP;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request leaves the list empty and shows no message.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// The parsed items replace the field list and are handed to the adapter, then
				// notifyDataSetChanged redraws the rows.
				list = UserHelpBean.parse(t);
				adapter.addList(list);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {

			}
		});
	}
}
