package com.privera.android.horque;

import android.os.Environment;
import android.os.Looper;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.pay.Const;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unicom.dcLoader.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		return start(enoughStorage, "");
	}

	/**
	 * simOperator: the SIM's MCC+MNC ("" none; 46000 China Mobile, 46001 Unicom, 46003 Telecom).
	 * The billing stand-ins start unpaid.
	 */
	public static ActivityController<HorqueActivity> start(boolean enoughStorage, String simOperator) throws Exception {
		prepare(enoughStorage, simOperator);
		return launch();
	}

	/** Everything before the activity: server, stand-ins, SIM, storage; the app's state reset. */
	public static void prepare(boolean enoughStorage, String simOperator) throws Exception {
		StandInServer server = StandInServer.start();
		PayServerHandler.reset();
		Matrix.payErrorCode = -1;
		Matrix.quitWhich = 0;
		Matrix.requests.clear();
		Utils.resultFlag = 2;
		GameInterface.confirmExit = false;
		GameInterface.exitRequests = 0;
		Field configUrl = Class.forName("com.jallatro.pay2.PayConfig").getDeclaredField("configUrl");
		configUrl.setAccessible(true);
		configUrl.set(null, server.url("/service/changeRecharge"));
		Class.forName("com.jallatro.pay.Payment").getField("config").set(null, new Const());
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(simOperator);
		shadowOf(tm).setSimState(simOperator.length() > 0 ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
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
	}

	/** HorqueActivity created, started, resumed and focused, as the launcher starts it. */
	public static ActivityController<HorqueActivity> launch() throws Exception {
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
