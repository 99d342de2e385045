/*
 * Callback interface; implementers receive a string code and a getStar int.
 */
package com.nortetra.doAction.zdzl;

public interface ZdzlChargeSubmitDo {
	void zdzlChargeSubmit(String code, int getStar);
}
