/*
 * Passes each decoded holiday-activity reply to the GameActivityHolidayDo the game registers. The
 * single instance is built when the class loads, so the setter and doAction always reach the same
 * callback field.
 */
package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.activity.GameActivityHolidayDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.activity.GameActivityHolidayMessage;

/**
 * 节日活动列表
 */
public class GameActivityHolidayMessageAction extends AbstractAction<GameActivityHolidayMessage> {
	private static GameActivityHolidayMessageAction action = new GameActivityHolidayMessageAction();

	private GameActivityHolidayDo doAction;

	public static GameActivityHolidayMessageAction getInstance() {
		return action;
	}

	public void setGameActivityHolidayDoImpl(GameActivityHolidayDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GameActivityHolidayMessage message) throws NoInitDoActionException {
		// An unregistered callback raises an exception naming GameActivityHolidayDo rather than
		// dropping the list.
		if (doAction == null) throw new NoInitDoActionException(GameActivityHolidayDo.class);
		doAction.gameActivityHoliday(message.getActivitys());
	}
}
