/*
 * Drives EventManager through engine messages and checks what GameServerHandler records for each
 * message id (mid). Login is mid 2, the ad request is mid 37, the team record is mid 179 and the
 * lottery upload is mid 20. Each waiting loop idles GameHost between 50 ms sleeps, because the
 * server calls finish asynchronously. The last test removes the "rawsniper.gameserver.url"
 * property to check that no promo is shown without a server, and restores the property afterwards.
 */
package com.jallatro.event;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.nortetra.GameClient;
import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.server.GameServerHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The engine's messages that EventManager passes to the game server (stand-in), and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GameServerEventsTest {

	@Test
	public void startLogsInAndTheFirstTitleScreenShowsTheAdAsPromo() throws Exception {
		// The counts are taken before start, so the asserts measure growth, not absolute sizes.
		int logins = GameServerHandler.received(2).size();
		int ads = GameServerHandler.received(37).size();
		HorqueActivity activity = GameHost.start().get();
		String device = GameClient.getInstance().getMAC();
		// Waits up to 200 × 50 ms (about 10 s) until a new login has arrived, a user is set and a
		// promo URL is known. All three must hold before the asserts below can pass.
		for (int i = 0; i < 200 && (GameServerHandler.received(2).size() == logins || GameClient.getInstance().getUser() == null || EventManager.getInstance().getPromoUrl() == null); i++) {
			GameHost.idle();
			Thread.sleep(50);
		}
		assertEquals(device, last(2).get("mac"));
		assertTrue(GameServerHandler.online(GameClient.getInstance().getUser().getId()));
		// Exactly one ad request (mid 37) is sent per start, with type "0" and the device MAC.
		assertEquals(ads + 1, GameServerHandler.received(37).size());
		assertEquals("0", last(37).get("type"));
		assertEquals(device, last(37).get("mac"));

		NativeEngine.deliver("INTO_SCENE TitleScreen");
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof PromoDialog);
		assertTrue(promo.isShowing());
		((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventManager.getInstance().getPromoUrl(), page.getDataString());
		// The promo page URL is the configured server URL followed by "/ad?id=".
		assertTrue(page.getDataString().startsWith(System.getProperty("rawsniper.gameserver.url") + "/ad?id="));

		// the promo shows on the first title screen only
		NativeEngine.deliver("INTO_SCENE TitleScreen");
		// A second TitleScreen creates no new dialog: the latest one is still the first promo.
		assertSame(promo, ShadowDialog.getLatestDialog());
	}

	@Test
	public void teamCreatedSendsTheKsInstallRecord() throws Exception {
		GameHost.start();
		int before = GameServerHandler.received(179).size();
		// The team message is read into a mid 179 record with type "1" and the MAC as msg.
		NativeEngine.deliver("CREATE_TEAM_COMPLETE 42 Wolves 3 extra");
		await(179, before + 1);
		assertEquals("1", last(179).get("type"));
		assertEquals(GameClient.getInstance().getMAC(), last(179).get("msg"));
	}

	@Test
	public void lotteryInfoIsUploadedAsTheEngineHandsItOver() throws Exception {
		GameHost.start();
		int before = GameServerHandler.received(20).size();
		// The engine sends the argument in quotes, and the upload carries it without them
		// ("3|gold|500").
		NativeEngine.deliver("SEND_LOTTERY_INFO \"3|gold|500\"");
		await(20, before + 1);
		assertEquals("3|gold|500", last(20).get("info"));
		assertEquals(GameClient.getInstance().getMAC(), last(20).get("mac"));
		assertEquals(String.valueOf(GameClient.getInstance().GAME_ID), last(20).get("gameId"));
	}

	@Test
	public void withoutAGameServerTheTitleScreenShowsNoPromo() throws Exception {
		// The property is cleared after prepare but before launch, so the start runs with no
		// server URL. The finally block puts the value back for the other tests.
		GameHost.prepare(true, "");
		String url = System.getProperty("rawsniper.gameserver.url");
		System.clearProperty("rawsniper.gameserver.url");
		try {
			GameHost.launch();
			// Idles about 1 s, since no login condition can be awaited here.
			for (int i = 0; i < 20; i++) {
				GameHost.idle();
				Thread.sleep(50);
			}
			NativeEngine.deliver("INTO_SCENE TitleScreen");
			NativeEngine.deliver("CREATE_TEAM_COMPLETE 42 Wolves 3 extra");
			NativeEngine.deliver("SEND_LOTTERY_INFO 1");
			GameHost.idle();
			assertNull(EventManager.getInstance().getPromoUrl());
			assertFalse(ShadowDialog.getLatestDialog() instanceof PromoDialog);
		} finally {
			System.setProperty("rawsniper.gameserver.url", url);
		}
	}

	/**
	 * Returns the newest message recorded for mid. It throws if there are none.
	 */
	private static Map<String, String> last(int mid) {
		List<Map<String, String>> all = GameServerHandler.received(mid);
		return all.get(all.size() - 1);
	}

	/**
	 * Polls up to about 10 s for count messages, then asserts the exact count, so extra messages
	 * fail as well.
	 */
	private static void await(int mid, int count) throws InterruptedException {
		for (int i = 0; i < 200 && GameServerHandler.received(mid).size() < count; i++) {
			GameHost.idle();
			Thread.sleep(50);
		}
		assertEquals(count, GameServerHandler.received(mid).size());
	}
}
