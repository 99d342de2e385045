package com.nortetra.tank.doaction;

import java.util.Map;

/**
 * 游戏配置: the keys (comma list) whose server version differs from the one sent
 */
public interface IGetGameConfigDo {
	/**
	 * Both maps keep the order the reply listed them in.
	 */
	void doGetGameConfig(Map<String,String> versions, Map<String,String> configs);
}
