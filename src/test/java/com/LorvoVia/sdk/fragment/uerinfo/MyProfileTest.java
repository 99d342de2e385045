/*
 * Tests the user-info tab of the home screen and the profile screen against a signed-in phone user
 * and a tourist. Each test logs in through Social, then calls Social.onTop before Robolectric
 * builds the activity. After that it drives the views through their resource-id names with
 * Social.view and Social.text. The sign-in tests also send the server request directly with
 * Social.post (mid 1039), either to confirm that a second sign-in is refused or to make the button
 * click meet that refusal.
 */
package com.LorvoVia.sdk.fragment.uerinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Auto_UserInfoActivity;
import com.LorvoVia.sdk.activity.Auto_UserSettingsActivity;
import com.LorvoVia.sdk.activity.Social;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile tab with the daily sign-in, the tourist's page, and the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, ahead of any login or activity build in the test bodies.
		Social.start();
	}

	/**
	 * Builds the home activity opened on the user-info tab through the "tab_index" extra.
	 * Robolectric's setup() takes it through create, start and resume, so its views exist when
	 * this returns. Social.onTop is called before the build, in the same order used for the
	 * profile screen below.
	 */
	private static Auto_HomeActivity home() {
		Social.onTop(Auto_HomeActivity.class);
		return Robolectric.buildActivity(Auto_HomeActivity.class,
				new Intent().putExtra("tab_index", LORVOVIA.LORVOVIA_TAB_USERINFO)).setup().get();
	}

	@Test
	public void signInOnceADayAndOpenMyProfile() throws Exception {
		// The returned value is the id that the tab and the profile screen must both display.
		String me = Social.loginByPhone();
		final Auto_HomeActivity home = home();
		assertEquals(me, Social.text(home, "auto_id_user_id"));
		assertEquals(Auto_UserHelper.getNickname(home), Social.text(home, "auto_id_user_name"));
		final Button sign = Social.view(home, "auto_id_sign_btn");
		assertEquals("签到", sign.getText().toString());
		sign.performClick();
		// The sign-in answer arrives asynchronously, so the test polls the button text until it
		// reads "已签到" instead of checking it right after the click.
		Social.await("signed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已签到".equals(sign.getText().toString());
			}
		});
		// A signed-in button is disabled, so the same screen cannot send the request twice.
		assertFalse(sign.isEnabled());
		assertEquals("今天奖励10奥元", Social.text(home, "auto_id_sign_gift"));
		assertEquals("10", Social.text(home, "auto_id_user_money"));
		// the server counted it: a second sign-in today is refused
		assertEquals(401, Social.post("mid", "1039", "userid", me).getInt("code"));

		// Builds the profile screen in the same order as home(): onTop first, then Robolectric's
		// full lifecycle.
		Social.onTop(Auto_UserInfoActivity.class);
		Auto_UserInfoActivity profile = Robolectric.buildActivity(Auto_UserInfoActivity.class).setup().get();
		assertEquals(me, Social.text(profile, "auto_id_user_id"));
		((View) Social.view(profile, "auto_id_user_edit_btn")).performClick();
		// getNextStartedActivity consumes the recorded intent, so the edit click must have started
		// exactly the settings screen.
		assertEquals(Auto_UserSettingsActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInRefusedByTheServerShowsItsTip() throws Exception {
		String me = Social.loginByPhone();
		// Signs in directly first, so the button click below meets the server's refusal (code 401,
		// as the first test shows) and must show the tip.
		Social.post("mid", "1039", "userid", me);
		Auto_HomeActivity home = home();
		((Button) Social.view(home, "auto_id_sign_btn")).performClick();
		Social.awaitTip("今天已经签到过了");
	}

	@Test
	public void touristGoesToLogInAndCannotEditTheProfile() throws Exception {
		// A tourist session replaces the phone login used by the other tests.
		Social.loginTourist();
		Auto_HomeActivity home = home();
		((View) Social.view(home, "auto_id_tourist_login")).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("login_in_sdk", false));
		// Opening the login screen also finishes the home activity.
		assertTrue(home.isFinishing());

		Social.onTop(Auto_UserInfoActivity.class);
		Auto_UserInfoActivity profile = Robolectric.buildActivity(Auto_UserInfoActivity.class).setup().get();
		((View) Social.view(profile, "auto_id_user_edit_btn")).performClick();
		// For a tourist the edit button only shows a toast, and starts no activity.
		assertEquals("当前版本不可编辑", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
