/*
 * Callback interface; implementers receive a string code and the new name.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieUpdateNameDo {

	void tinyArmyZombieUpdateName(String code, String newName);
}
