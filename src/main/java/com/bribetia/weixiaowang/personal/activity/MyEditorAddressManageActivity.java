/*
 * Edits a delivery address, prefilling name, phone, region and detail from the intent when the
 * extra "type" is "0". A region picker started for result replaces the region names and ids.
 * Submitting checks the inputs in order, stops with a toast at the first empty or invalid one, and
 * then sends every value in one GET query. Any successful response closes the screen. The region
 * ids sit in fields shared by initData, onActivityResult and updateAddressInfo.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.WheelViewDateActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.ToolUtils;
import com.bribetia.wwwdr.util.API;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyEditorAddressManageActivity extends Activity{
	private ImageView iv_my_add_back;
	private TextView txt_my_add_submit;
	private EditText ed_my_address_name;
	private EditText ed_my_address_phone;
	private TextView txt_my_address;
	private EditText ed_my_address_detailed;
	private String sProvince;
	private String sCity;
	private String sRegion;
	private Context mContext;
	/**
	 * Set from the intent or from the picker result, and sent unencoded like cityid and regionid.
	 */
	private String provinceid="";
	private String cityid;
	private String regionid;
	private String name;
	private String phone;
	private String detail_address;
	private String city_address;
	/**
	 * Id of the address being edited, taken from the extra "id" and sent as the last query
	 * parameter.
	 */
	private String addressid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.layout_activity_personal_address);
		initView();
		initData();
	}

	private void initData() {
		// getExtras() must be non-null and hold "type", or this line throws NullPointerException;
		// any value other than "0" leaves the form blank.
		if(getIntent().getExtras().getString("type").equals("0")){
			addressid=getIntent().getExtras().getString("id");
			provinceid=getIntent().getExtras().getString("provinceid");
			cityid=getIntent().getExtras().getString("cityid");
			regionid=getIntent().getExtras().getString("regionid");
			detail_address=getIntent().getExtras().getString("detail_address");
			ed_my_address_detailed.setText(detail_address);
			city_address=getIntent().getExtras().getString("city_address");
			txt_my_address.setText(city_address);
			phone=getIntent().getExtras().getString("phone");
			ed_my_address_phone.setText(phone);
			name=getIntent().getExtras().getString("name");
			ed_my_address_name.setText(name);
		}
		
	}

	private void initView() {
		iv_my_add_back = (ImageView) findViewById(R.id.iv_my_add_back);
		txt_my_add_submit = (TextView) findViewById(R.id.txt_my_add_submit);
		ed_my_address_name = (EditText) findViewById(R.id.ed_my_address_name);
		ed_my_address_phone = (EditText) findViewById(R.id.ed_my_address_phone);
		txt_my_address = (TextView) findViewById(R.id.txt_my_address);
		ed_my_address_detailed = (EditText) findViewById(R.id.ed_my_address_detailed);
		
		
		iv_my_add_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		txt_my_add_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name and detail are trimmed before the empty check, so spaces alone fail. The
				// phone's empty check is untrimmed, but the phone must also pass
				// ToolUtils.isMobileNO.
				if(ed_my_address_name.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "请输入收货人姓名", Toast.LENGTH_SHORT).show();					
				}
				else if(ed_my_address_phone.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();					
				}
				else if(!ToolUtils.isMobileNO(ed_my_address_phone.getText().toString())){
					Toast.makeText(getApplicationContext(), "手机号码格式不对", Toast.LENGTH_SHORT).show();					
				}
				else if(txt_my_address.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "请选择省市区", Toast.LENGTH_SHORT).show();					
				}
				else if(ed_my_address_detailed.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "请输入详细地址", Toast.LENGTH_SHORT).show();					
				}
				else{
					updateAddressInfo();
				}
				
				
			}
		});
		
		txt_my_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 3 identifies the picker's result in onActivityResult.
				startActivityForResult(new Intent(mContext,WheelViewDateActivity.class),3);
			}
		});
	}
	
	private void updateAddressInfo() {
		FinalHttp fh=new FinalHttp();
		String id="&id="+addressid;
		String province_id="&province_id="+provinceid;
		String city_id="&city_id="+cityid;
		String region_id="&region_id="+regionid;
		// Text fields are URL-encoded, e.g. "a b" becomes "a+b", so spaces and non-ASCII text
		// survive in the query; the ids are appended as they are.
		String name="&name="+encodeParam(ed_my_address_name.getText().toString().trim());
		String address="&address="+encodeParam(ed_my_address_detailed.getText().toString().trim());
		String mobile="&mobile="+encodeParam(ed_my_address_phone.getText().toString().trim());
		String url=API.ADDRESS_UPDATE+"&_uid="+MyApplication.uid+province_id+city_id+region_id+name+address+mobile+id;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(getApplicationContext(), "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				// The response body is not read, so any successful request closes the screen.
				finish();
			}

			@Override
			public void onStart() {

			}
		});
		
	}

	/**
	 * Every Java platform must support UTF-8, so the catch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
			// The switch only decides whether super is called; the names and ids are read from
			// data below for any OK result.
			case 3:
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			sProvince=data.getExtras().getString("provincename");
			sCity=data.getExtras().getString("cityname");
			sRegion=data.getExtras().getString("regionname");
			provinceid=data.getExtras().getString("provinceid");
			cityid=data.getExtras().getString("cityid");
			regionid=data.getExtras().getString("regionid");
			// The label joins the three names with no separator, e.g. "A", "B" and "C" give "ABC".
			txt_my_address.setText(sProvince+sCity+sRegion);
		}
	}

}
