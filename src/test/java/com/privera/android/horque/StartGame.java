package com.privera.android.horque;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.AccountScreens;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the game in its host. Starts the stand-in server and HorqueActivity (create,
 * start, resume), passes the engine messages given in -Dengine.messages (separated by ';' or new
 * lines) or in the file -Dengine.messagesFile through the engine stand-in ("TAP text" taps the
 * view showing that text in a shown popup, the top dialog or the activity, as a player; "TYPE
 * idName text" types the rest of the line into that field; "BACK" presses the device's back key),
 * lets alarms that were set fire, and prints what is on screen, the 360 SDK stand-in's requests and
 * what the Java side sent to the engine. The screens the app opens (the social SDK's) are opened as
 * the user would see them, a covered screen paused and stopped and, once uncovered, restarted and
 * resumed with the window focus; its services started and stopped as it asks, the top screen
 * reported to the task list; "TAP idName" taps the view of that id on the top screen. -Dengine.sim
 * gives the SIM's operator (46000, 46001, 46003; none by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	/**
	 * One toast text is kept per settle round; if several show within a round, only the latest is
	 * recorded. toastCount is how many were already seen.
	 */
	private final List<String> toasts = new ArrayList<String>();
	private int toastCount = 0;
	/**
	 * The back stack: index 0 is the game and is never removed, the last entry is the top. covered
	 * holds the screens paused and stopped under another.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<Activity> covered = new HashSet<Activity>();
	/**
	 * One service instance per class name. startId rises with every start command.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId = 0;

	@Test
	public void start() throws Exception {
		// Without -Dengine.sim there is no SIM.
		ActivityController<HorqueActivity> game = GameHost.start(true, System.getProperty("engine.sim", ""));
		HorqueActivity activity = game.get();
		screens.add(game);
		// Startup's screens and requests settle before the first message is passed.
		settle();
		for (String line : messages()) {
			if (line.startsWith("TAP ")) {
				System.out.println("tap> " + line.substring(4) + (tap(line.substring(4).trim()) ? "" : " (not on screen or disabled)"));
			} else if (line.startsWith("TYPE ")) {
				// Split limit 2 keeps spaces inside the text; a bare id types "".
				String[] idAndText = line.substring(5).split(" ", 2);
				System.out.println("type> " + line.substring(5) + (type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "") ? "" : " (not on screen)"));
			} else if (line.equals("BACK")) {
				System.out.println("back>" + (back() ? "" : " (not taken)"));
			} else {
				System.out.println("engine> " + line);
				NativeEngine.deliver(line);
			}
			settle();
		}
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Every scheduled alarm fires once, whatever its time, and only after all messages.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			alarm.operation.send();
		}
		settle();
		print(top());
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	// opens the screens and starts the services the app started, pausing and stopping the screen they cover;
	// closes the finished ones and resumes the screen they uncover; stops the stopped services; reports the top
	// screen to the task list
	private void follow() throws Exception {
		Intent intent;
		// The first start of a class builds and creates its service; later starts reuse that
		// instance.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
			if (service == null) {
				service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
				services.put(intent.getComponent().getClassName(), service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		// Stop requests for services that were never started are ignored.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			if (services.containsKey(intent.getComponent().getClassName())) {
				services.remove(intent.getComponent().getClassName()).destroy();
			}
		}
		// A copy of the keys, since entries are removed inside the loop.
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				// An intent without a component or with a class that isn't a loadable Activity
				// ends in the catch and is only printed.
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
				// false means the screen below is already covered, so it is not paused or stopped
				// a second time.
				boolean newlyCovered = covered.add(below.get());
				if (newlyCovered) {
					// The covered screen pauses before the new one is set up and stops after it,
					// the platform's order for a screen opening over another.
					below.pause().windowFocusChanged(false);
				}
				screens.add(Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true));
				if (newlyCovered) {
					below.stop();
				}
			} catch (Exception e) {
				System.out.println("== opened outside the app: " + intent);
			}
		}
		// Walks down from the top so removals don't shift indexes still to visit; it stops above
		// index 0.
		for (int i = screens.size() - 1; i > 0; i--) {
			if (screens.get(i).get().isFinishing()) {
				covered.remove(screens.get(i).get());
				screens.remove(i).close();
			}
		}
		// Only a screen that was covered and is now on top is restarted and resumed. A screen that
		// stayed on top is left alone.
		if (covered.remove(top())) {
			screens.get(screens.size() - 1).restart().resume().windowFocusChanged(true);
		}
		// Reported every round, even when the top has not changed.
		AccountScreens.onTop(top().getClass().getName());
	}

	private static List<String> messages() throws Exception {
		String text = System.getProperty("engine.messages", "");
		String file = System.getProperty("engine.messagesFile", "");
		if (file.length() > 0) {
			// File lines come after the property's, joined by a newline. Since ';' separates
			// messages, no message can contain one.
			text = text + "\n" + new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		}
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("[;\n]")) {
			// Blank entries are dropped and the rest trimmed, which also removes a '\r' left by
			// CRLF files.
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	// lets the UI thread and the requests started on other threads finish
	private void settle() throws Exception {
		// 30 rounds × 50 ms = at least 1.5 s. follow() runs each round, so screens opened by
		// posted work are picked up.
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
			// getShownDialogs also returns dialogs that were dismissed since.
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
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("== popup: " + texts(popup.getContentView()));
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
		List<View> roots = roots();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			// The popup goes first, so it wins over dialogs and the screen when several show the
			// same text.
			roots.add(0, popup.getContentView());
		}
		Activity top = top();
		for (View root : roots) {
			View found = AccountScreens.findText(root, text);
			if (found != null) {
				// a list's row is tapped through its list, as a touch on it is
				while (!found.isClickable() && found.getParent() instanceof View && !(found.getParent() instanceof AdapterView)) {
					found = (View) found.getParent();
				}
				if (!found.isClickable() && found.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) found.getParent();
					int position = list.getPositionForView(found);
					return list.performItemClick(found, position, list.getItemIdAtPosition(position));
				}
				// A disabled view is not clicked and counts as not tapped.
				return found.isEnabled() && found.performClick();
			}
		}
		// Reached only when no root shows the text; the text is then taken as an id name on the
		// top screen.
		View byId = top.findViewById(top.getResources().getIdentifier(text, "id", top.getPackageName()));
		return byId != null && byId.performClick();
	}

	// the device's back key, pressed and released on the top screen's latest dialog, else on the top screen
	private boolean back() {
		List<Dialog> dialogs = dialogs();
		Window.Callback target = dialogs.isEmpty() ? top() : dialogs.get(0);
		// Both down and up are sent even if down is handled; the key counts as taken if either one
		// was.
		boolean down = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) || down;
	}

	// the top screen's shown dialogs, the latest first
	private List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			// Unwraps wrappers such as a themed context down to the activity, so dialogs of
			// covered screens are left out.
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialog.isShowing() && owner == top()) {
				dialogs.add(0, dialog);
			}
		}
		return dialogs;
	}

	// the top screen's dialogs first, the latest on top; the top screen's window last
	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		for (Dialog dialog : dialogs()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(top().getWindow().getDecorView());
		return roots;
	}

	private boolean type(String id, String text) {
		Activity top = top();
		for (View root : roots()) {
			View field = root.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
			// A non-TextView with this id is searched for its first EditText.
			if (field != null && !(field instanceof TextView)) {
				field = find(field, EditText.class);
			}
			// A hidden field is skipped and the next root is tried.
			if (field != null && field.isShown()) {
				AccountScreens.type((TextView) field, text);
				return true;
			}
		}
		return false;
	}

	// the first view of this type in the tree (e.g. the input inside a compound field)
	private static View find(View view, Class<? extends View> type) {
		// Depth-first, parent before children; null if the tree has no view of that type.
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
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
		// An INVISIBLE or GONE view hides its whole subtree; empty texts are skipped.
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
