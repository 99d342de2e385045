/*
 * Forwards the award from an EndlessModeActInfoMessage to the EndlessModeActInfoDo handler
 * registered on the shared instance that getInstance returns.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeActInfoMessage;

public class EndlessModeActInfoMessageAction extends AbstractAction<EndlessModeActInfoMessage>{
	private static EndlessModeActInfoMessageAction action = new EndlessModeActInfoMessageAction();

	/**
	 * This is an instance field on the singleton and stays null until setDoAction is called.
	 */
	private EndlessModeActInfoDo doAction;

	public static EndlessModeActInfoMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeActInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeActInfoMessage message) throws NoInitDoActionException {
		// With no handler registered, the call stops with NoInitDoActionException naming the
		// expected handler type instead of reaching endlessActInfo.
		if (doAction == null) {
			throw new NoInitDoActionException(EndlessModeActInfoDo.class);
		}
		
		doAction.endlessActInfo(message.getAward());
	}

}
