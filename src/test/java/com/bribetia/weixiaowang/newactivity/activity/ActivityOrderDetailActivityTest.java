/*
 * Tests the paid-order detail screen for event and training orders from the test server's orders
 * table. open sets the static type, starts the screen with the ticket type and order id, and waits
 * until the order number shows. The helpers then read texts, the first ticket's holder, the latest
 * alert, a ticket's QR code decoded with ZXing, and the refund confirmation fragment if one is up.
 * The tests cover per-ticket codes and refunds, refusal past the deadline, for events without
 * refunds or by the server, a pay-on-site order, and an order that failed to load.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.stub.Json;
import com.bribetia.weixiaowang.newactivity.DTestBase;
import com.bribetia.weixiaowang.newactivity.bean.TradeDetailBean;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newactivity.fragment.DialogFragment.ConfirmRefundDialogFragment;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivityOrderDetailActivityTest extends DTestBase {

	/**
	 * Set by open or directly by a test; every helper below reads from this screen.
	 */
	private ActivityOrderDetailActivity order;

	/** Opens the order the way My Orders does (activities "1", trainings "0") and waits for it. */
	private void open(String type, String id) {
		ActivityFragment.activityType = type;
		// Any type other than ACTIVITY is sent as a training.
		order = start(ActivityOrderDetailActivity.class, new Intent(context(), ActivityOrderDetailActivity.class)
				.putExtra("tickettype", type.equals("ACTIVITY") ? "1" : "0").putExtra("ID", id));
		// The expected number is read from the same server record, so seeing it on screen means
		// the order has loaded.
		String no = Json.str(server.table("orders").byId(id), "no");
		waitFor("the order", () -> text(R.id.tv_activity_num).equals(no));
	}

	/** The holder name shown on the order's first ticket row. */
	private String holder() {
		// ll_childinfo holds one row per ticket, and only row 0 is read here.
		return ((TextView) ((LinearLayout) order.findViewById(R.id.ll_childinfo)).getChildAt(0).findViewById(R.id.tv_child_name))
				.getText().toString();
	}

	private String text(int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	private static String alert() {
		// The newest dialog must contain a tv_alert view, which is why the refusal wait below
		// checks for it before reading.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert)).getText().toString();
	}

	private static String decode(ImageView qr) throws Exception {
		// The image must be a BitmapDrawable; its ARGB pixels are copied out row by row so ZXing
		// can binarize and decode them.
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))))
				.getText();
	}

	private ConfirmRefundDialogFragment confirm() {
		// Returns null once the dialog fragment is dismissed, and the tests use that to prove the
		// dialog closed.
		for (Fragment f : order.getSupportFragmentManager().getFragments()) {
			if (f instanceof ConfirmRefundDialogFragment) {
				return (ConfirmRefundDialogFragment) f;
			}
		}
		return null;
	}

	@Test
	public void showsEachTicketsQrCodeAndAppliesForARefund() throws Exception {
		open("ACTIVITY", "1401");
		assertEquals("已付款详情页", text(R.id.tv_title));
		assertEquals("230.00元", text(R.id.tv_activity_fee));
		assertEquals("随时退款", text(R.id.tv_refund_time));
		LinearLayout tickets = order.findViewById(R.id.ll_childinfo);
		assertEquals(2, tickets.getChildCount());
		// Each row's texts are joined with '|' as holder, ticket name and code, and that third
		// field is also what the row's QR image must encode.
		String[] names = { "王小明|（单人票)|202506011401-140101|", "王小红|（亲子双人票)|202506011401-140102|" };
		for (int i = 0; i < 2; i++) {
			View row = tickets.getChildAt(i);
			assertEquals(names[i], texts(row));
			// each ticket's QR code holds its own code
			assertEquals(names[i].split("\\|")[2], decode(row.findViewById(R.id.tv_qrcode)));
		}
		// tapping a code switches its row between the large and the compact layout
		LinearLayout all = tickets.getChildAt(0).findViewById(R.id.ll_all);
		// Two taps must switch the row to vertical and back, so each row keeps its own layout
		// state.
		tickets.getChildAt(0).findViewById(R.id.tv_qrcode).performClick();
		assertEquals(LinearLayout.VERTICAL, all.getOrientation());
		tickets.getChildAt(0).findViewById(R.id.tv_qrcode).performClick();
		assertEquals(LinearLayout.HORIZONTAL, all.getOrientation());

		ImageView refund = order.findViewById(R.id.iv_refund);
		// Each click is followed by idle() so the queued work that shows or removes the dialog
		// runs before the check.
		refund.performClick();
		idle();
		// Cancelling must close the dialog without a refund; the dialog is then opened again and
		// confirmed.
		confirm().getDialog().findViewById(R.id.tv_negative).performClick();
		idle();
		assertNull(confirm());
		refund.performClick();
		idle();
		confirm().getDialog().findViewById(R.id.tv_positive).performClick();
		idle();
		assertNull(confirm());
		// The server record moving to status 8 shows the refund request arrived; after that the
		// button stops taking clicks and the alert shows the success text.
		waitFor("the refund", () -> Json.str(server.table("orders").byId("1401"), "trade_status").equals("8"));
		waitFor("the answer", () -> !refund.isClickable());
		assertEquals("退款申请已发送，系统会在10个工作日内处理信息", alert());
	}

	@Test
	public void refundIsRefusedPastItsDeadlineOrWhenNotAllowed() {
		// a training past its refund deadline: the button is grey, a tap explains
		open("TRAIN", "1901");
		// The label uses the training wording for a TRAIN order.
		assertEquals("培训名称：", text(R.id.tv_title_type));
		// a training's rows name the order's contact
		assertEquals("王建国", holder());
		ImageView refund = order.findViewById(R.id.iv_refund);
		// Greying is checked as a colour filter on the current drawable, not as a disabled state,
		// and this button still takes the tap and answers with an alert.
		assertNotNull(refund.getDrawable().getCurrent().getColorFilter());
		refund.performClick();
		idle();
		assertEquals("已超过退款时间", alert());
		// The deadline alert comes without any confirmation dialog.
		assertNull(confirm());

		// an event that takes no refunds: grey and dead
		JsonObject event = server.table("orders").byId("1401").getAsJsonArray("event_list").get(0).getAsJsonObject();
		event.addProperty("is_anytime", "0");
		open("ACTIVITY", "1401");
		assertEquals("不可退款", text(R.id.tv_refund_time));
		refund = order.findViewById(R.id.iv_refund);
		assertNotNull(refund.getDrawable().getCurrent().getColorFilter());
		// Unlike the past-deadline case, this button takes no clicks at all.
		assertFalse(refund.isClickable());

		// a refund the server turns down
		event.addProperty("is_anytime", "1");
		// With status 4 on the server the refund is answered with a refusal; the status stays 4,
		// and exactly one apply_refund request is sent.
		server.table("orders").byId("1401").addProperty("trade_status", "4");
		open("ACTIVITY", "1401");
		order.findViewById(R.id.iv_refund).performClick();
		idle();
		confirm().getDialog().findViewById(R.id.tv_positive).performClick();
		// The alert view is checked for null first because the newest dialog can still be the
		// confirmation until the answer arrives.
		waitFor("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert) != null && alert().equals("退款失败"));
		assertEquals("4", Json.str(server.table("orders").byId("1401"), "trade_status"));
		assertEquals(1, requests("api/trade/apply_refund").size());
	}

	@Test
	public void payOnSiteOrderShowsNoButtonAndTheOriginalFee() {
		open("ACTIVITY", "1405");
		// A pay-on-site order hides the refund button entirely rather than greying it.
		assertEquals(View.GONE, order.findViewById(R.id.iv_refund).getVisibility());
		assertEquals("现场缴费（成功报名，未付款）", text(R.id.tv_refund_time));
		// The fee shown is the original total, 55.00, not the discounted one.
		assertEquals("55.00元", text(R.id.tv_activity_fee));
		View row = ((LinearLayout) order.findViewById(R.id.ll_childinfo)).getChildAt(0);
		// INVISIBLE rather than GONE hides the unpaid ticket's code but keeps its space in the
		// row.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_qrcode).getVisibility());
		// an anonymous ticket is held by the contact
		assertEquals("王建国", holder());
		// the event block opens the event
		order.findViewById(R.id.ll_activity_detail).performClick();
		// The detail intent carries the event's id, 7, not the order id 1405.
		assertEquals("7", nextStarted(order).getStringExtra("id"));
	}

	@Test
	public void tapsOnAnOrderThatFailedToLoadDoNothing() {
		ActivityFragment.activityType = "ACTIVITY";
		// The static status is cleared first, so the wait below sees it become "1" only from this
		// load of the missing id 999.
		TradeDetailBean.status = "";
		order = start(ActivityOrderDetailActivity.class, new Intent(context(), ActivityOrderDetailActivity.class)
				.putExtra("tickettype", "1").putExtra("ID", "999"));
		waitFor("the refusal", () -> "1".equals(TradeDetailBean.status));
		order.findViewById(R.id.ll_activity_detail).performClick();
		order.findViewById(R.id.iv_refund).performClick();
		idle();
		// While no order is loaded, neither tap may start a screen or show the confirmation
		// dialog.
		assertNull(nextStarted(order));
		assertNull(confirm());
	}
}
