package com.nortetra.doAction.system;

/**
 * 网络错误: HTTP status of the failed request, 0 when there was no answer at all.
 */
public interface INetworkErrorDo {
	/**
	 * Check code 0 first, because it means no HTTP answer arrived at all.
	 */
	void doNetworkError(int code);
}
