/*
 * Callback that receives the decoded activity list as plain strings.
 */
package com.nortetra.activity.doAction;

import java.util.List;

/**
 * 活动列表 (新)
 */
public interface ActivityDao {
	void doActivitys(List<String> activitys);
}
