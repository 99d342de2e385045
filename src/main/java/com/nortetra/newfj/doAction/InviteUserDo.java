/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.nortetra.newfj.doAction;

/**
 * 领取邀请奖励接口
 *
 */
public interface InviteUserDo {

    public void inviteUser();
}
