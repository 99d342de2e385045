/*
 * Accepts the upload-log reply and does nothing with it. There is no setter, because there is no
 * callback to register.
 */
package com.nortetra.action.system;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.system.LogActionMessage;

/**
 * 上传日志
 */
public class LogActionMessageAction extends AbstractAction<LogActionMessage> {
	private static LogActionMessageAction action = new LogActionMessageAction();

	public static LogActionMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(LogActionMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
