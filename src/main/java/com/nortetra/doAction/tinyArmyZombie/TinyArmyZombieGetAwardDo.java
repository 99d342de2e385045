/*
 * Callback interface; implementers receive a string code, a type and an index.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieGetAwardDo {

	void tinyArmyZombieGetAward(String code, int type, int index);
}
