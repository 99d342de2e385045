/*
 * Forwards the server time from the reply to the IServerTimeDo callback set through setDoImpl,
 * without converting it.
 */
package com.nortetra.action.system;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.system.IServerTimeDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.system.ServerTimeMessage;

/**
 * 服务器时间 (ms)
 */
public class ServerTimeMessageAction extends AbstractAction<ServerTimeMessage> {
	private static ServerTimeMessageAction action = new ServerTimeMessageAction();

	private IServerTimeDo doAction;

	public static ServerTimeMessageAction getInstance() {
		return action;
	}

	public void setDoImpl(IServerTimeDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(ServerTimeMessage message) throws NoInitDoActionException {
		// If setDoImpl was never called, the time is not delivered and the NoInitDoActionException
		// thrown here names IServerTimeDo.
		if (doAction == null) throw new NoInitDoActionException(IServerTimeDo.class);
		doAction.doServerTime(message.getTime());
	}
}
