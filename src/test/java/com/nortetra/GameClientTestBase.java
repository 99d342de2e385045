package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * Starts the stand-in game server and inits GameClient with its URL, as a caller does; logs the
 * player out after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameClientTestBase {
	private static final AtomicInteger NEXT = new AtomicInteger(1);

	protected GameClient client;

	@Before
	public void initClient() throws IOException {
		StandInServer.start();
		GameClient.getInstance().init(System.getProperty("rawsniper.gameserver.url"),
				RuntimeEnvironment.getApplication());
		client = GameClient.getInstance();
	}

	@After
	public void logOut() {
		if (client.getUser() != null) {
			client.loginOut();
		}
	}

	/** A number no other test uses (device ids, channels, board types). */
	protected static int unique() {
		return (int) (System.nanoTime() % 100000) * 100 + NEXT.getAndIncrement();
	}

	/** Logs in by device id on a fresh device; returns the user id. */
	protected int loginNewDevice() {
		return login("dev" + unique());
	}

	protected int login(String device) {
		client.setInfo(device, 1068, 7);
		AtomicReference<Byte> state = new AtomicReference<Byte>();
		client.callBack_LoginMac(s -> state.set(s));
		client.loginMac();
		assertEquals(1, (byte) await(state));
		return client.getUser().getId();
	}

	/** Runs the main looper until the callback has set the value. */
	protected static <T> T await(AtomicReference<T> ref) {
		long end = System.currentTimeMillis() + 10000;
		while (ref.get() == null) {
			ShadowLooper.idleMainLooper();
			if (System.currentTimeMillis() > end) {
				fail("no callback");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return ref.get();
	}

	protected static Object[] args(Object... values) {
		return values;
	}
}
