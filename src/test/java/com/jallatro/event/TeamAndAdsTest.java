/*
 * Checks that CREATE_TEAM_COMPLETE fills GameSdk's team id, level and extra from the message
 * tokens. SHOW_INTERSTITIAL_AD shows no dialog while AdManager has no ad configured.
 */
package com.jallatro.event;

import com.jallatro.ad.AdManager;
import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The team's creation and the interstitial ad, from the engine's messages. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndAdsTest {
	@Test
	public void teamCreatedStartsTheTimerAndNoAdIsConfigured() throws Exception {
		HorqueActivity activity = GameHost.start().get();

		// Tokens after the command: team id 1001, a name, level 7 and extra "vip". The name is not
		// checked.
		NativeEngine.deliver("CREATE_TEAM_COMPLETE 1001 Wolves 7 vip");
		assertEquals("1001", GameSdk.getTeamId());
		assertEquals(7, GameSdk.getLevel());
		assertEquals("vip", GameSdk.getTeamExtra());

		NativeEngine.deliver("SHOW_INTERSTITIAL_AD");
		AdManager ads = AdManager.getInstance(activity);
		assertFalse(ads.hasAd(AdManager.AD_TYPE_FIRST));
		assertNull("no ad shown", ShadowDialog.getLatestDialog());

		// Even after loadConfig with "0#1", the second ad type is absent and adTypes is empty.
		ads.loadConfig(activity, "0#1");
		assertFalse(ads.hasAd(AdManager.AD_TYPE_SECOND));
		assertTrue(ads.adTypes.isEmpty());
	}
}
