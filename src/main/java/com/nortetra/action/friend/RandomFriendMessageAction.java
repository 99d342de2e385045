/*
 * Routes a friend-suggestion reply to one of two callbacks according to its type, passing only the
 * friend list. Each callback has its own setter, so one can be set without the other.
 */
package com.nortetra.action.friend;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.friend.ICityFriendDo;
import com.nortetra.doAction.friend.IRandomFriendDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.friend.RandomFriendMessage;

/**
 * 随机好友 (type 0) / 同城好友 (type 1)
 */
public class RandomFriendMessageAction extends AbstractAction<RandomFriendMessage> {
	private static RandomFriendMessageAction action = new RandomFriendMessageAction();

	private IRandomFriendDo randomFriendImpl;

	private ICityFriendDo cityFriendImpl;

	public static RandomFriendMessageAction getInstance() {
		return action;
	}

	public void setRandomFriendImpl(IRandomFriendDo randomFriendImpl) {
		this.randomFriendImpl = randomFriendImpl;
	}

	public void setCityFriendImpl(ICityFriendDo cityFriendImpl) {
		this.cityFriendImpl = cityFriendImpl;
	}

	@Override
	public void doAction(RandomFriendMessage message) throws NoInitDoActionException {
		// Only type 1 selects the city callback. Any other value, such as 0 or an unexpected 2,
		// falls through to the random callback.
		if (message.getType() == 1) {
			if (cityFriendImpl == null) throw new NoInitDoActionException(ICityFriendDo.class);
			cityFriendImpl.doCityFriend(message.getFriends());
		} else {
			// Each branch checks only its own callback, so a missing city callback does not block
			// random replies.
			if (randomFriendImpl == null) throw new NoInitDoActionException(IRandomFriendDo.class);
			randomFriendImpl.doRandomFriend(message.getFriends());
		}
	}
}
