/*
 * Fetches game configuration. decode sends configName and version, and encode reads two blocks
 * from the reply, versions and then configs, each an int count followed by that many string
 * key/value pairs.
 */
package com.nortetra.tank.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 游戏配置: the keys (comma list) whose server version differs from the one sent
 */
public class GetGameConfigMessage extends AbstractMessage {
	private String configName;
	private String version;
	private Map<String,String> versions = new LinkedHashMap<String,String>();
	/**
	 * Both maps keep arrival order; a key repeated within a block keeps its first position but
	 * takes the last value.
	 */
	private Map<String,String> configs = new LinkedHashMap<String,String>();

	public GetGameConfigMessage() {
		super(131);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("configName", configName);
		map.put("version", version);
	}

	@Override
	public void encode(IoBuffer in) {
		int versionsSize = in.getInt();
		for (int i = 0; i < versionsSize; i++) {
			String key = in.getString();
			versions.put(key, in.getString());
		}
		// The second count is read only after the whole first block, so the two blocks must appear
		// in this order in the reply.
		int configsSize = in.getInt();
		for (int i = 0; i < configsSize; i++) {
			String key = in.getString();
			configs.put(key, in.getString());
		}
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String,String> getVersions() {
		return versions;
	}

	public Map<String,String> getConfigs() {
		return configs;
	}
}
