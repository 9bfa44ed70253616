/*
 * Covers the classroom video screen and its comment screen for video 1. The test first checks the
 * title, the play count and the two comments. It also checks that the VideoView receives the
 * server's base address joined to the video path. On the comment screen, an empty submit shows a
 * dialog and a logged-out submit starts the login screen. Once logged in, a blank reply is refused
 * and a real one closes the screen and is stored. Resuming the player reloads three comments, and
 * clicking the highlighted favourite icon deletes the user's favourite row.
 */
package com.bribetia.weixiaowang.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ClassVideoPlayActivityTest extends BTestBase {

	@Test
	public void showsTheCourseHandsItsVideoToThePlayerAndStoresAComment() {
		ActivityController<ClassVideoPlayActivity> c = Robolectric.buildActivity(ClassVideoPlayActivity.class,
				new Intent().putExtra("videoid", "1")).setup();
		ClassVideoPlayActivity play = c.get();
		TextView title = play.findViewById(R.id.tv_title);
		// The course arrives asynchronously, so the test waits until the title has some text
		// before reading it.
		waitFor("the course", () -> title.getText().length() > 0);
		assertEquals("小兔子乖乖：儿歌跟唱", title.getText().toString());
		assertEquals("301", ((TextView) play.findViewById(R.id.tv_play_quantity)).getText().toString());
		// The expected URI is the stub server's base plus the relative file path, so this proves
		// the path is resolved against the server.
		assertEquals(server.base() + "video/wei_course_1.mp4",
				shadowOf((VideoView) play.findViewById(R.id.vv_video)).getVideoURIString());
		ListView comments = play.findViewById(R.id.lv_comment);
		assertEquals(2, comments.getAdapter().getCount());

		play.findViewById(R.id.rl_comment).performClick();
		VedioReplyActivity reply = follow(play);
		reply.findViewById(R.id.tv_submit).performClick();
		// On this screen an empty comment is reported in a dialog, and its text is searched in the
		// dialog's view tree.
		Dialog empty = ShadowDialog.getLatestDialog();
		assertTrue(empty.isShowing() && texts(empty.getWindow().getDecorView()).contains("请输入回复内容"));
		empty.dismiss();
		EditText text = reply.findViewById(R.id.et_content);
		text.setText("很实用，谢谢老师");
		reply.findViewById(R.id.tv_submit).performClick();
		// While logged out, submitting starts the login screen rather than sending the comment.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(reply).getComponent().getClassName());

		loginAs("1");
		play.findViewById(R.id.rl_comment).performClick();
		reply = follow(play);
		((EditText) reply.findViewById(R.id.et_content)).setText("  ");
		reply.findViewById(R.id.tv_submit).performClick();
		waitFor("the refusal", () -> "提交失败".equals(lastToast()));
		((EditText) reply.findViewById(R.id.et_content)).setText("很实用，谢谢老师");
		reply.findViewById(R.id.tv_submit).performClick();
		// reply is reassigned above and is not effectively final, so the lambda needs this copy.
		VedioReplyActivity sent = reply;
		waitFor("the reply screen to close", sent::isFinishing);
		assertEquals("您的回复已提交成功", lastToast());
		// The new comment is stored as the table's fourth row.
		assertEquals("很实用，谢谢老师", server.table("wei_course_comments").rows.get(3).get("content").getAsString());

		// Resuming reloads the comments: the 2 shown before plus the new one make 3.
		c.pause().resume();
		waitForCount(comments, 3);
		assertTrue(texts(comments).contains("很实用，谢谢老师"));
		// The drawable's resource id shows that the course is already a favourite of user 1 when
		// the screen reloads.
		assertEquals(R.drawable.book_fav_hl,
				shadowOf(((ImageView) play.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
		play.findViewById(R.id.img_collect).performClick();
		waitFor("the favourite to go", () -> "取消收藏成功！".equals(lastToast()));
		// The favourite is matched by cls 16 and sid 1, the id of the video opened here.
		assertTrue(server.table("favourites").where(f -> "16".equals(f.get("cls").getAsString())
				&& "1".equals(f.get("sid").getAsString())).isEmpty());
	}
}
