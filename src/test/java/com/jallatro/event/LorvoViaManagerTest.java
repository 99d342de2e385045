/*
 * Tests LorvoViaManager as the bridge between engine messages and the community screens. Messages
 * such as INTO_SCENE and CLICK_BTN open community activities, and lines sent back to the engine
 * carry the login, profile and red-envelope results. opened() waits for the activity that a screen
 * starts and then builds it with Robolectric. GameHost.awaitSent returns the first sent line with
 * a given prefix. NativeEngine.clear empties the sent lines, so a later wait cannot match an
 * earlier line. CommunityHandler's system switch is global and is turned back on after each test.
 */
package com.jallatro.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_RedEnvelopesTopicActivity;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CommunityHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game joined to the LorvoVia community through LorvoViaManager, from the engine's messages. */
@RunWith(RobolectricTestRunner.class)
public class LorvoViaManagerTest {
	@After
	public void switchCommunityBackOn() {
		// loginFailsWhenTheCommunityIsSwitchedOff turns the switch off through a static call, and
		// the following tests would still see it off.
		CommunityHandler.setSystemEnabled(true);
	}

	@Test
	public void titleScreenLogsInAndTheEngineHearsIt() throws Exception {
		GameHost.start();

		NativeEngine.deliver("INTO_SCENE TitleScreen");
		// The title screen asks for login by opening the login activity from the host activity.
		Activity login = opened(HorqueActivity.GetActivity(), Auto_LoginActivity.class);
		View tourist = login.findViewById(Auto_ResourceUtils.getIdsResId(login, "auto_id_login_tourist"));
		tourist.performClick();

		// substring(23) removes the 23-character prefix "LORVOVIA_LOGIN_SUCCEED " and leaves the
		// user JSON.
		JSONObject user = new JSONObject(GameHost.awaitSent("LORVOVIA_LOGIN_SUCCEED ").substring(23));
		assertEquals("游客" + user.getString("usercode"), user.getString("nickname")); // the server names its tourists
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFailsWhenTheCommunityIsSwitchedOff() throws Exception {
		GameHost.start();
		CommunityHandler.setSystemEnabled(false);

		NativeEngine.deliver("INTO_SCENE TitleScreen");

		// The failure line has no payload, so the whole line equals the prefix.
		assertEquals("LORVOVIA_LOGIN_FAIL", GameHost.awaitSent("LORVOVIA_LOGIN_FAIL"));
		// With the community off, no login screen is opened.
		assertNull(shadowOf(HorqueActivity.GetActivity()).getNextStartedActivity());
	}

	@Test
	public void communityButtonOpensTheHomeTab() throws Exception {
		loggedIn();

		// An empty quoted argument selects the home tab; CHANGE_NAME in the next test selects the
		// user-info tab.
		NativeEngine.deliver("CLICK_BTN \"\"");

		Auto_HomeActivity home = opened(HorqueActivity.GetActivity(), Auto_HomeActivity.class);
		assertEquals(LORVOVIA.LORVOVIA_TAB_HOME, home.tab_index);
		assertEquals("首页", title(home));
	}

	@Test
	public void changeNameOpensTheMeTab() throws Exception {
		loggedIn();

		NativeEngine.deliver("CLICK_BTN CHANGE_NAME");

		Auto_HomeActivity home = opened(HorqueActivity.GetActivity(), Auto_HomeActivity.class);
		assertEquals(LORVOVIA.LORVOVIA_TAB_USERINFO, home.tab_index);
		assertEquals("我", title(home));
	}

	@Test
	public void leaderboardGoesToTheProfileWhileSpecialOpsAreOn() throws Exception {
		loggedIn();
		String ops = "[{\"id\":1,\"key\":\"特种作战\",\"value\":\"第3名\"}]";

		fromEngine("UPDATE_OPS_LEADBOARD", ops);
		// substring(26) removes "LORVOVIA_UPDATE_USER_INFO " (26 characters), so the leaderboard
		// reaches the profile's gamevip unchanged.
		JSONObject user = new JSONObject(GameHost.awaitSent("LORVOVIA_UPDATE_USER_INFO ").substring(26));
		assertEquals(ops, user.getString("gamevip"));

		// Empties the sent lines, so the next awaitSent cannot return the first update.
		NativeEngine.clear();
		// With special ops switched off, the same leaderboard is sent as an empty gamevip.
		fromEngine("UPDATE_OPS_STATE", "false");
		fromEngine("UPDATE_OPS_LEADBOARD", ops);
		user = new JSONObject(GameHost.awaitSent("LORVOVIA_UPDATE_USER_INFO ").substring(26));
		assertEquals("", user.getString("gamevip"));
	}

	@Test
	public void redEnvelopeGrabbedInTheCommunityReachesTheEngine() throws Exception {
		loggedIn();
		NativeEngine.deliver("CLICK_BTN \"\"");
		Auto_HomeActivity home = opened(HorqueActivity.GetActivity(), Auto_HomeActivity.class);
		// the seeded red envelope topic, opened as its item in the discussion list opens it
		home.startActivity(new Intent(home, Auto_RedEnvelopesTopicActivity.class).putExtra("msg_sn", "redenv-0001"));
		// The started topic screen is built from its own intent, so it receives the "msg_sn"
		// extra.
		Activity envelope = opened(home, Auto_RedEnvelopesTopicActivity.class);

		View grab = null; // in the list's header, once the topic came from the server
		// Each pass measures and lays out the window at 480 × 800, so the header's button is
		// attached before it is looked up. This runs for up to 200 passes (about 10 s).
		for (int i = 0; i < 200 && grab == null; i++) {
			GameHost.idle();
			envelope.getWindow().getDecorView().measure(0, 0);
			envelope.getWindow().getDecorView().layout(0, 0, 480, 800);
			grab = envelope.findViewById(Auto_ResourceUtils.getIdsResId(envelope, "auto_ll_redenv_reply_receive_btn"));
			Thread.sleep(50);
		}
		assertEquals("抢红包", ((TextView) grab).getText().toString());
		grab.performClick();

		String line = GameHost.awaitSent("LORVOVIA_RED_BG_RECEIVE ");
		// The reply sent to the engine names the topic as "RE-" + msg_sn + "-".
		assertTrue(line, line.startsWith("LORVOVIA_RED_BG_RECEIVE RE-redenv-0001-"));
		assertEquals("已领取", ((TextView) grab).getText().toString());
	}

	// an engine message whose argument holds quotes, as the engine sends it
	private static void fromEngine(String what, String arg) {
		HorqueActivity.SendMessage(what, 0L, arg);
		// Flushes the host's message handler, so the message is handled before the test goes on.
		HorqueActivity.FlushMessageHandler();
	}

	private static String title(Activity screen) {
		// Reads the activity's title bar through its resource-id name.
		return ((TextView) screen.findViewById(Auto_ResourceUtils.getIdsResId(screen, "auto_title_bar_title"))).getText().toString();
	}

	// the player logged in on the title screen as a tourist
	private static void loggedIn() throws Exception {
		GameHost.start();
		NativeEngine.deliver("INTO_SCENE TitleScreen");
		Activity login = opened(HorqueActivity.GetActivity(), Auto_LoginActivity.class);
		login.findViewById(Auto_ResourceUtils.getIdsResId(login, "auto_id_login_tourist")).performClick();
		assertNotNull(GameHost.awaitSent("LORVOVIA_LOGIN_SUCCEED "));
		// Drops the login line, so waits in the calling test only see later lines.
		NativeEngine.clear();
	}

	// the screen that from started, as the user sees it
	private static <T extends Activity> T opened(Activity from, Class<T> screen) throws InterruptedException {
		// peekNextStartedActivity leaves the intent in place while polling, for up to about 10 s.
		// getNextStartedActivity then takes it, and the screen is built from that same intent so
		// its extras reach it.
		for (int i = 0; i < 200 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			GameHost.idle();
			Thread.sleep(50);
		}
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
