package com.nortetra.doAction.cs;

/**
 * 提交PVP结果: a win over a better placed rival takes the rival's place
 */
public interface ICsPvpDo {
	/**
	 * After a win over a better placed rival, place is that rival's former place.
	 */
	void doCsPvp(int state, int place);
}
