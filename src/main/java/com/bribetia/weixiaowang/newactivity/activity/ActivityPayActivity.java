/*
 * Shows an event order's number and total and offers two ways to pay. Alipay goes through
 * SelectPayTypeActivity.alipay, and its result arrives as a MSG_ALIPAY message on payHandler.
 * Paying on site is offered only when allow_local is "1". A "9000" Alipay result is not taken as
 * final: confirmPaid asks the server with the order number and that status, and only a "0" reply
 * sets RESULT_OK and closes. Any other Alipay code only shows a toast and leaves the screen open
 * for another try.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.shopping.activity.SelectPayTypeActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动订单付款页面. Extras read (all String): order_num, fee_total, origin_fee_total, allow_local
 * ("1": paying on site is allowed), from. Ends with RESULT_OK once the order is paid
 * (confirmed by the server) or the user chose to pay on site; RESULT_CANCELED otherwise.
 */
@SuppressLint("HandlerLeak")
public class ActivityPayActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG = "ActivityPayActivity";

	private Context context;
	private String orderNum;
	private String feeTotal;
	private String from;

	/**
	 * Created on the main thread together with the activity, so the messages posted to it are
	 * handled on that thread, where the toasts and finish run.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SelectPayTypeActivity.MSG_ALIPAY) {
				// msg.obj must be the raw Alipay result String. getResultStatus takes the status
				// code from it, and the code is then compared as a string.
				String resultStatus = SelectPayTypeActivity.getResultStatus((String) msg.obj);
				// 9000 支付成功，8000 支付结果确认中，6001 用户取消
				if (resultStatus.equals("9000")) {
					confirmPaid(resultStatus);
				} else if (resultStatus.equals("8000")) {
					Tools.showToast("支付结果确认中", context);
				} else if (resultStatus.equals("6001")) {
					Tools.showToast("支付已取消", context);
				} else {
					Tools.showToast("支付失败", context);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_activity_pay);
		orderNum = getIntent().getStringExtra("order_num");
		feeTotal = getIntent().getStringExtra("fee_total");
		from = getIntent().getStringExtra("from");
		String originFeeTotal = getIntent().getStringExtra("origin_fee_total");

		((ImageButton) findViewById(R.id.imgbtn_return)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_order_num)).setText(orderNum);
		((TextView) findViewById(R.id.tv_fee_total)).setText("￥" + feeTotal + "元");
		findViewById(R.id.tv_alipay).setOnClickListener(this);
		TextView localPayTextView = (TextView) findViewById(R.id.tv_local_pay);
		localPayTextView.setOnClickListener(this);
		// 现场缴费按原价收取，仅在活动允许时可选
		if ("1".equals(getIntent().getStringExtra("allow_local"))) {
			// The on-site price shows origin_fee_total, not the discounted fee_total shown above
			// it.
			localPayTextView.setText("现场缴费（￥" + originFeeTotal + "元）");
		} else {
			localPayTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return:
			finish();
			break;
		case R.id.tv_alipay:
			// Passes the order number, the "from" extra and the fee; the outcome is handled in
			// payHandler.
			SelectPayTypeActivity.alipay(this, payHandler, orderNum, from, feeTotal);
			break;
		case R.id.tv_local_pay:
			// The order of an event that allows paying on site is already signed up (status 13),
			// so choosing it only closes this screen.
			Tools.showToast("报名成功，请到现场缴费", context);
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器查询支付宝交易状态; only a confirmed payment ends the screen with RESULT_OK.
	 */
	private void confirmPaid(String resultStatus) {
		String url = API.ALIPAY_NOTIFY_STATUS + "?out_trade_no=" + orderNum + "&result_status=" + resultStatus;
		Log.d(TAG, url);
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					// Only status "0" from the server counts as paid. Any other status leaves the
					// screen open without setting a result.
					if (new JSONObject(t).getString("status").equals("0")) {
						Tools.showToast("支付成功", context);
						setResult(RESULT_OK);
						finish();
					} else {
						Tools.showToast("支付结果确认中", context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tools.showToast("支付结果确认失败", context);
				}
			}
		});
	}
}
