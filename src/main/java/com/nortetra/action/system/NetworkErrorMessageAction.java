package com.nortetra.action.system;

import com.nortetra.doAction.system.INetworkErrorDo;

/**
 * 网络错误: called by the transport when a request gets no answer; it has no message of its own.
 */
public class NetworkErrorMessageAction {
	private static NetworkErrorMessageAction action = new NetworkErrorMessageAction();

	private INetworkErrorDo iNetworkErrorDoImpl;

	public static NetworkErrorMessageAction getInstance() {
		return action;
	}

	public void setiNetworkErrorDoImpl(INetworkErrorDo iNetworkErrorDoImpl) {
		this.iNetworkErrorDoImpl = iNetworkErrorDoImpl;
	}

	/**
	 * @param code HTTP status, 0 when there was no answer at all
	 */
	public void networkError(int code) {
		// This is not an AbstractAction. With no callback set, the error is silently ignored
		// instead of raising NoInitDoActionException.
		if (iNetworkErrorDoImpl != null) {
			iNetworkErrorDoImpl.doNetworkError(code);
		}
	}
}
