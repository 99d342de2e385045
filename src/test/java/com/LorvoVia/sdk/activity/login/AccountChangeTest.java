/*
 * Robolectric tests for changing the bound phone and the password from the user settings screen.
 * setUp starts the server, registers a fresh phone with "secret66", logs in through the login
 * screen and opens settings. alterPhone drives the three steps of the phone screen through one
 * field and one button, whose label shows the current step. It types the new number, the SMS code
 * the server issued and the old number. Each test checks the outcome both by logging in on the
 * server and in the saved login row and preferences.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_UserSettingsActivity;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.CommunityHandler;

import static com.LorvoVia.sdk.activity.login.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the account settings, change the bound phone ("alterPhone") and the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {
	/**
	 * The phone registered in setUp; the tests compare it with the settings label and the server
	 * logins.
	 */
	private String phone;
	private String userId;
	private Auto_UserSettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		// Comes first so the SDK reaches this server before any screen or account exists.
		server();
		phone = freshPhone();
		userId = registerPhone(phone, "secret66");
		loginAs(phone, "secret66");
		settings = open(Auto_UserSettingsActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/**
	 * Taps a settings row, checks which screen it started and opens that screen from the same
	 * intent.
	 */
	private <T extends android.app.Activity> T openRow(String rowId, Class<T> screen) {
		tap(AccountScreens.<View>view(settings, rowId));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/**
	 * Compares the whole label text, so it suits await while the button label changes.
	 */
	private static Callable<Boolean> textIs(final TextView v, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(v.getText().toString());
			}
		};
	}

	/** New number, its SMS code, then the old number; returns the screen at the end. */
	private Auto_ModifyPhoneActivity alterPhone(String newPhone, String oldPhone) throws Exception {
		Auto_ModifyPhoneActivity screen = openRow("auto_id_settings_phone", Auto_ModifyPhoneActivity.class);
		EditText field = view(screen, "auto_id_regist_num_edit");
		Button next = view(screen, "auto_id_regist_btn");
		assertEquals("更改手机号", AccountScreens.<TextView>view(screen, "auto_title_bar_title").getText().toString());
		type(field, newPhone);
		tap(next);
		// The code step starts only once the button label shows it, which happens after the server
		// replies.
		assertTrue(await(textIs(next, "输入验证码")));
		// Reads the code the server issued for the new number.
		type(field, CommunityHandler.lastSmsCode(newPhone));
		tap(next);
		assertTrue(await(textIs(next, "确定")));
		type(field, oldPhone);
		tap(next);
		// Returns without waiting; callers wait for the toast that reports the outcome.
		return screen;
	}

	@Test
	public void changesTheBoundPhone() throws Exception {
		assertEquals(phone, AccountScreens.<TextView>view(settings, "auto_id_settings_phone_edit").getText().toString());
		String newPhone = freshPhone();

		Auto_ModifyPhoneActivity screen = alterPhone(newPhone, phone);

		assertTrue(awaitToast("手机号更改成功"));
		assertTrue(screen.isFinishing());
		// serverLogin returns the reply status: 0 means the new number logs in, -1 that the old
		// one no longer does.
		assertEquals(0, serverLogin(newPhone, "phone", "secret66"));
		assertEquals(-1, serverLogin(phone, "phone", "secret66"));
		Auto_LoginBean saved = Auto_c_db_help_login.getLoginInfo(screen);
		assertEquals(userId, saved.getUser_id());
		assertEquals(newPhone, saved.getLogin_num());
		assertEquals(newPhone, Auto_PreferencesUtils.getStringValue(screen, "phonenum", ""));
		assertEquals("the saved password stays", "secret66", Auto_PreferencesUtils.getStringValue(screen, "passward", ""));
	}

	@Test
	public void phoneChangeErrors() throws Exception {
		String taken = freshPhone();
		// The number is given an account first, so using it as the new number must be refused at
		// the first step.
		registerPhone(taken, "other666");
		Auto_ModifyPhoneActivity screen = openRow("auto_id_settings_phone", Auto_ModifyPhoneActivity.class);
		EditText field = view(screen, "auto_id_regist_num_edit");
		Button next = view(screen, "auto_id_regist_btn");
		type(field, taken);
		tap(next);
		assertTrue("the new number has an account already", awaitToast("该手机号已注册"));
		// Closes everything so the second case starts from a newly opened settings screen.
		closeAll();

		settings = open(Auto_UserSettingsActivity.class, new Intent());
		// freshPhone only gives numbers starting with 139, so this old number belongs to no
		// registered account.
		screen = alterPhone(freshPhone(), "13800000000");
		assertTrue("the old number is not known", awaitToast("原手机号未注册"));
		assertFalse(screen.isFinishing());
		// After the refusal the saved login row still holds the original phone.
		assertEquals(phone, Auto_c_db_help_login.getLoginInfo(screen).getLogin_num());
	}

	@Test
	public void changesThePassword() throws Exception {
		Auto_ModifyPwdActivity screen = openRow("auto_id_settings_pwd", Auto_ModifyPwdActivity.class);
		// The settings screen passes the current user id as the "userid" extra.
		assertEquals(Auto_UserHelper.getUserid(screen), screen.getIntent().getStringExtra("userid"));

		type(AccountScreens.<EditText>view(screen, "auto_id_modifypwd_old"), "secret66");
		type(AccountScreens.<EditText>view(screen, "auto_id_modifypwd_new"), "better77");
		type(AccountScreens.<EditText>view(screen, "auto_id_modifypwd_new_again"), "better77");
		tap(AccountScreens.<Button>view(screen, "auto_id_modifypwd_btn"));

		assertTrue(awaitToast("修改密码成功"));
		assertTrue(screen.isFinishing());
		assertEquals(0, serverLogin(phone, "phone", "better77"));
		// The new password is saved in the login row as well as on the server.
		assertEquals("better77", Auto_c_db_help_login.getLoginInfo(screen).getLogin_pwd());
	}

	@Test
	public void passwordChangeErrors() throws Exception {
		Auto_ModifyPwdActivity screen = openRow("auto_id_settings_pwd", Auto_ModifyPwdActivity.class);
		EditText old = view(screen, "auto_id_modifypwd_old");
		EditText news = view(screen, "auto_id_modifypwd_new");
		EditText again = view(screen, "auto_id_modifypwd_new_again");
		Button ok = view(screen, "auto_id_modifypwd_btn");

		// Tapping with every field empty must fail on the old password first.
		tap(ok);
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(old, "secret66");
		type(news, "abc");
		tap(ok);
		// "abc" has 3 characters, below the minimum of 6.
		assertEquals("密码最少6位", ShadowToast.getTextOfLatestToast());
		type(news, "bad pass");
		tap(ok);
		// "bad pass" is long enough but holds a space, so it fails the next check.
		assertEquals("密码不合法", ShadowToast.getTextOfLatestToast());
		type(news, "better77");
		type(again, "better78");
		tap(ok);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// A mismatch also empties the new password field.
		assertEquals("", news.getText().toString());

		type(old, "notmine1");
		type(news, "better77");
		type(again, "better77");
		tap(ok);
		// The wrong old password passes the local checks and is refused only by the server.
		assertTrue(awaitToast("旧密码错误"));
		assertFalse(screen.isFinishing());
		// The server still accepts the original password, so nothing changed.
		assertEquals(0, serverLogin(phone, "phone", "secret66"));
	}
}
