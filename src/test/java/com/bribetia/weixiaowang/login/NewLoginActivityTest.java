/*
 * Tests login, registration and password reset against the accounts held by the stub server.
 * clickFor clears earlier toasts and waits for the one the server's reply brings. logIn waits for
 * the screen to close or for the wrong-password toast. Registration and reset share their field
 * ids. In step one the two fields take the mobile and the code, and in step two they take the
 * password and its confirmation. verify runs step one using the code the server recorded in
 * verify_codes, first sending a wrong one.
 */
package com.bribetia.weixiaowang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and the forgotten-password reset, against the accounts the server holds. */
public class NewLoginActivityTest extends AppTestBase {

	/**
	 * logIn waits for this toast as the sign of a refused login.
	 */
	private static final String WRONG = "手机号或密码错误";

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks and waits for the toast the server's reply brings. */
	private static void clickFor(Activity a, int id, String toast) {
		// Clearing the toasts keeps an earlier toast with the same text from ending the wait at
		// once.
		ShadowToast.reset();
		click(a, id);
		waitFor(toast, () -> toast.equals(lastToast()));
	}

	private String pref(String key) {
		return context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString(key, "");
	}

	/** Tries mobile + password on a new login screen; true when it logged in and closed. */
	private boolean logIn(String mobile, String psw) {
		NewLoginActivity a = start(NewLoginActivity.class, new Intent(context(), NewLoginActivity.class));
		type(a, R.id.et_user_phone, mobile);
		type(a, R.id.et_user_psd, psw);
		ShadowToast.reset();
		click(a, R.id.btn_update);
		// Either outcome ends the wait, and isFinishing tells which one happened.
		waitFor("the login reply", () -> a.isFinishing() || WRONG.equals(lastToast()));
		return a.isFinishing();
	}

	/** Opens register or reset from the login screen and asks a code for a mobile it refuses. */
	private <T extends Activity> T fromLogin(int link, String refusedMobile, String refusal) {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent(context(), NewLoginActivity.class));
		click(login, link);
		T a = follow(login);
		type(a, R.id.et_user_phone_forget, refusedMobile);
		// The refused mobile is one already registered for register and an unknown one for reset,
		// each with its own refusal toast.
		clickFor(a, R.id.imgbtn_get_verification, refusal);
		return a;
	}

	/** Step 1 of register / reset: asks a code for the mobile, then sends the one the server recorded. */
	private void verify(Activity a, String mobile, String sentTip) {
		type(a, R.id.et_user_phone_forget, mobile);
		clickFor(a, R.id.imgbtn_get_verification, sentTip);
		JsonObject row = server.table("verify_codes").first("mobile", mobile);
		// Appending "9" makes a code that cannot match, so the wrong-code toast is awaited first.
		type(a, R.id.et_user_verification_forget, row.get("code").getAsString() + "9");
		clickFor(a, R.id.ll_update, "验证码错误");
		type(a, R.id.et_user_verification_forget, row.get("code").getAsString());
		clickFor(a, R.id.ll_update, "验证成功");
	}

	@Test
	public void logsInFromTheMenuWhichThenShowsTheUser() {
		MainActivity main = startMain();
		main.findViewById(R.id.tv_user_name).performClick();
		NewLoginActivity login = follow(main);
		type(login, R.id.et_user_phone, "13800000002");
		type(login, R.id.et_user_psd, "123456");
		clickFor(login, R.id.btn_update, "登录成功");
		assertTrue(login.isFinishing());
		// A successful login sets both the static uid and the saved userid.
		assertEquals("2", MyApplication.uid);
		assertEquals("2", pref("userid"));
		assertEquals("大伟", pref("nick_name"));
		TextView name = main.findViewById(R.id.tv_user_name);
		// The menu header is updated asynchronously, so the nickname is awaited.
		waitFor("the menu header", () -> "大伟".equals(name.getText().toString()));
		// Only the password's digest is kept, and it survives a restart of the app (the
		// change-password screen checks it).
		assertEquals(MyApplication.hashPassword("123456"), pref("psw"));
		// Clearing uPass and running onCreate again shows that the digest is loaded back from
		// preferences.
		MyApplication.uPass = "";
		((MyApplication) context()).onCreate();
		assertEquals(MyApplication.hashPassword("123456"), MyApplication.uPass);
	}

	@Test
	public void loginWarnsOfEmptyFieldsAndShowsTheServersTipForAWrongPassword() {
		NewLoginActivity a = start(NewLoginActivity.class, new Intent(context(), NewLoginActivity.class));
		click(a, R.id.btn_update);
		// Empty fields are checked locally in order, phone first and then password, so no wait is
		// needed.
		assertEquals("请输入手机号码", lastToast());
		type(a, R.id.et_user_phone, "13800000001");
		click(a, R.id.btn_update);
		assertEquals("请输入密码", lastToast());
		assertFalse(logIn("13800000001", "654321"));
		// A refused login leaves both the static uid and the saved userid empty.
		assertEquals("", MyApplication.uid);
		assertEquals("", pref("userid"));
	}

	@Test
	public void registersANewMobileWhichCanThenLogIn() {
		NewRegisterActivity reg = fromLogin(R.id.user_register, "13800000001", "该手机号已注册");
		verify(reg, "13900000009", "验证码已发送，请注意查收");
		// After verification the same screen moves to the password step, and its two fields now
		// hold the password and its confirmation.
		assertEquals("设置密码", ((TextView) reg.findViewById(R.id.tv_title)).getText().toString());
		type(reg, R.id.et_user_phone_forget, "pw2016");
		type(reg, R.id.et_user_verification_forget, "pw2017");
		click(reg, R.id.ll_update);
		// The mismatch is caught without a server reply.
		assertEquals("两次输入的密码不一致", lastToast());
		type(reg, R.id.et_user_verification_forget, "pw2016");
		clickFor(reg, R.id.ll_update, "注册成功，请登录");
		assertTrue(reg.isFinishing());
		JsonObject user = server.table("users").first("mobile", "13900000009");
		// The server's row holds the password exactly as it was sent.
		assertEquals("pw2016", user.get("password").getAsString());
		assertTrue(logIn("13900000009", "pw2016"));
		// Logging in with the new account sets uid to the id of the new row.
		assertEquals(user.get("id").getAsString(), MyApplication.uid);
	}

	@Test
	public void forgottenPasswordIsReplacedByTheNewOne() {
		NewForgetPswActivity f = fromLogin(R.id.forget_password, "13800000009", "该手机号尚未注册");
		verify(f, "13800000003", "验证码已发送，请注意查收");
		type(f, R.id.et_user_phone_forget, "newpw1");
		type(f, R.id.et_user_verification_forget, "newpw1");
		clickFor(f, R.id.ll_update, "密码修改成功");
		assertTrue(f.isFinishing());
		// A successful reset also saves the digest of the new password.
		assertEquals(MyApplication.hashPassword("newpw1"), pref("psw"));
		// The old password is refused once the new one is set.
		assertFalse(logIn("13800000003", "abc123"));
		assertTrue(logIn("13800000003", "newpw1"));
		assertEquals("3", MyApplication.uid);
	}

	@Test
	public void aNewPasswordWithQueryCharactersIsKeptAsTypedAndLogsIn() {
		NewForgetPswActivity f = start(NewForgetPswActivity.class, new Intent(context(), NewForgetPswActivity.class));
		verify(f, "13800000003", "验证码已发送，请注意查收");
		// "&", "+" and space have their own meanings in a URL query, so this password shows
		// whether it reaches the server unchanged.
		type(f, R.id.et_user_phone_forget, "a&b+c d");
		type(f, R.id.et_user_verification_forget, "a&b+c d");
		clickFor(f, R.id.ll_update, "密码修改成功");
		assertEquals("a&b+c d", server.table("users").byId("3").get("password").getAsString());
		assertTrue(logIn("13800000003", "a&b+c d"));
	}

	@Test
	public void registersAPasswordWithQueryCharactersAsTyped() {
		// Starting the screen directly skips the refused-mobile step that fromLogin performs.
		NewRegisterActivity reg = start(NewRegisterActivity.class, new Intent(context(), NewRegisterActivity.class));
		verify(reg, "13900000009", "验证码已发送，请注意查收");
		type(reg, R.id.et_user_phone_forget, "pw&20+16");
		type(reg, R.id.et_user_verification_forget, "pw&20+16");
		clickFor(reg, R.id.ll_update, "注册成功，请登录");
		assertEquals("pw&20+16", server.table("users").first("mobile", "13900000009").get("password").getAsString());
	}
}
