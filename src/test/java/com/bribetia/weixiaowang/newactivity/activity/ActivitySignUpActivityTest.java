/*
 * Tests the sign-up flow that follows an event's detail screen. It covers choosing ticket counts,
 * filling one form per seat or a single form for anonymous tickets, the validation alerts, the
 * order the server creates, and what follows the pay screen's answer. signUpFor logs in, stores a
 * mobile number, opens the event and follows its sign-up button. tickets, tap, seat and type then
 * drive the list and the forms, with idle after each tap so queued work runs. A third test leaves
 * the screen while a warning still shows.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.stub.Json;
import com.bribetia.weixiaowang.newactivity.DTestBase;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newactivity.fragment.FillInfoFragment;
import com.bribetia.weixiaowang.newactivity.fragment.TicketInfoFragment;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ActivitySignUpActivityTest extends DTestBase {

	/**
	 * Set by signUpFor or by the last test, and every helper acts on it.
	 */
	private ActivitySignUpActivity signUp;

	/** Logged in, opens the event's detail and taps its sign-up button. */
	private void signUpFor(String eventId) {
		ActivityFragment.activityType = "ACTIVITY";
		loginAs("1");
		// The stored mobile is what the first form shows pre-filled and what each order item ends
		// up carrying.
		context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).edit().putString("mobile", "13800000001").commit();
		ActivityDetailActivity detail = start(ActivityDetailActivity.class,
				new Intent(context(), ActivityDetailActivity.class).putExtra("id", eventId));
		View button = detail.findViewById(R.id.tv_sign_up);
		waitFor("the event", button::isEnabled);
		button.performClick();
		signUp = follow(detail);
	}

	/** Taps + (or -) on the row of that ticket. */
	private void tickets(int row, boolean more) {
		ListView list = signUp.findViewById(R.id.lv_ticket);
		// The ListView has no window to lay it out, so it is measured 480 wide and laid out by
		// hand; without this getChildAt finds no rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		list.getChildAt(row).findViewById(more ? R.id.iv_ticket_increase : R.id.iv_ticket_decrease).performClick();
		idle();
	}

	private void tap(int id) {
		signUp.findViewById(id).performClick();
		idle();
	}

	/** The attendee form of that seat (0 for the one anonymous form). */
	private TicketInfoFragment seat(int i) {
		// The forms are child fragments of the fragment tagged FillInfoFragment, in seat order.
		Fragment fill = signUp.getSupportFragmentManager().findFragmentByTag("FillInfoFragment");
		List<Fragment> forms = fill.getChildFragmentManager().getFragments();
		return (TicketInfoFragment) forms.get(i);
	}

	private static void type(Fragment form, int id, String text) {
		((TextView) form.getView().findViewById(id)).setText(text);
	}

	private static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.tv_alert)).getText().toString();
	}

	/**
	 * Fills the five text fields of a real-name form, putting the remark into the event's custom
	 * field.
	 */
	private void fillChild(TicketInfoFragment form, String child, String remark) {
		type(form, R.id.et_child_name, child);
		type(form, R.id.et_child_school, "南山实验小学");
		type(form, R.id.et_parent_name, "王建国");
		type(form, R.id.et_parent_relation, "父子");
		type(form, R.id.et_custom_info1, remark);
	}

	@Test
	public void realNameSignUpTakesOneFormPerSeatAndCreatesTheOrder() {
		signUpFor("1");
		// Next with no tickets chosen is refused with a toast.
		tap(R.id.tv_next);
		assertEquals("请先选择套餐", lastToast());
		// Going below zero is refused with a toast.
		tickets(0, false);
		assertEquals("亲，票数不能小于0哦", lastToast());
		tickets(0, true);
		tickets(1, true);
		// One ticket of each kind gives 80.00 + 150.00 = 230.00, marked as discounted against the
		// original 100.00 + 180.00 = 280.00.
		assertEquals("￥ 230.00元（已优惠）", ((TextView) signUp.findViewById(R.id.tv_price_total)).getText().toString());
		tap(R.id.tv_next);

		TextView next = signUp.findViewById(R.id.tv_goto_pay);
		TextView setTitle = signUp.findViewById(R.id.tv_set_title);
		// With two seats, the first form's button reads next and the title names that seat's
		// ticket; on the last form the button reads pay.
		assertEquals("下一步", next.getText().toString());
		assertEquals("单人票", setTitle.getText().toString());
		// The event's custom field label carries a star that marks it as required.
		assertEquals("过敏史*", ((TextView) seat(0).getView().findViewById(R.id.tv_custom_info1)).getText().toString());
		assertEquals("13800000001", ((TextView) seat(0).getView().findViewById(R.id.et_parent_mobile)).getText().toString());
		fillChild(seat(0), "王小明", "无");
		tap(R.id.tv_goto_pay);
		assertEquals("付款", next.getText().toString());
		assertEquals("亲子双人票", setTitle.getText().toString());
		fillChild(seat(1), "王小红", "花粉");
		((TextView) seat(1).getView().findViewById(R.id.rb_sex_girl)).performClick();
		tap(R.id.tv_goto_pay);

		Intent[] pay = new Intent[1];
		// The array cell lets the lambda keep the started intent; the wait ends once the order
		// exists and the pay screen was started.
		waitFor("the pay screen", () -> (pay[0] = nextStarted(signUp)) != null);
		assertEquals(ActivityPayActivity.class.getName(), pay[0].getComponent().getClassName());
		JsonObject order = server.table("orders").byId(pay[0].getStringExtra("order_id"));
		// The new order has status 1 for user 1 and event 1, the discounted and original totals,
		// and the parent's name as its contact.
		assertEquals("1|1|1|230.00|280.00|王建国", Json.str(order, "user_id") + "|" + Json.str(order, "event_id") + "|"
				+ Json.str(order, "trade_status") + "|" + Json.str(order, "total_fee") + "|" + Json.str(order, "total_original_fee")
				+ "|" + Json.str(order, "address_name"));
		assertEquals(Json.str(order, "no"), pay[0].getStringExtra("order_num"));
		// allow_local is 0 for event 1, so the pay screen will not offer paying on site.
		assertEquals("230.00|280.00|0", pay[0].getStringExtra("fee_total") + "|" + pay[0].getStringExtra("origin_fee_total")
				+ "|" + pay[0].getStringExtra("allow_local"));
		StringBuilder seats = new StringBuilder();
		for (com.google.gson.JsonElement e : order.getAsJsonArray("item_list")) {
			JsonObject item = e.getAsJsonObject();
			seats.append(Json.str(item, "name")).append(',').append(Json.str(item, "child_name")).append(',')
					.append(Json.str(item, "child_sex")).append(',').append(Json.str(item, "parent_name")).append(',')
					.append(Json.str(item, "parent_mobile")).append(',').append(item.get("remark")).append(';');
		}
		// Each item keeps its ticket name, child, sex, parent and mobile, with the custom field
		// stored as a JSON object keyed by its label.
		assertEquals("单人票,王小明,男,王建国,13800000001,{\"过敏史\":\"无\"};亲子双人票,王小红,女,王建国,13800000001,{\"过敏史\":\"花粉\"};",
				seats.toString());

		// whatever the pay screen answers, the order's detail opens in place of the sign-up
		shadowOf(signUp).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
		// After the result the sign-up screen starts the order detail with ticket type 1 and the
		// new order's id, then finishes.
		idle();
		Intent detail = nextStarted(signUp);
		assertEquals(ActivityOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1|" + Json.str(order, "id"), detail.getStringExtra("tickettype") + "|" + detail.getStringExtra("ID"));
		assertTrue(signUp.isFinishing());
	}

	@Test
	public void anonymousFormWarnsOfGapsAndBadNumbersAndShowsTheServersRefusal() {
		signUpFor("14");
		// Two of ticket 0 for event 14, which takes a single anonymous form.
		tickets(0, true);
		tickets(0, true);
		tap(R.id.tv_next);
		TicketInfoFragment form = seat(0);
		// no parent name; a second quick tap while the warning shows must not crash
		tap(R.id.tv_goto_pay);
		assertEquals("请完善您的信息", alert());
		tap(R.id.tv_goto_pay);
		// Each later(600) moves the clock on so the warning is gone before the next tap.
		later(600);
		type(form, R.id.et_parent_name, "王建国");
		type(form, R.id.et_parent_mobile, "12345");
		tap(R.id.tv_goto_pay);
		// A five-digit mobile fails the phone format check, which has its own message.
		assertEquals(signUp.getString(R.string.phone_format_false), alert());
		later(600);
		type(form, R.id.et_parent_mobile, "");
		tap(R.id.tv_goto_pay);
		// An empty mobile counts as a gap again.
		assertEquals("请完善您的信息", alert());
		later(600);
		type(form, R.id.et_parent_mobile, "13900000002");
		tap(R.id.tv_goto_pay);
		// Even with a valid mobile the form counts as incomplete, because the event's second
		// custom field is still empty.
		assertEquals("请完善您的信息", alert());
		later(600);
		// None of the refused taps reached the server.
		assertTrue(requests("api/event/create_trade").isEmpty());

		// the server refuses more tickets than are left
		type(form, R.id.et_custom_info2, "三年级");
		JsonObject ticket = server.table("events").byId("14").getAsJsonArray("ticket_list").get(0).getAsJsonObject();
		// With one ticket of this kind left, the server refuses the two requested, and the toast
		// names the ticket.
		ticket.addProperty("person_quantity", "1");
		tap(R.id.tv_goto_pay);
		waitFor("the refusal", () -> "标准票余票不足".equals(lastToast()));
		// A refused order starts no pay screen.
		assertEquals(null, nextStarted(signUp));

		ticket.addProperty("person_quantity", "30");
		tap(R.id.tv_goto_pay);
		Intent[] pay = new Intent[1];
		waitFor("the pay screen", () -> (pay[0] = nextStarted(signUp)) != null);
		// Two tickets come to 120.00, and event 14 allows paying on site.
		assertEquals("120.00|1", pay[0].getStringExtra("fee_total") + "|" + pay[0].getStringExtra("allow_local"));
		JsonObject order = server.table("orders").byId(pay[0].getStringExtra("order_id"));
		JsonObject item = order.getAsJsonArray("item_list").get(1).getAsJsonObject();
		// The order has status 13, takes its contact name and mobile from the form, holds two
		// items, and uses the contact's name as each item's child name, with the remark keyed by
		// the second field's label.
		assertEquals("13|王建国|13900000002|2|王建国|{\"孩子年级\":\"三年级\"}", Json.str(order, "trade_status") + "|"
				+ Json.str(order, "address_name") + "|" + Json.str(order, "address_mobile") + "|"
				+ order.getAsJsonArray("item_list").size() + "|" + Json.str(item, "child_name") + "|" + item.get("remark"));
	}

	@Test
	public void leavingWhileAWarningShowsDoesNotCrash() {
		ActivityFragment.activityType = "ACTIVITY";
		loginAs("1");
		ActivityDetailActivity detail = start(ActivityDetailActivity.class,
				new Intent(context(), ActivityDetailActivity.class).putExtra("id", "14"));
		View button = detail.findViewById(R.id.tv_sign_up);
		waitFor("the event", button::isEnabled);
		button.performClick();
		// Built with a controller rather than start so the test can pause, save and stop the
		// screen itself.
		ActivityController<ActivitySignUpActivity> c = Robolectric.buildActivity(ActivitySignUpActivity.class, nextStarted(detail)).setup();
		signUp = c.get();
		tickets(0, true);
		tap(R.id.tv_next);
		tap(R.id.tv_goto_pay);
		assertEquals("请完善您的信息", alert());
		// the user leaves at once: the screen's state is saved before the warning goes
		c.pause().saveInstanceState(new Bundle()).stop();
		// Running the clock after the stop lets the warning's removal fire on a stopped screen,
		// and the test passes as long as nothing throws.
		later(600);
	}
}
