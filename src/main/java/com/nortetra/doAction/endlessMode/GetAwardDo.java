/*
 * Callback interface; implementers receive a code, an id, an award type and award.
 */
package com.nortetra.doAction.endlessMode;

public interface GetAwardDo {
	void getAward(int code, int id, int awardType, int award);
}
