/*
 * Delivers the cloud-save reply: the singleton passes the user id and four stored text blocks
 * (user, props, checkpoint and expand info) to the IUserServerDataDo registered through
 * setCallBack.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IUserServerDataDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.UserServerInfoMessage;

/**
 * 云存档: read (no data sent) or write; the reply is the stored data
 */
public class UserServerInfoMessageAction extends AbstractAction<UserServerInfoMessage> {
	private static UserServerInfoMessageAction action = new UserServerInfoMessageAction();

	private IUserServerDataDo doAction;

	public static UserServerInfoMessageAction getInstance() {
		return action;
	}

	public void setCallBack(IUserServerDataDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(UserServerInfoMessage message) throws NoInitDoActionException {
		// If no callback is registered, the stored data is not delivered and
		// NoInitDoActionException names IUserServerDataDo.
		if (doAction == null) throw new NoInitDoActionException(IUserServerDataDo.class);
		doAction.doUserServerData(message.getUserId(), message.getUserInfo(), message.getPropsInfo(), message.getCheckpointInfo(), message.getExpandInfo());
	}
}
