/*
 * Callback interface; here code arrives as a string and count as an int.
 */
package com.nortetra.doAction.tinyArmy;

public interface TinyArmySubmitChargeDo {
	public void tinyArmySubmitCharge(String code, int count);
}
