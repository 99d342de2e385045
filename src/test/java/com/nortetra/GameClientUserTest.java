package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetra.pojo.User;
import com.nortetra.timertask.GameTaskManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServerHandler;

public class GameClientUserTest extends GameClientTestBase {

	@Test
	public void aRequestAfterQuitIsStillAnswered() {
		// after quit the next request gets a new HTTP client
		client.quit();
		AtomicReference<Long> time = new AtomicReference<Long>();
		client.callBack_ServerTime(t -> time.set(t));
		client.getServerTime();
		assertTrue(await(time) > 0);
	}

	@Test
	public void loginByDeviceIdRegistersOnceAndReconnects() {
		String device = "dev" + unique();
		int id = login(device);
		assertTrue(id > 0);
		AtomicReference<Byte> again = new AtomicReference<Byte>();
		client.callBack_LoginMac(s -> again.set(s));
		client.loginMac();
		// A second device login on the same device is expected to answer 2 rather than 1, and to
		// give the same user id.
		assertEquals(2, (byte) await(again));
		assertEquals(id, client.getUser().getId());
	}

	@Test
	public void registerThenLoginByNameAndPassword() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> account = new AtomicReference<Object[]>();
		client.callBack_Register((id, pwd) -> account.set(args(id, pwd)));
		client.Register();
		int id = (Integer) await(account)[0];
		String pwd = (String) account.get()[1];

		AtomicReference<Byte> state = new AtomicReference<Byte>();
		client.callBack_loginByNamePwd(s -> state.set(s));
		// Adding "x" makes the password surely wrong; state 0 and no user are expected.
		client.loginByNamePwd(String.valueOf(id), pwd + "x");
		assertEquals(0, (byte) await(state));
		assertNull(client.getUser());

		state.set(null);
		client.loginByNamePwd(String.valueOf(id), pwd);
		assertEquals(1, (byte) await(state));
		assertEquals(id, client.getUser().getId());
	}

	@Test
	public void dailySignInCountsOncePerDay() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> r = new AtomicReference<Object[]>();
		client.callBack_SignUp((state, days) -> r.set(args(state, days)));
		client.signUp();
		// args(1, 1)[0] is just the boxed 1. Only setInfo has been called, without a login, and
		// the first sign-in is expected to give state 1 and a day count of 1.
		assertEquals(args(1, 1)[0], await(r)[0]);
		assertEquals(1, r.get()[1]);
		r.set(null);
		client.signUp();
		assertEquals(0, await(r)[0]);
		// The repeated sign-in answers 0 and leaves the count at 1.
		assertEquals(1, r.get()[1]);
	}

	@Test
	public void logOutEndsTheSessionOnTheServer() throws InterruptedException {
		int id = loginNewDevice();
		assertTrue(GameServerHandler.online(id));
		client.loginOut();
		assertNull(client.getUser());
		// The session ends on the server after loginOut returns, so online is polled for up to 5
		// s.
		long end = System.currentTimeMillis() + 5000;
		while (GameServerHandler.online(id) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(GameServerHandler.online(id));
	}

	@Test
	public void heartbeatBringsNoticesAndTellsADroppedSession() {
		int id = loginNewDevice();
		AtomicReference<String> notice = new AtomicReference<String>();
		AtomicReference<Boolean> dropped = new AtomicReference<Boolean>();
		client.callBack_SystemInfo((noticeId, content) -> notice.set(content));
		client.callBack_Dropped(() -> dropped.set(true));
		// The notice carries this test's user id, so only this session's notice matches.
		GameServerHandler.postNotice("停服维护 " + id);
		GameTaskManager.getInstance().run();
		assertEquals("停服维护 " + id, await(notice));

		// After the session is dropped on the server, the next heartbeat is expected to call the
		// Dropped callback.
		GameServerHandler.dropSession(id);
		GameTaskManager.getInstance().run();
		assertTrue(await(dropped));
	}

	@Test
	public void completeInfoAndNicknameAreSavedAndRead() {
		int id = loginNewDevice();
		AtomicReference<Object[]> r = new AtomicReference<Object[]>();
		client.callBack_CompleteInfo((state, nick) -> r.set(args(state, nick)));
		String nick = "nick" + id;
		client.completeInfo(nick, 1, 20, "a@b.c", "13800138000");
		assertEquals(1, await(r)[0]);
		// The arguments go in the same order as to completeInfo; the age and phone number are read
		// back from the server below.
		assertTrue(client.getUser().infoIsSame(nick, 1, 20, "a@b.c", "13800138000"));

		r.set(null);
		client.callBack_UpdateNickName((state, n) -> r.set(args(state, n)));
		client.updateNickName(nick + "b");
		assertEquals(nick + "b", await(r)[1]);

		AtomicReference<User> detail = new AtomicReference<User>();
		client.callBack_GetUserDetail((state, user) -> detail.set(user));
		client.getUserDetail(id);
		User u = await(detail);
		assertEquals(nick + "b", u.getNickName());
		assertEquals(20, u.getAge());
		assertEquals("13800138000", u.getPhone());
	}

	@Test
	public void randomNicknameIsFree() {
		AtomicReference<String> r = new AtomicReference<String>();
		client.callBack_getRandomNickName(n -> r.set(n));
		client.getRandomNickName();
		String first = await(r);
		// Two calls are expected to give two different names, both starting with 玩家.
		assertTrue(first.startsWith("玩家"));
		r.set(null);
		client.getRandomNickName();
		assertFalse(first.equals(await(r)));
	}

	@Test
	public void cloudSaveIsWrittenAndReadBack() {
		int id = loginNewDevice();
		AtomicReference<Object[]> r = new AtomicReference<Object[]>();
		client.callBack_getUserServerInfo((uid, user, props, checkpoint, expand) -> r.set(args(uid, user, props, checkpoint, expand)));
		client.updateUserServerInfo("lv=3", "bomb=2", "stage=7", "x");
		await(r);
		r.set(null);
		client.getUserServerInfo(id);
		// args(...)[1] is "lv=3". The callback's arguments are uid, user, props, checkpoint and
		// expand, so index 3 holds "stage=7" and index 4 "x"; props is not checked.
		assertEquals(args(id, "lv=3", "bomb=2", "stage=7", "x")[1], await(r)[1]);
		assertEquals(id, r.get()[0]);
		assertEquals("stage=7", r.get()[3]);
		assertEquals("x", r.get()[4]);
	}

	@Test
	public void anUnansweredRequestReachesTheNetworkErrorCallback() {
		AtomicReference<Integer> code = new AtomicReference<Integer>();
		// This replaces the network-error callback the base class set.
		client.doNetWorkError(c -> code.set(c));
		// Nothing answers on port 9 here, so the request fails and error code 0 is expected; the
		// base class inits the client with the server's URL again before the next test.
		GameClient.getInstance().init("http://127.0.0.1:9/GameServer", RuntimeEnvironment.getApplication());
		client.getServerTime();
		assertEquals(0, (int) await(code));
	}

	@Test
	public void theClientGoesOnAfterAReplyWithNoCallback() {
		// With no nickname callback, the reply has nowhere to go; the time request after it must
		// still be answered.
		client.callBack_getRandomNickName(null);
		client.getRandomNickName();
		AtomicReference<Long> time = new AtomicReference<Long>();
		client.callBack_ServerTime(t -> time.set(t));
		client.getServerTime();
		assertTrue(Math.abs(await(time) - System.currentTimeMillis()) < 60000);
	}
}
