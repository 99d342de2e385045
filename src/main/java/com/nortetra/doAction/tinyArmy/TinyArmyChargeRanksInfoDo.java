/*
 * Callback interface; implementers receive an award info string and a messName string.
 */
package com.nortetra.doAction.tinyArmy;

public interface TinyArmyChargeRanksInfoDo {
	public void tinyArmyChargeRanksInfo(String awardInfo, String messName);
}
