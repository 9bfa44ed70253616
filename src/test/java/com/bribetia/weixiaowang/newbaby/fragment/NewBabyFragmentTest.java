/*
 * Tests the baby home page shown inside MainActivity. Logged in, the header shows points, cart
 * count and sign-in state, and the ten tiles start their screens. Logged out, the page shows
 * defaults. A daily sign-in counts consecutive days, and the points shown on the page, in the
 * dialog and on the server must agree.
 */
package com.bribetia.weixiaowang.newbaby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyScoreActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class NewBabyFragmentTest extends BabyTestBase {

	@Test
	public void homeShowsTheUsersHeaderCountsAndOpensEachSection() {
		loginAs("1");
		// as login and the menu leave them
		context().getSharedPreferences("WeiXiaoWang", 0).edit().putString("nick_name", "小明妈妈").putString("role", "妈妈").commit();
		MainActivity main = openBabyHome();
		View home = content(main);
		TextView score = home.findViewById(R.id.tv_score_num);
		waitFor("the user's points", () -> score.getText().toString().equals("120"));
		TextView cart = home.findViewById(R.id.tv_shoppingcart_num);
		waitFor("the cart count", () -> cart.getText().toString().equals("4"));
		assertEquals("签到", ((TextView) home.findViewById(R.id.tv_signin)).getText().toString());
		// the role stands in for the nickname
		assertEquals("妈妈", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
		AdapterView<?> grid = home.findViewById(R.id.gv_baby_homepage_button);
		// Tile i must start screens[i], so this array follows the grid's order.
		assertEquals("积分商城|宝贝读物|教育新经|宝贝行装|宝贝装备|宝贝上头条|宝贝美食|宝贝观影|宝贝游乐|宝贝心理|", shown(grid));
		String[] screens = { "NewBabyScoreActivity", "NewBabyReadingActivity", "NewBabyExperienceActivity",
				"NewBabyOutfitActivity", "NewBabyEquipmentActivity", "NewBabyHeadlineActivity", "NewBabyFoodActivity",
				"NewBabyMovieActivity", "NewBabyFairgroundActivity", "NewBabyPsychologyActivity" };
		for (int i = 0; i < screens.length; i++) {
			clickItem(grid, i);
			Intent started = nextStarted(main);
			// Everything before newbaby is cut from the short class name so the check does not
			// depend on the package prefix.
			assertEquals("newbaby.activity." + screens[i], started.getComponent().getShortClassName().replaceAll("^.*newbaby", "newbaby"));
			// Only the points-mall tile carries extras. The signin flag is read with a default of
			// true, so a false result shows the extra was really set.
			if (i == 0) {
				assertEquals("120", started.getStringExtra("score_quantity"));
				assertFalse(started.getBooleanExtra("signin", true));
			}
		}
		home.findViewById(R.id.shopping).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void loggedOutHomeShowsDefaultsAndSignInAsksToLogIn() {
		MainActivity main = openBabyHome();
		View home = content(main);
		assertEquals("未登录", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("0", ((TextView) home.findViewById(R.id.tv_score_num)).getText().toString());
		home.findViewById(R.id.tv_signin).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Logged out, the tap only opens login, and no request to the score API is made.
		assertTrue(requests("api/score").isEmpty());
	}

	@Test
	public void signInOnceADayCountsConsecutiveDaysAndAddsPoints() {
		loginAs("1");
		// A row for yesterday with days 2 makes today the third day in a row.
		server.table("baby_signs").insert(obj("uid", "1", "date", LocalDate.now().minusDays(1).toString(), "days", "2"));
		MainActivity main = openBabyHome();
		View home = content(main);
		TextView signin = home.findViewById(R.id.tv_signin);
		waitForReplies("api/score/can_sign", 1);
		signin.performClick();
		waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您已经连续领取3天", ((TextView) dialog.findViewById(R.id.tv_day)).getText().toString());
		// third day in a row: 5 + 2 points
		assertEquals("127", ((TextView) dialog.findViewById(R.id.tv_score_num)).getText().toString());
		// The header and the server's users row carry the same 127, which is 120 plus 7.
		assertEquals("127", ((TextView) home.findViewById(R.id.tv_score_num)).getText().toString());
		assertEquals("127", server.table("users").byId("1").get("score_quantity").getAsString());
		assertEquals("已签到", signin.getText().toString());
		assertFalse(signin.isClickable());

		// a second visit the same day finds the day signed
		home.findViewById(R.id.btn_return).performClick();
		// idle lets the return finish before the tile is tapped again. The new page then must show
		// the signed state without a click.
		idle();
		tapBabyTile(main);
		TextView again = content(main).findViewById(R.id.tv_signin);
		waitFor("the signed state", () -> again.getText().toString().equals("已签到"));
		assertFalse(again.isClickable());
	}

	/**
	 * Builds a JsonObject from alternating key and value strings; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}
}
