/*
 * Posts a runnable after 16 ms, one 60 fps frame by integer division.
 */
package com.LorvoVia.sdk.photo;

import android.view.View;

public class Auto_Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
	
}
