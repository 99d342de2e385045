package com.nortetra.dinopets.doaction;

/**
 * 获取搜狐VIP DO 接口调用
 */
public interface IGetSohuVipDo {
    /**
     * Receives the code carried by the message; called only after a handler is registered.
     */
    void doGetSohuVip(String code);
}
