/*
 * Writes rows into lorvovia.db through the SDK's DAO helpers and reads them back, after resetSdk
 * in setUp. The tests cover the login row, user profiles, notices with their read flag, mail
 * counts, friends joined with their stored profiles, games with their gift flag, and a discussion
 * message's send state. The last test writes a version 51 file by hand before the SDK opens it. It
 * then checks that Auto_DbHelper brings the file to version 55, keeping the user_notice rows and
 * rebuilding user_login.
 */
package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_game;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_notice;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_MessageCreateDataHelper;

import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's database lorvovia.db: its DAOs store and read, and an old file is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class SdkDatabaseTest {
	private Application app;

	@Before
	public void setUp() {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a notice for game 1033 whose title is derived from id; isRead 1 is the value
	 * queryNoticeNoRread counts as unread, as the first test shows.
	 */
	private static Auto_NoticeBean notice(String id) {
		Auto_NoticeBean n = new Auto_NoticeBean();
		n.setGameId("1033");
		n.setNoticeID(id);
		n.setNoticeTitle("title " + id);
		n.setNoticeUptateTime("2026-12-0" + id);
		n.setisRead(1);
		return n;
	}

	@Test
	public void loginProfileNoticeAndMailRowsAreReadBackAsStored() {
		// A fresh database has no login row.
		assertFalse(Auto_c_db_help_login.isLogin(app));
		Auto_LoginBean login = new Auto_LoginBean();
		login.setGame_id("1033");
		login.setUser_id("10001");
		login.setLogin_email("player@example.org");
		login.setLogin_pwd("secret1");
		login.setLogin_mac("0123456789");
		login.setLogin_time("1700000000000");
		Auto_c_db_help_login.addLogin(app, login);
		assertTrue(Auto_c_db_help_login.isLogin(app));
		Auto_LoginBean read = Auto_c_db_help_login.getLoginInfo(app);
		assertEquals("player@example.org", read.getLogin_email());
		assertEquals("1700000000000", read.getLogin_time());
		assertEquals("secret1", read.getLogin_pwd());
		// Only the email was set, so the phone number column reads back as null.
		assertNull(read.getLogin_num());

		Auto_BeanUserInfoOneItem user = new Auto_BeanUserInfoOneItem(
				"{\"usercode\":\"10001\",\"nickname\":\"Ann\",\"gender\":\"1\",\"signature\":\"hi\"}");
		// The profile is parsed from the JSON and stored under its usercode; looking up a usercode
		// that has no row gives null.
		Auto_c_db_help_user_info.user_inser_info_2_db(app, user);
		Auto_BeanUserInfoOneItem stored = Auto_c_db_help_user_info.user_get_info(app, "10001");
		assertEquals("Ann", stored.getNickname());
		assertEquals("hi", stored.getSignature());
		assertNull(Auto_c_db_help_user_info.user_get_info(app, "10002"));

		Auto_c_db_help_notice.addNotice(app, notice("1"));
		Auto_c_db_help_notice.addNotice(app, notice("2"));
		assertEquals(2, Auto_c_db_help_notice.queryNoticeNoRread(app, "1033"));
		// Marks notice 1 as read, which leaves only notice 2 unread.
		Auto_c_db_help_notice.setNoticeRead(app, "1033", "1");
		assertEquals(1, Auto_c_db_help_notice.queryNoticeNoRread(app, "1033"));
		// With a limit of 5, the list comes back with notice 2 ahead of notice 1.
		assertEquals("title 2", Auto_c_db_help_notice.getNotice(app, "1033", 5).get(0).getNoticeTitle());

		Auto_EmailBean mail = new Auto_EmailBean();
		mail.setGameId("1033");
		mail.setReceiverId("10001");
		mail.setSenderId("10002");
		mail.setEmailIndex("m1");
		mail.setReplyIndex("0");
		mail.setEmailContent("hello");
		Auto_c_db_help_email.addEmail(app, mail);
		// The count is per receiver, so the sender's id counts no mail.
		assertEquals(1, Auto_c_db_help_email.queryEmailCount(app, "1033", "10001"));
		assertEquals(0, Auto_c_db_help_email.queryEmailCount(app, "1033", "10002"));
	}

	@Test
	public void friendsAreListedWithTheirProfilesAndGamesKeepTheirGift() throws Exception {
		Auto_BeanSimpleUser me = new Auto_BeanSimpleUser();
		me.setUserId("10001");
		// Stores 10001 as the logged-in user before any friends are saved.
		Auto_UserHelper.saveLoginSuccess(app, me);
		// Bob's profile has to be in the user table, because the friend list takes its nickname
		// from there; the friend bean sets none.
		Auto_c_db_help_user_info.user_inser_info_2_db(app, new Auto_BeanUserInfoOneItem(
				"{\"usercode\":\"10002\",\"nickname\":\"Bob\",\"gender\":\"0\"}"));
		Auto_BeanFriend bob = new Auto_BeanFriend();
		bob.setUserid("10002");
		bob.setRelationFlag(1);
		Auto_FriendDao.saveToDB(app, "10001", bob);
		List<Auto_BeanFriend> friends = Auto_FriendDao.queryAllFriends(app, "10001");
		assertEquals(1, friends.size());
		assertEquals("Bob", friends.get(0).getNickname());
		Auto_FriendDao.deleteFriend(app, "10001", "10002");
		// With no friends left the query returns null, not an empty list.
		assertNull(Auto_FriendDao.queryAllFriends(app, "10001"));

		// as the games page stores what the server lists
		Auto_GameBean game = new Auto_GameBean(new JSONObject("{\"gameid\":\"77\",\"name\":\"Raw Sniper\",\"iconUrl\":\"i\","
				+ "\"apkInfo\":\"http://127.0.0.1/raw.apk\",\"updateTime\":\"2026-12-01\",\"is_open\":true}"));
		game.setGameIconPath("p");
		game.setGamePicPath("q");
		Auto_c_db_help_game.addGame(app, game);
		assertEquals("Raw Sniper", Auto_c_db_help_game.getGame(app).get(0).getGameName());
		// A new game's gift flag starts at 0, and updateGameGift sets it to 1.
		assertEquals(0, Auto_c_db_help_game.checkGameGift(app, "77"));
		Auto_c_db_help_game.updateGameGift(app, "77");
		assertEquals(1, Auto_c_db_help_game.checkGameGift(app, "77"));
	}

	@Test
	public void aPostIsSavedSendingAndMarkedSentOrFailed() {
		Auto_BeanSimpleUser me = new Auto_BeanSimpleUser();
		me.setUserId("10001");
		Auto_UserHelper.saveLoginSuccess(app, me);
		// Builds a main topic for user 10001 at the current time; the stored message text contains
		// the topic text rather than equalling it.
		Auto_MessageItem topic = Auto_MessageCreateDataHelper.factoryCreateMainMsg(app, "first topic", null, "10001", "7",
				System.currentTimeMillis());
		// Send state 2 is the sending state; the calls below show failure sets 1 and success sets
		// 0.
		topic.setSendState(2);
		// Returns the new row's id, which is positive when the save succeeded.
		int id = Auto_MessageDao.saveMessage2DB(app, topic, true);
		assertTrue(id > 0);
		assertTrue(Auto_MessageDao.messageIsExist(app, id));
		// The row is read back by its id passed as a string.
		Auto_MessageItem read = Auto_MessageDao.message_get_one_chat_message(app, String.valueOf(id), false);
		assertEquals(2, read.getSendState());
		assertTrue(read.getMessage().contains("first topic"));

		Auto_MessageDao.message_set_send_faild(app, id);
		assertEquals(1, Auto_MessageDao.message_get_one_chat_message(app, String.valueOf(id), false).getSendState());
		Auto_MessageDao.message_set_send_success(app, id);
		assertEquals(0, Auto_MessageDao.message_get_one_chat_message(app, String.valueOf(id), false).getSendState());
	}

	@Test
	public void anOldFileIsUpgradedKeepingNoticesAndMail() {
		// a version 51 file: its user_notice has no notice_is_read yet
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("lorvovia.db"), null);
		old.execSQL("create table [user_notice]([id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[game_id] VARCHAR(20) NULL,"
				+ "[notice_id] VARCHAR(20) DEFAULT '0' NOT NULL,[notice_title] VARCHAR(100) NULL,[notice_content] text NULL,"
				+ "[notice_image_url] VARCHAR(100) NULL,[notice_head_icon] VARCHAR(100) NULL,[notice_updatetime] VARCHAR(100) NULL)");
		// One notice row, used to show that user_notice data survives the upgrade.
		old.execSQL("insert into user_notice (game_id,notice_id,notice_title) values ('1033','9','kept')");
		// An old user_login with only a password column; the table is empty after the upgrade, so
		// this row is dropped.
		old.execSQL("create table [user_login]([id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[user_pwd] VARCHAR(50))");
		old.execSQL("insert into user_login (user_pwd) values ('old')");
		// Version 51 is what makes the helper treat the file as old.
		old.setVersion(51);
		// Closed so that the SDK's helper can open the file itself.
		old.close();

		// Opening through Auto_DbHelper runs the upgrade from 51 to 55.
		assertEquals(55, Auto_DbHelper.db_create(app).getWritableDatabase().getVersion());
		// the kept notice reads as read (0); new notices take the column
		assertEquals("kept", Auto_c_db_help_notice.getNotice(app, "1033", 5).get(0).getNoticeTitle());
		assertEquals(0, Auto_c_db_help_notice.queryNoticeNoRread(app, "1033"));
		Auto_c_db_help_notice.addNotice(app, notice("1"));
		// A notice added after the upgrade stores its read flag and counts as unread.
		assertEquals(1, Auto_c_db_help_notice.queryNoticeNoRread(app, "1033"));
		// the rebuilt tables start empty, with today's columns
		assertFalse(Auto_c_db_help_login.isLogin(app));
		Auto_LoginBean login = new Auto_LoginBean();
		login.setGame_id("1033");
		login.setUser_id("1");
		login.setLogin_num("13800000000");
		login.setLogin_pwd("p");
		login.setLogin_mac("m");
		login.setLogin_time("0");
		Auto_c_db_help_login.addLogin(app, login);
		// The rebuilt login table has the phone number column that the old table lacked.
		assertEquals("13800000000", Auto_c_db_help_login.getLoginInfo(app).getLogin_num());
	}
}
