package com.nortetra.doAction.user;

/**
 * 掉线: the server no longer holds the session (a heartbeat found it gone)
 */
public interface IDroppedDo {
	/**
	 * Called only for a heartbeat reply with state 0. Online heartbeats never reach it.
	 */
	void doDropped();
}
