/*
 * Passes the tips carried by a ShootPraActCloseTipsMessage to the ShootPraActCloseTipsDo handler,
 * which is kept in a static field and reached through the shared instance from getInstance.
 */
package com.nortetra.action.shootpractise;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.shootpractise.ShootPraActCloseTipsDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.shootpractise.ShootPraActCloseTipsMessage;

public class ShootPraActCloseTipsMessageAction extends
		AbstractAction<ShootPraActCloseTipsMessage> {
	/**
	 * Every instance of this class shares this field, and the latest value given to setDoAction
	 * wins.
	 */
	private static ShootPraActCloseTipsDo doAction;

	private static ShootPraActCloseTipsMessageAction action = new ShootPraActCloseTipsMessageAction();

	public static ShootPraActCloseTipsMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ShootPraActCloseTipsDo doaction) {
		doAction = doaction;
	}

	@Override
	public void doAction(ShootPraActCloseTipsMessage message)
			throws NoInitDoActionException {

		// setDoAction must have been called before the first message is handled.
		doAction.shootPraActCloseTips(message.getTips());

	}

}
