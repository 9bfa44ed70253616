/*
 * The test drives asking a question from the main screen end to end. An empty submit must toast,
 * and a submit with text while logged out must open login. After loginAs, it picks a grade and a
 * subject, types text and adds one picture by delivering a result straight to the ask screen
 * instead of running the picker. It then submits and checks both the stored row and the refreshed
 * list.
 */
package com.bribetia.weixiaowang.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bribetia.weixiaowang.bean.ClassCourseListBean;
import com.bribetia.weixiaowang.fragment.BTestBase;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.photoselector.PhotoSelectorActivity;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class AskQuestionActivityTest extends BTestBase {

	/**
	 * Waiting until the grade grid holds 3 items makes the later clickItem on index 2 find its
	 * cell.
	 */
	private AskQuestionActivity open(MainActivity main) {
		main.findViewById(R.id.btn_ask).performClick();
		AskQuestionActivity ask = follow(main);
		waitForCount((GridView) ask.findViewById(R.id.gv_grade), 3);
		return ask;
	}

	@Test
	public void asksWithSubjectTextAndAPictureAndTheQuestionShowsInTheList() throws Exception {
		// The list is taken before asking, so the same view can be checked after the main screen
		// resumes.
		ListView list = openAsk();
		MainActivity main = mainController.get();

		AskQuestionActivity ask = open(main);
		ask.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入问题内容", lastToast());
		((EditText) ask.findViewById(R.id.et_content)).setText("孩子几岁可以学自然拼读？");
		ask.findViewById(R.id.tv_submit).performClick();
		// At this point nobody is logged in, so a submit that has text starts login instead of
		// sending.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(ask).getComponent().getClassName());

		loginAs("1");
		ask = open(main);
		clickItem((GridView) ask.findViewById(R.id.gv_grade), 2);
		clickItem((GridView) ask.findViewById(R.id.gv_disciplines), 1);
		((EditText) ask.findViewById(R.id.et_content)).setText("孩子几岁可以学自然拼读？");
		ask.findViewById(R.id.img_add).performClick();
		Intent pick = nextStarted(ask);
		assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
		// The temp file only gives the result a path that exists; its few bytes are never checked.
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		ImageName image = new ImageName();
		image.setBookName(photo.getPath());
		ArrayList<ImageName> chosen = new ArrayList<ImageName>();
		chosen.add(image);
		// The result uses the same "list" extra of ImageName paths that PhotoSelectorActivity
		// returns with RESULT_OK.
		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("list", chosen));
		// The single chosen image must show up as one entry in the ask screen's image grid.
		assertEquals(1, ((GridView) ask.findViewById(R.id.gv_images)).getAdapter().getCount());
		ask.findViewById(R.id.tv_submit).performClick();
		AskQuestionActivity sent = ask;
		waitFor("the question to be sent", sent::isFinishing);
		assertEquals("您的提问已提交成功", lastToast());
		// The new question is expected at index 13 of the wei_questions rows, with the typed text,
		// type_id "6" for the chosen subject and one image.
		JsonObject q = server.table("wei_questions").rows.get(13);
		assertEquals("孩子几岁可以学自然拼读？", q.get("content").getAsString());
		assertEquals("6", q.get("type_id").getAsString());
		assertEquals(1, q.getAsJsonArray("imgs").size());

		// Pausing and resuming reloads the list; the wait ends once it holds 10 rows with the new
		// question first.
		mainController.pause().resume();
		waitFor("the new question", () -> list.getAdapter().getCount() == 10
				&& "孩子几岁可以学自然拼读？".equals(((ClassCourseListBean) list.getAdapter().getItem(0)).getContent()));
		assertTrue(texts(list).startsWith("大班|"));
	}
}
