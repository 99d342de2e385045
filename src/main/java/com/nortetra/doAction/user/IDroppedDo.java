package com.nortetra.doAction.user;

/**
 * 心跳: state 1 online, 0 the server no longer holds the session (掉线)
 */
public interface IDroppedDo {
	void doDropped(int state);
}
