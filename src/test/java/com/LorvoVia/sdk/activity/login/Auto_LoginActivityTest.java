/*
 * Robolectric tests for the login screen against the server. A Host callback records each SDK
 * event as a string. The tests cover a phone login, a tourist login and the local field checks
 * that run before any request. They also cover a wrong password, which leaves the screen open, and
 * the forgot-password link, which opens SMS or mail recovery depending on the account text.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.LorvoVia.sdk.activity.login.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Auto_LoginActivityTest {
	/**
	 * The recorded events of the callback registered in setUp.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		// server() may reset the SDK's singletons, including its interface instance, so the
		// callback is registered after it.
		server();
		host = Host.register();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		String phone = freshPhone();
		final String userId = registerPhone(phone, "secret66");
		final Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());

		type(AccountScreens.<EditText>view(login, "auto_id_login_num"), phone);
		type(AccountScreens.<EditText>view(login, "auto_id_login_pwd"), "secret66");
		tap(AccountScreens.<Button>view(login, "auto_id_login_btn"));

		assertTrue("screen closes after the login", await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		// The prefix "login " with a space matches only a successful login event, not "loginFail".
		assertTrue(host.last("login ").contains(userId));
		assertEquals(userId, Auto_UserHelper.getUserid(login));
		assertEquals(phone, Auto_PreferencesUtils.getStringValue(login, "phonenum", ""));
		assertEquals("secret66", Auto_PreferencesUtils.getStringValue(login, "passward", ""));
		assertEquals(phone, Auto_c_db_help_login.getLoginInfo(login).getLogin_num());
	}

	@Test
	public void touristLogsInFromTheTitleBar() throws Exception {
		final Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());
		TextView tourist = view(login, "auto_id_login_tourist");

		tap(tourist);

		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		// The tourist login event must contain the tourist account text and set the inner-account
		// flag.
		assertTrue(host.last("login ").contains("游客"));
		assertTrue(Auto_UserHelper.getUse_inner_account(login));
	}

	@Test
	public void fieldsAreCheckedBeforeAnythingIsSent() throws Exception {
		Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());
		EditText num = view(login, "auto_id_login_num");
		EditText pwd = view(login, "auto_id_login_pwd");
		Button go = view(login, "auto_id_login_btn");

		tap(go);
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());

		type(num, "13900000000");
		tap(go);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// Cleared so the next check sees only the toast raised by leaving the account field.
		ShadowToast.reset();
		num.requestFocus();
		type(num, "player#1");
		// Moving focus away from the account field triggers its check without any tap.
		pwd.requestFocus();
		assertEquals("leaving the account field checks it", "帐号无效", ShadowToast.getTextOfLatestToast());
		type(pwd, "secret66");
		ShadowToast.reset();
		tap(go);
		assertEquals("帐号无效", ShadowToast.getTextOfLatestToast());
		// The button stays enabled, and no login event was raised, so nothing was sent.
		assertTrue(go.isEnabled());
		assertNull(host.last("login"));

		// The forgot-password link runs the same account check and starts no screen.
		tap(AccountScreens.<TextView>view(login, "auto_id_login_find_pwd"));
		assertEquals("帐号无效", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersAnswerAndStaysOpen() throws Exception {
		String phone = freshPhone();
		registerPhone(phone, "secret66");
		final Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());
		EditText num = view(login, "auto_id_login_num");

		type(num, phone);
		type(AccountScreens.<EditText>view(login, "auto_id_login_pwd"), "wrong666");
		tap(AccountScreens.<Button>view(login, "auto_id_login_btn"));

		assertTrue(awaitToast("密码错误"));
		// The prefix "login" also matches "loginFail", which must be the latest login event.
		assertEquals("loginFail", host.last("login"));
		assertFalse(login.isFinishing());
		// After the failure the account field is empty and no password is saved in the
		// preferences.
		assertEquals("", num.getText().toString());
		assertTrue(AccountScreens.<Button>view(login, "auto_id_login_btn").isEnabled());
		assertEquals("", Auto_PreferencesUtils.getStringValue(RuntimeEnvironment.getApplication(), "passward", ""));
	}

	@Test
	public void forgotPasswordOpensSmsOrMailRecovery() throws Exception {
		Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());
		EditText num = view(login, "auto_id_login_num");
		TextView find = view(login, "auto_id_login_find_pwd");

		type(num, "13912345678");
		// A phone-number account opens phone recovery with operation "find" and the number passed
		// along.
		tap(find);
		Intent sms = shadowOf(login).getNextStartedActivity();
		assertEquals(Auto_ModifyPhoneActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("find", sms.getStringExtra("operation"));
		assertEquals("13912345678", sms.getStringExtra("phone_num"));

		type(num, "someone@mail.example.com");
		// An email account opens mail recovery with the address passed along.
		tap(find);
		Intent mail = shadowOf(login).getNextStartedActivity();
		assertNotNull(mail);
		assertEquals(Auto_emailRegisterActivity.class.getName(), mail.getComponent().getClassName());
		assertEquals("someone@mail.example.com", mail.getStringExtra("email"));
	}
}
