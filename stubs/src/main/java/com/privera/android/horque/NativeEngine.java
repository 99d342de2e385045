/*
 * Stand-in for the native game engine (the .so behind NativeBindings, not to be had). It records
 * every call and message the Java side sends to the engine, as one line each ("OnResume",
 * "TOUCH_BACK", "COMMERCE_PURCHASE_CANCELED key false true"), and passes on the engine's own
 * messages and calls given to it as text lines (from the start command or a test):
 *   WHAT arg0 arg1 ...        an MRB message to the Java side (HorqueActivity.SendMessage);
 *                             numbers stay strings except JALLATRO_SHOW_TOAST's duration
 *   PAY productId requestKey  pay2.PayManager.pay (product id in the engine's "android" form)
 *   REQUEST_PAY_ITEM_INFO productId     pay2.PayManager.requestPayItemInfo
 *   KEY_BACK                  pay2.PayManager.onKeyBack (the 360 user centre)
 *   QUIT                      the 360 quit dialog (pay2.QihooSdk.quit)
 *   HTTP_JSON reqType url [json]        HorqueActivity.HTTPSendJSONRequest (the json: the rest of the line, as given)
 *   POST_NOTIFICATION seconds message [screenLink]   HorqueActivity.PostNotification
 * Arguments are split on spaces; "double quotes" keep spaces.
 */
package com.privera.android.horque;

import com.jallatro.pay2.PayManager;
import com.jallatro.pay2.QihooSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class NativeEngine {
	private static final List<String> sent = new ArrayList<String>();
	private static boolean devServer = false;

	private NativeEngine() {
	}

	static void call(String name, Object... args) {
		receive(name, args);
	}

	static void receive(String name, Object[] args) {
		StringBuilder line = new StringBuilder(name);
		for (int i = 0; args != null && i < args.length; i++) {
			line.append(' ').append(args[i]);
		}
		synchronized (sent) {
			sent.add(line.toString());
		}
	}

	static boolean isDevServer() {
		return devServer;
	}

	/** Everything Java sent to the engine so far, oldest first. */
	public static List<String> sent() {
		synchronized (sent) {
			return new ArrayList<String>(sent);
		}
	}

	public static void clear() {
		synchronized (sent) {
			sent.clear();
		}
	}

	/** Passes on one engine message or call; must run on the UI thread. */
	public static void deliver(String line) {
		List<String> words = split(line);
		if (words.isEmpty()) {
			return;
		}
		String what = words.get(0);
		List<String> args = words.subList(1, words.size());
		HorqueActivity activity = HorqueActivity.GetActivity();

		if (what.equals("PAY")) {
			PayManager.getInstance(activity).pay(activity, PayManager.toLocalProductId(args.get(0)), args.get(1));
		} else if (what.equals("REQUEST_PAY_ITEM_INFO")) {
			PayManager.requestPayItemInfo(PayManager.toLocalProductId(args.get(0)));
		} else if (what.equals("KEY_BACK")) {
			PayManager.onKeyBack();
		} else if (what.equals("QUIT")) {
			QihooSdk.getInstance(activity).quit();
		} else if (what.equals("HTTP_JSON")) {
			String[] parts = line.trim().split("\\s+", 4);
			HorqueActivity.HTTPSendJSONRequest(Integer.parseInt(args.get(0)), args.get(1),
					parts.length > 3 ? parts[3] : "", "", null, new String[0]);
		} else if (what.equals("POST_NOTIFICATION")) {
			Calendar when = Calendar.getInstance();
			when.add(Calendar.SECOND, Integer.parseInt(args.get(0)));
			activity.PostNotification(args.get(1), when, -1, args.size() > 2 ? args.get(2) : "");
		} else {
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = args.get(i);
			}
			if (what.equals("JALLATRO_SHOW_TOAST") && values.length > 1) {
				values[1] = Integer.valueOf(args.get(1));
			}
			HorqueActivity.SendMessage(what, 0L, values);
			HorqueActivity.FlushMessageHandler();
		}
	}

	static List<String> split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null) {
					word = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuilder();
				}
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
		}
		return words;
	}
}
