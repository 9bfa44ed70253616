/*
 * Lists the user's trades fetched with trade_status=7. The adapter is attached to an empty list
 * first. Then a single GET, sent on create, parses the reply into TradeListBean rows and appends
 * them to the adapter.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.weixiaowang.personal.adapter.MyOrderGeneralAdapter;
import com.bribetia.weixiaowang.personal.bean.TradeListBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PaymentHasBeenActivity extends Activity implements View.OnClickListener  {
	
	private Context mContext;
	private ListView listview_paymenthasbeen;
	private ImageView iv_my_paymenthasbeen_back;
	private MyOrderGeneralAdapter adapter;
	/**
	 * Empty when the adapter is built; rows reach the adapter only through addList once the
	 * response arrives.
	 */
	private  ArrayList<TradeListBean> list = new ArrayList<TradeListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.layout_acitivyt_personal_paymenthasbeen);
		initView();
		initData();
	}

	private void initData() {
		adapter=new MyOrderGeneralAdapter(mContext,list);
		// Attaching before the request lets the list show empty until the reply arrives.
		listview_paymenthasbeen.setAdapter(adapter);
		getUserInfo();
	}

	private void getUserInfo() {
		FinalHttp fh=new FinalHttp();
		// The uid is joined with "&", so API.TRADE_LIST must already contain a query string.
		final String url=API.TRADE_LIST+"&_uid="+MyApplication.uid+"&trade_status=7";
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the list stays empty and nothing is shown.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String response) {
				list=TradeListBean.parse(response);
				// addList adds to the adapter's rows; the field is replaced here but not read
				// again in this class.
				adapter.addList(list);
				adapter.notifyDataSetChanged();	
			
				
			}

			@Override
			public void onStart() {
			}
		});
		
	}

	private void initView() {
		listview_paymenthasbeen=(ListView) findViewById(R.id.listview_paymenthasbeen);
		iv_my_paymenthasbeen_back=(ImageView) findViewById(R.id.iv_my_paymenthasbeen_back);
		iv_my_paymenthasbeen_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity, so only the back icon's own view closes the screen.
		if(v==iv_my_paymenthasbeen_back){
			finish();
		}
		
	}

	

}
