/*
 * Callback interface; implementers receive a code, a rand value, a name and server id.
 */
package com.nortetra.doAction.cspvp;

public interface CsPvpNicknameDo {
	void csPvpNickname(int code, int rand, String name, int serverId);
}
