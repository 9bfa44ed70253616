/*
 * Loads one event by its "id" extra, fills the header fields, ticket lines and web content from
 * the reply, and enables sign-up only when loading worked and the deadline has not passed.
 * ActivityFragment.activityType is shared static state: it picks the page title, and it is written
 * into the instance state so it can be restored when it comes back null after recreation. Tapping
 * sign-up with no stored user id opens the login screen instead of the sign-up screen.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newactivity.util.ActivityKey;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 活动/培训详情页面：extra "id" is the event id. The sign-up button asks for a login first, then
 * opens ActivitySignUpActivity with the loaded detail as the "ACTIVITY_DETAIL" extra.
 */
public class ActivityDetailActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG = "ActivityDetailActivity";

	private Context context;
	private String eventId;
	private ActivityDetailBean.ActivityDetailInfo activityInfo;

	private ImageView logoImageView;
	private TextView activityTitleTextView;
	private TextView activityTimeTextView;
	private TextView activityAddrTextView;
	private TextView activityMobileTextView;
	private TextView joinEndTimeTextView;
	private TextView ticketTextView;
	private TextView signUpTextView;
	private WebView contentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore only when the static is null, so a value set meanwhile by the list screen is not
		// overwritten.
		if (ActivityFragment.activityType == null && savedInstanceState != null) {
			ActivityFragment.activityType = savedInstanceState.getString("activityType");
		}
		context = this;
		eventId = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_activity_detail);

		ImageButton returnImageButton = (ImageButton) findViewById(R.id.imgbtn_return);
		returnImageButton.setOnClickListener(this);
		logoImageView = (ImageView) findViewById(R.id.iv_logo);
		activityTitleTextView = (TextView) findViewById(R.id.tv_activity_title);
		activityTimeTextView = (TextView) findViewById(R.id.tv_activity_time);
		activityAddrTextView = (TextView) findViewById(R.id.tv_activity_addr);
		activityMobileTextView = (TextView) findViewById(R.id.tv_activity_mobile);
		joinEndTimeTextView = (TextView) findViewById(R.id.tv_join_end_time);
		ticketTextView = (TextView) findViewById(R.id.tv_ticket_list);
		contentWebView = (WebView) findViewById(R.id.wv_content);
		signUpTextView = (TextView) findViewById(R.id.tv_sign_up);
		// 数据加载完成之前不可报名
		signUpTextView.setEnabled(false);
		signUpTextView.setOnClickListener(this);

		// Any type other than "TRAIN" keeps the title from the layout.
		if (ActivityFragment.activityType.equals("TRAIN")) {
			((TextView) findViewById(R.id.tv_title)).setText("培训详情");
		}
		getData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("activityType", ActivityFragment.activityType);
	}

	private void getData() {
		String url = API.EVENT_SHOW + "id=" + eventId;
		Log.d(TAG, url);
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					activityInfo = ActivityDetailBean.parse(t);
					// The status is read from a static field on ActivityDetailBean, not from the
					// returned object. A non-"0" status or an unparsable reply leaves sign-up
					// disabled.
					if (ActivityDetailBean.status.equals("0")) {
						initData();
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		FinalBitmap.create(context).display(logoImageView, activityInfo.getLogo());
		activityTitleTextView.setText(activityInfo.getTitle());
		activityTimeTextView.setText(activityInfo.getBegin_time() + "—" + activityInfo.getEnd_time());
		activityAddrTextView.setText(activityInfo.getProvince_name() + activityInfo.getCity_name()
				+ activityInfo.getRegion_name() + activityInfo.getAddress());
		activityMobileTextView.setText(activityInfo.getMobile());

		// Builds one line per ticket, separated by newlines. For example, ticket A at fee 50 with
		// original 80 and ticket B at 30 with original 30 give "A  ￥50（原价￥80）" and "B  ￥30（原价￥30）"
		// on two lines.
		StringBuilder tickets = new StringBuilder();
		for (ActivityDetailBean.TicketInfo ticketInfo : activityInfo.getTicket_list()) {
			if (tickets.length() > 0) {
				tickets.append("\n");
			}
			tickets.append(ticketInfo.getTitle()).append("  ￥").append(ticketInfo.getFee())
					.append("（原价￥").append(ticketInfo.getOriginal_fee()).append("）");
		}
		ticketTextView.setText(tickets);
		contentWebView.loadUrl(activityInfo.getHtml_url());

		// join_end_time is "" (no deadline) or starts "yyyy-MM-dd"; sign-up closes after that day
		if (activityInfo.getJoin_end_time().equals("")) {
			joinEndTimeTextView.setText("报名截止：不限");
			signUpTextView.setEnabled(true);
		} else {
			String end = activityInfo.getJoin_end_time();
			joinEndTimeTextView.setText("报名截止：" + end.substring(0, 10));
			// Characters 0–3 are the year, 5–6 the month (minus 1, since GregorianCalendar months
			// start at 0) and 8–9 the day. Setting the time to 23:59:59 local time keeps the whole
			// deadline day open.
			GregorianCalendar expiry = new GregorianCalendar(Integer.valueOf(end.substring(0, 4)),
					Integer.valueOf(end.substring(5, 7)) - 1, Integer.valueOf(end.substring(8, 10)), 23, 59, 59);
			// Past the deadline the button keeps its disabled state from onCreate and only its
			// text changes.
			if (new Date().after(expiry.getTime())) {
				signUpTextView.setText("报名已截止");
			} else {
				signUpTextView.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return:
			finish();
			break;
		case R.id.tv_sign_up:
			SharedPreferences sp = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
			// An empty or absent "userid" counts as logged out. Login is started without a result,
			// so nothing here reacts when it returns.
			if (sp.getString("userid", "").equals("")) {
				// 先登录，登录后再点报名
				startActivity(new Intent(context, NewLoginActivity.class));
			} else {
				Intent intent = new Intent(context, ActivitySignUpActivity.class);
				// This works because ActivityDetailInfo is Serializable, and the button is enabled
				// only after initData has run, so activityInfo is already set.
				intent.putExtra(ActivityKey.ActivityData.ACTIVITY_DETAIL, activityInfo);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
