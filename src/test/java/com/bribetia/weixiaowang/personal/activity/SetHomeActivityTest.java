/*
 * Tests the settings screen reached from the personal centre: avatar upload from gallery and
 * camera, role and nickname changes, the help, about, hotline and forgotten-password entries, and
 * logout. openSettings logs in as user 1 and builds the activity through an ActivityController,
 * which it keeps in settings so a test can later pause and resume the screen. It then waits for
 * the nickname to load. Dialogs are driven through ShadowDialog's latest dialog, and results are
 * checked against the stub server's users table.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewForgetPswActivity;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.set.FeedBackActivity;
import com.bribetia.weixiaowang.set.UseHelpDetailActivity;
import com.bribetia.weixiaowang.personal.PersonalTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

import net.tsz.afinal.FinalBitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SetHomeActivityTest extends PersonalTestBase {

	/**
	 * Controller of the screen that openSettings built; pausing and resuming it brings settings
	 * back to the front.
	 */
	private ActivityController<SetHomeActivity> settings;

	/** Opens settings as the personal centre's gear does. */
	private SetHomeActivity openSettings() {
		loginAs("1");
		Intent i = new Intent(context(), SetHomeActivity.class).putExtra("Avatar", server.base() + "img/avatar_1.png")
				.putExtra("Role", "妈妈");
		settings = Robolectric.buildActivity(SetHomeActivity.class, i).setup();
		SetHomeActivity a = settings.get();
		waitFor("the profile", () -> ((TextView) a.findViewById(R.id.txt_personal_set_name)).getText().length() > 0);
		return a;
	}

	private static void clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails at once if the click that should have opened a dialog did not, instead of clicking
		// into one already dismissed.
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		idle();
	}

	private static String avatarOf(String uid) {
		return server.table("users").byId(uid).get("avatar").getAsString();
	}

	/** Waits for a new avatar on the server, then for the screen to show the image at its URL. */
	private static void waitForAvatar(Activity a, String old) {
		// The upload is done when the user's avatar path on the server differs from old. The
		// screen must then show the very Bitmap instance that FinalBitmap cached for the new URL,
		// not an earlier image.
		waitFor("the upload", () -> !avatarOf("1").equals(old));
		String url = server.base() + avatarOf("1");
		ImageView iv = a.findViewById(R.id.iv_personal_set_userimage);
		waitFor("the new avatar shown", () -> FinalBitmap.create(a).getBitmapFromCache(url) != null
				&& iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap() == FinalBitmap.create(a).getBitmapFromCache(url));
	}

	@Test
	public void avatarFromGalleryOrCameraIsUploadedAndShown() throws Exception {
		mountStorage();
		SetHomeActivity a = openSettings();
		// gallery: pick, crop to 200x200, upload the crop
		a.findViewById(R.id.rel_personal_set_userimage).performClick();
		// Read before the pick so waitForAvatar can tell the new path from the old one.
		String before = avatarOf("1");
		photoFromGallery(a);
		waitForAvatar(a, before);
		// The logged request shows the avatar upload for user 1 with the image sent as a file
		// part.
		assertTrue(server.log.stream().anyMatch(l -> l.contains("api/user/upload_avatar?_uid=1&img=&img=<file>")));

		// camera: the full photo is uploaded as it is
		a.findViewById(R.id.rel_personal_set_userimage).performClick();
		clickInDialog(R.id.txt_personal_set_pictures);
		Intent shot = nextStarted(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The camera intent's output target is a MediaStore row, not a file path.
		Uri row = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the camera writes its photo where the MediaStore row points
		Cursor c = a.getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File photo = new File(c.getString(0));
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		before = avatarOf("1");
		// The result carries no data, so the photo exists only in the file the row points to.
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
		waitForAvatar(a, before);
		// Unlike the gallery path, no further screen is started before the upload.
		assertNull(nextStarted(a));
	}

	@Test
	public void roleAndNicknameAreChanged() {
		SetHomeActivity a = openSettings();
		a.findViewById(R.id.rel_personal_set_role).performClick();
		// Choosing a role saves it right away, then the dialog closes and the label updates.
		clickInDialog(R.id.txt_personal_set_role_grandpa);
		waitFor("the role saved", () -> "更新成功".equals(lastToast()));
		assertEquals("爷爷", server.table("users").byId("1").get("role").getAsString());
		assertEquals("爷爷", ((TextView) a.findViewById(R.id.txt_personal_set_role)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		a.findViewById(R.id.rel_personal_set_name).performClick();
		Intent i = nextStarted(a);
		// The current nickname is passed to the edit screen, which shows it prefilled.
		assertEquals("小明妈妈", i.getStringExtra("nick_name"));
		SetUserNameActivity n = start(SetUserNameActivity.class, i);
		EditText name = n.findViewById(R.id.ed_personal_set_username);
		assertEquals("小明妈妈", name.getText().toString());
		// A name of only spaces counts as empty and is refused without closing the screen.
		name.setText("  ");
		n.findViewById(R.id.txt_my_username_submit).performClick();
		assertEquals("名字不能为空", lastToast());
		assertFalse(n.isFinishing());
		// the back key submits too
		name.setText("明 & 妈");
		// onKeyDown is called directly with a back-key down event, and the name with & and spaces
		// must reach the server as typed.
		n.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the name saved", n::isFinishing);
		assertEquals("修改成功", lastToast());
		assertEquals("明 & 妈", server.table("users").byId("1").get("nick_name").getAsString());
		// Saving the name must not overwrite the role chosen above.
		assertEquals("爷爷", server.table("users").byId("1").get("role").getAsString());
		// back on settings, the new name shows
		settings.pause().resume();
		waitFor("the new name", () -> ((TextView) a.findViewById(R.id.txt_personal_set_name)).getText().toString().equals("明 & 妈"));
	}

	@Test
	public void helpAboutHotlineAndForgottenPasswordOpen() {
		SetHomeActivity a = openSettings();
		a.findViewById(R.id.rel_personal_set_forget_password).performClick();
		assertEquals(NewForgetPswActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.rel_personal_set_phone).performClick();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The hotline row starts a direct call intent to a fixed tel: number.
		assertEquals("tel:4000000000", call.getDataString());
		a.findViewById(R.id.rel_personal_set_about).performClick();
		SetAboutActivity about = follow(a);
		assertTrue(texts(about.getWindow().getDecorView()).contains("关于"));

		a.findViewById(R.id.rel_personal_set_help).performClick();
		SetHelpActivity help = follow(a);
		ListView list = help.findViewById(R.id.listview_help);
		int count = server.table("helps").rows.size();
		// The help list must show every row of the helps table.
		waitFor("the help topics", () -> list.getAdapter().getCount() == count);
		String title = server.table("helps").rows.get(1).get("title").getAsString();
		// Row 1 rather than 0, so the check proves the tapped position maps to that row's own
		// title and id.
		clickItem(list, 1);
		Intent topic = nextStarted(help);
		assertEquals(UseHelpDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(title, topic.getStringExtra("title"));
		assertEquals(server.table("helps").rows.get(1).get("id").getAsString(), topic.getStringExtra("ids"));
		help.findViewById(R.id.rel_set_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), nextStarted(help).getComponent().getClassName());
		// MyApplication.uid still holds 1 here, so the switch to login shows the feedback entry
		// reads the login state from the userid preference.
		context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).edit().remove("userid").commit();
		help.findViewById(R.id.rel_set_feedback).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted(help).getComponent().getClassName());
	}

	@Test
	public void logoutAsksThenReturnsHomeLoggedOut() {
		loginAs("1");
		// Settings is opened from the main menu here so that logout can be checked against the
		// MainActivity underneath.
		MainActivity main = startMain();
		main.findViewById(R.id.img_menu).performClick();
		main.findViewById(R.id.rl_setting).performClick();
		SetHomeActivity a = follow(main);
		a.findViewById(R.id.rel_personal_set_logout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.exit)));
		// The negative button only closes the dialog, and the user stays logged in.
		clickInDialog(R.id.dialog_negative);
		assertEquals("1", MyApplication.uid);
		a.findViewById(R.id.rel_personal_set_logout).performClick();
		clickInDialog(R.id.dialog_positive);
		// Confirming clears the static uid and the stored userid, records isGotoLogin as 1 and
		// finishes settings.
		assertEquals("", MyApplication.uid);
		assertEquals("", context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString("userid", ""));
		assertEquals("1", context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString("isGotoLogin", ""));
		assertTrue(a.isFinishing());
		// The main screen underneath must now show a HomeFragment with a created view, and
		// MainActivity.context must still be this main.
		Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(content instanceof HomeFragment);
		assertNotNull(content.getView());
		assertSame(main, MainActivity.context);
	}
}
