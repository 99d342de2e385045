/*
 * Declares a single callback that receives a gold amount as an int and as a string.
 */
package com.nortetra.newfj.doAction;

/**
 * 领取登录金币接口
 *
 */
public interface LoginTimeDo {

	public void loginTime(int gold, String golds);
}
