/*
 * Callback interface; implementers receive only a message type string.
 */
package com.nortetra.doAction.shootpractise;

public interface ShootPraActCloseTipsDo {
	void shootPraActCloseTips(String msgType);
}
