/*
 * Checks the main screen: home adverts from the server, sliding-menu entries that swap the
 * fragment in content_frame, the menu header and its login checks, banner taps routed by cls, the
 * home tiles, a left fling, and back after a recreate. The fragment found in content_frame is the
 * state each step asserts on. settle() waits until the server log stops growing, so a fragment's
 * replies arrive before the next switch. ActivityFragment.activityType is static, and entries and
 * adverts set it to TRAIN or ACTIVITY.
 */
package com.bribetia.wwwdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.fragment.ClassroomFragment;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.fragment.MagazineFragment;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.magazine.MagazineDetailActivity;
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newbaby.fragment.NewBabyFragment;
import com.bribetia.weixiaowang.personal.activity.SetHomeActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.fragment.ReadingFragment;
import com.bribetia.weixiaowang.set.CustomerServiceActivity;
import com.bribetia.weixiaowang.set.UseHelpActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void startsOnHomeWithTheServersAdverts() {
		MainActivity main = startMain();
		assertTrue(content(main) instanceof HomeFragment);
		TextView caption = main.findViewById(R.id.adgallerytxt);
		waitFor("the advert caption", () -> caption.getText().length() > 0);
		// The caption shows the title of the first home_page advert, in the server table's order.
		String first = server.table("adverts").where("home_page", "1").get(0).get("title").getAsString();
		assertEquals(first, caption.getText().toString());
	}

	@Test
	public void menuOpensAndItsEntriesSwitchTheContent() {
		MainActivity main = startMain();
		main.findViewById(R.id.img_menu).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		main.findViewById(R.id.rl_magazine).performClick();
		settle();
		assertTrue(content(main) instanceof MagazineFragment);
		assertTrue(!MainActivity.mSlidingMenu.isMenuShowing());
		main.findViewById(R.id.rl_home).performClick();
		settle();
		assertTrue(content(main) instanceof HomeFragment);
		int[] ids = { R.id.rl_read, R.id.rl_classroom, R.id.rl_baby_go, R.id.rl_activity };
		Class<?>[] shown = { ReadingFragment.class, ClassroomFragment.class, NewBabyFragment.class, ActivityFragment.class };
		for (int i = 0; i < ids.length; i++) {
			// The static is reset to TRAIN before each tap, so the final ACTIVITY can only come
			// from the last entry, rl_activity.
			ActivityFragment.activityType = "TRAIN";
			main.findViewById(ids[i]).performClick();
			if (shown[i] == ClassroomFragment.class) {
				// its course types come first; the video list is asked for once they are in
				waitFor("the video list", () -> !requests("api/wei_course/list").isEmpty());
			}
			settle();
			assertEquals(shown[i], content(main).getClass());
		}
		assertEquals("ACTIVITY", ActivityFragment.activityType);
		assertEquals(UseHelpActivity.class.getName(), opened(main, R.id.rl_feedback).getComponent().getClassName());
		assertEquals(CustomerServiceActivity.class.getName(), opened(main, R.id.rl_customer).getComponent().getClassName());
	}

	/** Lets the screen's requests come back before it is left, as a user's pace does. */
	private static void settle() {
		// The loop ends after two back-to-back 300 ms windows in which the log size does not
		// change, and any new request resets the count. For log sizes 5, 7, 7, 7 the quiet count
		// goes 0, 1, 2, so it lasts at least 600 ms.
		for (int quiet = 0; quiet < 2;) {
			int seen = server.log.size();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
			quiet = seen == server.log.size() ? quiet + 1 : 0;
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what the click
	 * started. It gives null when nothing was started.
	 */
	private static Intent opened(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
		return nextStarted(main);
	}

	private static String openedClass(MainActivity main, int id) {
		Intent i = opened(main, id);
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void menuHeaderShowsTheServersUserAndItsEntriesNeedLogin() {
		MainActivity main = startMain();
		TextView name = main.findViewById(R.id.tv_user_name);
		assertEquals("请登录", name.getText().toString());
		String login = NewLoginActivity.class.getName();
		// While logged out, the logo, the name and the settings entry all lead to login.
		assertEquals(login, openedClass(main, R.id.img_logo));
		assertEquals(login, openedClass(main, R.id.tv_user_name));
		assertEquals(login, openedClass(main, R.id.rl_setting));

		loginAs("1");
		// The nickname is changed on the server before a fresh MainActivity is built, so the
		// header proves it shows the server's value. The role 妈妈 is saved to the preferences and
		// passed to settings as "Role".
		server.table("users").byId("1").addProperty("nick_name", "改过的昵称");
		main = startMain();
		TextView header = main.findViewById(R.id.tv_user_name);
		waitFor("the menu header", () -> "改过的昵称".equals(header.getText().toString()));
		assertEquals("妈妈", context().getSharedPreferences("WeiXiaoWang", 0).getString("role", ""));
		Intent set = opened(main, R.id.rl_setting);
		assertEquals(SetHomeActivity.class.getName(), set.getComponent().getClassName());
		assertEquals("妈妈", set.getStringExtra("Role"));
		// Clearing the static children list makes the wait prove that the personal centre fetched
		// user 1's two children again.
		MyApplication.listChild.clear();
		main.findViewById(R.id.img_logo).performClick();
		idle();
		assertTrue(content(main) instanceof PersonalCenterFragment);
		waitFor("the user's children", () -> MyApplication.listChild.size() == 2);

		// After a logout the menu sends the user to login once.
		context().getSharedPreferences("WeiXiaoWang", 0).edit().remove("userid").putString("isGotoLogin", "1").commit();
		// This start finds no userid and isGotoLogin "1": it opens login, shows 请登录, and leaves
		// the flag at "2".
		main = startMain();
		assertEquals(login, nextStarted(main).getComponent().getClassName());
		assertEquals("请登录", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("2", context().getSharedPreferences("WeiXiaoWang", 0).getString("isGotoLogin", ""));
	}

	/** Taps the banner page of that ad. */
	private static void tapAd(MainActivity main, int index) {
		// Jumping without smooth scrolling and then laying the pager out at 480×240 places the
		// chosen page's left edge at the pager's scroll offset, and only that child is clicked.
		MyPagerGalleryView g = main.findViewById(R.id.adgallery);
		g.setCurrentItem(index, false);
		g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, 480, 240);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).getLeft() == g.getScrollX()) {
				g.getChildAt(i).performClick();
			}
		}
		idle();
	}

	@Test
	public void bannerAdsOpenTheirScreenByCls() {
		MainActivity main = startMain();
		waitFor("the adverts", () -> ((TextView) main.findViewById(R.id.adgallerytxt)).getText().length() > 0);
		// Home adverts in server order: cls 1, 2, 3, 5, 7, 9, 10, 14, 19.
		tapAd(main, 0);
		Intent i = nextStarted(main);
		assertEquals(MagazineDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("goods_id"));
		assertEquals("2", i.getStringExtra("cls"));
		tapAd(main, 1);
		assertEquals("1", nextStarted(main).getStringExtra("cls"));
		// Index 4 is the cls 7 advert, which opens WebActivity with cls as an int extra. Index 8
		// (cls 19) opens an activity detail with type TRAIN, and index 7 (cls 14) sets ACTIVITY.
		tapAd(main, 4);
		i = nextStarted(main);
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(7, i.getIntExtra("cls", 0));
		assertEquals("101", i.getStringExtra("id"));
		assertEquals("周末去哪吃：亲子餐厅", i.getStringExtra("title"));
		tapAd(main, 8);
		i = nextStarted(main);
		assertEquals(ActivityDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("id"));
		assertEquals("TRAIN", ActivityFragment.activityType);
		tapAd(main, 7);
		assertEquals("ACTIVITY", ActivityFragment.activityType);
	}

	@Test
	public void tilesSwitchOrOpenTheCartAndALeftFlingOpensReading() {
		MainActivity main = startMain();
		// loginAs sets the static uid and the preference, so the same screen's next tap on the
		// cart tile opens the cart without a restart.
		assertEquals(NewLoginActivity.class.getName(), openedClass(main, R.id.rl_shopcart));
		loginAs("1");
		assertEquals(ShoppingCartActivity.class.getName(), openedClass(main, R.id.rl_shopcart));
		main.findViewById(R.id.iv_train).performClick();
		settle();
		assertEquals(ActivityFragment.class, content(main).getClass());
		assertEquals("TRAIN", ActivityFragment.activityType);
		main.findViewById(R.id.rl_home).performClick();
		settle();
		// Four events 30 ms apart move from x 900 to x 300 at y 400, a right-to-left drag of 600
		// px in 90 ms sent to the whole activity.
		long t = SystemClock.uptimeMillis();
		float[] xs = { 900, 700, 500, 300 };
		for (int k = 0; k < xs.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 30, action, xs[k], 400, 0));
		}
		idle();
		assertTrue(content(main) instanceof ReadingFragment);
	}

	@Test
	public void backAfterARecreateClosesTheToolFragment() {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		c.get().findViewById(R.id.rl_classroom).performClick();
		idle();
		// the classroom's replies come back before it is left
		waitForCount(c.get().findViewById(R.id.gv_video), 10);
		waitFor("the banner", () -> ((ViewPager) c.get().findViewById(R.id.adgallery)).getAdapter() != null);
		c.get().findViewById(R.id.tv_ask).performClick();
		idle();
		// page 1 comes twice: on resume, and once the course types are in
		waitFor("the questions", () -> requests("api/wei_course/question_list").size() == 2);
		idle();
		// After the recreate, two more question_list requests (2 to 4) show the ask screen was
		// rebuilt. Back then has to bring the classroom fragment back and show it.
		c.recreate();
		waitFor("the questions again", () -> requests("api/wei_course/question_list").size() == 4);
		MainActivity main = c.get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(content(main) instanceof ClassroomFragment);
		assertTrue(content(main).isVisible());
	}
}
