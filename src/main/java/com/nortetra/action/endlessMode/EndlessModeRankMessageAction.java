/*
 * Hands the list of PvpUserRankPoint entries from an EndlessModeRankMessage to the pvpRank method
 * of the EndlessModeRankDo handler, after checking that a handler was registered on the shared
 * instance.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.EndlessModeRankDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.EndlessModeRankMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;

public class EndlessModeRankMessageAction extends AbstractAction<EndlessModeRankMessage> {
	private static EndlessModeRankMessageAction action = new EndlessModeRankMessageAction();

	private EndlessModeRankDo doAction;

	public static EndlessModeRankMessageAction getInstance() {
		return action;
	}

	public void setDoAction(EndlessModeRankDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(EndlessModeRankMessage message) throws NoInitDoActionException {

		// This check comes first, so a missing handler shows up as NoInitDoActionException before
		// the message is read.
		if (doAction == null) {
			throw new NoInitDoActionException(EndlessModeRankDo.class);
		}
		List<PvpUserRankPoint> list = new ArrayList<PvpUserRankPoint>();
		// The message's own list replaces the empty ArrayList just created, so pvpRank receives
		// the list object the message returns.
		list = message.getList();

		doAction.pvpRank(list);
	}

}
