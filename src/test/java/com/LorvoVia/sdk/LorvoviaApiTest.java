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
import java.util.concurrent.Callable;

/** The SDK's public API, sdk_interface/LORVOVIA, against a community server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LorvoviaApiTest {
	private Application app;
	private Activity activity;
	private TestCommunityServer server;

	/** What the host was told, in order. */
	static class HostCallback implements LORVOVIA_CALLBACK {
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
			StringBuilder text = new StringBuilder("sys");
			for (Auto_NotifyBean m : msgs) {
				text.append(" ").append(m.getNotifyContent());
			}
			events.add(text.toString());
		}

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
		server = new TestCommunityServer();
		Auto_UserHelper.setHost(app, server.host(), server.port());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The host's manifest switches (meta-data); none given means every switch reads as on. */
	private void switches(String... on) throws Exception {
		Bundle meta = new Bundle();
		meta.putString("channel", "test");
		for (String key : on) {
			meta.putBoolean(key, true);
		}
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
	}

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
		final EnableResult on = new EnableResult();
		LORVOVIA.isSDKEnable(app, "1033", "30", "ch7", on);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return on.ok != null || on.error != null;
			}
		});
		assertNotNull(on.ok);
		assertTrue(Auto_UserHelper.isSYSEnable(app));
		assertEquals("30", server.last("1034").get("game_version"));
		assertEquals("ch7", server.last("1034").get("channelid"));

		server.disabledGames.add("2000");
		final EnableResult off = new EnableResult();
		LORVOVIA.isSDKEnable(app, "2000", "30", "ch7", off);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return off.ok != null || off.error != null;
			}
		});
		assertEquals("closed for 2000", off.error.description);
		assertFalse(Auto_UserHelper.isSYSEnable(app));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EnableResult offline = new EnableResult();
		LORVOVIA.isSDKEnable(app, "1033", "30", "ch7", offline);
		assertEquals(Auto_BeanHttpError.ID_NETWORK_ERROR, offline.error.id);
		assertEquals(2, server.requests.size());
	}

	@Test
	public void touristLoginRegistersThisDeviceAndStartsTheService() throws Exception {
		switches(); // account login off
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		assertEquals(Arrays.asList("1034", "1000"), server.mids());
		assertEquals("true", server.last("1000").get("use_inner_account"));
		JSONObject user = new JSONObject(host.events.get(0).substring("login ".length()));
		assertEquals("10001", user.getString("usercode"));
		assertTrue(Auto_UserHelper.isLogin(app));
		assertEquals("10001", Auto_UserHelper.getUserid(app));
		assertNotNull(Auto_c_db_help_user_info.user_get_info(app, "10001"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(Auto_DiscussionService.class.getName(), service.getComponent().getClassName());

		// the same device logs in as the same tourist
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(2));
		assertTrue(host.events.get(1).contains("\"usercode\":\"10001\""));
	}

	@Test
	public void silentLoginUsesTheStoredEmailAndPassword() throws Exception {
		switches("ENABLE_ACCOUNTLOGIN", "ACCOUNT_WITHEMAIL");
		String code = server.addAccount("player@example.org", "secret1", "Ann");
		Auto_LoginBean saved = new Auto_LoginBean();
		saved.setGame_id("1033");
		saved.setUser_id(code);
		saved.setLogin_email("player@example.org");
		saved.setLogin_pwd("secret1");
		saved.setLogin_mac("0123456789");
		saved.setLogin_time("0");
		Auto_c_db_help_login.addLogin(app, saved);

		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		assertTrue(host.events.get(0), host.events.get(0).contains("\"nickname\":\"Ann\""));
		assertEquals("email", server.last("1024").get("type"));
		assertEquals("player@example.org", server.last("1024").get("phone"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// the stored login now holds what the server answered
		assertEquals(code, Auto_c_db_help_login.getLoginInfo(app).getUser_id());
		assertEquals("player@example.org", Auto_c_db_help_login.getLoginInfo(app).getLogin_email());
	}

	@Test
	public void withoutAStoredLoginOrWhenAskedAlwaysTheLoginScreenOpens() throws Exception {
		switches("ENABLE_ACCOUNTLOGIN", "ACCOUNT_WITHPHONE");
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Auto_LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(server.mids().contains("1024"));

		// a wrong stored password: the tip, then the login screen
		server.addAccount("13800000000", "right", "Bob");
		Auto_LoginBean saved = new Auto_LoginBean();
		saved.setGame_id("1033");
		saved.setUser_id("1");
		saved.setLogin_num("13800000000");
		saved.setLogin_pwd("wrong");
		saved.setLogin_mac("m");
		saved.setLogin_time("0");
		Auto_c_db_help_login.addLogin(app, saved);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals("phone", server.last("1024").get("type"));
		assertEquals(Auto_LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateUserInfoSendsTheProfileAndTellsTheHost() throws Exception {
		switches();
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.loginLORVOVIA(activity, "1033", "30", "", false);
		SdkTestSupport.waitFor(host.heard(1));

		final List<String> broadcasts = Collections.synchronizedList(new ArrayList<String>());
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("LORVOVIA_UPDATE_USER_INFO"));
		LORVOVIA_LOGINBEAN profile = new LORVOVIA_LOGINBEAN("Sniper", LORVOVIA_LOGINBEAN.GENDER_F, "", "12", null, null, null);
		LORVOVIA.updateUserInfo(activity, "1033", profile, "aim true");
		SdkTestSupport.waitFor(host.heard(2));
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcasts.size() == 1;
			}
		});

		assertTrue(host.events.get(1), host.events.get(1).startsWith("updated ") && host.events.get(1).contains("Sniper"));
		assertEquals("Sniper", server.user("10001").getString("nickname"));
		assertEquals("aim true", server.user("10001").getString("signature"));
		assertEquals("12", server.last("1007").get("gameLevel"));
		assertEquals("Sniper", Auto_UserHelper.getNickname(app));
	}

	@Test
	public void openLORVOVIAOpensHomeOnItsTabOnlyWhenLoggedIn() throws Exception {
		HostCallback first = new HostCallback();
		HostCallback second = new HostCallback();
		LORVOVIA.addCallback(activity, first);
		LORVOVIA.addCallback(activity, second); // replaces the first
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Collections.singletonList("noLogin"), second.events);
		assertTrue(first.events.isEmpty());

		Auto_UserHelper.setIsLogin(app, true);
		Auto_UserHelper.setSYSEnable(app, false); // switched off by the server
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, second.events.size());

		Auto_UserHelper.setSYSEnable(app, true);
		LORVOVIA.openLORVOVIA(activity, LORVOVIA.AUTOHTINK_TAB_FRIEND);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Auto_HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(LORVOVIA.AUTOHTINK_TAB_FRIEND, home.getIntExtra("tab_index", -1));
		assertEquals(2, second.events.size());
	}

	@Test
	public void systemBroadcastsOfThisGameReachTheHost() throws Exception {
		server.broadcast("1033", "<b>maintenance</b> at 3");
		server.broadcast("2000", "other game");
		Auto_UserHelper.setGameId(app, "1033");
		HostCallback host = new HostCallback();
		LORVOVIA.addCallback(activity, host);
		LORVOVIA.GetSysBroadcastData(activity);
		SdkTestSupport.waitFor(host.heard(1));
		assertEquals(Collections.singletonList("sys maintenance at 3"), host.events);
	}
}
