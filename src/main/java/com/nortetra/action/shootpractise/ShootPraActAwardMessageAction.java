/*
 * Forwards the award value from a ShootPraActAwardMessage to the ShootPraActAwardDo handler, which
 * is kept in a static field shared by all instances.
 */
package com.nortetra.action.shootpractise;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.shootpractise.ShootPraActAwardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.shootpractise.ShootPraActAwardMessage;

public class ShootPraActAwardMessageAction extends AbstractAction<ShootPraActAwardMessage>{
	/**
	 * This field is null until setDoAction runs, and each later call replaces it.
	 */
	private static ShootPraActAwardDo doAction;
	
	
	
	private static ShootPraActAwardMessageAction action = new ShootPraActAwardMessageAction();
	
	
	public static ShootPraActAwardMessageAction getInstance(){
		return action;
	}

	
	
	public void setDoAction(ShootPraActAwardDo doaction){
		doAction = doaction;
	}
	
	
	
	@Override
	public void doAction(ShootPraActAwardMessage message)
			throws NoInitDoActionException {
		// The handler must already be set, because it is called with no check beforehand.
		doAction.shootPraActAward(message.getAward());
		
	}

}
