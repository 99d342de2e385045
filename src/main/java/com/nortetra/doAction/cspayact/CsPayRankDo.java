/*
 * Single callback, csPayRank, that receives only an int status value.
 */
package com.nortetra.doAction.cspayact;

/***
 * 充值排行榜 确定活动是否关闭，如果打开情况下发送排行榜
 */
public interface CsPayRankDo {
    public void csPayRank(int status);
}
