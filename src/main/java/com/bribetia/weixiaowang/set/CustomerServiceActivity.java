/*
 * Shows customer-service contact cards built in code. On create it fetches the help list from
 * api/res/get_help with FinalHttp and picks any entry whose id is "16". It parses that entry's
 * content as a JSON object whose "data" array holds contact records. Each record becomes a
 * vertical block of TextViews appended to the customer layout, and tapping a phone or landline
 * view dials it. If the content is not valid JSON, it is shown as plain text instead.
 */
package com.bribetia.weixiaowang.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.adapter.UseHelpAdapter;
import com.bribetia.weixiaowang.bean.HelpListBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.json.HelpListjson;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends Activity {
	private LinearLayout customer;
	private String phone;
	private UseHelpAdapter adapter;
	public ArrayList<HelpListBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_customer);
		customer = (LinearLayout) findViewById(R.id.customer);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The request is asynchronous; contact views are added later, from the success callback.
		itemll();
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
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String t) {
				HelpListjson ju = new HelpListjson();
				list = ju.getjson_casedata(t);
				int i = 0;
				// Each entry whose id is "16" triggers its own toJson call, so two such entries
				// append two sets of cards.
				for(i = 0; i < list.size(); i++) {
					if(list.get(i).getId().equals("16")) {
						phone = list.get(i).getContent();
						toJson(phone);
					}
				}
				if(ju.status.equals("0")) {
					
				}
			}
		});
	}
	
	/**
	 * Replaced with a new list on every toJson call.
	 */
	private List<PhoneModel> listInfo;
	private void toJson(String phone){
		listInfo = new ArrayList<PhoneModel>();
		try {
			// A null content string adds nothing to the screen.
			if(phone!=null){
				JSONObject json=new JSONObject(phone);
				// getJSONArray and getString throw JSONException when a key is missing. If, for
				// example, the third record lacks "qq", drawView is never reached, so no cards
				// appear and only the raw string is shown.
				JSONArray json_settinginfo=json.getJSONArray("data");
				for (int i = 0; i < json_settinginfo.length(); i++) {
					JSONObject jsObject = json_settinginfo.getJSONObject(i);
					PhoneModel model=new PhoneModel();
					model.id=jsObject.getString("id");
					model.title=jsObject.getString("title");
					model.phoneName=jsObject.getString("phoneName");
					model.phone=jsObject.getString("phone");
					model.service_time=jsObject.getString("service_time");
					model.qq=jsObject.getString("qq");
					model.landline=jsObject.getString("landline");
					
					listInfo.add(model);
				}
				drawView(listInfo);   
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Fallback: the raw content is shown as 16sp text with 20px side margins.
			TextView textView = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lp);
			lp.leftMargin = 20;
			lp.rightMargin = 20;
			textView.setTextSize(16);
			textView.setTextColor(getResources().getColor(R.color.text_color));
			textView.setText(phone);
			customer.addView(textView, lp);
		}

	}
	
	
	/**
	 * Each PhoneModel becomes one vertical LinearLayout. Its non-empty fields appear in this
	 * order: title, phoneName, phone, landline, service_time, qq. The block ends with a one-pixel
	 * divider. The id field is never shown.
	 */
	private void drawView(List<PhoneModel> listInfo) {
		for(int i = 0; i < listInfo.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			// One lp is shared by all text views of a card. When the title is present, its branch
			// changes leftMargin from 30 to 20 and sets rightMargin to 20, so every later view
			// gets 20/20. Without a title, they keep left 30 and no right margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 30;
			if(isEmpty(listInfo.get(i).title)) {
				
			}else {
				final TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				lp.leftMargin = 20;
				lp.rightMargin = 20;
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).title);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(textView, lp);
			}
			
			if(isEmpty(listInfo.get(i).phoneName)) {
				
			}else {
				TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).phoneName);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(textView, lp);
			}
			
			if(isEmpty(listInfo.get(i).phone)) {
				
			}else {
				final TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).phone);
				linearLayout.addView(textView, lp);
				// The underline marks the numbers that can be tapped to dial.
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
				textView.getPaint().setAntiAlias(true);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which on Android requires the CALL_PHONE permission. The shown text is
						// trimmed before it is put into the tel: URI.
						startActivity(new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
								+ textView.getText().toString()
										.trim())));
					}
				});
			}
			
			if(isEmpty(listInfo.get(i).landline)) {
				
			}else {
				final TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).landline);
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
				textView.getPaint().setAntiAlias(true);
				linearLayout.addView(textView, lp);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
								+ textView.getText().toString()
										.trim())));
					}
				});
			}
			
			if(isEmpty(listInfo.get(i).service_time)) {
				
			}else {
				TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).service_time);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(textView, lp);
			}
			
			if(isEmpty(listInfo.get(i).qq)) {
				
			}else {
				TextView textView = new TextView(this);
				textView.setLayoutParams(lp);
				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.text_color));
				textView.setText(listInfo.get(i).qq);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(textView, lp);
			}
			// A divider one pixel tall, drawn in the text color, separates the cards.
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,1);
			View view = new View(this);
			view.setLayoutParams(lps);
			view.setBackgroundColor(getResources().getColor(R.color.text_color));
			linearLayout.addView(view, lps);
			customer.addView(linearLayout, params);
		}
		
	}
	/**
	 * Only null or zero length counts as empty; a string of spaces is still shown.
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

}
