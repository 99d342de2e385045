/*
 * Callback interface; implementers receive a string code and an int ways.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieSubmitPointDo {

	void tinyArmyZombieSubmitPoint(String code, int ways);
}
