package com.nortetra.doAction.system;

/**
 * 系统消息 (kept by SystemInfoManager); the server sends it in answer to a heartbeat when a notice is pending
 */
public interface ISystemInfoDo {
	/**
	 * Notices arrive only with a heartbeat reply, so they wait for the next heartbeat.
	 */
	void doSystemInfo(int id, String content);
}
