/*
 * Single callback, csPayRankNew, that receives only an int status value.
 */
package com.nortetra.doAction.cspayact;

/***
 * 充值消耗排行榜 满足条件后启动该接口
 */
public interface CsPayRankNewDo {
    public void csPayRankNew(int status);
}
