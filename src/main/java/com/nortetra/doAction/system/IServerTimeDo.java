/*
 * Callback that receives the server's clock reading as one long value.
 */
package com.nortetra.doAction.system;

/**
 * 服务器时间 (ms)
 */
public interface IServerTimeDo {
	void doServerTime(long time);
}
