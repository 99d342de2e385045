/*
 * Callback that receives the online game list as plain strings.
 */
package com.nortetra.doAction.ranking;

import java.util.List;

/**
 * 网游列表
 */
public interface ICyberDo {
	void doCyber(List<String> games);
}
