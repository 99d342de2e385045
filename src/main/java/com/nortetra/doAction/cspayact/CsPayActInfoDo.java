/*
 * Single callback, cspayact, that receives an int status and a message string.
 */
package com.nortetra.doAction.cspayact;

/***
 * 活动截止时间 和生效时间
 */
public interface CsPayActInfoDo {
    public void cspayact(int status,String message);
}
