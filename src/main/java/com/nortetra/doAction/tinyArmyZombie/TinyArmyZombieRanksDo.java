/*
 * Callback interface; implementers receive a rank and an information string.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieRanksDo {

	void tinyArmyZombieRanks(int rank, String information);
}
