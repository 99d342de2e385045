/*
 * Single no-argument callback, csPaySubmitNew, where the call itself is the only signal.
 */
package com.nortetra.doAction.cspayact;

/***
 *充值活动点击领取，服务器修改领取状态
 */
public interface CsPaySubmitNewDo {
    public void csPaySubmitNew();
}
