package com.jallatro.pay2;

import cn.cmgame.billing.api.GameInterface;

import com.privera.android.horque.GameHost;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeEngine;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The 360 user centre on the back key, and the quit dialog's answers. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndUserCentreTest {
	@Test
	public void backKeyOpensTheUserCentreAndQuitAsksBeforeLeaving() throws Exception {
		GameHost.prepare(true, "");
		HorqueActivity activity = PayHost.launch();

		NativeEngine.deliver("KEY_BACK");
		// The back key opens the 360 user centre instead of quitting.
		assertEquals("user_center", Matrix.requests.get(0).getStringExtra("function_code"));

		// the player stays: no exit is asked
		NativeEngine.deliver("QUIT");
		assertEquals("quit", Matrix.requests.get(1).getStringExtra("function_code"));
		assertEquals(0, GameInterface.exitRequests);

		// the player leaves: the exit confirmation is asked; cancelling it keeps the game
		Matrix.quitWhich = 2;
		NativeEngine.deliver("QUIT");
		assertEquals(1, GameInterface.exitRequests);
		assertFalse(activity.isFinishing());
	}
}
