/*
 * Hosts the sign-up flow in one container: it starts with the package-choice fragment and routes
 * the back key by signUpPhase. The static ActivityFragment.activityType is saved to the instance
 * state and read back when the screen is recreated, because onCreate needs it for the title.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newactivity.fragment.ChooseSetFragment;
import com.bribetia.weixiaowang.newactivity.fragment.FillInfoFragment;
import com.bribetia.wwwdr.R;

/**
 * Des: 活动报名容器Activity
 */
public class ActivitySignUpActivity extends FragmentActivity {
	public static final String TAG = "ActivitySignUpActivity";

	/**
	 * 1 makes back close this screen. 2 passes back to the fragment tagged FillInfoFragment. Any
	 * other value ignores back.
	 */
	public int signUpPhase = 1 ;

	private TextView signUpTitleTextView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when the static value was lost and a saved state exists. This must run
		// before the title check, which calls equals on it.
		if (ActivityFragment.activityType == null && savedInstanceState != null) {
			ActivityFragment.activityType = savedInstanceState.getString("activityType");
		}
		setContentView(R.layout.activity_activity_apply) ;

		signUpTitleTextView = (TextView) findViewById(R.id.tv_signup_title) ;
		// 改变title的字
		if(ActivityFragment.activityType.equals("TRAIN")){
			signUpTitleTextView.setText("培训报名");
		}

		// 放入套餐选择Fragment
		ChooseSetFragment chooseSetFragment = new ChooseSetFragment() ;
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_phase, chooseSetFragment, "ChooseSetFragment").commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("activityType", ActivityFragment.activityType);
	}

	/**
	 * 控制返回按钮的功能
	 */
	@Override
	public void onBackPressed() {
		switch (signUpPhase) {
		case 1:
			finish() ;
			break;
		case 2 :
			// Phase 2 expects a fragment added under the tag FillInfoFragment, which then decides
			// what back does.
			FillInfoFragment fillInfoFragment = (FillInfoFragment) getSupportFragmentManager().
			findFragmentByTag("FillInfoFragment");
			fillInfoFragment.onBackPressed();
			break ;
		}
	}
}
