package com.nortetra.action.user;

import com.nortetra.GameClient;
import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.ICompleteInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.CompleteInfoMessage;
import com.nortetra.pojo.User;

/**
 * 完善信息: state 1 saved, 0 refused; the server echoes the saved values
 */
public class CompleteInfoMessageAction extends AbstractAction<CompleteInfoMessage> {
	private static CompleteInfoMessageAction action = new CompleteInfoMessageAction();

	private ICompleteInfoDo doAction;

	public static CompleteInfoMessageAction getInstance() {
		return action;
	}

	public void setCompleteInfoDoImpl(ICompleteInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CompleteInfoMessage message) throws NoInitDoActionException {
		// 保存成功: the player's own user takes the saved values, so an unchanged second call sends nothing
		User user = GameClient.getInstance().getUser();
		// Only a saved reply for the logged-in player's own id changes the local user. A reply
		// that comes before login, or for another id, leaves it untouched.
		if (message.getState() == 1 && user != null && user.getId() == message.getUserId()) {
			user.setInfo(message.getNickName(), message.getSex(), message.getAge(), message.getEmail(), message.getPhone());
		}
		// The local user is updated before this check, so it keeps the saved values even when no
		// callback is registered and this throws.
		if (doAction == null) throw new NoInitDoActionException(ICompleteInfoDo.class);
		doAction.doCompleteInfo(message.getState(), message.getNickName());
	}
}
