package com.LorvoVia.sdk.activity.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account screen tests share: the stand-in server, screens on top, taps, waits and fresh accounts. */
public final class AccountScreens {
	/**
	 * Seeded from the clock, then moved on by one per call. Both freshPhone and freshEmail draw
	 * from it, so no two calls in one process get the same value.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));
	/**
	 * Controllers in the order their screens were opened. closeAll destroys them newest first and
	 * then empties the list.
	 */
	private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	private AccountScreens() {
	}

	/**
	 * The stand-in server, with the SDK pointed at it in this test's new app: the SDK's process-wide
	 * singletons (database, start-up, caches, host callback) are dropped first.
	 */
	public static StandInServer server() throws Exception {
		StandInServer s = StandInServer.start();
		// Robolectric gives each test a new Application, so the reset runs once per test. Later
		// calls in the same test only start the server and keep the SDK's state; post() relies on
		// this.
		if (!RuntimeEnvironment.getApplication().equals(appOfUrls)) {
			for (String[] field : SINGLETONS) {
				// A renamed class or field makes server() throw here, and appOfUrls is not
				// updated, so the next call tries the reset again.
				Field f = Class.forName(field[0]).getDeclaredField(field[1]);
				f.setAccessible(true);
				// The first argument is null because every listed field is static; an instance
				// field would make set() throw.
				f.set(null, null);
			}
			// Destroyed so the loader is set up again for the new application rather than keeping
			// the previous test's one.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().destroy();
			}
			// Set after the singletons are dropped, so whatever the SDK builds next sees this
			// server's host and port.
			System.setProperty("rawsniper.community.host", s.hostPort());
			// Recorded only once the whole reset has succeeded.
			appOfUrls = RuntimeEnvironment.getApplication();
		}
		return s;
	}

	/**
	 * Each entry is { fully qualified class name, static field name }. Every listed field is
	 * nulled on each new application.
	 */
	private static final String[][] SINGLETONS = {
		{ "com.LorvoVia.sdk.db.helper.Auto_DbHelper", "m_o_db" },
		{ "com.LorvoVia.sdk.init.Auto_InitialSdk", "autoSdk" },
		{ "com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper", "instance" },
		{ "com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper", "instance" },
		{ "com.LorvoVia.sdk.helper.Auto_ServerTimeHelper", "instance" },
		{ "com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE", "instance" },
		{ "com.LorvoVia.sdk.service.Auto_DiscussionService", "mAuto_ChatService" },
	};

	/**
	 * The application the SDK was last reset for. It is null until the first server() call.
	 */
	private static Object appOfUrls;

	/** A phone number no test has used in this process. */
	public static String freshPhone() {
		// "139" followed by eight digits, e.g. counter 123456 gives "13900123456". The modulo
		// keeps the result at 11 digits.
		return String.format("139%08d", SEQ.incrementAndGet() % 100000000);
	}

	public static String freshEmail() {
		return "player" + SEQ.incrementAndGet() + "@mail.example.com";
	}

	/** Builds the screen through resume and says it is the top activity (the SDK's tips show only then). */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start, resume and visible before it is recorded
		// and marked as top.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		OPEN.add(c);
		onTop(screen.getName());
		idle();
		return c.get();
	}

	/** The user comes back to an open screen (pause, then resume), e.g. after a screen it started closed. */
	public static void backTo(Activity screen) {
		// Matched by identity, so only a screen returned by open() can be resumed here.
		for (ActivityController<?> c : OPEN) {
			if (c.get() == screen) {
				// Only pause and resume, no stop. onTop runs again because a screen opened since
				// may have become top.
				c.pause().resume();
				onTop(screen.getClass().getName());
				idle();
				return;
			}
		}
		throw new IllegalArgumentException("not opened here: " + screen);
	}

	/** Destroys what the test opened (the login screen stays subscribed to EventBus otherwise). */
	public static void closeAll() {
		// Newest first, as the back stack would unwind. The reversal does not matter afterwards
		// because the list is cleared.
		Collections.reverse(OPEN);
		for (ActivityController<?> c : OPEN) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished and destroyed
			}
		}
		OPEN.clear();
	}

	/**
	 * Replaces the whole task list with a single task, so only className reads as the top
	 * activity.
	 */
	public static void onTop(String className) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), className);
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		shadowOf(am).setTasks(tasks);
	}

	public static void idle() {
		// Runs what is queued and due on the main looper. Delayed work waits until the clock is
		// moved on with idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 15 s (idling the main looper) for the condition, e.g. a server reply handled. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 300 tries with 50 ms sleeps is about 15 s. The real sleep lets the server's threads
		// reply, and the condition is checked after each idle. Callers assert on a false result.
		for (int i = 0; i < 300; i++) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	public static boolean awaitToast(final String text) throws Exception {
		return await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast counts; a matching toast that a later one replaced is
				// missed.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static <V extends View> V view(Activity a, String id) {
		return view(a.getWindow().getDecorView(), a, id);
	}

	@SuppressWarnings("unchecked")
	public static <V extends View> V view(View root, Context c, String id) {
		// The id is looked up by resource name. The unchecked cast fails with ClassCastException
		// only at the caller's assignment.
		return (V) root.findViewById(Auto_ResourceUtils.getIdsResId(c, id));
	}

	/** A user's tap: only on a shown, enabled view. */
	public static void tap(View v) {
		// A hidden or disabled view fails the test here, instead of firing a listener the user
		// could not reach.
		assertTrue("tapped view is shown", v.isShown());
		assertTrue("tapped view is enabled", v.isEnabled());
		v.performClick();
		idle();
	}

	public static void type(TextView field, String text) {
		// Idling after setText lets posted reactions to the text run before the next step.
		field.setText(text);
		idle();
	}

	/** Logs in through the login screen as the user does (account, password, the login button), then closes it. */
	public static void loginAs(String account, String password) throws Exception {
		final Auto_LoginActivity login = open(Auto_LoginActivity.class, new Intent());
		type(AccountScreens.<TextView>view(login, "auto_id_login_num"), account);
		type(AccountScreens.<TextView>view(login, "auto_id_login_pwd"), password);
		tap(AccountScreens.<View>view(login, "auto_id_login_btn"));
		// The login screen finishing is the only signal of success that is waited for; the wait
		// gives up after 15 s.
		assertTrue("logged in", await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		}));
	}

	/** Taps the shown view whose text is exactly text (e.g. a dialog's button). */
	public static void tapText(View root, String text) {
		View v = findText(root, text);
		assertTrue("a view reads " + text, v != null);
		tap(v);
	}

	/** The first shown view reading exactly text (what a player typed into a field is not a label). */
	public static View findText(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
		// skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// EditText extends TextView, so it is excluded by name. The search is depth-first and
		// returns the first match in child order.
		if (v instanceof TextView && !(v instanceof android.widget.EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The body of a GET, as a browser would read the page. */
	public static String get(String url) throws Exception {
		return new String(com.LorvoVia.sdk.SdkTestSupport.readAll(new URL(url).openConnection().getInputStream()), "UTF-8");
	}

	/** Posts one form to the community stand-in (what another device would send) and returns the reply. */
	public static JSONObject post(String... keysAndValues) throws Exception {
		// Calls server() so the SDK is reset before a test's first post; later calls in the same
		// test only start the server.
		server();
		return com.LorvoVia.sdk.SdkTestSupport.postForm(keysAndValues);
	}

	/** Registers a phone account on the stand-in (SMS code, verify, register); returns its user id. */
	public static String registerPhone(String phone, String password) throws Exception {
		// The three posts must run in this order. The verify step sends the code the handler
		// recorded for the getverifynum request.
		post("mid", "1022", "phone", phone, "type", "getverifynum");
		post("mid", "1022", "phone", phone, "type", "verify", "verify_num", stubs.server.CommunityHandler.lastSmsCode(phone));
		JSONObject r = post("mid", "1023", "phone", phone, "type", "register", "password", password, "MAC", "test-device");
		return r.getJSONObject("content").getString("user_register_result");
	}

	/** The game's callback as the host registers it (LORVOVIA.addCallback); records what it is told. */
	public static final class Host implements LORVOVIA_CALLBACK {
		/**
		 * Synchronized so adds and last() may run on different threads. last() also holds the
		 * list's lock while it iterates, as a synchronized list requires.
		 */
		public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		public static Host register() {
			Host h = new Host();
			LORVOVIA.addCallback(RuntimeEnvironment.getApplication(), h);
			return h;
		}

		/**
		 * Searches newest first and returns null when nothing matches. last("login") also matches
		 * "loginFail", while last("login ") matches only successes.
		 */
		public String last(String prefix) {
			synchronized (events) {
				for (int i = events.size() - 1; i >= 0; i--) {
					if (events.get(i).startsWith(prefix)) {
						return events.get(i);
					}
				}
			}
			return null;
		}

		@Override
		public void onOpenLORVOVIAWithNoLogin() {
			events.add("noLogin");
		}

		@Override
		public void onRedBGReceive(String json) {
			events.add("redBG " + json);
		}

		@Override
		public void onUpdateLORVOVIAUserInfo(String json) {
			events.add("updated " + json);
		}

		@Override
		public void onUpdateLORVOVIAUserInfoFail() {
			events.add("updateFail");
		}

		@Override
		public void onLoginLORVOVIASucceed(String json) {
			events.add("login " + json);
		}

		@Override
		public void onLoginLORVOVIAFail() {
			events.add("loginFail");
		}

		@Override
		public void onReceiveSysMessage(List<Auto_NotifyBean> msgs) {
			events.add("sys " + msgs.size());
		}
	}

	/** Logs in on the stand-in as another device would; returns the reply's status (0 = logged in). */
	public static int serverLogin(String account, String type, String password) throws Exception {
		return post("mid", "1024", "phone", account, "type", type, "password", password).getInt("status");
	}
}
