/*
 * Drives the registration screen the way a user does and checks the outcome both on screen and on
 * the server. Each test reaches the screen through the login screen's register link. setUp starts
 * the server, registers a host and opens the login screen, and tearDown calls closeAll(). The
 * helpers finished, textIs and secondsLeft turn screen state into values or into conditions that
 * await must see become true. The phone flow reuses one field and one button across its three
 * steps (number, SMS code, password), and only the button's label shows which step is active.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.CommunityHandler;

import static com.LorvoVia.sdk.activity.login.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Auto_RegistActivityTest {
	/**
	 * Registered before the login screen opens; tests take a non-null last "login " entry as the
	 * sign that the login screen logged the new account in.
	 */
	private Host host;
	private Auto_LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server();
		host = Host.register();
		login = open(Auto_LoginActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/** The login screen's "register" link, as the user opens it. */
	private Auto_RegistActivity openRegister() {
		// The form is opened from the intent the link actually starts, so a test also fails if the
		// link targets another screen or drops the "regist" operation extra.
		tap(AccountScreens.<TextView>view(login, "auto_id_login_regist"));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Auto_RegistActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("regist", intent.getStringExtra("operation"));
		return open(Auto_RegistActivity.class, intent);
	}

	/**
	 * Condition for await: true once the activity has been asked to finish, which is how a
	 * completed flow shows itself here.
	 */
	private static Callable<Boolean> finished(final android.app.Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private static Callable<Boolean> textIs(final TextView v, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(v.getText().toString());
			}
		};
	}

	/** The seconds the resend button shows, "重新获取(n)"; -1 when it shows no countdown. */
	private static int secondsLeft(TextView resend) {
		String t = resend.getText().toString();
		// The prefix is five characters, so "重新获取(175)" gives substring(5, 8) = "175", which
		// parses to 175; the plain send label gives -1.
		return t.startsWith("重新获取(") ? Integer.parseInt(t.substring(5, t.length() - 1)) : -1;
	}

	@Test
	public void registersByPhoneInThreeStepsAndLogsIn() throws Exception {
		Auto_RegistActivity reg = openRegister();
		String phone = freshPhone();
		EditText field = view(reg, "auto_id_regist_num_edit");
		Button next = view(reg, "auto_id_regist_btn");
		Button resend = view(reg, "auto_id_regist_send_btn");

		// step 1: the number
		type(field, phone);
		tap(next);
		// The label change is the only sign the form moved to the code step, so the test waits for
		// it before reading the code the server recorded for this number.
		assertTrue(await(textIs(next, "输入验证码")));
		String firstCode = CommunityHandler.lastSmsCode(phone);
		assertNotNull(firstCode);

		// step 2: the SMS code, with the resend countdown
		assertTrue(resend.isShown());
		assertFalse(resend.isEnabled());
		int left = secondsLeft(resend);
		// The countdown starts at about three minutes; the window above 170 allows for time passed
		// before the label is read.
		assertTrue("about three minutes: " + left, left > 170 && left <= 180);
		// Moving the main looper's clock 10 s ahead must lower the count by at least 10, so with
		// left = 175 the label must show 165 or less.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue("counts down", secondsLeft(resend) <= left - 10);
		// 10 + 171 = 181 s in all, more than the full 180, so the countdown has ended and the
		// button shows the send label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(171));
		assertEquals("发送验证码", resend.getText().toString());
		tap(resend);
		String code = null;
		// Polls up to 200 times with 50 ms sleeps, about ten seconds, until the server holds a
		// code different from the first; if none arrives, the assertion below fails.
		for (int i = 0; i < 200 && (code == null || code.equals(firstCode)); i++) {
			idle();
			Thread.sleep(50);
			code = CommunityHandler.lastSmsCode(phone);
		}
		assertNotEquals(firstCode, code);
		final Button countdown = resend;
		// Resending restarts the countdown, so the button is disabled again and back above 170 s.
		assertTrue("the countdown starts again", await(new Callable<Boolean>() {
			public Boolean call() {
				return !countdown.isEnabled() && secondsLeft(countdown) > 170;
			}
		}));
		type(field, code);
		tap(next);
		assertTrue(await(textIs(next, "设置密码")));

		// step 3: the password twice
		type(field, "newpass1");
		type(AccountScreens.<EditText>view(reg, "auto_id_regist_pwd_edit"), "newpass1");
		tap(next);

		// Both screens must finish: the form after registering, then the login screen after
		// logging the new account in.
		assertTrue(await(finished(reg)));
		assertTrue("the login screen logs the new account in", await(finished(login)));
		assertNotNull(host.last("login "));
		assertEquals(phone, Auto_c_db_help_login.getLoginInfo(login).getLogin_num());
		// 0 means the server accepts the phone number with the password chosen in step 3.
		assertEquals(0, serverLogin(phone, "phone", "newpass1"));
		assertNotEquals("0", Auto_UserHelper.getUserid(login));
	}

	@Test
	public void registersByEmailAndLogsIn() throws Exception {
		Auto_RegistActivity reg = openRegister();
		String email = freshEmail();

		// The e-mail form lives behind a tab of the same screen; tapping the tab shows its fields.
		tap(AccountScreens.<TextView>view(reg, "auto_id_register_tab_menu_email"));
		type(AccountScreens.<EditText>view(reg, "auto_email_input_edt"), email);
		type(AccountScreens.<EditText>view(reg, "auto_password_input_edt"), "mailpass1");
		type(AccountScreens.<EditText>view(reg, "auto_password_input_edt_confirm"), "mailpass1");
		tap(AccountScreens.<TextView>view(reg, "auto_email_bind_btn"));

		assertTrue(await(finished(reg)));
		assertTrue(await(finished(login)));
		assertNotNull(host.last("login "));
		// For an e-mail account, the saved login record keeps the address in its e-mail field.
		assertEquals(email, Auto_c_db_help_login.getLoginInfo(login).getLogin_email());
		assertEquals(0, serverLogin(email, "email", "mailpass1"));
	}

	@Test
	public void phoneStepsRejectWhatTheCodeChecks() throws Exception {
		// Registered beforehand so the duplicate check later meets a number the server already
		// knows.
		String taken = freshPhone();
		registerPhone(taken, "secret66");
		Auto_RegistActivity reg = openRegister();
		EditText field = view(reg, "auto_id_regist_num_edit");
		Button next = view(reg, "auto_id_regist_btn");
		CheckBox agree = view(reg, "auto_id_regist_check");

		// at most eleven digits
		type(field, "139123456789");
		assertEquals("13912345678", field.getText().toString());
		assertEquals(reg.getString(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getStringResId(reg, "auto_text_max_length")),
				ShadowToast.getTextOfLatestToast());

		// eleven digits that are no mobile number
		type(field, "12345678901");
		tap(next);
		assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());

		// the agreement must be accepted
		type(field, taken);
		// The agreement box starts checked: unchecking it disables the next button and checking it
		// again enables it.
		agree.performClick();
		assertFalse(next.isEnabled());
		agree.performClick();
		assertTrue(next.isEnabled());

		// a number that already has an account
		tap(next);
		assertTrue(awaitToast("该手机号已注册"));

		// a wrong SMS code, then passwords that differ or are not allowed
		String phone = freshPhone();
		type(field, phone);
		tap(next);
		assertTrue(await(textIs(next, "输入验证码")));
		// Picks a code that surely differs from the one sent: 000000, unless that was the real
		// code, in which case 111111.
		type(field, "000000".equals(CommunityHandler.lastSmsCode(phone)) ? "111111" : "000000");
		tap(next);
		assertTrue(awaitToast("验证码错误"));
		// After a wrong code, the form stays on the code step.
		assertEquals("输入验证码", next.getText().toString());
		type(field, CommunityHandler.lastSmsCode(phone));
		tap(next);
		assertTrue(await(textIs(next, "设置密码")));
		EditText again = view(reg, "auto_id_regist_pwd_edit");
		type(field, "newpass1");
		type(again, "newpass2");
		tap(next);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Matching passwords that contain a space are still refused, and the form stays open.
		type(field, "new pass");
		type(again, "new pass");
		tap(next);
		assertEquals("密码不合法", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void emailFormRejectsWhatTheCodeChecks() throws Exception {
		String taken = freshEmail();
		// Creates the e-mail account directly with a mid 1035 request, so the form's final submit
		// meets an address already taken.
		post("mid", "1035", "email", taken, "password", "secret66");
		Auto_RegistActivity reg = openRegister();
		tap(AccountScreens.<TextView>view(reg, "auto_id_register_tab_menu_email"));
		EditText email = view(reg, "auto_email_input_edt");
		EditText pwd = view(reg, "auto_password_input_edt");
		EditText again = view(reg, "auto_password_input_edt_confirm");
		TextView go = view(reg, "auto_email_bind_btn");
		CheckBox agree = view(reg, "auto_jallatro_game_checkbox");

		// With every field empty, the submit button starts disabled.
		assertFalse("nothing typed, nothing to send", go.isEnabled());
		type(email, "not-a-mail");
		tap(go);
		// Each of these checks toasts at once without a server round trip: e-mail format, then
		// empty password, then length 6 to 18, then matching confirmation.
		assertEquals("无效邮箱地址", ShadowToast.getTextOfLatestToast());

		type(email, taken);
		tap(go);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pwd, "short");
		tap(go);
		assertEquals("密码无效，密码为6--18位", ShadowToast.getTextOfLatestToast());
		type(pwd, "secret66");
		type(again, "secret67");
		tap(go);
		assertEquals("两个输入密码不一致", ShadowToast.getTextOfLatestToast());

		// Unchecking the agreement disables submit; the second click checks it again before the
		// passwords are retyped.
		agree.performClick();
		assertFalse(go.isEnabled());
		agree.performClick();
		type(pwd, "secret66");
		type(again, "secret66");
		tap(go);
		// Only the server knows the address is taken, so this toast is awaited, and neither screen
		// finishes on the failure.
		assertTrue(awaitToast("该邮箱已注册"));
		assertFalse(reg.isFinishing());
		assertFalse(login.isFinishing());
	}
}
