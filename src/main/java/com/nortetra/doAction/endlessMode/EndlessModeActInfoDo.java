/*
 * Callback interface; implementers receive the activity info as one string.
 */
package com.nortetra.doAction.endlessMode;

public interface EndlessModeActInfoDo {
	void endlessActInfo(String info);
}
