/*
 * Callback interface delivering a state, a task info string and an int taskDesc.
 */
package com.nortetra.doAction.randomtask;

public interface RandomTaskActInfoDo {
	void randomTaskActInfo(int state, String taskInfo, int taskDesc);
}
