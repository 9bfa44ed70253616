/*
 * Tests address management for user 1, who has two stub addresses. The tests add an address while
 * checking each validation toast in the order the editor checks them. They edit and delete through
 * the swipe menu, confirming on the server that the remaining address becomes the default. They
 * open the list in picker mode from checkout and hand the chosen address back. The fill helper
 * types the three text fields and submits. A non-null toast means the submit must be refused and
 * the editor must stay open.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.personal.PersonalTestBase;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class MyAddressManageActivityTest extends PersonalTestBase {

	/**
	 * Both modes wait for the two fixture addresses before returning.
	 */
	private MyAddressManageActivity openList(Intent i) {
		MyAddressManageActivity a = start(MyAddressManageActivity.class, i);
		ListView list = a.findViewById(R.id.listview_address);
		waitFor("the addresses", () -> list.getAdapter().getCount() == 2);
		return a;
	}

	private static void fill(MyEditorAddressManageActivity e, String name, String phone, String detail, String toast) {
		((EditText) e.findViewById(R.id.ed_my_address_name)).setText(name);
		((EditText) e.findViewById(R.id.ed_my_address_phone)).setText(phone);
		((EditText) e.findViewById(R.id.ed_my_address_detailed)).setText(detail);
		// When toast is null the caller waits for the editor to finish, because the save reply
		// arrives asynchronously.
		e.findViewById(R.id.txt_my_add_submit).performClick();
		idle();
		if (toast != null) {
			assertEquals(toast, lastToast());
			assertFalse(e.isFinishing());
		}
	}

	@Test
	public void addressIsAddedAndABadMobileRefused() {
		loginAs("1");
		MyAddressManageActivity a = openList(new Intent(context(), MyAddressManageActivity.class));
		a.findViewById(R.id.txt_my_address_add).performClick();
		MyEditorAddressManageActivity e = follow(a);
		// The refusals come in a fixed sequence: name, empty mobile, a 10-digit mobile, region,
		// and only then the detail field. Each call fixes the earlier fields so that the next
		// check is reached.
		fill(e, "", "13911112222", "福华路8号", "请输入收货人姓名");
		fill(e, "张三", "", "福华路8号", "请输入手机号码");
		fill(e, "张三", "1391111222", "福华路8号", "手机号码格式不对");
		fill(e, "张三", "13911112222", "福华路8号", "请选择省市区");
		// The picker confirms its first entry, which is the Shenzhen Nanshan region with id
		// 440305.
		pick(e, R.id.txt_my_address);
		assertEquals("广东省深圳市南山区", ((TextView) e.findViewById(R.id.txt_my_address)).getText().toString());
		fill(e, "张三", "13911112222", "", "请输入详细地址");
		// A space, an ampersand and a hash test that form encoding keeps the values whole.
		fill(e, "张 三&", "13911112222", "福华路8号 #2", null);
		waitFor("the save", e::isFinishing);
		List<JsonObject> mine = server.table("addresses").where("uid", "1");
		assertEquals(3, mine.size());
		// The new row is third for user 1 and is saved with def 0, so it is not the default.
		JsonObject n = mine.get(2);
		assertEquals("张 三&|13911112222|福华路8号 #2|440305|南山区|0", String.join("|", n.get("name").getAsString(),
				n.get("mobile").getAsString(), n.get("address").getAsString(), n.get("region_id").getAsString(),
				n.get("region_name").getAsString(), n.get("def").getAsString()));
	}

	@Test
	public void addressIsEditedAndDeletedFromTheSwipeMenu() {
		loginAs("1");
		MyAddressManageActivity a = openList(new Intent(context(), MyAddressManageActivity.class));
		ListView list = a.findViewById(R.id.listview_address);
		// Row 1 is address 2. Its edit intent carries type "0".
		menu(list, 1, "编辑");
		Intent edit = nextStarted(a);
		assertEquals("0", edit.getStringExtra("type"));
		MyEditorAddressManageActivity e = start(MyEditorAddressManageActivity.class, edit);
		assertEquals("广东省广州市天河区", ((TextView) e.findViewById(R.id.txt_my_address)).getText().toString());
		fill(e, "王丽", "139000000", "天河路200号", "手机号码格式不对");
		fill(e, "王丽", "13900000012", "天河路200号", null);
		waitFor("the save", e::isFinishing);
		JsonObject row = server.table("addresses").byId("2");
		assertEquals("13900000012|天河路200号|440106", row.get("mobile").getAsString() + "|" + row.get("address").getAsString()
				+ "|" + row.get("region_id").getAsString());
		// The table still holds three rows, so the edit updated address 2 in place rather than
		// inserting a new one.
		assertEquals(3, server.table("addresses").rows.size());

		menu(list, 0, "删除");
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		waitFor("the list again", () -> list.getAdapter().getCount() == 1);
		// Deleting row 0, address 1, leaves address 2 with def "1".
		assertEquals("1", server.table("addresses").byId("2").get("def").getAsString());
		assertTrue(server.table("addresses").byId("1") == null);
	}

	@Test
	public void pickerModeGivesTheAddressToCheckout() {
		loginAs("1");
		// cls "2" is a book checkout, which needs an address. The list is opened with the intent
		// the checkout fired, whose type is 1.
		OrderSettlementActivity order = checkout("2", "1");
		order.findViewById(R.id.rel_address).performClick();
		Intent i = nextStarted(order);
		assertEquals(1, i.getIntExtra("type", 0));
		MyAddressManageActivity a = openList(i);
		clickItem(a.findViewById(R.id.listview_address), 1);
		// answer returns the picker's result intent, which carries the chosen address id.
		Intent picked = answer(order, i, a);
		String shown = texts(order.findViewById(R.id.rel_address));
		assertTrue(shown, shown.contains("王丽") && shown.contains("13900000011") && shown.contains("广东省广州市天河区天河路100号"));
		assertEquals("2", picked.getStringExtra("id"));
	}

	@Test
	public void aBlankNameIsRefusedBeforeSaving() {
		loginAs("1");
		MyAddressManageActivity a = openList(new Intent(context(), MyAddressManageActivity.class));
		menu(a.findViewById(R.id.listview_address), 1, "编辑");
		MyEditorAddressManageActivity e = start(MyEditorAddressManageActivity.class, nextStarted(a));
		// A whitespace-only name is refused as if empty, and the server row keeps its old name.
		fill(e, "  ", "13900000012", "天河路200号", "请输入收货人姓名");
		assertEquals("王丽", server.table("addresses").byId("2").get("name").getAsString());
	}
}
