/*
 * Passes the tasks returned by GetTaskListMessage to the IGetTaskListDo callback kept by the one
 * static instance.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.IGetTaskListDo;
import com.nortetra.newfj.message.GetTaskListMessage;

/**
 * 每日任务列表: task id to its text
 */
public class GetTaskListMessageAction extends AbstractAction<GetTaskListMessage> {
	private static GetTaskListMessageAction action = new GetTaskListMessageAction();

	private IGetTaskListDo doAction;

	public static GetTaskListMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetTaskListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetTaskListMessage message) throws NoInitDoActionException {
		// Throws NoInitDoActionException naming IGetTaskListDo until setDoAction has supplied a
		// non-null callback; the map is passed straight through without being copied here.
		if (doAction == null) throw new NoInitDoActionException(IGetTaskListDo.class);
		doAction.doGetTaskList(message.getTasks());
	}
}
