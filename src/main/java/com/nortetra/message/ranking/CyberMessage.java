/*
 * Requests a game list for a game, scene and version under id 61. The reply is read as a count
 * followed by that many strings, which go into games.
 */
package com.nortetra.message.ranking;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网游列表
 */
public class CyberMessage extends AbstractMessage {
	private int gameId;
	private int sceneId;
	private String version;
	private List<String> games = new ArrayList<String>();

	public CyberMessage() {
		super(61);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("sceneId", sceneId);
		map.put("version", version);
	}

	@Override
	public void encode(IoBuffer in) {
		// games is only ever appended to. Reading a second reply into the same instance keeps the
		// first list's entries ahead of the new ones.
		int gamesSize = in.getInt();
		for (int i = 0; i < gamesSize; i++) {
			games.add(in.getString());
		}
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<String> getGames() {
		return games;
	}
}
