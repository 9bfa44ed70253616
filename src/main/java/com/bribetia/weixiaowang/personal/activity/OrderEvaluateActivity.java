/*
 * Submits a text evaluation for an order line. The submit button builds a GET query from the
 * extras "id" and "trade_detail_id_" plus the trimmed, URL-encoded text. On success it shows a
 * toast and closes.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class OrderEvaluateActivity extends Activity implements View.OnClickListener {
	private ImageView iv_my_childern_back;
	private TextView txt_my_childer_submit;
	private EditText edit_personal_order_content;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personal_my_order_evaluate);
		mContext = this;
		initView();
	}

	private void initView() {
		edit_personal_order_content = (EditText) findViewById(R.id.edit_personal_order_content);
		iv_my_childern_back = (ImageView) findViewById(R.id.iv_my_childern_back);
		txt_my_childer_submit = (TextView) findViewById(R.id.txt_my_childer_submit);

		// The text field is also routed to onClick, but its id matches no case there, so taps on
		// it do nothing more.
		edit_personal_order_content.setOnClickListener(this);
		iv_my_childern_back.setOnClickListener(this);
		txt_my_childer_submit.setOnClickListener(this);
	}

	private void doSubmitEvaluate() {
		FinalHttp fh = new FinalHttp();
		// getExtras() must not be null, or this line throws before any request is made.
		String id = getIntent().getExtras().getString("id");
		String trade_detail_id_ = getIntent().getExtras().getString(
				"trade_detail_id_");
		// Empty text is not rejected and goes out as an empty content parameter.
		String content = edit_personal_order_content.getText().toString()
				.trim();
		// trade_detail_id_ is the id of the evaluated order line; for example, "5" gives
		// "&id=7&trade_detail_id=5&content=...".
		String url = API.TRADE_COMMENT_SAVE + "&_uid=" + MyApplication.uid
				+ "&id=" + id + "&trade_detail_id=" + trade_detail_id_ + "&content=" + encodeParam(content);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request keeps the screen open and shows nothing, so submit can be
				// tapped again.
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(String response) {
				// The body is not checked, so any successful response counts as saved.
				Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onStart() {
			}
		});

	}

	private static String encodeParam(String value) {
		try {
			// Every Java platform must support UTF-8, so the catch is not reached in practice;
			// spaces become "+".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_childern_back:
			finish();
			break;
		case R.id.txt_my_childer_submit:
			doSubmitEvaluate();
			break;
		default:
			break;
		}

	}
}
