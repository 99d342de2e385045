/*
 * Forwards the state value from a ShootPraActStateMessage to the ShootPraActStateDo handler set
 * through setDoAction, using the single instance that getInstance returns.
 */
package com.nortetra.action.shootpractise;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.shootpractise.ShootPraActStateDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.shootpractise.ShootPraActStateMessage;

public class ShootPraActStateMessageAction extends AbstractAction<ShootPraActStateMessage>{
	
	/**
	 * This field is static, so setting it through any instance changes it for all of them. It is
	 * null until set.
	 */
	private static ShootPraActStateDo doAction;
	
	private static ShootPraActStateMessageAction action = new ShootPraActStateMessageAction();
	
	public static ShootPraActStateMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(ShootPraActStateDo doaction){
		doAction = doaction;
	}
	
	@Override
	public void doAction(ShootPraActStateMessage message)
			throws NoInitDoActionException {

		// This relies on the handler being registered beforehand, since it is called directly.
		doAction.shootPraActState(message.getState());
	}

}
