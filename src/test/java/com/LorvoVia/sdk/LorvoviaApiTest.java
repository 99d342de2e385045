/*
 * Drives the public LORVOVIA entry points against the community server and checks three things
 * after each call: the forms that CommunityHandler records per mid, the state the SDK stores
 * through Auto_UserHelper and its DAOs, and the events collected by a HostCallback. setUp gives
 * each test a new device id through the TelephonyManager shadow and a started Activity, because
 * the server keeps its accounts for the whole run. switches() rewrites the app's manifest
 * meta-data, which decides between tourist login and account login. Asynchronous calls are awaited
 * with SdkTestSupport.waitFor; the offline and not-logged-in paths are checked right after the
 * call returns.
 */
package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_LOGINBEAN;
import com.LorvoVia.sdk.service.Auto_DiscussionService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.CommunityHandler;

/** The SDK's public API, sdk_interface/LORVOVIA, against the stand-in community server. */
@RunWith(RobolectricTestRunner.class)
public class LorvoviaApiTest {
	private Application app;
	/**
	 * A started Activity passed to the API calls; its shadow records the activities the SDK
	 * starts, which the login and open tests read.
	 */
	private Activity activity;
	/** This test's device (the stand-in keeps its accounts for the whole run). */
	private String device;

	/** What the host was told, in order. */
	static class HostCallback implements LORVOVIA_CALLBACK {
		/**
		 * Synchronized because callbacks may arrive off the test thread while heard() polls
		 * size().
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		public void onOpenLORVOVIAWithNoLogin() {
			events.add("noLogin");
		}

		public void onRedBGReceive(String json) {
			events.add("redBG " + json);
		}

		public void onUpdateLORVOVIAUserInfo(String json) {
			events.add("updated " + json);
		}

		public void onUpdateLORVOVIAUserInfoFail() {
			events.add("updateFailed");
		}

		public void onLoginLORVOVIASucceed(String json) {
			events.add("login " + json);
		}

		public void onLoginLORVOVIAFail() {
			events.add("loginFailed");
		}

		public void onReceiveSysMessage(List<Auto_NotifyBean> msgs) {
			// Joins the content of every message into one event, so one delivery of several
			// messages makes a single entry.
			StringBuilder text = new StringBuilder("sys");
			for (Auto_NotifyBean m : msgs) {
				text.append(" ").append(m.getNotifyContent());
			}
			events.add(text.toString());
		}

		/**
		 * True once at least n events have arrived; tests wait for 1 and then 2 to tell two calls
		 * in a row apart.
		 */
		Callable<Boolean> heard(final int n) {
			return new Callable<Boolean>() {
				public Boolean call() {
					return events.size() >= n;
				}
			};
		}
	}

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
		SdkTestSupport.communityUrl();
		CommunityHandler.setSystemEnabled(true);
		// Built from SdkTestSupport.unique(), so a tourist login by device id does not find an
		// account created by another test.
		device = "dev" + SdkTestSupport.unique();
		// The SDK reads this value as the device id; the tourist login test expects it in the MAC
		// field of the login form.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Undoes a test that turned the community off, so the shared server answers as enabled for
		// the tests that follow.
		CommunityHandler.setSystemEnabled(true);
	}

	private static int count(String mid) {
		return CommunityHandler.received(mid).size();
	}

	/** The last form with this mid that reached the server. */
	private static Map<String, String> last(String mid) {
		List<Map<String, String>> all = CommunityHandler.received(mid);
		return all.get(all.size() - 1);
	}

	/** The host's manifest switches (meta-data); none given means every switch reads as on. */
	private void switches(String... on) throws Exception {
		Bundle meta = new Bundle();
		// channel is set on every call, and each named key becomes a true boolean.
		meta.putString("channel", "test");
		for (String key : on) {
			meta.putBoolean(key, true);
		}
		// Replaces the package's whole meta-data bundle, so keys from an earlier call in the same
		// test do not remain.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
	}

	/**
	 * Like a plain callback recorder without a done() condition; each test writes its own Callable
	 * that checks both fields.
	 */
	private static class EnableResult implements Auto_HttpPostCallback {
		volatile Object ok;
		volatile Auto_BeanHttpError error;

		public void onSuccess(Object result) {
			ok = result;
		}

		public void onFailure(Auto_BeanHttpError e) {
			error = e;
		}
	}

	@Test
	public void isSDKEnableAsksTheServerAndRemembersTheAnswer() throws Exception {
		// Baseline for the final count: the two online calls add two enable-check forms, and the
		// offline call adds none.
		int before = count("1034");
		final EnableResult on = new EnableResult();
		// The asserts show the enable check is posted under mid 1034 and carries the game version
		// and channel passed here.
		LORVOVIA.isSDKEnable(app, "1033", "30", "ch7", on);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return on.ok != null || on.error != null;
			}
		});
		assertNotNull(on.ok);
		// A successful answer is stored, so isSYSEnable reads true afterwards.
		assertTrue(Auto_UserHelper.isSYSEnable(app));
		assertEquals("30", last("1034").get("game_version"));
		assertEquals("ch7", last("1034").get("channelid"));

		CommunityHandler.setSystemEnabled(false); // the operator switches the community off
		final EnableResult off = new EnableResult();
		LORVOVIA.isSDKEnable(app, "2000", "30", "ch7", off);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return off.ok != null || off.error != null;
			}
		});
		// When the server reports the system as disabled, the callback fails with the server's
		// text and the stored flag turns false.
		assertEquals("系统维护中，更多内容敬请期待", off.error.description);
		assertFalse(Auto_UserHelper.isSYSEnable(app));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EnableResult offline = new EnableResult();
		LORVOVIA.isSDKEnable(app, "1033", "30", "ch7", offline);
		// No wait is needed: with no active network the failure is reported before isSDKEnable
		// returns.
		assertEquals(Auto_BeanHttpError.ID_NETWORK_ERROR, offline.error.id);
		assertEquals(before + 2, count("1034"));
	}

	@Test
	public void touristLoginRegistersThisDeviceAndStartsTheService() throws Exception {
		// With no keys, ENABLE_ACCOUNTLOGIN is unset, which sends login down the tourist path.
		switches(); // account login off
		int enables = count("1034");
		int logins = count("1000");
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		// One login adds exactly one enable-check form (1034) and one login form (1000).
		assertEquals(Arrays.asList(enables + 1, logins + 1), Arrays.asList(count("1034"), count("1000")));
		assertEquals("true", last("1000").get("use_inner_account"));
		assertEquals(device, last("1000").get("MAC"));
		// The login event carries the user JSON after the "login " prefix; its usercode is the id
		// the SDK stores as the logged-in user.
		JSONObject user = new JSONObject(host.events.get(0).substring("login ".length()));
		String code = user.getString("usercode");
		assertTrue(Auto_UserHelper.isLogin(app));
		assertEquals(code, Auto_UserHelper.getUserid(app));
		assertNotNull(Auto_c_db_help_user_info.user_get_info(app, code));
		// getNextStartedService returns the first service start that the shadow recorded, and it
		// must be the discussion service.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(Auto_DiscussionService.class.getName(), service.getComponent().getClassName());

		// the same device logs in as the same tourist
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(2));
		// A second login from the same device id gets the same usercode back.
		assertTrue(host.events.get(1).contains("\"usercode\":\"" + code + "\""));
	}

	@Test
	public void silentLoginUsesTheStoredEmailAndPassword() throws Exception {
		// Account login by email is on, so the stored email and password are posted instead of a
		// tourist login.
		switches("ENABLE_ACCOUNTLOGIN", "ACCOUNT_WITHEMAIL");
		String email = "player" + SdkTestSupport.unique() + "@example.org";
		// The account is registered on the server first so the silent login can succeed; code is
		// its usercode.
		String code = SdkTestSupport.registerEmail(email, "secret1", "Ann");
		Auto_LoginBean saved = new Auto_LoginBean();
		saved.setGame_id("1033");
		saved.setUser_id(code);
		saved.setLogin_email(email);
		saved.setLogin_pwd("secret1");
		saved.setLogin_mac("0123456789");
		saved.setLogin_time("0");
		Auto_c_db_help_login.addLogin(app, saved);

		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		assertTrue(host.events.get(0), host.events.get(0).contains("\"nickname\":\"Ann\""));
		assertEquals("email", last("1024").get("type"));
		assertEquals(email, last("1024").get("phone"));
		// A successful silent login opens no login screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// the stored login now holds what the server answered
		assertEquals(code, Auto_c_db_help_login.getLoginInfo(app).getUser_id());
		assertEquals(email, Auto_c_db_help_login.getLoginInfo(app).getLogin_email());
	}

	@Test
	public void withoutAStoredLoginOrWhenAskedAlwaysTheLoginScreenOpens() throws Exception {
		// Phone account login with no stored login: the SDK opens the login screen without
		// posting.
		switches("ENABLE_ACCOUNTLOGIN", "ACCOUNT_WITHPHONE");
		int logins = count("1024");
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place for the
				// getNextStartedActivity call below.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Auto_LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// No login form was posted, because nothing was stored.
		assertEquals(logins, count("1024"));

		// a wrong stored password: the tip, then the login screen
		String phone = SdkTestSupport.freshPhone();
		SdkTestSupport.registerPhone(phone, "right1", "Bob");
		Auto_LoginBean saved = new Auto_LoginBean();
		saved.setGame_id("1033");
		saved.setUser_id("1");
		saved.setLogin_num(phone);
		// The stored password differs from the registered one, so the single login post is refused
		// and the SDK falls back to the login screen.
		saved.setLogin_pwd("wrong1");
		saved.setLogin_mac("m");
		saved.setLogin_time("0");
		Auto_c_db_help_login.addLogin(app, saved);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// Exactly one login attempt was added, by phone, with the stored number.
		assertEquals(logins + 1, count("1024"));
		assertEquals("phone", last("1024").get("type"));
		assertEquals(phone, last("1024").get("phone"));
		assertEquals(Auto_LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateUserInfoSendsTheProfileAndTellsTheHost() throws Exception {
		// Default switches, so the first login is a tourist login and produces the event awaited
		// below.
		switches();
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		final List<String> broadcasts = Collections.synchronizedList(new ArrayList<String>());
		// Listens on the local broadcast manager for the action that updateUserInfo is expected to
		// send once.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("LORVOVIA_UPDATE_USER_INFO"));
		// Per the asserts, the first argument comes back as the nickname and the fourth as
		// game_level; the remaining fields are empty or null.
		LORVOVIA_LOGINBEAN profile = new LORVOVIA_LOGINBEAN("Sniper", LORVOVIA_LOGINBEAN.GENDER_F, "", "12", null, null, null);
		LORVOVIA.updateUserInfo(activity, "1033", profile, "aim true");
		SdkTestSupport.waitFor(host.heard(2));
		// The host event and the broadcast are awaited separately, since either one may come
		// first.
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcasts.size() == 1;
			}
		});

		assertTrue(host.events.get(1), host.events.get(1).startsWith("updated ") && host.events.get(1).contains("Sniper"));
		// The server's copy of the profile, looked up by the logged-in user id, shows the
		// nickname, signature and level that were sent.
		JSONObject held = SdkTestSupport.userOnServer(Auto_UserHelper.getUserid(app));
		assertEquals("Sniper", held.getString("nickname"));
		assertEquals("aim true", held.getString("signature"));
		assertEquals("12", held.getString("game_level"));
		// The local nickname is updated as well.
		assertEquals("Sniper", Auto_UserHelper.getNickname(app));
	}

	@Test
	public void openLORVOVIAOpensHomeOnItsTabOnlyWhenLoggedIn() throws Exception {
		HostCallback first = new HostCallback();
		HostCallback second = new HostCallback();
		LORVOVIA.addCallback(activity, first);
		LORVOVIA.addCallback(activity, second); // replaces the first
		// Not logged in: nothing starts, and only the callback registered last hears noLogin.
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Collections.singletonList("noLogin"), second.events);
		assertTrue(first.events.isEmpty());

		Auto_UserHelper.setIsLogin(app, true);
		Auto_UserHelper.setSYSEnable(app, false); // switched off by the server
		// Logged in but disabled: still nothing starts, and the host gets one more event, whose
		// content is not checked here.
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, second.events.size());

		Auto_UserHelper.setSYSEnable(app, true);
		// Logged in and enabled: HomeActivity starts with the requested tab in tab_index, and the
		// host hears nothing more.
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Auto_HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(LORVOVIA.AUTOHTINK_TAB_FRIEND, home.getIntExtra("tab_index", -1));
		assertEquals(2, second.events.size());
	}

	@Test
	public void systemBroadcastsReachTheHost() throws Exception {
		// The broadcast request uses the stored game id, checked below as the gameid form field.
		Auto_UserHelper.setGameId(app, "1033");
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.GetSysBroadcastData(activity);
		SdkTestSupport.waitFor(host.heard(1));
		assertEquals("1033", last("1032").get("gameid"));
		// the server's lines as it lists them, in one message
		org.json.JSONArray lines = SdkTestSupport.postForm("mid", "1032", "gameid", "1033").getJSONObject("content")
				.getJSONArray("message_notify_info");
		// Builds the expected event the way HostCallback does: "sys", then each line's content
		// separated by spaces, in the server's order.
		StringBuilder expected = new StringBuilder("sys");
		for (int i = 0; i < lines.length(); i++) {
			expected.append(" ").append(lines.getJSONObject(i).getString("message_notify_content"));
		}
		// A single event: every line arrived in one onReceiveSysMessage call.
		assertEquals(Collections.singletonList(expected.toString()), host.events);
	}
}
