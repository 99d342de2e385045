/*
 * Stand-in for the China Mobile game SDK's GameInterface (cn.cmgame.billing, not to be had): the
 * exit dialog is answered at once, "cancel" (stay) unless a test sets confirmExit; exitRequests
 * counts the dialogs asked for.
 */
package cn.cmgame.billing.api;

import android.content.Context;

public final class GameInterface {
	public static boolean confirmExit = false;
	public static int exitRequests = 0;

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	private GameInterface() {
	}

	public static void exit(Context context, GameExitCallback callback) {
		exitRequests++;
		if (confirmExit) {
			callback.onConfirmExit();
		} else {
			callback.onCancelExit();
		}
	}
}
