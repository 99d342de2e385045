/*
 * Single no-argument callback, so implementers get no data beyond the call itself.
 */
package com.nortetra.doAction.cspayact;

/***
 * 充值活动 提交领取
 */
public interface CsPaySubmitDo {
    public void csPaySubmit();
}
