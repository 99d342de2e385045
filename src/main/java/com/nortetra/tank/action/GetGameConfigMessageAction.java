/*
 * Passes a config reply's two maps, versions and configs, to the IGetGameConfigDo set on the
 * shared instance through setDoAction.
 */
package com.nortetra.tank.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.tank.doaction.IGetGameConfigDo;
import com.nortetra.tank.message.GetGameConfigMessage;

/**
 * 游戏配置: the keys (comma list) whose server version differs from the one sent
 */
public class GetGameConfigMessageAction extends AbstractAction<GetGameConfigMessage> {
	private static GetGameConfigMessageAction action = new GetGameConfigMessageAction();

	private IGetGameConfigDo doAction;

	public static GetGameConfigMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetGameConfigDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetGameConfigMessage message) throws NoInitDoActionException {
		// Until setDoAction has run, each dispatch throws NoInitDoActionException instead of
		// reaching a handler.
		if (doAction == null) throw new NoInitDoActionException(IGetGameConfigDo.class);
		doAction.doGetGameConfig(message.getVersions(), message.getConfigs());
	}
}
