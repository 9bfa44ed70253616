package com.bribetia.weixiaowang.shopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetia.weixiaowang.alipy.Keys;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用 ：选择支付方式并付款 (支付宝 / 微信).
 * Extras (String): orderNum = trade no, TotalFee = amount to pay, from = subject of the order.
 * MyApplication.classType tells who started it: 2 = OrderSettlementActivity (which waits for
 * resultCode 2 on request 110), 1 = an order screen. The order is marked paid only by the
 * server's notify_status, and only after the payment service answered "paid"; any other answer
 * leaves the order unpaid ("去支付" in my orders).
 */
@SuppressLint("HandlerLeak")
public class SelectPayTypeActivity extends Activity implements View.OnClickListener,
		IWXAPIEventHandler {
	/** 微信开放平台的 AppID / 商户号 (placeholders, like the ones in alipy/Keys) */
	private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WX_PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";
	public static final int MSG_ALIPAY = 1;

	private Context mContext;
	private String orderNum, totalFee, from;
	private TextView txt_pay_status;
	private IWXAPI wxApi;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ALIPAY) {
				// 9000 支付成功，8000 支付结果确认中，6001 用户取消
				String resultStatus = getResultStatus((String) msg.obj);
				if (resultStatus.equals("9000")) {
					notifyPaid(API.ALIPAY_NOTIFY_STATUS + "?out_trade_no=" + orderNum
							+ "&result_status=" + resultStatus);
				} else if (resultStatus.equals("8000")) {
					showUnpaid("支付结果确认中");
				} else if (resultStatus.equals("6001")) {
					showUnpaid("支付已取消");
				} else {
					showUnpaid("支付失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_activity_select_pay_type);
		mContext = this;
		orderNum = getIntent().getStringExtra("orderNum");
		totalFee = getIntent().getStringExtra("TotalFee");
		from = getIntent().getStringExtra("from");

		((TextView) findViewById(R.id.tv_title)).setText("选择支付方式");
		((TextView) findViewById(R.id.txt_pay_order_no)).setText("订单号:" + orderNum);
		((TextView) findViewById(R.id.txt_pay_subject)).setText(from);
		((TextView) findViewById(R.id.txt_pay_total_fee)).setText("￥"
				+ String.format("%.2f", Float.valueOf(totalFee)));
		txt_pay_status = (TextView) findViewById(R.id.txt_pay_status);
		txt_pay_status.setText("订单状态:待支付");
		((ImageButton) findViewById(R.id.imgbtn_return)).setOnClickListener(this);
		findViewById(R.id.txt_pay_alipay).setOnClickListener(this);
		findViewById(R.id.txt_pay_wxpay).setOnClickListener(this);

		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		// this screen receives the WeChat payment answer (onResp)
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return:
			finish();
			break;
		case R.id.txt_pay_alipay:
			alipay(this, mHandler, orderNum, from, totalFee);
			break;
		case R.id.txt_pay_wxpay:
			wxpay();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付宝支付: PayTask.pay blocks, so it runs off the main thread and reports its result to
	 * handler as a MSG_ALIPAY message. The event pay screen pays the same way.
	 */
	public static void alipay(final Activity activity, final Handler handler, String orderNum, String subject,
			String totalFee) {
		final String orderInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"" + "&seller_id=\""
				+ Keys.DEFAULT_SELLER + "\"" + "&out_trade_no=\"" + orderNum + "\""
				+ "&subject=\"" + subject + "\"" + "&body=\"" + subject + "\"" + "&total_fee=\""
				+ totalFee + "\"" + "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = MSG_ALIPAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 微信支付: the answer comes back through onResp.
	 */
	private void wxpay() {
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = WX_PARTNER_ID;
		req.prepayId = orderNum;
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.sign = "";
		if (!wxApi.sendReq(req)) {
			showUnpaid("微信支付不可用");
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0 支付成功，-2 用户取消
		if (resp.errCode == 0) {
			notifyPaid(API.WXPAY_NOTIFY_STATUS + "out_trade_no=" + orderNum + "&err_code="
					+ resp.errCode);
		} else if (resp.errCode == -2) {
			showUnpaid("支付已取消");
		} else {
			showUnpaid("支付失败");
		}
	}

	/**
	 * Reads resultStatus out of "resultStatus={9000};memo={...};result={...}".
	 */
	public static String getResultStatus(String result) {
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return "";
	}

	private void showUnpaid(String reason) {
		txt_pay_status.setText(reason + "，订单未支付，可在我的订单中点击“去支付”继续付款");
		Tools.showToast(reason, mContext);
	}

	/**
	 * 向服务器报告支付结果; the order counts as paid only when the server answers status "0".
	 */
	private void notifyPaid(String url) {
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showUnpaid("支付结果确认失败");
			}

			@Override
			public void onSuccess(String t) {
				try {
					if (new JSONObject(t).getString("status").equals("0")) {
						txt_pay_status.setText("订单状态:支付成功");
						Tools.showToast("支付成功", mContext);
						if (MyApplication.classType == 2) {
							setResult(2);
						}
						finish();
					} else {
						showUnpaid("支付结果确认中");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showUnpaid("支付结果确认失败");
				}
			}
		});
	}
}
