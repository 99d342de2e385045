/*
 * Covers password recovery started from the login screen. forgot() types an account, taps the
 * forgot-password link and returns the intent that starts. An e-mail address leads to
 * Auto_emailRegisterActivity, which asks the server to mail the password. A phone number leads to
 * Auto_ModifyPhoneActivity, which runs the number, SMS code and password steps used in
 * registration. Tests check the toasts, what the server mailed or accepts at login, and the
 * preferences saved after a reset.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password, recovered by e-mail (Auto_emailRegisterActivity) or by SMS (Auto_ModifyPhoneActivity "find"). */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
	private Auto_LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server();
		login = open(Auto_LoginActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/** Types the account on the login screen and presses "forgot password"; returns the screen it opens. */
	private Intent forgot(String account) {
		type(AccountScreens.<EditText>view(login, "auto_id_login_num"), account);
		tap(AccountScreens.<TextView>view(login, "auto_id_login_find_pwd"));
		return shadowOf(login).getNextStartedActivity();
	}

	private static Callable<Boolean> textIs(final TextView v, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(v.getText().toString());
			}
		};
	}

	@Test
	public void recoversByEmail() throws Exception {
		String email = freshEmail();
		post("mid", "1035", "email", email, "password", "mailpass1");
		Auto_emailRegisterActivity screen = open(Auto_emailRegisterActivity.class, forgot(email));
		TextView send = view(screen, "auto_email_bind_btn");
		// The screen arrives with the address typed on the login screen already filled in.
		assertEquals(email, AccountScreens.<EditText>view(screen, "auto_email_input_edt").getText().toString());

		tap(send);

		assertTrue(awaitToast("找回成功，密码已发送到您的邮箱"));
		// The mail the server recorded for this address ends with the account's password.
		assertTrue(CommunityHandler.lastMailTo(email).endsWith("mailpass1"));
	}

	@Test
	public void emailRecoveryErrors() throws Exception {
		Auto_emailRegisterActivity screen = open(Auto_emailRegisterActivity.class, forgot("nobody@mail.example.com"));
		EditText field = view(screen, "auto_email_input_edt");
		TextView send = view(screen, "auto_email_bind_btn");

		// The not-registered toast comes from the server's answer, so it is awaited.
		tap(send);
		assertTrue(awaitToast("该邮箱未注册"));

		type(field, "nobody-at-mail");
		tap(send);
		// A malformed address is refused on the screen at once, and no mail reached the
		// unregistered address at any point.
		assertEquals("无效邮箱地址", ShadowToast.getTextOfLatestToast());
		assertNull(CommunityHandler.lastMailTo("nobody@mail.example.com"));
	}

	@Test
	public void recoversBySmsAndTheNewPasswordWorks() throws Exception {
		String phone = freshPhone();
		registerPhone(phone, "oldpass1");
		final Auto_ModifyPhoneActivity screen = open(Auto_ModifyPhoneActivity.class, forgot(phone));
		EditText field = view(screen, "auto_id_regist_num_edit");
		Button next = view(screen, "auto_id_regist_btn");
		// The screen is titled for password recovery and prefilled with the number typed at login.
		assertEquals("找回密码", AccountScreens.<TextView>view(screen, "auto_title_bar_title").getText().toString());
		assertEquals(phone, field.getText().toString());

		tap(next);
		assertTrue(await(textIs(next, "输入验证码")));
		type(field, CommunityHandler.lastSmsCode(phone));
		tap(next);
		assertTrue(await(textIs(next, "设置密码")));
		type(field, "newpass1");
		type(AccountScreens.<EditText>view(screen, "auto_id_regist_pwd_edit"), "newpass1");
		tap(next);

		assertTrue(awaitToast("密码设置成功，请登陆"));
		assertTrue(screen.isFinishing());
		// After the reset the server accepts the new password (0) and refuses the old one (-1);
		// the screen also saved the number and the new password under the phonenum and passward
		// keys.
		assertEquals(0, serverLogin(phone, "phone", "newpass1"));
		assertEquals(-1, serverLogin(phone, "phone", "oldpass1"));
		assertEquals(phone, Auto_PreferencesUtils.getStringValue(screen, "phonenum", ""));
		assertEquals("newpass1", Auto_PreferencesUtils.getStringValue(screen, "passward", ""));
	}

	@Test
	public void smsRecoveryErrors() throws Exception {
		String phone = freshPhone();
		Auto_ModifyPhoneActivity screen = open(Auto_ModifyPhoneActivity.class, forgot(phone));
		EditText field = view(screen, "auto_id_regist_num_edit");
		Button next = view(screen, "auto_id_regist_btn");

		tap(next);
		// An unregistered number empties the field, which leaves the next button disabled.
		assertTrue("no account on this number", awaitToast("该手机号未注册"));
		assertEquals("", field.getText().toString());
		assertFalse(next.isEnabled());

		// Registering the number afterwards lets the same screen go on through the code step.
		registerPhone(phone, "oldpass1");
		type(field, phone);
		tap(next);
		assertTrue(await(textIs(next, "输入验证码")));
		type(field, CommunityHandler.lastSmsCode(phone));
		tap(next);
		assertTrue(await(textIs(next, "设置密码")));
		type(field, "newpass1");
		type(AccountScreens.<EditText>view(screen, "auto_id_regist_pwd_edit"), "newpass2");
		tap(next);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Mismatched passwords keep the screen open, and the old password still works on the
		// server.
		assertFalse(screen.isFinishing());
		assertEquals(0, serverLogin(phone, "phone", "oldpass1"));
	}
}
