package com.nortetra.exception;

/**
 * 回调接口未设置: a reply arrived for a callback the game never registered.
 */
public class NoInitDoActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoInitDoActionException(Class<?> doClass) {
		// The message names the interface, so the log shows which setter was never called.
		super("回调接口未设置: " + doClass.getName());
	}
}
