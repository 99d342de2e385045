/*
 * Single callback, CsMissionInfo, that receives an int status and a message string.
 */
package com.nortetra.doAction.csmission;

/***
 *服务器  端 返回匹配关卡是否成功
 */
public interface CsMissionInfoDo {
    public void CsMissionInfo(int status,String message);

}
