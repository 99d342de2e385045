/*
 * Callback interface; implementers receive a state, a period and a rewards string.
 */
package com.nortetra.doAction.cspvp;

public interface CsPvpActInfoDo {
	void CsPvpActInfo(int state, int period, String rewards);
}
