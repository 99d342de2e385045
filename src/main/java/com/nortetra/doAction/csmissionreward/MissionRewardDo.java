/*
 * Single callback taking an int status and a message string, the same shape as CsMissionInfoDo.
 */
package com.nortetra.doAction.csmissionreward;

/***
 * 服务器 返回消息发送成功
 */
public interface MissionRewardDo {
    public void MissionReward(int status,String message);
}
