/*
 * Forwards a task reply's id, type and state, unchanged and in that order, to the ITaskListDo
 * callback set with setTaskDo.
 */
package com.nortetra.action.task;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.task.ITaskListDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.task.TaskMessage;

/**
 * 任务: type 1 reports the task done, 0 asks; state 1 done, 0 not yet
 */
public class TaskMessageAction extends AbstractAction<TaskMessage> {
	private static TaskMessageAction action = new TaskMessageAction();

	private ITaskListDo doAction;

	public static TaskMessageAction getInstance() {
		return action;
	}

	public void setTaskDo(ITaskListDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(TaskMessage message) throws NoInitDoActionException {
		// Without a registered callback the reply is not delivered, and the exception is built
		// with ITaskListDo.class.
		if (doAction == null) throw new NoInitDoActionException(ITaskListDo.class);
		doAction.doTaskList(message.getTaskId(), message.getType(), message.getState());
	}
}
