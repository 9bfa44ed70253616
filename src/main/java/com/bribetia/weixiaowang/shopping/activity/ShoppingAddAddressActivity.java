/*
 * Shows a form for a delivery address and sends it to the server. onCreate finds the views,
 * prefills them from the launching intent when it asks for an edit, then wires the clicks. Tapping
 * the region row opens WheelViewDateActivity with request code 3. onActivityResult then writes the
 * chosen names into the region label and keeps the province, city and region ids. Submitting
 * checks that all five inputs are non-empty, then updateAddressInfo builds one GET URL from the
 * user id, the stored ids and the encoded text fields.
 */
package com.bribetia.weixiaowang.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.WheelViewDateActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 作用 ：我的收货地址编辑
 */
public class ShoppingAddAddressActivity extends Activity implements View.OnClickListener{

	private TextView txt_shopping_add_submit;
	private EditText edit_shopping_add_name,edit_shopping_add_phone,edit_shopping_add_address,edit_shopping_add_zipcode;
	private TextView txt_shopping_add_region;
	private RelativeLayout rel_region;
	
	private ImageButton imgbtn_return;
	private Context mContext;
	/**
	 * The three region ids come from the intent on edit or from the region picker, and go into the
	 * update URL as they are; addressid is set only in the edit case.
	 */
	private String provinceid,cityid,regionid,sProvince,sCity,sRegion,addressid;
	private String detail_address,city_address,phone,name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_baby_shopping_add_address);
		mContext = ShoppingAddAddressActivity.this;
		// initView has to run first, because initData and initListener use the view fields it
		// fills.
		initView();
		initData();
		initListener();
	}
	
	private void initListener() {
		imgbtn_return.setOnClickListener(this);
		txt_shopping_add_submit.setOnClickListener(this);
		edit_shopping_add_name.setOnClickListener(this);
		edit_shopping_add_phone.setOnClickListener(this);
		txt_shopping_add_region.setOnClickListener(this);
		edit_shopping_add_address.setOnClickListener(this);
		edit_shopping_add_zipcode.setOnClickListener(this);
		rel_region.setOnClickListener(this);
	}
	
	private void initData() {
		Bundle intent = getIntent().getExtras();
		// The launching intent must carry extras with a "type" key. Only "1" prefills the form;
		// any other value leaves the fields empty and the ids null. The zip code field is never
		// prefilled.
		if(intent.getString("type").equals("1")) {//编辑地址
			addressid = intent.getString("id");
			provinceid = intent.getString("provinceid");
			cityid = intent.getString("cityid");
			regionid = intent.getString("regionid");
			detail_address = intent.getString("detail_address");
			edit_shopping_add_address.setText(detail_address);
			city_address = intent.getString("city_address");
			txt_shopping_add_region.setText(city_address);
			phone = intent.getString("phone");
			edit_shopping_add_phone.setText(phone);
			name = intent.getString("name");
			edit_shopping_add_name.setText(name);
		}
		
	}

	private void initView() {
		imgbtn_return = (ImageButton) findViewById(R.id.imgbtn_return);
		txt_shopping_add_submit = (TextView) findViewById(R.id.txt_shopping_add_submit);
		edit_shopping_add_name = (EditText) findViewById(R.id.edit_shopping_add_name);
		edit_shopping_add_phone = (EditText) findViewById(R.id.edit_shopping_add_phone);
		txt_shopping_add_region = (TextView) findViewById(R.id.txt_shopping_add_region);
		edit_shopping_add_address = (EditText) findViewById(R.id.edit_shopping_add_address);
		edit_shopping_add_zipcode = (EditText) findViewById(R.id.edit_shopping_add_zipcode);
		rel_region = (RelativeLayout) findViewById(R.id.rel_region);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return:
			finish();
			break;
		case R.id.txt_shopping_add_submit:
			submitAddress();
			break;
		case R.id.rel_region:
			// Request code 3 is the one onActivityResult treats as the region picker.
			Intent intent = new Intent(mContext,WheelViewDateActivity.class);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}
	
	/**
	 *确认地址
	 */
	private void submitAddress() {
		// Checks run in form order and stop at the first empty field, so one message shows per
		// tap; trim() makes a field holding only spaces count as empty.
		if (edit_shopping_add_name.getText().toString().trim().equals("")){
			Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(edit_shopping_add_phone.getText().toString().trim().equals("")){
			Toast.makeText(mContext, "收货人电话不能为空", Toast.LENGTH_SHORT).show();
		}else if(txt_shopping_add_region.getText().toString().trim().equals("")){
			Toast.makeText(mContext, "收货人地区不能为空", Toast.LENGTH_SHORT).show();
		}else if(edit_shopping_add_address.getText().toString().trim().equals("")){
			Toast.makeText(mContext, "收货人详细地址不能为空", Toast.LENGTH_SHORT).show();
		}else if(edit_shopping_add_zipcode.getText().toString().trim().equals("")){
			Toast.makeText(mContext, "收货人邮政编号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			updateAddressInfo();
		}
	}
	
	

	/**
	 * 更新地址
	 */
	private void updateAddressInfo() {
		final FinalHttp fh = new FinalHttp();
		// The ids are appended without encoding; only the three typed fields go through encode.
		// For example a name "A B&C" becomes "A+B%26C", so the & cannot start a new parameter.
		String id = "&id="+addressid;
		String province_id = "&province_id="+provinceid;
		String city_id = "&city_id="+cityid;
		String region_id = "&region_id="+regionid;
		String name = "&name="+encode(edit_shopping_add_name.getText().toString().trim());
		String address = "&address="+encode(edit_shopping_add_address.getText().toString().trim());
		String mobile = "&mobile="+encode(edit_shopping_add_phone.getText().toString().trim());
		// Each parameter starts with &, so they are joined straight after API.ADDRESS_UPDATE, with
		// the address id last.
		String url = API.ADDRESS_UPDATE + "&_uid="+MyApplication.uid+province_id+city_id+region_id+name+address+mobile+id;
		
		fh.get(url,new AjaxCallBack<String>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(mContext, "收货地址保存失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
			
				// The screen closes only on a success reply. On failure it stays open with the
				// typed text and shows a message.
				finish();
			}
		});
	}

	/**
	 * 对用户输入做URL编码，避免其中的特殊字符改变请求参数
	 */
	private static String encode(String value) {
		try {
			// UTF-8 support is required of every Java platform, so the catch branch, which falls
			// back to the raw text, is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a canceled picker skips the block and keeps the previous
		// region and ids.
		if (resultCode == -1){
			switch(requestCode)
			{
			case 3: {
				break;
			}
			default:{
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			}
			
			// The names and ids are read for every request code that returned OK, not only 3, and
			// data must carry extras with these keys. The label shows the three names joined with
			// no separator.
			sProvince = data.getExtras().getString("provincename");
			sCity = data.getExtras().getString("cityname");
			sRegion = data.getExtras().getString("regionname");
			txt_shopping_add_region.setText(sProvince + sCity + sRegion);
			
			provinceid = data.getExtras().getString("provinceid");
			cityid = data.getExtras().getString("cityid");
			regionid = data.getExtras().getString("regionid");
			
		}
	}
}
