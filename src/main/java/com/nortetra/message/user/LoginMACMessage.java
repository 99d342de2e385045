/*
 * Logs in by device mac with game id, phone type and version under id 2. The reply's state byte
 * decides whether a User is read and then installed into the GameClient singleton.
 */
package com.nortetra.message.user;

import com.nortetra.GameClient;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.Map;

/**
 * MAC登陆（自动注册）: the reply is read like LoginMessage's, state then the user.
 */
public class LoginMACMessage extends AbstractMessage {

	private byte state;

	private User user;

	//手机串号
	private String MAC;

	//游戏id
	private int gameId;

	//手机型号
	private String phoneType;

	//游戏版本号
	private String version;

	public LoginMACMessage() {
		super(2);
	}

	@Override
	public void decode(Map<String, Object> values) {
		values.put("mac", MAC);
		values.put("gameId", gameId);
		values.put("phoneType", phoneType);
		values.put("version", version);
	}

	@Override
	public void encode(IoBuffer ib) {
		state = ib.getByte();

		User oldUser = GameClient.getInstance().getUser();
		// Only states 1 and 2 carry a user. Any other state leaves user null and the client
		// untouched.
		if (state == 1 || state == 2) {
			user = new User();
			user.initialize(ib);
			user.setLoginType((byte) 2);
			if (oldUser != null) {
				// A different id is an account switch, so the old session is logged out before the
				// new user is installed. The same id keeps the client's existing User and only
				// updates its login type.
				if (user.getId() != oldUser.getId()) {
					//切换账号
					state = 1;
					GameClient.getInstance().loginOut();
					GameClient.getInstance().setUser(user);
					GameClient.getInstance().loadMessage();
				} else {
					//重连
					state = 2;
					oldUser.setLoginType((byte) 2);
				}
			} else {
				GameClient.getInstance().setUser(user);
				GameClient.getInstance().loadMessage();
			}
		}
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public byte getState() {
		return state;
	}

	public User getUser() {
		return user;
	}
}
