/*
 * Shows one help entry passed in through intent extras. The title always goes in the header. The
 * content is either shown as plain text or, when the "ids" extra equals "16", parsed as JSON into
 * PhoneModel records that drawView turns into rows of text views inside the customer container.
 * toJson fills the listInfo field and hands it to drawView; on a JSON error it restores the
 * plain-text layout instead.
 */
package com.bribetia.weixiaowang.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用帮助详情页面
 */
@SuppressLint("NewApi")
public class UseHelpDetailActivity extends Activity implements OnClickListener {
	private ImageView img_back; // 返回
	private TextView tv_title, tv_content;
	private LinearLayout customer, linear;
	/**
	 * Rebuilt on every toJson call; holds the parsed entries in the order of the JSON array.
	 */
	private List<PhoneModel> listInfo;
	ScrollView scrollviews;
	String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_details);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		scrollviews = (ScrollView) findViewById(R.id.scrollviews);
		// The launching intent must carry extras with "title", "ids" and "content"; id is
		// dereferenced right after it is read, so "ids" has to be present.
		tv_title.setText(getIntent().getExtras().getString("title"));
		customer = (LinearLayout) findViewById(R.id.customer);
		linear = (LinearLayout) findViewById(R.id.linear);
		id = getIntent().getExtras().getString("ids");
		// Only this id switches to the structured contact layout; any other value puts the content
		// string into tv_content as plain text.
		if (id.equals("16")) {
			toJson(getIntent().getExtras().getString("content"));
		} else {
			tv_content.setText(getIntent().getExtras().getString("content"));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics SDK is initialised on every resume, not just once in onCreate.
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending analytics events are flushed when the activity is torn down.
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: // 返回
			finish();
			break;
		}
	}

	/**
	 * Expects an object with a "data" array whose items each carry all seven string keys;
	 * getString throws JSONException for any missing key, which drops into the catch. A null
	 * string does nothing, leaving whichever layout the XML shows by default.
	 */
	private void toJson(String strData) {
		listInfo = new ArrayList<PhoneModel>();
		try {
			if (strData != null) {
				JSONObject jdrObject = new JSONObject(strData);
				JSONArray jsonArray = jdrObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Set inside the loop, so an empty "data" array leaves visibility unchanged
					// while drawView receives an empty list and adds nothing.
					linear.setVisibility(View.GONE);
					scrollviews.setVisibility(View.VISIBLE);
					JSONObject jsObject = jsonArray.getJSONObject(i);
					PhoneModel model = new PhoneModel();
					model.id = jsObject.getString("id");
					model.title = jsObject.getString("title");
					model.phoneName = jsObject.getString("phoneName");
					model.phone = jsObject.getString("phone");
					model.service_time = jsObject.getString("service_time");
					model.qq = jsObject.getString("qq");
					model.landline = jsObject.getString("landline");
					listInfo.add(model);
				}
				drawView(listInfo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Entries parsed before the failure are never drawn; the raw content is shown instead,
			// so a non-JSON string such as plain prose ends up here and is displayed verbatim.
			linear.setVisibility(View.VISIBLE);
			scrollviews.setVisibility(View.GONE);
			tv_content.setText(getIntent().getExtras().getString("content"));
		}

	}

	/**
	 * For each model builds a vertical LinearLayout holding one TextView per non-empty field, in
	 * the order title, phoneName, phone, landline, service_time, qq, then a divider, and appends
	 * that row to customer.
	 */
	private void drawView(List<PhoneModel> listInfos) {
		for (int i = 0; i < listInfos.size(); i++) {
			// Local row container; it shadows the linear field, which is the plain-text area.
			LinearLayout linear = new LinearLayout(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// A single LayoutParams object is shared by every text view in the row, so later
			// margin changes apply to all of them.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 30;
			if (!isEmpty(listInfos.get(i).title)) {
				final TextView tv_title = new TextView(this);
				tv_title.setLayoutParams(lp);
				// Because lp is shared, a row with a title gives all its views 20 left and 20
				// right margin; a row without a title keeps 30 left and 0 right.
				lp.leftMargin = 20;
				lp.rightMargin = 20;
				tv_title.setTextSize(20);
				tv_title.setTextColor(getResources().getColor(R.color.text_color));
				tv_title.setText(listInfos.get(i).title);
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.addView(tv_title, lp);
			}
			if (!isEmpty(listInfos.get(i).phoneName)) {
				final TextView tv_name = new TextView(this);
				tv_name.setLayoutParams(lp);
				tv_name.setTextSize(16);
				tv_name.setTextColor(getResources().getColor(R.color.text_color));
				tv_name.setText(listInfos.get(i).phoneName);
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.addView(tv_name, lp);
			}
			if (!isEmpty(listInfos.get(i).phone)) {
				final TextView tv_phone = new TextView(this);
				tv_phone.setLayoutParams(lp);
				tv_phone.setTextSize(16);
				tv_phone.setTextColor(getResources().getColor(R.color.text_color));
				tv_phone.setText(listInfos.get(i).phone);
				linear.addView(tv_phone, lp);
				// The underline marks the number as tappable.
				tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tv_phone.getPaint().setAntiAlias(true);// 抗锯齿
				linear.setOrientation(LinearLayout.VERTICAL);
				tv_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call straight away rather than opening the
						// dialer, and needs the CALL_PHONE permission; the number is read back
						// from the view's trimmed text.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ tv_phone.getText().toString().trim()));
						startActivity(intent);
					}
				});

			}
			if (!isEmpty(listInfos.get(i).landline)) {
				final TextView tv_landline = new TextView(this);
				tv_landline.setLayoutParams(lp);
				tv_landline.setTextSize(16);
				tv_landline.setTextColor(getResources().getColor(R.color.text_color));
				tv_landline.setText(listInfos.get(i).landline);
				tv_landline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tv_landline.getPaint().setAntiAlias(true);// 抗锯齿
				linear.addView(tv_landline, lp);
				linear.setOrientation(LinearLayout.VERTICAL);
				tv_landline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ tv_landline.getText().toString().trim()));
						startActivity(intent);
					}
				});
			}
			if (!isEmpty(listInfos.get(i).service_time)) {
				final TextView tv_service_time = new TextView(this);
				tv_service_time.setLayoutParams(lp);
				tv_service_time.setTextSize(16);
				tv_service_time.setTextColor(getResources().getColor(R.color.text_color));
				tv_service_time.setText(listInfos.get(i).service_time);
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.addView(tv_service_time, lp);
			}
			if (!isEmpty(listInfos.get(i).qq)) {
				TextView tv_qq = new TextView(this);
				tv_qq.setLayoutParams(lp);
				tv_qq.setTextSize(16);
				tv_qq.setTextColor(getResources().getColor(R.color.text_color));
				tv_qq.setText(listInfos.get(i).qq);
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.addView(tv_qq, lp);
			}
			// Width WRAP_CONTENT and height 1 pixel give a thin rule in text colour that separates
			// rows.
			LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
			View v = new View(this);
			v.setLayoutParams(lps);
			v.setBackgroundColor(getResources().getColor(R.color.text_color));
			linear.addView(v, lps);
			customer.addView(linear, params);
		}
	}

	/**
	 * Treats null and "" as empty; a whitespace-only string counts as present and still produces a
	 * view.
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
}
