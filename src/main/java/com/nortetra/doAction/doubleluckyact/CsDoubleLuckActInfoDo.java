/*
 * Callback interface; implementers receive a result code and a state value.
 */
package com.nortetra.doAction.doubleluckyact;

public interface CsDoubleLuckActInfoDo {
	void csDoubleLuckActInfo(int code, int state);
}
