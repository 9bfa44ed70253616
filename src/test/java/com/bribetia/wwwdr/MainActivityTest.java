package com.bribetia.wwwdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.fragment.MagazineFragment;

import org.junit.Test;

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
		String first = server.table("adverts").where("home_page", "1").get(0).get("title").getAsString();
		assertEquals(first, caption.getText().toString());
	}

	@Test
	public void menuOpensAndItsEntriesSwitchTheContent() {
		MainActivity main = startMain();
		main.findViewById(R.id.img_menu).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		main.findViewById(R.id.rl_magazine).performClick();
		idle();
		assertTrue(content(main) instanceof MagazineFragment);
		assertTrue(!MainActivity.mSlidingMenu.isMenuShowing());
		main.findViewById(R.id.rl_home).performClick();
		idle();
		assertTrue(content(main) instanceof HomeFragment);
	}
}
