/*
 * Callback interface; implementers receive a single int code.
 */
package com.nortetra.doAction.shootpractise;

public interface ShootPraActStateDo {

	void shootPraActState(int code);
	
}
