package com.privera.android.horque;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import stubs.server.PayServerHandler;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as the program does: the stand-in server, then HorqueActivity created, started, resumed, focused. */
public final class GameHost {
	// process-wide state of the app (one process per test here)
	private static final String[][] SINGLETONS = {
		{ "com.privera.android.horque.HorqueActivity", "sBootstrap" },
		{ "com.jallatro.event.GameSdk", "instance" },
		{ "com.jallatro.pay2.PayManager", "instance" },
		{ "com.jallatro.pay2.PayConfig", "instance" },
		{ "com.jallatro.pay2.QihooSdk", "instance" },
		{ "com.jallatro.pay.Payment", "instance" },
		{ "com.jallatro.pay.PayManager", "instance" },
		{ "com.jallatro.pay.util.update.UpdateGame", "instance" },
		{ "com.jallatro.ad.AdManager", "instance" },
		{ "com.jallatro.event.LorvoViaManager", "instance" },
		{ "com.jallatro.event.EventManager", "instance" },
	};

	private GameHost() {
	}

	public static ActivityController<HorqueActivity> start() throws Exception {
		return start(true);
	}

	/** enoughStorage: free space for ValidateStorage (16 MB internal, 256 MB external), else none. */
	public static ActivityController<HorqueActivity> start(boolean enoughStorage) throws Exception {
		StandInServer.start();
		PayServerHandler.reset();
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? (Object) Boolean.TRUE : null);
		}
		ShadowEnvironment.setExternalStorageState(enoughStorage ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		long blocks = enoughStorage ? 1024 * 1024 : 0;
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) blocks, (int) blocks, (int) blocks);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) blocks, (int) blocks, (int) blocks);
		NativeEngine.clear();
		ActivityController<HorqueActivity> controller = Robolectric.buildActivity(HorqueActivity.class)
				.create().start().resume().visible().windowFocusChanged(true);
		idle();
		return controller;
	}

	/** Runs what is due on the main looper, waiting a little for work of other threads posted to it. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 10 s for the engine to have been sent a line starting with prefix. */
	public static String awaitSent(String prefix) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			for (String line : NativeEngine.sent()) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}
