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
import java.util.concurrent.Callable;

/** The discussion service: sends queued posts with their pictures, fetches profiles, marks failed sends. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionServiceTest {
	private Application app;
	private TestCommunityServer server;
	private ServiceController<Auto_DiscussionService> service;
	private String me;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
		server = new TestCommunityServer();
		Auto_UserHelper.setHost(app, server.host(), server.port());
		me = server.addAccount("13800000000", "pw", "Ann");
		Auto_BeanSimpleUser user = new Auto_BeanSimpleUser();
		user.setUserId(me);
		Auto_UserHelper.saveLoginSuccess(app, user);
		service = Robolectric.buildService(Auto_DiscussionService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
	}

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

		assertTrue(Auto_DiscussionHttpHelper.send_Discussion_Msg(app, "look at this", pictures, null, "7", 0, "1", ""));
		String id = Auto_DbHelper.db_get_value(app, "select max(id) from message");
		assertEquals(2, Auto_MessageDao.message_get_one_chat_message(app, id, false).getSendState());

		SdkTestSupport.waitFor(sendState(Integer.parseInt(id), 0));
		assertEquals(1, server.uploadSizes.size());
		String sent = server.last("1004").get("v_message");
		assertTrue(sent, sent.startsWith(me + "____"));
		assertTrue(sent, sent.contains("look at this"));
		assertTrue(sent, sent.contains("\\/GameServer\\/pic\\/1.jpg"));
		assertEquals("7", server.last("1004").get("group_id"));
	}

	@Test
	public void anUnknownUserIsFetchedOnceIntoTheDatabase() throws Exception {
		final String other = server.addAccount("13900000000", "pw", "Bob");
		assertNull(Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other));
		Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other); // already on its way

		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Auto_c_db_help_user_info.user_get_info(app, other) != null;
			}
		});
		assertEquals("Bob", Auto_c_db_help_user_info.user_get_info(app, other).getNickname());
		assertEquals(other, server.last("1006").get("friendcode"));
		assertEquals(1, java.util.Collections.frequency(server.mids(), "1006"));
		assertNotNull(Auto_CacheUserInfoListHelper.getInstance().getUserInfo(app, other));
	}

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
		topic.setSendState(2);
		final int id = Auto_MessageDao.saveMessage2DB(app, topic, true);
		ErrorEvents events = new ErrorEvents();
		EventBus.getDefault().register(events);
		try {
			app.sendBroadcast(new Intent(Auto_AppDefine.addPrefix(app, "define_app_broadcast_message_send_error"))
					.putExtra("message_id", id));
			SdkTestSupport.waitFor(sendState(id, 1));
			assertEquals(1, events.ids.size());
			assertEquals(id, events.ids.get(0).longValue());
		} finally {
			EventBus.getDefault().unregister(events);
		}
	}
}
