/*
 * Holds a user id and an inviter id, which decode copies into the caller's map under the keys
 * userId and invite_id. encode reads nothing from the buffer, so this message keeps no reply data.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取邀请奖励接口
 *
 */
public class InviteUserMessage extends AbstractMessage {
	private int userId;    // 用户ID
	private int invite_id;      // 邀请人的ID

	public InviteUserMessage() {
		super( 158 );
	}

	@Override
	public void decode( Map<String, Object> map ) {
		map.put( "userId", userId );
		map.put( "invite_id", invite_id );
	}

	@Override
	public void encode( IoBuffer in ) {
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId( int userId ) {
		this.userId = userId;
	}

	public int getInvite_id() {
		return invite_id;
	}

	public void setInvite_id( int invite_id ) {
		this.invite_id = invite_id;
	}
}
