/*
 * Handles the first step of a sign-up flow inside ActivitySignUpActivity. It reads the activity
 * detail from the host's intent, resets each ticket count to "0", lists the tickets through
 * TicketAdapter, and recolours the host's step indicator. Message 18 on the handler from
 * getHandler recalculates the discounted and original totals. The next button requires at least
 * one nonzero count, then passes both totals to FillInfoFragment, sets signUpPhase to 2, and swaps
 * fragments onto the back stack with request code 1909. onResume sets the phase back to 1, and a
 * 1909 result resets the counts.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.newactivity.activity.ActivitySignUpActivity;
import com.bribetia.weixiaowang.newactivity.adapter.TicketAdapter;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean.ActivityDetailInfo;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean.TicketInfo;
import com.bribetia.weixiaowang.newactivity.view.TriangleView;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.R;

@SuppressLint("HandlerLeak")
public class ChooseSetFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "ChooseSetFragment";

	private TextView payTextView;
	private ImageButton returnImageButton;
	private TriangleView triangleView;
	private TextView cancelChooseTextView;
	private TextView chooseSetTextView;
	private TextView fillInfoTextView;
	private CustomListView ticketListView;
	private TextView nextPhaseTextView;
	private TextView feeTotalTextView;
	private TextView setTitleTextView;
	private TicketAdapter adapter;
	private ActivitySignUpActivity activity;
	private ActivityDetailInfo activityInfo;

	/**
	 * Only what == 18 is acted on. Both totals restart at 0, so repeated messages do not pile up.
	 * For example, fee "20" with num "2" plus fee "15.5" with num "1" gives 55.5, shown as "￥
	 * 55.50元（已优惠）". Float.valueOf throws NumberFormatException on a non-numeric fee or count.
	 */
	private Handler changeFeeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 18) {
				totalFee = 0;
				totalOriginFee = 0;
				for (TicketInfo ticketInfo : activityInfo.getTicket_list()) {
					totalFee = totalFee
							+ (Float.valueOf(ticketInfo.getFee()) * Float
									.valueOf(ticketInfo.getNum()));
					totalOriginFee = totalOriginFee
							+ (Float.valueOf(ticketInfo.getOriginal_fee()) * Float
									.valueOf(ticketInfo.getNum()));
				}
				feeTotalTextView.setText("￥ "
						+ String.format("%.2f", totalFee) + "元（已优惠）");
			}

		}
	};

	/**
	 * These stay 0 until message 18 is handled. The next button sends whatever they hold.
	 */
	private float totalFee = 0;
	private float totalOriginFee = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an ActivitySignUpActivity, because onClick and onResume write its
		// signUpPhase.
		activity = (ActivitySignUpActivity) getActivity();
		activityInfo = (ActivityDetailInfo) getActivity().getIntent()
				.getSerializableExtra("ACTIVITY_DETAIL");
		// Counts start at "0" so that the next-button check and the totals begin with nothing
		// chosen.
		for (TicketInfo ticketInfo : activityInfo.getTicket_list()) {
			ticketInfo.setNum("0");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activity_chooseset,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		ticketListView = (CustomListView) view.findViewById(R.id.lv_ticket);
		// The adapter receives this fragment and the same activityInfo object that the handler and
		// the next check read.
		adapter = new TicketAdapter(this, activityInfo);
		ticketListView.setAdapter(adapter);
		nextPhaseTextView = (TextView) view.findViewById(R.id.tv_next);
		nextPhaseTextView.setOnClickListener(this);
		feeTotalTextView = (TextView) view.findViewById(R.id.tv_price_total);
		cancelChooseTextView = (TextView) view.findViewById(R.id.tv_cancle);
		cancelChooseTextView.setOnClickListener(this);

		// These views belong to the host's layout, not to this fragment. Choose-set is drawn in
		// green and fill-info in white with grey text, marking this as the current step.
		payTextView = (TextView) getActivity().findViewById(R.id.tv_goto_pay);
		payTextView.setVisibility(View.GONE);
		triangleView = (TriangleView) getActivity().findViewById(
				R.id.tv_triangle);
		triangleView.setTriangleColor(Color.parseColor("#6ACB6C"));
		triangleView.invalidate();
		chooseSetTextView = (TextView) getActivity().findViewById(
				R.id.tv_choose_set);
		chooseSetTextView.setBackgroundColor(Color.parseColor("#6ACB6C"));
		chooseSetTextView.setTextColor(Color.parseColor("#FFFFFF"));
		fillInfoTextView = (TextView) getActivity().findViewById(
				R.id.tv_fill_info);
		fillInfoTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		fillInfoTextView.setTextColor(Color.parseColor("#999999"));
		returnImageButton = (ImageButton) getActivity().findViewById(
				R.id.imgbtn_return);
		returnImageButton.setOnClickListener(this);

		setTitleTextView = (TextView) getActivity()
				.findViewById(R.id.tv_set_title);
		setTitleTextView.setVisibility(View.GONE);

	}

	public Handler getHandler() {
		return changeFeeHandler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return:
			activity.finish();
			break;
		case R.id.tv_cancle:
			activity.finish();
			break;
		case R.id.tv_next:
			// 检测套餐列表
			boolean set = false;
			for (TicketInfo ticketInfo : activityInfo.getTicket_list()) {
				// The check is a string comparison, so only the exact text "0" counts as
				// unselected.
				if (!ticketInfo.getNum().equals("0")) {
					set = true;
					break;
				}
			}
			if (!set) {
				Toast.makeText(getContext(), "请先选择套餐", Toast.LENGTH_SHORT).show();
			} else {
				Bundle extras = new Bundle();
				extras.putFloat("PRICE", totalFee);
				extras.putFloat("ORDER_ORIGIN_FEE", totalOriginFee);
				FillInfoFragment nextFragment = FillInfoFragment.newInstance(extras);
				// The phase is set to 2 before the swap. When this fragment comes back from the
				// back stack, onResume sets it to 1 again.
				activity.signUpPhase = 2;
				// Code 1909 is the one onActivityResult checks for, and setting this fragment as
				// the target lets the next step address it.
				nextFragment.setTargetFragment(this, 1909);
				// addToBackStack lets the back key bring this step back into fl_phase.
				getFragmentManager().beginTransaction()
						.replace(R.id.fl_phase, nextFragment, "FillInfoFragment")
						.addToBackStack(null).commit();

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.signUpPhase = 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored. Any callback with 1909 clears every count, but the
		// displayed totals and the adapter are not refreshed here.
		if (requestCode == 1909) {
			for (TicketInfo ticketInfo : activityInfo.getTicket_list()) {
				ticketInfo.setNum("0");
			}
			Log.d(TAG, "onActivityResult");
		}
	}

}
