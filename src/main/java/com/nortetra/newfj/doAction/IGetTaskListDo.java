package com.nortetra.newfj.doAction;

import java.util.Map;

/**
 * 每日任务列表: task id to its text
 */
public interface IGetTaskListDo {
	/**
	 * Keys are task ids, values their text.
	 */
	void doGetTaskList(Map<Integer,String> tasks);
}
