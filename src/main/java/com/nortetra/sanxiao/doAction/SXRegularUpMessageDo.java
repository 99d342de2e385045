/*
 * Callback that receives the state int read from a periodic-sync reply.
 */
package com.nortetra.sanxiao.doAction;

/**
 * 三消定时同步
 */
public interface SXRegularUpMessageDo {
	void sxRegularUp(int state);
}
