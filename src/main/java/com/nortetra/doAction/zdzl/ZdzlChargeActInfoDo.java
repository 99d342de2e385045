/*
 * Callback interface; implementers receive a status, a value and a total day count.
 */
package com.nortetra.doAction.zdzl;

public interface ZdzlChargeActInfoDo {
	void zdzlChargeActInfo(int status, int value, int totalDay);
}
