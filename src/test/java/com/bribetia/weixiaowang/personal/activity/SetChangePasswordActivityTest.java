/*
 * Exercises the change-password screen, from a real login through an app restart to the stored
 * password. fill types the old password and the new one twice, taps submit and idles, so any
 * refusal toast is already shown when it returns. The tests check each refusal in order before a
 * valid change, then a change the server refuses, then a password with symbols and spaces.
 */
package com.bribetia.weixiaowang.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

import org.junit.Test;

public class SetChangePasswordActivityTest extends AppTestBase {

	private static void fill(SetChangePasswordActivity a, String old, String pass, String again) {
		((EditText) a.findViewById(R.id.ed_personal_set_source_password)).setText(old);
		((EditText) a.findViewById(R.id.ed_personal_set_new_password)).setText(pass);
		((EditText) a.findViewById(R.id.ed_personal_set_new_passwords)).setText(again);
		a.findViewById(R.id.txt_my_change_add).performClick();
		idle();
	}

	@Test
	public void passwordFromTheLoginIsCheckedAfterARestartThenChanged() {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent(context(), NewLoginActivity.class));
		((EditText) login.findViewById(R.id.et_user_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_user_psd)).setText("123456");
		login.findViewById(R.id.btn_update).performClick();
		// Logging in through the screen rather than loginAs means the stored user id and password
		// are the ones the login itself saved.
		waitFor("the login", login::isFinishing);

		// the app is started again: only what the login stored survives
		MyApplication.uid = "";
		MyApplication.uPass = "";
		((MyApplication) context()).onCreate();
		assertEquals("1", MyApplication.uid);

		SetHomeActivity set = start(SetHomeActivity.class, new Intent(context(), SetHomeActivity.class)
				.putExtra("Avatar", "").putExtra("Role", ""));
		set.findViewById(R.id.rel_personal_set_change_password).performClick();
		SetChangePasswordActivity a = follow(set);
		fill(a, "", "654321", "654321");
		assertEquals("请输入原密码", lastToast());
		// 111111 differs from the password used at login, so the old-password check refuses it.
		fill(a, "111111", "654321", "654321");
		assertEquals("输入的原密码不正确", lastToast());
		fill(a, "123456", "", "");
		assertEquals("请输入新密码", lastToast());
		fill(a, "123456", "654321", "");
		assertEquals("请确认新密码", lastToast());
		fill(a, "123456", "654321", "654320");
		assertEquals("两次输入的密码不相等", lastToast());
		// None of the five refusals closes the screen or changes the server's stored password.
		assertFalse(a.isFinishing());
		assertEquals("123456", server.table("users").byId("1").get("password").getAsString());

		fill(a, "123456", "654321", "654321");
		waitFor("the change", a::isFinishing);
		assertEquals("修改成功", lastToast());
		assertEquals("654321", server.table("users").byId("1").get("password").getAsString());
		// the new password is the one checked next time, after another restart too
		MyApplication.uPass = "";
		((MyApplication) context()).onCreate();
		// After a second restart uPass holds the hash of the new password and the psw preference
		// is present, so the next old-password check uses the new one.
		assertEquals(MyApplication.hashPassword("654321"), MyApplication.uPass);
		assertTrue(context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).contains("psw"));
	}

	@Test
	public void aRefusedChangeSaysSoAndKeepsThePassword() {
		loginAs("1");
		// The old-password check compares against uPass, so it is set to the hash of 123456 before
		// fill types that password.
		MyApplication.uPass = MyApplication.hashPassword("123456");
		// Moving the row off id 1 leaves no user 1 for the change, and the screen must report the
		// failure.
		server.table("users").byId("1").addProperty("id", "gone");
		SetChangePasswordActivity a = start(SetChangePasswordActivity.class, new Intent(context(), SetChangePasswordActivity.class));
		fill(a, "123456", "654321", "654321");
		waitFor("the reply", () -> "修改失败".equals(lastToast()));
		assertFalse(a.isFinishing());
		// A refused change keeps the screen open and leaves the stored hash at the old password.
		assertEquals(MyApplication.hashPassword("123456"), MyApplication.uPass);
	}

	@Test
	public void aNewPasswordWithSymbolsIsSavedAsTyped() {
		loginAs("1");
		MyApplication.uPass = MyApplication.hashPassword("123456");
		SetChangePasswordActivity a = start(SetChangePasswordActivity.class, new Intent(context(), SetChangePasswordActivity.class));
		// &, + and a space are characters that form encoding rewrites, yet the server must store
		// the exact typed string.
		fill(a, "123456", "a&b+c #1", "a&b+c #1");
		waitFor("the change", a::isFinishing);
		assertEquals("a&b+c #1", server.table("users").byId("1").get("password").getAsString());
	}
}
