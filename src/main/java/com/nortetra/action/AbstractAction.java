package com.nortetra.action;

import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.AbstractMessage;

/**
 * 消息处理: hands a decoded reply to the callback the game registered.
 */
public abstract class AbstractAction<T extends AbstractMessage> {

	/**
	 * Implementations throw when the game has not registered the callback they need.
	 */
	public abstract void doAction(T message) throws NoInitDoActionException;
}
