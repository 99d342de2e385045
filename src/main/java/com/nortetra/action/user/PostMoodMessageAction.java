package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.PostMoodMessage;

/**
 * 发表心情 (no sender or callback in this version of GameClient)
 */
public class PostMoodMessageAction extends AbstractAction<PostMoodMessage> {
	private static PostMoodMessageAction action = new PostMoodMessageAction();

	public static PostMoodMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is ignored, so no callback needs registering and this never throws for it.
	 */
	@Override
	public void doAction(PostMoodMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
