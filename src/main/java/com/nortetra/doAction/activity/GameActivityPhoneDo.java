package com.nortetra.doAction.activity;

/**
 * 提交手机号: state 1 accepted, 0 already submitted
 */
public interface GameActivityPhoneDo {
	/**
	 * Only the state comes back, so the caller must keep the number it submitted.
	 */
	void gameActivityPhone(int state);
}
