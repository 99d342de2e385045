/*
 * Callback interface; implementers receive a task id and a count held as a string.
 */
package com.nortetra.doAction.tinyArmy;

public interface TinyArmyChargeRanksDo {
	public void tinyArmyChargeRanks(int taskId, String count);
}
