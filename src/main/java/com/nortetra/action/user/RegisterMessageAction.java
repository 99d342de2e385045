/*
 * Handles the register reply by passing its user id and password to the handler set through
 * setDoAction on the single shared instance.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IRegisterDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.RegisterMessage;

/**
 * 注册
 *
 */
public class RegisterMessageAction extends AbstractAction<RegisterMessage> {

	private static RegisterMessageAction ourInstance = new RegisterMessageAction();
	
	private IRegisterDo doAction;
	
	public static RegisterMessageAction getInstance() {
		return ourInstance;
	}

	/**
	 * Private, so the eager instance returned by getInstance is the only one.
	 */
	private RegisterMessageAction() {
	}

	public IRegisterDo getDoAction() {
		return doAction;
	}

	public void setDoAction(IRegisterDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(RegisterMessage message)throws NoInitDoActionException {
		// Without a handler the message is not processed, and NoInitDoActionException names the
		// missing interface.
		if(doAction==null) throw new NoInitDoActionException(IRegisterDo.class);
		doAction.doRegister(message.getUserId(),message.getPwd());
	}

	
}
