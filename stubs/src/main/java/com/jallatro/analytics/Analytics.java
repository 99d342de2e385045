/*
 * Stand-in for the game's analytics SDK (Umeng-style event logging, not to be had): the called
 * members only, each doing nothing; no event leaves the app.
 */
package com.jallatro.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Analytics {
	private Analytics() {
	}

	public static void login(Activity activity) {
	}

	public static void setup(Application application) {
	}

	public static void init() {
	}

	public static void refresh() {
	}

	public static void resume(Activity activity) {
	}

	public static void pause(Activity activity) {
	}

	public static void kill() {
	}

	public static void onClick(String name) {
	}

	public static void setLevel(int level) {
	}

	public static void handleEvent(Bundle message) {
	}

	public static void beginEvent(String name) {
	}

	public static void addParam(String key, String value) {
	}

	public static void commit() {
	}

	public static void chargeRequest(String requestKey, String item, double yuan, String payType) {
	}
}
