/*
 * Callback interface delivering task id, nickname, value, type info, receive flag and reward.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieRanksSelfDo {

	void tinyArmyZombieRanksSelf(int taskId, String nickname, int value, String typeInfo, int isReceive, int reward);
}
