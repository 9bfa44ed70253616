/*
 * Drives the order details screen against the stub server's orders table. open starts the screen
 * with an order id and waits until the order number is filled in. status and order read back what
 * the screen's actions changed on the server. The tests cover a shipped order's full page and its
 * per-line refund, and the single action button in its pay, confirm-receipt and evaluate forms.
 * They also cover the evaluation screen reaching a book's comment list, and an unpaid order whose
 * delivery fee is an empty string.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.shopping.activity.SelectPayTypeActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsActivityTest extends AppTestBase {

	/** Opens the order as a row of My Orders does. */
	private OrderDetailsActivity open(String id) {
		Intent i = new Intent();
		i.putExtra("id", id);
		OrderDetailsActivity a = start(OrderDetailsActivity.class, i);
		TextView no = a.findViewById(R.id.txt_personal_my_order_details_order_no);
		// Details arrive asynchronously, and until the order number is set the other fields are
		// still empty, so every assertion made after open depends on this wait.
		waitFor("the order", () -> no.getText().length() > 0);
		return a;
	}

	private static JsonObject order(String id) {
		return server.table("orders").byId(id);
	}

	private static String status(String id) {
		return order(id).get("trade_status").getAsString();
	}

	private static void tapAction(OrderDetailsActivity a) {
		a.findViewById(R.id.txt_personal_my_order_details_order_function).performClick();
		idle();
	}

	/** Taps 申请退款 on the only row of the order's book (cls 2) list. */
	private static void refundBook(OrderDetailsActivity a) {
		ListView books = a.findViewById(R.id.listvi_details_order);
		// A ListView creates its row views only during layout, so without this measure and layout
		// getChildAt(0) returns null. The width is fixed at 480 and the height left unspecified so
		// the rows are measured at full height.
		books.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		books.layout(0, 0, 480, books.getMeasuredHeight());
		books.getChildAt(0).findViewById(R.id.txt_personal_my_order_details_item_order_function).performClick();
	}

	@Test
	public void detailShowsTheOrderAndRefundsAPaidItem() {
		loginAs("1");
		OrderDetailsActivity a = open("303");
		// The amount includes delivery: the lines come to 25.00 x1 + 28.00 x2 = 81.00, shown here
		// as 91.00.
		assertEquals("订单详情|订单状态:待收货|订单号:20250520303|订单数量:3|订单金额(含运费):91.00元|确认收货|"
				+ "订阅人:小明|订阅地址:南山实验学校一年级二班|收件人:王丽|收件人电话:13800000001|"
				+ "收件人地址:广东省深圳市南山区科技园南路18号2栋501|米老鼠|刊物|25.00|x1|申请退款|会飞的房子|读物|28.00|x2|申请退款|"
				+ "刊物售后:4008001234|联系:刊物客服电话:|图书售后:4001234567|联系:客服专员|", texts(a.getWindow().getDecorView()));
		refundBook(a);
		waitFor("the refund", () -> "申请退款成功".equals(lastToast()));
		// A successful refund moves the stored trade_status of order 303 to 8.
		assertEquals("8", status("303"));

		// an unpaid order cannot be refunded
		OrderDetailsActivity unpaid = open("301");
		int toasts = ShadowToast.shownToastCount();
		refundBook(unpaid);
		// A refused refund changes nothing on screen, so the test waits on the server log instead.
		// The count is 2 because the refund of order 303 above already logged one apply_refund
		// request.
		waitFor("the refusal", () -> {
			synchronized (server) {
				return server.log.stream().filter(r -> r.contains("apply_refund")).count() == 2;
			}
		});
		// Lets the screen handle the reply before checking that order 301 kept status 1 and that
		// no toast was added.
		idle();
		assertEquals("1", status("301"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void detailButtonPaysConfirmsReceiptOrEvaluates() {
		loginAs("1");
		OrderDetailsActivity toPay = open("301");
		assertTrue(texts(toPay.getWindow().getDecorView()).startsWith("订单详情|订单状态:待支付|"));
		tapAction(toPay);
		Intent pay = nextStarted(toPay);
		assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		// The fee is passed as a string. 40.4 is 10 more than the 30.4 paid in the last test,
		// where order 301's delivery_fee is empty.
		assertEquals("40.4", pay.getStringExtra("TotalFee"));
		assertEquals("20250520301", pay.getStringExtra("orderNum"));
		// The pay action also leaves the static MyApplication.classType at 1.
		assertEquals(1, MyApplication.classType);

		OrderDetailsActivity sent = open("304");
		tapAction(sent);
		// Confirming receipt closes the screen, so isFinishing marks when the status change can be
		// checked.
		waitFor("the receipt", () -> sent.isFinishing());
		assertEquals("确认收货成功", lastToast());
		assertEquals("4", status("304"));

		OrderDetailsActivity toReview = open("305");
		assertTrue(texts(toReview.getWindow().getDecorView()).startsWith("订单详情|订单状态:待评价|"));
		tapAction(toReview);
		Intent evaluate = nextStarted(toReview);
		assertEquals(OrderEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("305", evaluate.getStringExtra("id"));
		// The evaluate screen receives both the order id and the id of the order line being
		// reviewed, and the details screen closes behind it.
		assertEquals("30501", evaluate.getStringExtra("trade_detail_id_"));
		assertTrue(toReview.isFinishing());
	}

	@Test
	public void evaluationReachesTheServerAndShowsUnderTheItem() {
		loginAs("1");
		Intent i = new Intent();
		i.putExtra("id", "305");
		i.putExtra("trade_detail_id_", "30501");
		OrderEvaluateActivity e = start(OrderEvaluateActivity.class, i);
		((TextView) e.findViewById(R.id.edit_personal_order_content)).setText("纸张很好 & 孩子喜欢");
		// The & in the comment checks that the text survives the request and comes back unchanged
		// on the book page below.
		e.findViewById(R.id.txt_my_childer_submit).performClick();
		waitFor("the evaluation", () -> e.isFinishing());
		assertEquals("评价成功", lastToast());
		assertEquals("5", status("305"));
		// Evaluating marks the order line as commented (comment_status 1), while the order itself
		// moves to status 5.
		JsonObject line = order("305").getAsJsonArray("item_list").get(0).getAsJsonObject();
		assertEquals("1", line.get("comment_status").getAsString());

		Intent book = new Intent();
		book.putExtra("id", "2");
		book.putExtra("cls", "2");
		Activity b = start(BookDetailsActivity.class, book);
		View comments = b.findViewById(R.id.lv_user_comment);
		// The new comment must appear in book 2's comment list, and the count must read one
		// reviewer.
		waitFor("the comments", () -> texts(comments).contains("纸张很好 & 孩子喜欢"));
		assertEquals("1人评价", ((TextView) b.findViewById(R.id.txt_read_book_comment_number)).getText().toString());
	}

	@Test
	public void anUnpaidOrderWithAnEmptyDeliveryFeeShowsAndPaysItsTotal() {
		loginAs("1");
		// An empty delivery_fee counts as no fee, so the amount shown is the goods alone, 30.40,
		// and the pay intent carries 30.4.
		order("301").addProperty("delivery_fee", "");
		OrderDetailsActivity a = open("301");
		assertEquals("订单金额(含运费):30.40元",
				((TextView) a.findViewById(R.id.txt_personal_my_order_details_order_price)).getText().toString());
		tapAction(a);
		Intent pay = nextStarted(a);
		assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("30.4", pay.getStringExtra("TotalFee"));
	}
}
