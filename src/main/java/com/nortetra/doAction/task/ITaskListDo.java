package com.nortetra.doAction.task;

/**
 * 任务: type 1 reports the task done, 0 asks; state 1 done, 0 not yet
 */
public interface ITaskListDo {
	/**
	 * type says whether this answers a report or a query. state holds the result.
	 */
	void doTaskList(int taskId, int type, int state);
}
