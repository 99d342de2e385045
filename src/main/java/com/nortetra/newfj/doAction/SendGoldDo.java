/*
 * Declares one callback that receives four int values plus a list of UserSendGold records.
 */
package com.nortetra.newfj.doAction;

import com.nortetra.newfj.pojo.UserSendGold;

import java.util.List;

/**
 * 兑换界面接口
 *
 */
public interface SendGoldDo {
    public void sendGold(int num, int gold, int saveNum, int type, List<UserSendGold> list);

}
