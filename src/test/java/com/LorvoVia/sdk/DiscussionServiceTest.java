package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_MessageCreateDataHelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.CommunityHandler;

/** The discussion service: sends queued posts with their pictures, fetches profiles, marks failed sends. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionServiceTest {
	private Application app;
	private ServiceController<Auto_DiscussionService> service;
	private String me;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
		SdkTestSupport.communityUrl();
		// A new phone number per test keeps registration from clashing with an earlier account; me
		// holds the returned id, used as the sender.
		me = SdkTestSupport.registerPhone(SdkTestSupport.freshPhone(), "secret1", "Ann");
		Auto_BeanSimpleUser user = new Auto_BeanSimpleUser();
		user.setUserId(me);
		Auto_UserHelper.saveLoginSuccess(app, user);
		// The service is only created here and destroyed in tearDown.
		service = Robolectric.buildService(Auto_DiscussionService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private static List<Map<String, String>> received(String mid) {
		return CommunityHandler.received(mid);
	}

	/**
	 * Condition for waitFor: false while the row is missing or in another state.
	 */
	private Callable<Boolean> sendState(final int id, final int state) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Auto_MessageItem m = Auto_MessageDao.message_get_one_chat_message(app, String.valueOf(id), false);
				return m != null && m.getSendState() == state;
			}
		};
	}

	@Test
	public void aTopicWithAPictureIsUploadedThenSentAndMarkedSent() throws Exception {
		File picture = new File(app.getCacheDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[2048]);
		out.close();
		ArrayList<String> pictures = new ArrayList<String>();
		pictures.add(picture.getPath());
		int sends = received("1004").size();

		// A false return would mean the post was never queued.
		assertTrue(Auto_DiscussionHttpHelper.send_Discussion_Msg(app, "look at this", pictures, null, "7", 0, "1", ""));
		// The newest row is taken to be the post just queued.
		String id = Auto_DbHelper.db_get_value(app, "select max(id) from message");
		// State 2 right after queueing; a successful send turns it to 0, and the error test
		// expects 1 after a failure.
		assertEquals(2, Auto_MessageDao.message_get_one_chat_message(app, id, false).getSendState());

		SdkTestSupport.waitFor(sendState(Integer.parseInt(id), 0));
		// Exactly one new 1004 request, so the post was sent once.
		assertEquals(sends + 1, received("1004").size());
		Map<String, String> form = received("1004").get(sends);
		String sent = form.get("v_message");
		// v_message begins with the sender's id followed by four underscores.
		assertTrue(sent, sent.startsWith(me + "____"));
		assertTrue(sent, sent.contains("look at this"));
		assertEquals("7", form.get("group_id"));
		// the topic carries the address of the picture as uploaded (the SDK re-encodes it), which serves it back
		Matcher pic = Pattern.compile("http:[^\"]*\\\\/GameServer\\\\/upload\\\\/pic[0-9]+\\.jpg").matcher(sent);
		assertTrue(sent, pic.find());
		// Un-escaping the slashes gives a real URL; fetching it proves the server serves the
		// uploaded picture.
		byte[] served = SdkTestSupport.readAll(new java.net.URL(pic.group().replace("\\/", "/")).openStream());
		assertTrue(served.length > 0);
	}

	@Test
	public void anUnknownUserIsFetchedOnceIntoTheDatabase() throws Exception {
		final String other = SdkTestSupport.registerPhone(SdkTestSupport.freshPhone(), "secret1", "Bob");
		final int lookups = received("1006").size();
		// The user is not cached yet, so the first call returns null and starts a lookup.
		assertNull(Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other));
		Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other); // already on its way

		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Auto_c_db_help_user_info.user_get_info(app, other) != null;
			}
		});
		assertEquals("Bob", Auto_c_db_help_user_info.user_get_info(app, other).getNickname());
		// Despite two calls, exactly one new 1006 request went out, and its friendcode is the user
		// asked for.
		assertEquals(lookups + 1, received("1006").size());
		assertEquals(other, received("1006").get(lookups).get("friendcode"));
		// Once the row is stored, the cache answers the lookup.
		assertNotNull(Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other));
	}

	/**
	 * EventBus delivers events to methods named onEvent; this subscriber records the message id of
	 * each send-error event.
	 */
	public static class ErrorEvents {
		final ArrayList<Long> ids = new ArrayList<Long>();

		public void onEvent(Auto_BeanSendMsgErrorCallback e) {
			ids.add(e.message_n_id);
		}
	}

	@Test
	public void aFailedSendIsMarkedAndAnnounced() throws Exception {
		Auto_MessageItem topic = Auto_MessageCreateDataHelper.factoryCreateMainMsg(app, "lost", null, me, "7",
				System.currentTimeMillis());
		// State 2, as for a queued post, so a change to 1 shows the broadcast was handled.
		topic.setSendState(2);
		final int id = Auto_MessageDao.saveMessage2DB(app, topic, true);
		ErrorEvents events = new ErrorEvents();
		EventBus.getDefault().register(events);
		try {
			// The action name goes through addPrefix, and the message_id extra names the row that
			// failed.
			app.sendBroadcast(new Intent(Auto_AppDefine.addPrefix(app, "define_app_broadcast_message_send_error"))
					.putExtra("message_id", id));
			SdkTestSupport.waitFor(sendState(id, 1));
			// Exactly one event, carrying the failed row's id.
			assertEquals(1, events.ids.size());
			assertEquals(id, events.ids.get(0).longValue());
		} finally {
			// Unregistered in finally, so later tests' events never reach this subscriber, even
			// when an assertion fails.
			EventBus.getDefault().unregister(events);
		}
	}
}
