/*
 * Checks the personal centre fragment inside MainActivity. openCentre starts the main screen,
 * opens the left menu and taps its avatar, which shows the centre for a logged-in user. The tests
 * compare the profile, counts and children with the stub server's tables, map each entry to the
 * screen it starts, and check that a logged-out tap leads to login.
 */
package com.bribetia.weixiaowang.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.MyCollectionFragmentActivity;
import com.bribetia.weixiaowang.personal.MyIntegralFragementActivity;
import com.bribetia.weixiaowang.personal.MyMessageFragmentActivity;
import com.bribetia.weixiaowang.personal.MyOrderFragmentActivity;
import com.bribetia.weixiaowang.personal.activity.MyActivitiesActivity;
import com.bribetia.weixiaowang.personal.activity.MyAddressManageActivity;
import com.bribetia.weixiaowang.personal.activity.MyChildrenManageActivity;
import com.bribetia.weixiaowang.personal.activity.PaymentHasBeenActivity;
import com.bribetia.weixiaowang.personal.activity.SetHomeActivity;
import com.bribetia.weixiaowang.personal.customview.carrouselflow.LoopRotarySwitchView;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class PersonalCenterFragmentTest extends AppTestBase {

	/**
	 * The fragment currently in the main content frame, which the avatar tap replaces only when
	 * logged in.
	 */
	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the personal centre the way the left menu does: its avatar. */
	private MainActivity openCentre() {
		MainActivity main = startMain();
		main.findViewById(R.id.img_menu).performClick();
		main.findViewById(R.id.img_logo).performClick();
		idle();
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUsersProfileCountsAndChildren() {
		loginAs("1");
		// Emptying the static child list means any children found later came from this visit's
		// load.
		MyApplication.listChild.clear();
		// Marking a message read before counting makes the expected number depend on is_read, not
		// just on the message's user.
		server.table("messages").rows.get(1).addProperty("is_read", "1");
		String unread = String.valueOf(server.table("messages")
				.where(m -> m.get("uid").getAsString().equals("1") && !m.get("is_read").getAsString().equals("1")).size());
		MainActivity main = openCentre();
		assertTrue(content(main) instanceof PersonalCenterFragment);
		// The name line is the nickname followed by the role in brackets.
		waitFor("the profile", () -> text(main, R.id.iv_personal_user_name).equals("小明妈妈(妈妈)"));
		assertEquals("120积分", text(main, R.id.iv_personal_user_integral));
		waitFor("the counts", () -> text(main, R.id.txt_personal_user_read_msg_quantity).equals(unread));
		// The favourites badge must equal the user's rows in the favourites table.
		assertEquals(String.valueOf(server.table("favourites").where("uid", "1").size()),
				text(main, R.id.txt_personal_user_fav_quantity));
		RecyclerView children = main.findViewById(R.id.recyclerview);
		waitFor("the children", () -> children.getAdapter().getItemCount() == 2);
		// the ring, empty when the centre opened, shows them on this first visit
		LoopRotarySwitchView ring = main.findViewById(R.id.looprotaryswitchview);
		waitFor("the ring", () -> texts(ring).equals("小明|小红|"));
		// Loading the children also fills MyApplication.listChild with both.
		assertEquals(2, MyApplication.listChild.size());
	}

	@Test
	public void everyEntryOpensItsScreen() {
		loginAs("1");
		MainActivity main = openCentre();
		waitFor("the profile", () -> text(main, R.id.iv_personal_user_name).length() > 0);
		// Each entry holds a view id, the expected activity and, for some, an extra key with the
		// value it must carry. Codename 0 to 4 tells the five order entries apart, and cls 14 and
		// 19 the two entries sharing MyActivitiesActivity.
		Object[][] entries = { { R.id.ib_personal_set, SetHomeActivity.class },
				{ R.id.linear_my_collection, MyCollectionFragmentActivity.class },
				{ R.id.linear_my_shoopingcat, ShoppingCartActivity.class },
				{ R.id.linear_my_message, MyMessageFragmentActivity.class },
				{ R.id.rl_allorder, MyOrderFragmentActivity.class, "codename", "0" },
				{ R.id.txt_personal_payment, MyOrderFragmentActivity.class, "codename", "1" },
				{ R.id.txt_personal_order, MyOrderFragmentActivity.class, "codename", "2" },
				{ R.id.txt_personal_no_refund, MyOrderFragmentActivity.class, "codename", "3" },
				{ R.id.txt_personal_has_refund, MyOrderFragmentActivity.class, "codename", "4" },
				{ R.id.rl_personal_payment_order, PaymentHasBeenActivity.class },
				{ R.id.txt_personal_boby, MyChildrenManageActivity.class },
				{ R.id.txt_personal_address, MyAddressManageActivity.class },
				{ R.id.txt_personal_integral, MyIntegralFragementActivity.class },
				{ R.id.txt_personal_activity, MyActivitiesActivity.class, "cls", "14" },
				{ R.id.txt_personal_training, MyActivitiesActivity.class, "cls", "19" } };
		for (Object[] e : entries) {
			View v = main.findViewById((Integer) e[0]);
			// Each entry must be visible before it is tapped, so a hidden entry fails here rather
			// than on a missing intent.
			assertEquals(View.VISIBLE, v.getVisibility());
			v.performClick();
			Intent i = nextStarted(main);
			assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
			// Only rows with four elements carry an extra, whose key is e[2] and value e[3].
			if (e.length > 2) {
				assertEquals(e[3], i.getStringExtra((String) e[2]));
			}
		}
	}

	@Test
	public void loggedOutTheMenuAvatarLeadsToLogin() {
		MainActivity main = openCentre();
		// Without a login, the avatar leaves the home content in place and starts the login screen
		// instead.
		assertTrue(content(main) instanceof HomeFragment);
		assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
