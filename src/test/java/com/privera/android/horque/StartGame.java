package com.privera.android.horque;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the game in its host. Starts the stand-in server and HorqueActivity (create,
 * start, resume), passes the engine messages given in -Dengine.messages (separated by ';' or new
 * lines) or in the file -Dengine.messagesFile through the engine stand-in ("TAP text" taps the
 * view showing that text in the top dialog or the activity, as a player), lets alarms that were
 * set fire, and prints what is on screen, the 360 SDK stand-in's requests and what the Java side
 * sent to the engine. The screens the app opens (the social SDK's) are opened as the user would see
 * them; "TAP idName" taps the view of that id on the top screen. -Dengine.sim gives the SIM's operator (46000, 46001, 46003; none by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private final List<String> toasts = new ArrayList<String>();
	private int toastCount = 0;
	private final List<Activity> screens = new ArrayList<Activity>();

	@Test
	public void start() throws Exception {
		HorqueActivity activity = GameHost.start(true, System.getProperty("engine.sim", "")).get();
		screens.add(activity);
		settle();
		for (String line : messages()) {
			if (line.startsWith("TAP ")) {
				System.out.println("tap> " + line.substring(4) + (tap(line.substring(4).trim()) ? "" : " (not on screen)"));
			} else {
				System.out.println("engine> " + line);
				NativeEngine.deliver(line);
			}
			settle();
		}
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			alarm.operation.send();
		}
		settle();
		print(screens.get(screens.size() - 1));
	}

	// opens the screens the app started; closes the finished ones
	private void follow() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				screens.add(Robolectric.buildActivity(screen, intent).setup().get());
			} catch (Exception e) {
				System.out.println("== opened outside the app: " + intent);
			}
		}
		for (int i = screens.size() - 1; i > 0; i--) {
			if (screens.get(i).isFinishing()) {
				screens.remove(i);
			}
		}
	}

	private static List<String> messages() throws Exception {
		String text = System.getProperty("engine.messages", "");
		String file = System.getProperty("engine.messagesFile", "");
		if (file.length() > 0) {
			text = text + "\n" + new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		}
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("[;\n]")) {
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	// lets the UI thread and the requests started on other threads finish
	private void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			GameHost.idle();
			follow();
			if (ShadowToast.shownToastCount() > toastCount) {
				toastCount = ShadowToast.shownToastCount();
				toasts.add(ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(50);
		}
	}

	private void print(Activity activity) {
		System.out.println("== top activity: " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing()) {
				continue;
			}
			String head = dialog.getClass().getName();
			if (dialog instanceof AlertDialog) {
				head += " \"" + shadowOf((AlertDialog) dialog).getTitle() + "\" \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"";
			}
			System.out.println("== dialog: " + head);
			System.out.println("   texts: " + texts(dialog.getWindow().getDecorView()));
		}
		System.out.println("== toasts: " + toasts);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		for (Intent request : Matrix.requests) {
			System.out.println("== 360 SDK: " + request.getStringExtra("function_code"));
		}
		System.out.println("== sent to the engine:");
		for (String line : NativeEngine.sent()) {
			System.out.println("   " + line);
		}
	}

	private boolean tap(String text) {
		List<View> roots = new ArrayList<View>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				roots.add(0, dialog.getWindow().getDecorView());
			}
		}
		Activity top = screens.get(screens.size() - 1);
		roots.add(top.getWindow().getDecorView());
		for (View root : roots) {
			View found = find(root, text);
			if (found != null) {
				while (!found.isClickable() && found.getParent() instanceof View) {
					found = (View) found.getParent();
				}
				return found.performClick();
			}
		}
		View byId = top.findViewById(top.getResources().getIdentifier(text, "id", top.getPackageName()));
		return byId != null && byId.performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		collect(view, found);
		return found;
	}

	private static void collect(View view, List<String> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
