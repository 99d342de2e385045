/*
 * Turns a heartbeat reply into a dropped-session callback: only state 0 reaches the IDroppedDo set
 * through setDroppedDoImpl, and every other state returns quietly.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IDroppedDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.HeartbeatMessage;

/**
 * 心跳: state 1 online, 0 the server no longer holds the session (掉线)
 */
public class HeartbeatMessageAction extends AbstractAction<HeartbeatMessage> {
	private static HeartbeatMessageAction action = new HeartbeatMessageAction();

	private IDroppedDo doAction;

	public static HeartbeatMessageAction getInstance() {
		return action;
	}

	public void setDroppedDoImpl(IDroppedDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(HeartbeatMessage message) throws NoInitDoActionException {
		// 在线: nothing to tell
		if (message.getState() != 0) {
			return;
		}
		// This check comes after the state test, so a missing callback raises the exception only
		// when the session is reported gone.
		if (doAction == null) throw new NoInitDoActionException(IDroppedDo.class);
		doAction.doDropped();
	}
}
