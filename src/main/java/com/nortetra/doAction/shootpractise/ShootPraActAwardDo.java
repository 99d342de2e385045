/*
 * Callback interface; implementers receive only a message type string.
 */
package com.nortetra.doAction.shootpractise;

public interface ShootPraActAwardDo {

	void shootPraActAward(String msgType);
}
