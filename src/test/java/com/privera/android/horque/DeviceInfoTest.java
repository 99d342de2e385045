/*
 * Starts the game through GameHost and checks the static device values that NativeBindings holds
 * for the engine, along with the activity's device queries. It also checks NativeBindings.GetMD5.
 */
package com.privera.android.horque;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The device information the engine reads once the game has started. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	@Test
	public void startFillsTheEnginesDeviceInfo() throws Exception {
		HorqueActivity activity = GameHost.start().get();

		// The device id is expected to be 32 lowercase hex digits.
		assertTrue(NativeBindings.deviceId.matches("[0-9a-f]{32}"));
		assertEquals("3.0", NativeBindings.appVersion);
		assertEquals("3.0", NativeBindings.androidVersion);
		assertEquals(activity.getFilesDir().getAbsolutePath(), NativeBindings.internalDir);
		assertTrue(NativeBindings.displayWidth > 0 && NativeBindings.dpiWidth > 0);
		assertEquals(ViewConfiguration.get(activity).getScaledTouchSlop(), HorqueActivity.GetTouchSlop());
		assertTrue(activity.GetAvailableMemory() >= 0);
		assertFalse(activity.IsTablet());

		assertTrue(activity.IsNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, IsNetworkAvailable must turn false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.IsNetworkAvailable());
	}

	@Test
	public void md5IsLowerCaseHex() {
		// The digest is expected as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NativeBindings.GetMD5("abc"));
	}
}
