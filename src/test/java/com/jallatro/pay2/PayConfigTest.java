/*
 * Checks how PayConfig gets its pay type. With a SIM, it asks the config server once and stores
 * the answer through PrefsManager. With no SIM it uses type 3 without a request. Offline, it uses
 * the payType stored in "jallatro_prefs". Each test launches through PayHost after setting up the
 * SIM and preferences.
 */
package com.jallatro.pay2;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jallatro.event.PrefsManager;
import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PayServerHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pay config from its server, the no-SIM case, and the offline fallback. */
@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {
	@Test
	public void payTypeComesFromTheConfigServerAndIsStored() throws Exception {
		GameHost.prepare(true, "46001");
		// The config server answers pay type 1 for this launch.
		PayServerHandler.setPayType(1);
		HorqueActivity activity = PayHost.launch();

		assertEquals(1, PayConfig.getInstance(activity).getPayType());
		// The answer is also stored, so the offline case can use it later.
		assertEquals(1, PrefsManager.getValue());
		String asked = PayServerHandler.requests().get(0);
		assertTrue(asked, asked.startsWith("/service/changeRecharge?pname=com.jallatro.free.rawsniper.qihu&"));
		// For SIM 46001 the request carries ope=2.
		assertTrue(asked, asked.contains("&ope=2&"));
	}

	@Test
	public void noSimMeansNoSmsWithoutAskingTheServer() throws Exception {
		GameHost.prepare(true, "");
		HorqueActivity activity = PayHost.launch();

		// An empty operator means type 3, and PayServerHandler records no request.
		assertEquals(3, PayConfig.getInstance(activity).getPayType());
		assertTrue(PayServerHandler.requests().isEmpty());
	}

	@Test
	public void offlineTheStoredPayTypeIsUsed() throws Exception {
		GameHost.prepare(true, "46003");
		Context app = RuntimeEnvironment.getApplication();
		// Stores type 2 and removes the active network before launch. PayConfig then takes the
		// stored value and sends nothing.
		app.getSharedPreferences("jallatro_prefs", Context.MODE_PRIVATE).edit().putInt("payType", 2).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HorqueActivity activity = PayHost.launch();

		assertEquals(2, PayConfig.getInstance(activity).getPayType());
		assertTrue(PayServerHandler.requests().isEmpty());
	}
}
