/*
 * Sends feedback fields and keeps a single int reply. decode copies userId, clientVersion and
 * content into the caller's map. encode reads one int from the buffer into errno, which getErrno
 * returns. The outgoing fields have only setters, and errno stays 0 until encode runs.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 反馈接口
 * 
 * 
 */
public class NewFJFeedbackMessage extends AbstractMessage {
	private int userId; // 用户ID
	private String clientVersion; // 版本
	private String content; // 内容
	private int errno;    // 返回MSG

	public NewFJFeedbackMessage() {
		super( 151 );
	}

	public int getErrno() {
		return errno;
	}

	public void setUserId( int userId ) {
		this.userId = userId;
	}

	public void setClientVersion( String clientVersion ) {
		this.clientVersion = clientVersion;
	}

	public void setContent( String content ) {
		this.content = content;
	}

	@Override
	public void decode( Map<String, Object> map ) {
		map.put( "userId", userId );
		map.put( "clientVersion", clientVersion );
		map.put( "content", content );
	}

	@Override
	public void encode( IoBuffer in ) {
		errno = in.getInt();
	}
}
