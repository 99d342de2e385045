package com.privera.android.horque;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

/** J1: the game starts in its host and its lifecycle and input reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
	@Test
	public void lifecycleAndInputReachTheEngine() throws Exception {
		ActivityController<HorqueActivity> game = GameHost.start();
		HorqueActivity activity = game.get();

		assertEquals("[SetAssetManager, OnCreate, OnStart, OnResume]", NativeEngine.sent().toString());
		assertNull("enough storage: no error dialog", ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		activity.onLowMemory();
		game.pause();
		assertTrue(NativeBindings.shouldPurge.get());
		assertEquals("[TOUCH_BACK, OnPause]", NativeEngine.sent().subList(4, 6).toString());
	}

	@Test
	public void tooLittleStorageShowsTheExitDialog() throws Exception {
		ActivityController<HorqueActivity> game = GameHost.start(false);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().startsWith("More free storage space required."));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		GameHost.idle();
		assertTrue(game.get().isFinishing());
	}
}
