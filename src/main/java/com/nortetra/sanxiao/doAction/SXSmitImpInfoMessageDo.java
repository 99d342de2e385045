/*
 * Callback that receives a level-stars reply's state and total star count.
 */
package com.nortetra.sanxiao.doAction;

/**
 * 三消关卡星数
 */
public interface SXSmitImpInfoMessageDo {
	void sxSmitImpInfo(int state, int starSum);
}
