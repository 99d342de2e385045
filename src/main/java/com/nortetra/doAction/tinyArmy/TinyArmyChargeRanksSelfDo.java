/*
 * Callback interface delivering code, name, count, task id and an award info string.
 */
package com.nortetra.doAction.tinyArmy;

public interface TinyArmyChargeRanksSelfDo {
	public void tinyArmyChargeRanksSelf(int code, String name, int count, int taskId, String awardInfo);
}
