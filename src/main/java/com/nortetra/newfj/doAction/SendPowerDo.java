/*
 * Declares one callback that receives three int values plus a list of UserSendPower records.
 */
package com.nortetra.newfj.doAction;

import com.nortetra.newfj.pojo.UserSendPower;

import java.util.List;

/**
 * 赠送体力接口
 *
 */
public interface SendPowerDo {

    public void sendPower(int num , int send, int receive,List<UserSendPower> list);
}
