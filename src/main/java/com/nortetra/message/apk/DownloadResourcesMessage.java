package com.nortetra.message.apk;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 下载资源 (续传): the request names the resource and the size already on disk; the reply is state
 * 1 with the missing bytes, 0 when nothing is missing, -1 when there is no such resource.
 */
public class DownloadResourcesMessage extends AbstractMessage {
	private int gameId;
	private int fileSize;
	private String filePath;
	private int state;
	private byte[] data;

	public DownloadResourcesMessage() {
		super(35);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("fileSize", fileSize);
		map.put("fileName", new File(filePath).getName());
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// The data block follows only with state 1; any other state reads no further bytes.
		if (state == 1) {
			this.data = in.getBytes();
		}
	}

	/**
	 * Appends the bytes received to the local file; true when the file is then complete.
	 */
	public boolean save() {
		if (state == 0) {
			return true;
		}
		// Covers -1 and any other state; nothing is written.
		if (state != 1) {
			return false;
		}
		try {
			// Appends when fileSize > 0, else creates or truncates: fileSize 0 starts the file
			// afresh, fileSize 2048 writes after the existing 2048 bytes.
			FileOutputStream os = new FileOutputStream(filePath, fileSize > 0);
			os.write(data);
			os.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getState() {
		return state;
	}
}
