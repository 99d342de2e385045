/*
 * Callback interface; submitScore passes point, max and code, with code last.
 */
package com.nortetra.doAction.endlessMode;

public interface EndlessModeSubmitScoreDo {
	void submitScore(int point, int max, int code);
}
