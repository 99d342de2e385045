package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.server.CommunityHandler;
import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the social screen tests share: the stand-in server, a logged-in player, other players, waiting. */
public final class Social {
	/**
	 * Seeded from the clock so that runs sharing one server get different phone numbers and device
	 * ids.
	 */
	private static int serial = (int) (System.nanoTime() % 100000);

	private Social() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The stand-in server started; the SDK's singletons of an earlier test (database, caches, image loader) dropped. */
	public static void start() throws Exception {
		// The server is up before any SDK state is rebuilt against it.
		StandInServer.start();
		CommunityHandler.setSystemEnabled(true);
		// The old database is closed before its field is set to null; otherwise the connection
		// would stay open with nothing left to reach it.
		Field db = Auto_DbHelper.class.getDeclaredField("m_o_db");
		db.setAccessible(true);
		if (db.get(null) != null) {
			((Auto_DbHelper) db.get(null)).close();
		}
		// Fields are looked up by class and field name, so renaming either in the SDK makes
		// start() throw.
		String[][] singletons = {
			{ "com.LorvoVia.sdk.db.helper.Auto_DbHelper", "m_o_db" },
			{ "com.LorvoVia.sdk.init.Auto_InitialSdk", "autoSdk" },
			{ "com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.http.contact.Auto_ContactLoader", "instance" },
			{ "com.LorvoVia.sdk.helper.Auto_ServerTimeHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper", "instance" },
			{ "com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper", "instance" },
		};
		for (String[] s : singletons) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			// These are static fields, so the receiver is null.
			f.set(null, null);
		}
		// The image loader is destroyed only if an earlier test set it up.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// Static flags on the home screen outlive a test, so they are reset here.
		Auto_HomeActivity.newEmail = true;
		Auto_HomeActivity.isTourist = false;
		Auto_AccountHttphelper.setStr_login_type(null);
	}

	/** A fresh id for phone numbers and device ids. */
	public static int next() {
		return ++serial;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets this much time pass on the main looper's clock, running what falls due. */
	public static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Waits up to 10 s (idling the main looper) for the condition. */
	public static void await(String what, Callable<Boolean> done) throws Exception {
		// Each round advances the looper clock by 25 ms and then sleeps 25 ms so SDK background
		// threads can progress; 400 rounds is about 10 s of real time.
		for (int i = 0; i < 400; i++) {
			pass(25);
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	/** Waits for a tip (toast) with this text. */
	public static void awaitTip(final String text) throws Exception {
		await("tip " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The task list reports this screen on top, as the SDK's tips ask before they show. */
	public static void onTop(Class<? extends Activity> screen) {
		com.LorvoVia.sdk.activity.login.AccountScreens.onTop(screen.getName());
	}

	/** One form post to the stand-in community server, as another device would send it. */
	public static JSONObject post(String... pairs) throws Exception {
		return com.LorvoVia.sdk.SdkTestSupport.postForm(pairs);
	}

	/** Another player, on another device (tourist login), with this nickname: their user id. */
	public static String player(String nickname) throws Exception {
		JSONObject reply = post("mid", "1000", "MAC", "other-" + next(), "gameid", "1033",
				"userinfo", new JSONObject().put("nickname", nickname).toString());
		return reply.getJSONObject("content").getJSONObject("user_info").getString("usercode");
	}

	/** A phone account registered elsewhere and logged in here through the SDK's own login: my user id. */
	public static String loginByPhone() throws Exception {
		// "139" plus the serial padded to 8 digits, for example serial 4217 gives "13900004217".
		final String phone = "139" + String.format("%08d", next());
		// The steps must run in this order: the code is requested, read back from the handler,
		// verified, and only then is the number registered.
		post("mid", "1022", "type", "getverifynum", "phone", phone);
		post("mid", "1022", "type", "verify", "phone", phone, "verify_num", CommunityHandler.lastSmsCode(phone));
		post("mid", "1023", "type", "register", "phone", phone, "password", "secret1");
		Auto_AccountHttphelper.loginByPhoneNumber(app(), "1033", "mac-" + phone, phone, "secret1", "phone", null, awaiting());
		return awaitLogin();
	}

	/** This device's tourist login through the SDK: my user id. */
	public static String loginTourist() throws Exception {
		Auto_AccountHttphelper.loginOrRegister(app(), "1033", "tourist-" + next(), true, null, awaiting());
		return awaitLogin();
	}

	/**
	 * Hands the array made by awaiting() to awaitLogin(), so the two must be called as a pair with
	 * no other login in between.
	 */
	private static Object[][] loginResult;

	private static Auto_IAsyncCallback awaiting() {
		final Object[][] result = new Object[1][];
		loginResult = result;
		return new Auto_IAsyncCallback() {
			@Override
			public void onSuccess(Object[] objects) {
				result[0] = objects;
			}

			@Override
			public void onFailure(Object[] objects) {
				// A failure also ends the wait; awaitLogin does not check which of the two
				// arrived.
				result[0] = objects;
			}
		};
	}

	private static String awaitLogin() throws Exception {
		final Object[][] result = loginResult;
		await("login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != null;
			}
		});
		return com.LorvoVia.sdk.helper.Auto_UserHelper.getUserid(app());
	}

	/** The view of this id name in the screen. */
	@SuppressWarnings("unchecked")
	public static <T> T view(Activity screen, String id) {
		// The id is resolved by name at run time; because of the unchecked cast, a wrong type only
		// fails where the caller uses the result.
		return (T) screen.findViewById(Auto_ResourceUtils.getIdsResId(screen, id));
	}

	public static String text(Activity screen, String id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/** The text of the latest toast, or null. */
	public static String lastTip() {
		Toast t = ShadowToast.getLatestToast();
		// Returns null before any toast has been shown in this test.
		return t == null ? null : ShadowToast.getTextOfLatestToast();
	}
}
