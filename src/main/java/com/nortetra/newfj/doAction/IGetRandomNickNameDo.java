package com.nortetra.newfj.doAction;

/**
 * 随机昵称 (one nobody holds)
 */
public interface IGetRandomNickNameDo {
	/**
	 * Receives the nickname string exactly as read from the reply.
	 */
	void doGetRandomNickName(String nickName);
}
