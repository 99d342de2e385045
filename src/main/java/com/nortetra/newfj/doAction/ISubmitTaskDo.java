package com.nortetra.newfj.doAction;

/**
 * 提交每日任务: state 1 rewarded, 0 already, -1 no such task today
 */
public interface ISubmitTaskDo {
	/**
	 * Called with state, task id, reward in that order.
	 */
	void doSubmitTask(int state, int taskId, int reward);
}
