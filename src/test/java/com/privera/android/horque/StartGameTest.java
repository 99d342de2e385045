package com.privera.android.horque;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static org.junit.Assert.*;

/** The game starts in its host and its lifecycle and input reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
	@Test
	public void lifecycleAndInputReachTheEngine() throws Exception {
		ActivityController<HorqueActivity> game = GameHost.start();
		HorqueActivity activity = game.get();

		// The asset manager reaches the engine before the three lifecycle calls, so indexes 0 to 3
		// of the recorded list are taken and the later checks start reading at index 4.
		assertEquals("[SetAssetManager " + activity.getAssets() + ", OnCreate, OnStart, OnResume]", NativeEngine.sent().toString());
		assertNull("enough storage: no error dialog", ShadowAlertDialog.getLatestAlertDialog());

		// A down event at x 10 and y 20; the engine gets those coordinates as floats in the fourth
		// and fifth words of its line.
		activity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		// The accelerometer and magnetic readings together give a single recorded line: index 5 is
		// DEVICE_MOTION and index 6 is already the back key.
		activity.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] { 0f, 0f, 9.8f }).build());
		activity.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), new float[] { 0f, 30f, -40f }).build());
		activity.onBackPressed();
		// Low memory adds no line between TOUCH_BACK and OnPause; it only sets the purge flag
		// checked below.
		activity.onLowMemory();
		game.pause();
		assertTrue(NativeBindings.shouldPurge.get());
		List<String> sent = NativeEngine.sent();
		assertEquals("OnTouch 0 0 10.0 20.0", sent.get(4));
		assertTrue(sent.get(5), sent.get(5).startsWith("DEVICE_MOTION "));
		assertEquals("[TOUCH_BACK, OnPause]", sent.subList(6, 8).toString());
	}

	@Test
	public void tooLittleStorageShowsTheExitDialog() throws Exception {
		ActivityController<HorqueActivity> game = GameHost.start(false);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().startsWith("More free storage space required."));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs the work the click queued, so the activity has begun finishing before the
		// check.
		GameHost.idle();
		assertTrue(game.get().isFinishing());
	}
}
