/*
 * Single callback, doCsVipDays, that takes a code string plus the ints days and which.
 */
package com.nortetra.doAction.cs;

/**
 * VIP状态设置
 */
public interface CsVipDaysDo {
    void doCsVipDays(String code,int days,int which);
}
