/*
 * Checks the event detail screen against the test server. It loads an event by id and renders the
 * title, address and ticket list. Its sign-up button sends a logged-out user to login, and once
 * logged in it passes the full detail to the sign-up screen. It also covers a training whose
 * sign-up is closed, an unknown id that fails to load, and a training screen rebuilt from saved
 * state after the static type was cleared.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newactivity.DTestBase;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean.ActivityDetailInfo;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityDetailActivityTest extends DTestBase {

	/**
	 * The screen reads the static ActivityFragment.activityType, so it has to be set before each
	 * start; the value outlives a single screen.
	 */
	private ActivityDetailActivity open(String type, String id) {
		ActivityFragment.activityType = type;
		return start(ActivityDetailActivity.class, new Intent(context(), ActivityDetailActivity.class).putExtra("id", id));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheEventAndSignsUpOnceLoggedIn() {
		ActivityDetailActivity detail = open("ACTIVITY", "1");
		View signUp = detail.findViewById(R.id.tv_sign_up);
		// The button is enabled only once the event has loaded, so waiting on it is the load
		// signal.
		waitFor("the event", signUp::isEnabled);
		assertEquals("亲子自然观察营", text(detail, R.id.tv_activity_title));
		assertEquals("广东省深圳市南山区深圳湾公园北门", text(detail, R.id.tv_activity_addr));
		// Each ticket is one line: its name, two spaces, the price, and the original price in
		// brackets.
		assertEquals("单人票  ￥80.00（原价￥100.00）\n亲子双人票  ￥150.00（原价￥180.00）", text(detail, R.id.tv_ticket_list));

		// logged out, signing up asks for the login first
		signUp.performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		loginAs("1");
		signUp.performClick();
		Intent signUpIntent = nextStarted(detail);
		assertEquals(ActivitySignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());
		// The whole detail object travels as one serializable extra, so the tickets and the custom
		// field label arrive with it.
		ActivityDetailInfo info = (ActivityDetailInfo) signUpIntent.getSerializableExtra("ACTIVITY_DETAIL");
		assertEquals("1", info.getId());
		assertEquals(2, info.getTicket_list().size());
		assertEquals("过敏史", info.getUserdefined1());
	}

	@Test
	public void closedSignUpTrainingTitleAndUnknownEvent() {
		loginAs("1");
		ActivityDetailActivity closed = open("TRAIN", "17");
		TextView signUp = closed.findViewById(R.id.tv_sign_up);
		// For a closed training the button's text changes to the closed wording, and waiting on
		// that text is the load signal here.
		waitFor("the training", () -> signUp.getText().toString().equals("报名已截止"));
		// The title uses the training wording because the type was set to TRAIN.
		assertEquals("培训详情", text(closed, R.id.tv_title));
		assertFalse(signUp.isEnabled());

		ActivityDetailActivity unknown = open("ACTIVITY", "999");
		// Id 999 is not on the server, so loading ends in a failure toast and the button stays
		// disabled.
		waitFor("the failure", () -> "加载数据失败".equals(lastToast()));
		assertFalse(unknown.findViewById(R.id.tv_sign_up).isEnabled());
	}

	@Test
	public void trainingDetailComesBackAfterTheProcessWasKilled() {
		ActivityFragment.activityType = "TRAIN";
		Intent intent = new Intent(context(), ActivityDetailActivity.class).putExtra("id", "15");
		Bundle saved = new Bundle();
		// Runs a screen for training 15 and saves its state into the bundle.
		Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().saveInstanceState(saved);
		// a new process starts with no type set
		ActivityFragment.activityType = null;
		// Restored from the bundle with the static type cleared, the screen still shows the
		// training title, so the type must come back from saved state.
		ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup(saved).get();
		assertEquals("培训详情", text(detail, R.id.tv_title));
	}
}
