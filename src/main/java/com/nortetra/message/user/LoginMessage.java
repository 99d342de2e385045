/*
 * Logs in by sending name, pwd, gameid and phoneType, then reads a state byte and, for states 1
 * and 2, a User placed on the shared GameClient.
 */
package com.nortetra.message.user;

import com.nortetra.GameClient;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.User;

import java.util.Map;

public class LoginMessage extends AbstractMessage{
	
	private byte state;
	
	private User user;
	
	//用户名
	private String name;
	
	//密码
	private String pwd;
	
	//游戏id
	private int gameId;
	
	//手机型号
	private String phoneType;
	
	public LoginMessage(){
		super(1);
	}
	
	@Override
	public void decode(Map<String, Object> values) {
		values.put("name", name);
		values.put("pwd", pwd);
		// gameId goes out as a decimal string under the lowercase key gameid, so 7 becomes "7".
		values.put("gameid", gameId+"");
		values.put("phoneType", phoneType);
	}

	@Override
	public void encode(IoBuffer ib) {
		state = ib.getByte();
		
		User oldUser = GameClient.getInstance().getUser();
		// Any other state reads nothing further and leaves user unchanged.
		if(state == 1 || state == 2){
			user = new User();
			user.initialize(ib);
			user.setLoginType((byte)1);
			if(oldUser!=null){
				// A different id switches accounts: state becomes 1, and logout runs before the
				// new user is set and loaded. The same id is a reconnect: state becomes 2 and the
				// existing user is kept.
				if(user.getId()!=oldUser.getId()){
					//切换账号
					state = 1;
					GameClient.getInstance().loginOut();
					GameClient.getInstance().setUser(user);
					GameClient.getInstance().loadMessage();
				}else{
					//重连
					state = 2;
					oldUser.setLoginType((byte)1);
				}
			}else{
				GameClient.getInstance().setUser(user);
				GameClient.getInstance().loadMessage();
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public byte getState() {
		return state;
	}

	public User getUser() {
		return user;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	
}
