/*
 * Stand-in for the 360 game-centre SDK's result callback (not to be had): the SDK hands each
 * result to onFinished as a JSON string.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
