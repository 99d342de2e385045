/*
 * Passes state, taskId and reward from a SubmitTaskMessage reply, in that order, to the
 * ISubmitTaskDo callback on the shared singleton.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.ISubmitTaskDo;
import com.nortetra.newfj.message.SubmitTaskMessage;

/**
 * 提交每日任务: state 1 rewarded, 0 already, -1 no such task today
 */
public class SubmitTaskMessageAction extends AbstractAction<SubmitTaskMessage> {
	private static SubmitTaskMessageAction action = new SubmitTaskMessageAction();

	private ISubmitTaskDo doAction;

	public static SubmitTaskMessageAction getInstance() {
		return action;
	}

	public void setDoAction(ISubmitTaskDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SubmitTaskMessage message) throws NoInitDoActionException {
		// Throws NoInitDoActionException naming ISubmitTaskDo until setDoAction has registered a
		// non-null callback, so set it before any reply is handled.
		if (doAction == null) throw new NoInitDoActionException(ISubmitTaskDo.class);
		doAction.doSubmitTask(message.getState(), message.getTaskId(), message.getReward());
	}
}
