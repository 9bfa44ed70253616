/*
 * Tests child management for user 1, who has two stub children. Adding a child walks the editor's
 * required fields in order, with each refused submit naming the next missing one. This includes a
 * gallery photo that is cropped and uploaded, a region picker that must come before the school
 * picker, a grade typed through the "other" dialog, and a class picker. The test then checks the
 * saved row and that the new default displaced the old one. Further tests edit and delete through
 * the swipe menu, pick a child for a magazine checkout, and check that a name with an ampersand is
 * saved whole.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.personal.PersonalTestBase;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MyChildrenManageActivityTest extends PersonalTestBase {

	/** A picker result as SingleWheelViewActivity gives it. */
	static void other(Activity editor, int viewId, String typed) {
		editor.findViewById(viewId).performClick();
		Intent i = nextStarted(editor);
		shadowOf(editor).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("id", "0").putExtra("name", "其他"));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit)).setText(typed);
		d.findViewById(R.id.dialog_positive).performClick();
		idle();
	}

	/**
	 * Asserts only the toast, so it suits refused submits where the editor stays open.
	 */
	private static void submit(Activity a, String toast) {
		a.findViewById(R.id.txt_my_childer_submit).performClick();
		idle();
		assertEquals(toast, lastToast());
	}

	private MyChildrenManageActivity openList(Intent i) {
		MyChildrenManageActivity a = start(MyChildrenManageActivity.class, i);
		ListView list = a.findViewById(R.id.listview_childern);
		// Both modes wait for the two fixture children before returning.
		waitFor("the children", () -> list.getAdapter().getCount() == 2);
		return a;
	}

	@Test
	public void childIsAddedWithPhotoPickersAndTypedGrade() {
		// Storage is mounted before the photo path runs in this test.
		mountStorage();
		loginAs("1");
		MyChildrenManageActivity a = openList(new Intent(context(), MyChildrenManageActivity.class));
		a.findViewById(R.id.txt_my_childer_add).performClick();
		MyEditorChildrenMessageActivity e = follow(a);
		// The first refusal is for the missing photo, before any other field.
		submit(e, "请选择图像");
		// the photo: gallery, crop, upload
		e.findViewById(R.id.rel_my_childer_set_user_imageview).performClick();
		photoFromGallery(e);
		// The upload finishes asynchronously, so the submit is repeated until the toast moves past
		// the photo check to the sex check.
		waitFor("the upload", () -> {
			e.findViewById(R.id.txt_my_childer_submit).performClick();
			return "请选择性别".equals(lastToast());
		});
		e.findViewById(R.id.rb_my_girl).performClick();
		submit(e, "请输入姓名");
		((EditText) e.findViewById(R.id.ed_my_username)).setText("小芳");
		submit(e, "请选择地区");
		// Tapping the school before any region is refused with its own toast, and no picker opens.
		e.findViewById(R.id.linear_my_school).performClick();
		assertEquals("请先选择地区", lastToast());
		pick(e, R.id.linear_my_region);
		assertEquals("广东省深圳市南山区", ((TextView) e.findViewById(R.id.ed_my_region)).getText().toString());
		submit(e, "请选择学校");
		pick(e, R.id.linear_my_school);
		// The school list is requested with the id of the region just picked.
		assertTrue(server.log.stream().anyMatch(l -> l.contains("api/res/get_school?region_id=440305")));
		submit(e, "请选择孩子当前就读年级");
		other(e, R.id.linear_my_grade, "托班");
		submit(e, "请选择班级");
		pick(e, R.id.linear_my_class);
		// Ticking the current-child box makes the new child the default. After the save, the first
		// child's is_default is 0.
		e.findViewById(R.id.cbx_my_is_current).performClick();
		e.findViewById(R.id.txt_my_childer_submit).performClick();
		waitFor("the save", e::isFinishing);
		assertEquals("添加成功", lastToast());

		List<JsonObject> mine = server.table("children").where("uid", "1");
		assertEquals(3, mine.size());
		JsonObject c = mine.get(2);
		// Expected values: sex 2 for the girl choice, grade_id 0 with the typed grade name from
		// the "other" dialog, and is_default 1.
		assertEquals("小芳|2|440305|南山实验学校|0|托班|一班|1", String.join("|", c.get("name").getAsString(),
				c.get("sex").getAsString(), c.get("region_id").getAsString(), c.get("school_name").getAsString(),
				c.get("grade_id").getAsString(), c.get("grade_name").getAsString(), c.get("class_name").getAsString(),
				c.get("is_default").getAsString()));
		// The avatar path comes from the server's upload reply, so only its prefix is checked.
		assertTrue(c.get("avatar").getAsString().startsWith("img/child_upload_"));
		assertEquals("0", mine.get(0).get("is_default").getAsString());
	}

	@Test
	public void childIsEditedAndDeletedFromTheSwipeMenu() {
		loginAs("1");
		MyChildrenManageActivity a = openList(new Intent(context(), MyChildrenManageActivity.class));
		ListView list = a.findViewById(R.id.listview_childern);
		menu(list, 0, "编辑");
		Intent edit = nextStarted(a);
		// Child edit intents carry type "1", unlike the address editor's "0".
		assertEquals("1", edit.getStringExtra("type"));
		MyEditorChildrenMessageActivity e = start(MyEditorChildrenMessageActivity.class, edit);
		assertEquals("小明", ((EditText) e.findViewById(R.id.ed_my_username)).getText().toString());
		assertEquals("南山实验学校", ((TextView) e.findViewById(R.id.txt_my_school)).getText().toString());
		((EditText) e.findViewById(R.id.ed_my_username)).setText("小明明");
		e.findViewById(R.id.txt_my_childer_submit).performClick();
		waitFor("the save", e::isFinishing);
		JsonObject c = server.table("children").byId("1");
		// Only the name changed; sex, school, grade, class and default flag must come back
		// unchanged from the loaded record.
		assertEquals("小明明|1|1|一年级|二班|1", String.join("|", c.get("name").getAsString(), c.get("sex").getAsString(),
				c.get("school_id").getAsString(), c.get("grade_name").getAsString(), c.get("class_name").getAsString(),
				c.get("is_default").getAsString()));
		assertEquals(2, server.table("children").where("uid", "1").size());

		// Row 1 is the second child, whose name must be gone from the reloaded list.
		menu(list, 1, "删除");
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		waitFor("the list again", () -> list.getAdapter().getCount() == 1);
		assertEquals(1, server.table("children").where("uid", "1").size());
		layout(list);
		assertTrue(texts(list).contains("小明明"));
		assertFalse(texts(list).contains("小红"));
	}

	@Test
	public void pickerModeGivesTheChildToCheckout() {
		loginAs("1");
		// cls "1" is a magazine checkout, which needs a child. Row 1 picks child 2, and its
		// school, grade and class show in the checkout.
		OrderSettlementActivity order = checkout("1", "101");
		order.findViewById(R.id.rel_childe).performClick();
		Intent i = nextStarted(order);
		assertEquals(1, i.getIntExtra("type", 0));
		MyChildrenManageActivity a = openList(i);
		clickItem(a.findViewById(R.id.listview_childern), 1);
		Intent picked = answer(order, i, a);
		String shown = texts(order.findViewById(R.id.rel_childe));
		assertTrue(shown, shown.contains("小红") && shown.contains("南山外国语学校") && shown.contains("中班") && shown.contains("一班"));
		assertEquals("2", picked.getStringExtra("id"));
	}

	@Test
	public void aTypedNameWithAnAmpersandIsSavedWhole() {
		loginAs("1");
		MyChildrenManageActivity a = openList(new Intent(context(), MyChildrenManageActivity.class));
		menu(a.findViewById(R.id.listview_childern), 0, "编辑");
		MyEditorChildrenMessageActivity e = start(MyEditorChildrenMessageActivity.class, nextStarted(a));
		((EditText) e.findViewById(R.id.ed_my_username)).setText("小明 & 小红");
		e.findViewById(R.id.txt_my_childer_submit).performClick();
		waitFor("the save", e::isFinishing);
		assertEquals("小明 & 小红", server.table("children").byId("1").get("name").getAsString());
	}
}
