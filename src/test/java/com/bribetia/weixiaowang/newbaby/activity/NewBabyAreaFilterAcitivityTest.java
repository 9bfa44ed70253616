/*
 * Drives the area picker opened from the food section's screen button. Each level lists its names
 * under letter headers, and a back press steps up one level before it leaves the picker. Picking a
 * province, then a city, then a region finishes the picker with the three ids in its result.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class NewBabyAreaFilterAcitivityTest extends BabyTestBase {

	@Test
	public void pickerGroupsNamesByInitialGoesDownAndBackUpAndReturnsTheIds() {
		// Section 6 of the baby home grid is the food screen, and its screen button opens the
		// picker checked here.
		NewBabyFoodActivity food = openSection(6);
		food.findViewById(R.id.tv_screen).performClick();
		NewBabyAreaFilterAcitivity picker = follow(food);
		AdapterView<?> areas = picker.findViewById(R.id.lv_area);
		// shown joins the list's texts with |, so each letter header comes before the names under
		// it. The same string returns after two back presses, so going up restores each level in
		// the same list view.
		assertEquals("B|北京市|G|广东省|H|海南省|Z|浙江省|", shown(areas));
		pickArea(picker, "广东省");
		assertEquals("D|东莞市|G|广州市|S|深圳市|Z|中山市|", shown(areas));
		pickArea(picker, "深圳市");
		assertEquals("B|宝安区|F|福田区|L|罗湖区|N|南山区|", shown(areas));
		picker.onBackPressed();
		assertEquals("D|东莞市|G|广州市|S|深圳市|Z|中山市|", shown(areas));
		picker.onBackPressed();
		assertEquals("B|北京市|G|广东省|H|海南省|Z|浙江省|", shown(areas));

		pickArea(picker, "浙江省");
		pickArea(picker, "杭州市");
		pickArea(picker, "西湖区");
		// Choosing a region, the third level, ends the picker with RESULT_OK. The result carries
		// the province, city and region ids and the city's name.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("330000", result.getStringExtra("province_id"));
		assertEquals("330100", result.getStringExtra("city_id"));
		assertEquals("330106", result.getStringExtra("region_id"));
		assertEquals("杭州市", result.getStringExtra("cityName"));

		// Started straight with type 1 and nothing picked, a back press finishes with
		// RESULT_CANCELED.
		NewBabyAreaFilterAcitivity again = start(NewBabyAreaFilterAcitivity.class, new Intent(food, NewBabyAreaFilterAcitivity.class).putExtra("type", 1));
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
