package com.LorvoVia.sdk.activity.discussion;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the community screens: the stand-in server, a logged-in account, waiting for replies. */
public final class Community {
	/**
	 * Seeded from the clock so games, e-mails and device ids differ between runs on one server.
	 */
	private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

	private static String game;
	/**
	 * Every controller opened is kept so tearDown can close it; both lists are static and shared
	 * by all tests.
	 */
	private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>();
	private static final java.util.List<org.robolectric.android.controller.ServiceController<?>> services = new java.util.ArrayList<org.robolectric.android.controller.ServiceController<?>>();

	private Community() {
	}

	/** This test's own game: the stand-in lists a game's topics to that game only, so tests sharing the server don't see each other's. */
	public static String game() {
		if (game == null) {
			// Created on first use and cleared in tearDown, so each test gets its own game.
			game = "screens2-" + next.incrementAndGet();
		}
		return game;
	}

	/** Opens a screen as the system would (create, start, post-create, resume, visible); closed by tearDown. */
	public static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
		// A null intent builds the screen with the default intent.
		org.robolectric.android.controller.ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		screens.add(c);
		T a = c.setup().get();
		// Marked on top after setup, then idled, so work posted while it started runs with this
		// screen in front.
		onTop(a);
		idle();
		return a;
	}

	/** Each Robolectric test has a new app: the SDK's process-wide singletons (holding the last app) are dropped. */
	public static void fresh() throws InterruptedException {
		// the SDK's own threads of the test before (list fetches, saves) finish first
		long end = System.currentTimeMillis() + 5000;
		// Waits at most 5 s; after that the singletons are dropped even if SDK threads are still
		// running.
		while (System.currentTimeMillis() < end && sdkThreadBusy()) {
			Thread.sleep(20);
		}
		// and what they posted to the main thread runs against the old app, before its singletons go
		idle();
		String[][] singletons = {
			{ "com.LorvoVia.sdk.db.helper.Auto_DbHelper", "m_o_db" },
			{ "com.LorvoVia.sdk.init.Auto_InitialSdk", "autoSdk" },
			{ "com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.Auto_ServerTimeHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.Auto_GroupInfoListHelper", "instance" },
			{ "com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE", "instance" },
			{ "com.LorvoVia.sdk.service.Auto_DiscussionService", "mAuto_ChatService" },
			// it keeps the first app and every receiver registered on it, such as an earlier test's service
			{ "android.support.v4.content.LocalBroadcastManager", "mInstance" },
		};
		// A missing class or field fails the test as an AssertionError.
		for (String[] s : singletons) {
			try {
				java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
				f.setAccessible(true);
				f.set(null, null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
	}

	private static boolean sdkThreadBusy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// The calling thread is skipped: it is always inside com.LorvoVia.sdk (this class
			// included), so counting it would make every wait run the full 5 s.
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement f : e.getValue()) {
				// Any frame in the package counts, test helpers on other threads as well as the
				// SDK itself.
				if (f.getClassName().startsWith("com.LorvoVia.sdk.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Closes the screens and the service a test opened (so their receivers and subscriptions go), and forgets its game. */
	public static void tearDown() {
		// Screens are closed newest first, the reverse of the order they were opened.
		for (int i = screens.size() - 1; i >= 0; i--) {
			org.robolectric.android.controller.ActivityController<?> c = screens.get(i);
			try {
				// Throws if the screen already finished itself; that is ignored.
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the screen itself
			}
		}
		screens.clear();
		for (org.robolectric.android.controller.ServiceController<?> s : services) {
			try {
				s.destroy();
			} catch (RuntimeException e) {
			}
		}
		services.clear();
		try {
			idle();
		} catch (RuntimeException e) {
		}
		// The next test's call to game() makes a new game.
		game = null;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers a fresh e-mail account on the stand-in (as the register screen would) and logs in with it through the SDK; returns the user id. */
	public static String loginNewAccount() throws Exception {
		StandInServer.start();
		Application app = app();
		int n = next.incrementAndGet();
		String email = "screens2-" + n + "@example.com";
		// The low 16 bits of n become the last two octets, for example n = 4660 gives
		// "02:00:00:00:12:34".
		String mac = "02:00:00:00:" + String.format("%02x:%02x", (n >> 8) & 0xff, n & 0xff);
		HashMap<String, Object> reg = new HashMap<String, Object>();
		reg.put("mid", 1035);
		reg.put("email", email);
		reg.put("password", "secret1");
		reg.put("MAC", mac);
		String reply = Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), reg);
		// Status 0 means the registration was accepted; otherwise the reply text is the failure
		// message.
		assertTrue(reply, new JSONObject(reply).getInt("status") == 0);

		final AtomicReference<Object> result = new AtomicReference<Object>();
		// Logs in with the same address and device id used at registration, as type "email", in
		// this test's game.
		Auto_AccountHttphelper.loginByPhoneNumber(app, game(), mac, email, "secret1", "email", null, new Auto_IAsyncCallback() {
			@Override
			public void onSuccess(Object[] objects) {
				result.set(Boolean.TRUE);
			}

			@Override
			public void onFailure(Object[] objects) {
				result.set(Arrays.toString(objects));
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return result.get() != null;
			}
		});
		// On failure, the message is the callback's arguments.
		assertTrue(String.valueOf(result.get()), Boolean.TRUE.equals(result.get()));
		Auto_UserHelper.setSYSEnable(app, true);
		String userId = Auto_UserHelper.getUserid(app);
		assertNotNull(userId);
		return userId;
	}

	/** Another player: an account registered on the stand-in; returns its user id. */
	public static String otherPlayer() throws Exception {
		StandInServer.start();
		int n = next.incrementAndGet();
		HashMap<String, Object> reg = new HashMap<String, Object>();
		reg.put("mid", 1035);
		reg.put("email", "other-" + n + "@example.com");
		reg.put("password", "secret1");
		// The "02:00:00:01" prefix keeps these device ids apart from loginNewAccount's.
		reg.put("MAC", "02:00:00:01:" + String.format("%02x:%02x", (n >> 8) & 0xff, n & 0xff));
		JSONObject reply = new JSONObject(Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), reg));
		// The new account's user id comes back as user_register_result.
		return reply.getJSONObject("content").getString("user_register_result");
	}

	/** Another player posts a text topic (or, with a topic sn as mainSn, a reply) the way the SDK sends one (mid 1004); returns its sn. */
	public static String post(String userId, String groupId, String text, String mainSn) throws Exception {
		String sn = "t-" + userId + "-" + next.incrementAndGet();
		boolean topic = mainSn == null;
		JSONObject c = new JSONObject();
		c.put("send_user_id", userId);
		c.put("message_svr_send_time", "");
		c.put("message_svr_send_time_long", System.currentTimeMillis());
		c.put("message_type", 2001);
		c.put("mlist_message_pic", "");
		c.put("message_text", text);
		c.put("message_emotion_id", "-1");
		// "1" marks a topic and "-2" a reply; the same flag is repeated in v_message.
		c.put("message_uuid", topic ? "1" : "-2");
		c.put("message_svr_sn", sn);
		c.put("recived_group_id", groupId);
		// A topic is its own main sn; a reply points at its topic.
		c.put("message_main_sn", topic ? sn : mainSn);
		c.put("message_reply_sn", topic ? "0" : sn); // a reply carries its own sn here
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1004);
		// Fields are joined by "____" and the content JSON is field 2, which topicOnServer splits
		// back out; text containing "____" would shift the fields.
		map.put("v_message", userId + "____" + groupId + "____" + c + "____" + (topic ? "1" : "-2") + "____2001____" + sn);
		map.put("group_id", groupId);
		map.put("userid", userId);
		map.put("msg_type", "0");
		map.put("gameid", game());
		JSONObject reply = new JSONObject(Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map));
		assertTrue(reply.toString(), reply.getInt("status") == 0);
		return sn;
	}

	/** The discussion service, as the login starts it (Robolectric runs no service by itself). */
	public static Auto_DiscussionService startService() {
		org.robolectric.android.controller.ServiceController<Auto_DiscussionService> s = Robolectric.buildService(Auto_DiscussionService.class);
		services.add(s);
		// Only created, never started or bound; tearDown destroys it.
		return s.create().get();
	}

	/** The topics the server lists for a user's "my topics" (mid 1026), as sent there. */
	public static String myTopicsOnServer(String userId) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1026);
		map.put("userid", userId);
		// "0" asks for the list from the start.
		map.put("v_message_current_id", "0");
		map.put("gameid", game());
		return Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map);
	}

	// ---- the discussion board as the user sees it

	public static ListView list(Activity home) {
		return (ListView) home.findViewById(Auto_ResourceUtils.getIdsResId(home, "discussion_mian_has_data_listview"));
	}

	/** How many topics the board lists. */
	public static int count(Activity home) {
		// The cast holds only while the board list has header or footer views, since ListView
		// wraps its adapter only then.
		return ((HeaderViewListAdapter) list(home).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The text the board shows for its i-th topic. */
	public static String topic(Activity home, int i) {
		ListView list = list(home);
		// With a null convertView, a new row is built from the adapter; it is not the row on
		// screen.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_id_main_topic_msg_txt"))).getText().toString();
	}

	public static void awaitCount(final Activity home, final int count) throws Exception {
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return count(home) == count;
			}
		});
	}

	public static void awaitFirst(final Activity home, final String text) throws Exception {
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				// The count is checked first so topic(home, 0) is never asked of an empty list.
				return count(home) > 0 && text.equals(topic(home, 0));
			}
		});
	}

	public static void awaitToast(final String text) throws Exception {
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, unlike Social.awaitTip, which accepts any
				// toast shown.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A topic and its replies as the server lists them (mid 1005 by topic sn): each entry's content JSON, topic first. */
	public static java.util.List<JSONObject> topicOnServer(String sn) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1005);
		map.put("userid", "");
		map.put("group_id", "");
		map.put("v_message_current_id", sn);
		map.put("gameid", game());
		JSONObject reply = new JSONObject(Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map));
		org.json.JSONArray arr = reply.getJSONObject("content").getJSONObject("topic_info").getJSONArray("messages");
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++) {
			// Field 2 of "____"-joined one_message is the content JSON, as post() builds it.
			out.add(new JSONObject(arr.getJSONObject(i).getString("one_message").split("____")[2]));
		}
		return out;
	}

	/** Taps the board's topic showing this text (its row as the list builds it). */
	public static void tapTopic(Activity home, String endsWith) {
		ListView list = list(home);
		android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView text = (TextView) row.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_id_main_topic_msg_txt"));
			// Rows with no text view are skipped; the first row whose text ends with this string
			// is tapped.
			if (text != null && text.getText().toString().endsWith(endsWith)) {
				// The click goes to the text view, not to the list item.
				text.performClick();
				return;
			}
		}
		throw new AssertionError("no topic " + endsWith);
	}

	/** The screen the SDK's tips check for being in front. */
	public static void onTop(Activity activity) {
		com.LorvoVia.sdk.activity.login.AccountScreens.onTop(activity.getClass().getName());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// idle() runs only what is already due and never advances the looper clock, unlike
		// Social.await; the 400 sleeps of 25 ms come to about 10 s.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}
}
