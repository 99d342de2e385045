/*
 * The engine's POST_NOTIFICATION lines each set an alarm. Firing one shows a notification titled
 * with the game's name, whose tap intent opens HorqueActivity with the message's link in
 * NativeBindings.screenLinkString. Pausing and resuming the game clears both the shown
 * notifications and the pending alarms.
 */
package com.privera.android.horque;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A local notification from the engine, shown when its alarm fires, opening the game at its link. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	@Test
	public void alarmShowsNotificationThatOpensTheGameAtItsLink() throws Exception {
		ActivityController<HorqueActivity> game = GameHost.start();
		HorqueActivity activity = game.get();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		NativeEngine.deliver("POST_NOTIFICATION 60 \"Your squad is ready\" mission/3");
		// This message has no link.
		NativeEngine.deliver("POST_NOTIFICATION 120 \"Daily reward\"");
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// The alarm due first is expected to be the one with the link.
		ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).getNextScheduledAlarm();
		// Sending the alarm's PendingIntent stands for it going off; the idle lets its work run.
		first.operation.send();
		GameHost.idle();

		assertEquals(1, shadowOf(notifications).size());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("RawSniper", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your squad is ready", shown.extras.getString(Notification.EXTRA_TEXT));

		Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
		// The last saved intent is the one that opens the game.
		Intent open = tap[tap.length - 1];
		assertEquals(HorqueActivity.class.getName(), open.getComponent().getClassName());
		// Creating a second activity from that intent stores the link.
		Robolectric.buildActivity(HorqueActivity.class, open).create();
		assertEquals("mission/3", NativeBindings.screenLinkString.toString());

		// back in the game: shown notifications and pending alarms are cleared
		game.pause().resume();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
