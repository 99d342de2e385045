/*
 * Routes the new activity-list reply to the ActivityDao set by setActivityDao, passing the list of
 * activity strings the message decoded.
 */
package com.nortetra.activity.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.activity.doAction.ActivityDao;
import com.nortetra.activity.message.ActivityMessage;
import com.nortetra.exception.NoInitDoActionException;

/**
 * 活动列表 (新)
 */
public class ActivityMsgAction extends AbstractAction<ActivityMessage> {
	private static ActivityMsgAction action = new ActivityMsgAction();

	private ActivityDao doAction;

	public static ActivityMsgAction getInstance() {
		return action;
	}

	public void setActivityDao(ActivityDao doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(ActivityMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(ActivityDao.class);
		// The list is handed over as the message's own instance and is not copied here.
		doAction.doActivitys(message.getActivitys());
	}
}
