/*
 * Tests the help, customer service and feedback screens reached from entries in MainActivity. Help
 * entries come from the server's helps table. Entry 16 holds the contacts, which are drawn as
 * numbers that place a call when tapped. The customer service screen shows those contacts, or the
 * raw text when the content is not JSON. Feedback needs a login and non-empty text; the test
 * checks the toast for an unknown user and the row the server keeps for a known one.
 */
package com.bribetia.weixiaowang.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Help entries and their details, customer service and feedback, from the left menu. */
public class UseHelpActivityTest extends AppTestBase {

	private static String shown(Activity a) {
		// These are all texts in the activity's window, each followed by the separator.
		return texts(a.getWindow().getDecorView());
	}

	/** Taps the number: it places a call to it. */
	private static void assertCalls(Activity a, String number) {
		clickText(a, number);
		Intent call = nextStarted(a);
		// The tap must start ACTION_CALL, not a dialler, with a tel: URI holding the exact number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	private <T extends Activity> T fromMenu(int entry) {
		MainActivity main = startMain();
		main.findViewById(entry).performClick();
		idle();
		// T is inferred from the variable the caller assigns, so each caller names the screen it
		// expects the entry to open.
		return follow(main);
	}

	@Test
	public void helpListOpensEachEntryAndTheContactEntryDrawsCallableNumbers() {
		UseHelpActivity help = fromMenu(R.id.rl_feedback);
		ListView lv = help.findViewById(R.id.lv_use_help);
		List<JsonObject> rows = server.table("helps").rows;
		// The list holds one row for each row of the helps table.
		waitFor("the help entries", () -> lv.getAdapter().getCount() == rows.size());
		clickItem(lv, 1);
		UseHelpDetailActivity detail = follow(help);
		assertTrue(shown(detail).contains(rows.get(1).get("title").getAsString() + "|"));
		assertTrue(shown(detail).contains(rows.get(1).get("content").getAsString() + "|"));

		// The contact entry is found by its id, 16, rather than by a fixed position in the list.
		int contacts = rows.indexOf(server.table("helps").byId("16"));
		clickItem(lv, contacts);
		detail = follow(help);
		// For the contact entry the usual detail layout is hidden and the numbers are drawn
		// instead.
		assertEquals(View.GONE, detail.findViewById(R.id.linear).getVisibility());
		assertTrue(shown(detail).contains("客服电话|4000000000|"));
		assertCalls(detail, "075500000000");
	}

	@Test
	public void customerServiceShowsTheContactsOrTheRawTextWhenTheyAreNotJson() {
		CustomerServiceActivity cs = fromMenu(R.id.rl_customer);
		waitFor("the contacts", () -> shown(cs).contains("4000000000"));
		assertTrue(shown(cs).contains("服务时间：周一至周五 9:00-18:00|"));
		assertCalls(cs, "4000000000");

		// After entry 16 is rewritten as plain text, a fresh screen shows that text unchanged
		// because it is not JSON.
		server.table("helps").byId("16").addProperty("content", "客服电话：4000000001");
		CustomerServiceActivity raw = start(CustomerServiceActivity.class, new Intent(context(), CustomerServiceActivity.class));
		waitFor("the raw text", () -> shown(raw).contains("客服电话：4000000001|"));
	}

	@Test
	public void feedbackNeedsTextAndALoginAndIsKeptByTheServer() {
		UseHelpActivity help = start(UseHelpActivity.class, new Intent(context(), UseHelpActivity.class));
		help.findViewById(R.id.feedback).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(help).getComponent().getClassName());

		// A user the server does not know: the server refuses and the screen says so.
		loginAs("99");
		help.findViewById(R.id.feedback).performClick();
		FeedBackActivity fb = follow(help);
		fb.findViewById(R.id.tv_submit).performClick();
		// With empty content, submit shows a dialog asking for text and sends nothing.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入反馈内容|"));
		((EditText) fb.findViewById(R.id.et_content)).setText("希望增加更多绘本");
		fb.findViewById(R.id.tv_submit).performClick();
		waitFor("the refusal", () -> "提交失败".equals(lastToast()));
		// After the refusal the screen stays open, so the text can be sent again.
		assertFalse(fb.isFinishing());

		loginAs("2");
		FeedBackActivity ok = start(FeedBackActivity.class, new Intent(context(), FeedBackActivity.class));
		((EditText) ok.findViewById(R.id.et_content)).setText("希望增加更多绘本");
		ok.findViewById(R.id.tv_submit).performClick();
		// A successful submission finishes the screen.
		waitFor("the reply", ok::isFinishing);
		assertEquals("提交成功，感谢您的反馈！", lastToast());
		JsonObject row = server.table("feed_backs").rows.get(0);
		assertEquals("2", row.get("uid").getAsString());
		assertEquals("希望增加更多绘本", row.get("content").getAsString());
		// Only the accepted submission is stored; the refused one left no row.
		assertEquals(1, server.table("feed_backs").rows.size());
	}
}
