/*
 * Carries a user id outward and a list of invite records inward. decode copies userId into the
 * caller's map. encode reads a count from the buffer, then reads that many InviteUser entries and
 * appends them to invites.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.newfj.pojo.InviteUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询邀请情况接口
 *
 */
public class CheckInviteMessage extends AbstractMessage {
	private int userId;
	private List<InviteUser> invites;

	public CheckInviteMessage() {
		super( 159 );
		// Starts empty so encode can append at once; a second encode call adds to the entries the
		// first one read.
		invites = new ArrayList<InviteUser>();
	}

	@Override
	public void decode( Map<String, Object> map ) {
		map.put( "userId", userId );
	}

	@Override
	public void encode( IoBuffer in ) {
		// Each InviteUser.init consumes its own record from the buffer, so entries must be read in
		// sequence; a count of 0 or less adds nothing.
		int size = in.getInt();
		for( int i = 0; i < size; i++ ) {
			InviteUser iu = new InviteUser();
			iu.init( in );
			invites.add( iu );
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId( int userId ) {
		this.userId = userId;
	}

	public List<InviteUser> getInvites() {
		return invites;
	}

	public void setInvites( List<InviteUser> invites ) {
		this.invites = invites;
	}

}
