/*
 * Drives the classroom Q&A flow against the stub server. It opens the Q&A list, pages it to 13
 * questions and opens the last one. It then checks the question's detail and pages its replies.
 * Finally it posts a reply, first while logged out and then as user 2. Each synchronized (server)
 * block holds back the server's answers, so the new screen and the observer from loads exist
 * before the first page arrives.
 */
package com.bribetia.weixiaowang.classroom;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;
import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ClassCourseDetailActivityTest extends BTestBase {

	@Test
	public void showsTheQuestionPagesRepliesAndStoresANewOne() {
		ListView questions = openAsk();
		MainActivity main = mainController.get();
		pull(content(main).getView().findViewById(R.id.main_pull_refresh_view), false);
		// The first page holds 10 questions and the pull up adds a second page of 3, giving 13.
		waitForCount(questions, 13);
		// Index 12 is the 13th question, the last one loaded.
		clickItem(questions, 12);
		ActivityController<ClassCourseDetailActivity> c;
		int[] loads;
		synchronized (server) {
			c = following(main);
			loads = loads((ListView) c.get().findViewById(R.id.lv_use_help));
		}
		ClassCourseDetailActivity detail = c.get();
		assertEquals("孩子不爱开口说话，老师有什么好方法吗？", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("小班", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(2, ((GridView) detail.findViewById(R.id.gv_logimage)).getAdapter().getCount());
		ListView replies = detail.findViewById(R.id.lv_use_help);
		TextView total = detail.findViewById(R.id.tv_total_row);
		// Page 1 of the replies is filled twice, once on create and once on resume, so the count
		// must reach 2 before the adapter is checked.
		waitFor("both loads of page 1 (create and resume)", () -> loads[0] == 2);
		assertEquals(10, replies.getAdapter().getCount());
		// The header reports all 12 replies, while the list shows only the first page of 10.
		assertEquals("已有12条回答", total.getText().toString());
		pull(detail.findViewById(R.id.main_pull_refresh_view), false);
		// Pulling up loads page 2, so the list grows from 10 to 12 rows.
		waitForCount(replies, 12);

		EditText input = detail.findViewById(R.id.et_add_reply);
		detail.findViewById(R.id.btn_reply).performClick();
		// The empty-input toast is checked without waiting, so it appears as soon as the click is
		// handled.
		assertEquals("请输入回复内容", lastToast());
		input.setText("可以多带孩子参加集体活动。");
		detail.findViewById(R.id.btn_reply).performClick();
		waitFor("the refusal", () -> "请先登录".equals(lastToast()));

		loginAs("2");
		// Pausing and resuming the detail reloads page 1, which drops the list back from 12 rows
		// to 10.
		c.pause().resume();
		waitForCount(replies, 10);
		// The text typed before logging in is still in the field, so this click sends it.
		detail.findViewById(R.id.btn_reply).performClick();
		waitFor("the reply", () -> "已有13条回答".equals(total.getText().toString()));
		assertEquals("您的回答已提交成功", lastToast());
		assertEquals("", input.getText().toString());
		assertEquals(10, replies.getAdapter().getCount());
		// The new reply sits at item 0 of the reloaded first page, and its name must match user
		// 2's nick_name in the server's users table.
		ClassQuestionReplyListBean mine = (ClassQuestionReplyListBean) replies.getAdapter().getItem(0);
		assertEquals("可以多带孩子参加集体活动。", mine.getContent());
		assertEquals(server.table("users").byId("2").get("nick_name").getAsString(), mine.getName());
	}
}
