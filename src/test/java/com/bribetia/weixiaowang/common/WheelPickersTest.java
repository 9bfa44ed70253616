/*
 * Tests the two wheel pickers and reads what each returns through its result Intent. The region
 * picker is filled from area.json, and the school, grade and class picker is filled from server
 * lists. pick moves the wheels, idling after each so the dependent wheels can refill, then
 * confirms and checks the result code. region and single start a fresh picker for each pick.
 * assertArea compares six extras in a fixed order: three names, then three ids.
 */
package com.bribetia.weixiaowang.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bribetia.weixiaowang.view.wheelview.WheelView;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

/** The region picker (area.json) and the school / grade / class picker (server lists). */
public class WheelPickersTest extends AppTestBase {

	/** Settles the wheels one after another on those rows (-1 leaves a wheel as it is), then OK. */
	private static Intent pick(Activity a, int[] wheels, int... rows) {
		// When there are more rows than wheels, i % wheels.length wraps back to the first wheel;
		// in region(0, 1, 2, 1) the fourth row, 1, moves the province wheel again.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] >= 0) {
				((WheelView) a.findViewById(wheels[i % wheels.length])).setSelection(rows[i]);
				// Idling lets a wheel's change settle before the next wheel is set, so the next
				// wheel is chosen from its refreshed rows.
				idle();
			}
		}
		a.findViewById(R.id.buttonture).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	private Intent region(int... rows) {
		WheelViewDateActivity a = start(WheelViewDateActivity.class, new Intent(context(), WheelViewDateActivity.class));
		return pick(a, new int[] { R.id.wheel_province, R.id.wheel_city, R.id.wheel_region }, rows);
	}

	private static void assertArea(Intent r, String... namesAndIds) {
		// The expected values come names first and then ids, so namesAndIds[i] pairs with keys[i].
		String[] keys = { "provincename", "cityname", "regionname", "provinceid", "cityid", "regionid" };
		for (int i = 0; i < keys.length; i++) {
			// The key is passed as the assertion message, so a failure names the extra that
			// differed.
			assertEquals(keys[i], namesAndIds[i], r.getStringExtra(keys[i]));
		}
	}

	@Test
	public void regionPickerReturnsNamesThatBelongTogetherAlsoAfterChangingProvince() {
		// Rows 2, 1, 1 select province 2, its city 1 and that city's region 1.
		assertArea(region(2, 1, 1), "浙江省", "宁波市", "鄞州区", "330000", "330200", "330212");
		// Guangzhou's third region, then Beijing, which has one city.
		assertArea(region(0, 1, 2, 1), "北京市", "北京市", "朝阳区", "110000", "110100", "110105");
		// Back to Guangdong after Zhejiang's second city.
		assertArea(region(2, 1, -1, 0), "广东省", "深圳市", "南山区", "440000", "440300", "440305");
		// A city without regions.
		assertArea(region(0, 2), "广东省", "东莞市", "", "440000", "441900", "0");
	}

	/**
	 * The region id is put as "cityid" only when given; the grade and class lists are requested
	 * without it.
	 */
	private SingleWheelViewActivity single(String model, String regionId) {
		Intent i = new Intent(context(), SingleWheelViewActivity.class);
		i.putExtra("model", model);
		if (regionId != null) {
			i.putExtra("cityid", regionId);
		}
		SingleWheelViewActivity a = start(SingleWheelViewActivity.class, i);
		WheelView w = a.findViewById(R.id.wheel_province);
		// The list comes from the server, so the picker is used only once its wheel has rows.
		waitFor("the " + model + " list", () -> w.getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void schoolGradeAndClassPickersReturnTheServersIdAndName() {
		// The school list depends on a region, here 440305.
		SingleWheelViewActivity a = single("school", "440305");
		assertEquals("学校选择", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// The region's two schools, then "other".
		assertEquals(3, ((WheelView) a.findViewById(R.id.wheel_province)).getAdapter().getCount());
		Intent r = pick(a, new int[] { R.id.wheel_province }, 1);
		assertEquals("2", r.getStringExtra("id"));
		assertEquals("南山外国语学校", r.getStringExtra("name"));
		// In a fresh picker, row 2 is the appended "other" entry, which returns id "0".
		r = pick(single("school", "440305"), new int[] { R.id.wheel_province }, 2);
		assertEquals("0", r.getStringExtra("id"));

		a = single("grade", null);
		assertEquals("年级选择", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		r = pick(a, new int[] { R.id.wheel_province }, 3);
		assertEquals("一年级", r.getStringExtra("name"));
		// A row of -1 leaves the wheel on its first row, so the first class, id 1, is returned.
		r = pick(single("class", null), new int[] { R.id.wheel_province }, -1);
		assertEquals("1", r.getStringExtra("id"));
		assertEquals("一班", r.getStringExtra("name"));
	}

	@Test
	public void confirmBeforeTheListArrivesKeepsThePickerOpen() {
		Intent i = new Intent(context(), SingleWheelViewActivity.class);
		i.putExtra("model", "grade");
		SingleWheelViewActivity a;
		synchronized (server) { // the grade list cannot be answered yet
			a = start(SingleWheelViewActivity.class, i);
			a.findViewById(R.id.buttonture).performClick();
		}
		// The confirm came while the grade list was still empty, and the picker stays open instead
		// of finishing.
		assertEquals(false, a.isFinishing());
	}
}
