package com.nortetra.doAction.csmission;

/***
 *服务器  端 返回随机任务所属的版本
 */
public interface CsMissionVersionsDo {
    /**
     * The version string is passed through as received, without parsing.
     */
    public void CsMissionVersions(String versions);
}
