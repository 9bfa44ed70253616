/*
 * Opens WebActivity with the intents a home advert builds and checks which server HTML page each
 * cls loads, what a share sends and the points it earns. The page URL is read from the shadow
 * WebView. UMSocialService.lastShared is static and is cleared before the share, so its text comes
 * only from this tap. The reward is checked on the server: score_quantity reaches 125, and the
 * newest score_hist row of user 1 names the item and its cls.
 */
package com.bribetia.wwwdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;

import java.io.File;

/** The page of a baby book / series / event opened from a home advert, and its share. */
public class WebActivityTest extends AppTestBase {

	/** Opens the screen with the intent HomeFragment builds for an advert. */
	private WebActivity open(int cls, String id, String title) {
		// goods_logo points at an image the server serves, and cls goes in as an int extra.
		Intent i = new Intent(context(), WebActivity.class);
		i.putExtra("id", id);
		i.putExtra("title", title);
		i.putExtra("goods_logo", server.base() + "img/advert_3.png");
		i.putExtra("cls", cls);
		return start(WebActivity.class, i);
	}

	private static String loaded(WebActivity web) {
		WebView wv = web.findViewById(R.id.webview);
		// A null URL means nothing has been loaded yet, so it is polled.
		waitFor("the page", () -> shadowOf(wv).getLastLoadedUrl() != null);
		return shadowOf(wv).getLastLoadedUrl();
	}

	@Test
	public void showsTheSeriesPageAndSharingItEarnsPoints() {
		loginAs("1");
		// The share writes a screenshot under external storage, which is checked at the end.
		mountStorage();
		UMSocialService.lastShared = null;
		WebActivity web = open(3, "101", "教育新经：陪孩子一起成长");
		assertEquals("教育新经：陪孩子一起成长", ((TextView) web.findViewById(R.id.tv_top)).getText().toString());
		String page = loaded(web);
		// cls 3 maps to html/baby_series/, cls 7 to baby_event and cls 1 to baby_book. Only the
		// start of the URL is compared.
		assertTrue(page, page.startsWith(server.base() + "html/baby_series/101.html"));
		View progress = web.findViewById(R.id.fragment_mainTab_item_progressBar);
		waitFor("the progress bar to go", () -> progress.getVisibility() != View.VISIBLE);

		web.findViewById(R.id.img_share).performClick();
		idle();
		String shared = UMSocialService.lastShared;
		assertTrue(shared, shared.contains("微信: 教育新经：陪孩子一起成长 / 教育新经：三个小方法，让孩子爱上学习。 / " + page));
		assertTrue(shared, shared.contains("邮件: 教育新经：三个小方法，让孩子爱上学习。 / " + page));
		JsonObject user = server.table("users").byId("1");
		// The points come from a request after the share, so they are polled.
		waitFor("the share points", () -> "125".equals(user.get("score_quantity").getAsString()));
		JsonObject hist = server.table("score_hist").where("uid", "1").get(server.table("score_hist").where("uid", "1").size() - 1);
		assertEquals("101", hist.get("sid").getAsString());
		assertEquals("3", hist.get("cls").getAsString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AndyDemo/ScreenImage/Screen_1.png").exists());
	}

	@Test
	public void eventAndBookAdvertsLoadTheirTableAndAMissingRowShowsTheServersTip() {
		assertTrue(loaded(open(7, "101", "周末去哪吃")).startsWith(server.base() + "html/baby_event/101.html"));
		assertTrue(loaded(open(1, "101", "绘本")).startsWith(server.base() + "html/baby_book/101.html"));
		// Series 101 is of cls 3, not 4.
		open(4, "101", "宝贝行装");
		waitFor("the tip", () -> "该内容不存在".equals(lastToast()));
	}
}
