/*
 * Lightweight Serializable user record holding profile fields set through setters.
 * toUserInfoOneItem copies it into the fuller Auto_BeanUserInfoOneItem, where setSortKey
 * normalises the sort key. getHeadUrl replaces a blank avatar with "head_default.png" and stores
 * that value back, so reading it changes the object. Two flag strings default to "" and the role
 * flag to "0" rather than null.
 */
package com.LorvoVia.sdk.bean.userinfo;

import java.io.Serializable;

/**
 * 用户对象实体类
 */
public class Auto_BeanSimpleUser implements Serializable {
    /**
	 * UID
	 */
    private static final long serialVersionUID = 1L;

    private String userId;

    private String gender;

    private String nickname;

    private String headUrl;

    private String gameid;//当前游戏ID

    private String sortKey;// A{, B{

    /**
     * Starts as "0" rather than null, so an unset role is still a non-empty value when copied or
     * printed.
     */
    private String userIsManage = "0";//是否是管理员 管理员：2; 创建者:1; 成员：0-------是否是CP管理员

    private String expandInfo;//大V

    private String lastOnlineTime;//最后一次在线时间

    private String signature;//签名

    private String popularity;//角色等级

    private String gamelevel;//游戏等级

    private String userEmail;

    /**
     * Defaults to "" rather than null; not carried over by toUserInfoOneItem.
     */
    private String isRecommentGame = "";//是否被推荐为礼包游戏 1-推荐 0-未推荐

    /**
     * Defaults to "" rather than null; also not carried over by toUserInfoOneItem.
     */
    private String isCanSendPicture = "";//是否弹窗显示发送玩家截图礼包信息界面  1-显示 0-不显示

    public String getIsCanSendPicture() {
        return isCanSendPicture;
    }

    public void setIsCanSendPicture(String isCanSendPicture) {
        this.isCanSendPicture = isCanSendPicture;
    }

    public String getIsRecommentGame() {
        return isRecommentGame;
    }

    public void setIsRecommentGame(String isRecommentGame) {
        this.isRecommentGame = isRecommentGame;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String tsortKey) {
        this.sortKey = tsortKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String tuserId) {
        this.userId = tuserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String tnickname) {
        this.nickname = tnickname;
    }

    public String getHeadUrl() {
        // The getter writes the fallback into the field, so after one call with headUrl null or "
        // ", toString and toUserInfoOneItem both see "head_default.png".
        if (headUrl == null || headUrl.trim().length() == 0) {
            headUrl = "head_default.png";
        }
        return headUrl;
    }

    public void setHeadUrl(String theadUrl) {
        this.headUrl = theadUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setGender(String tgender) {
        this.gender = tgender;
    }

    public String getUserIsManage() {
        return userIsManage;
    }

    public void setUserIsManage(String tuserIsManage) {
        this.userIsManage = tuserIsManage;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public void setExpandInfo(String texpandInfo) {
        this.expandInfo = texpandInfo;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    /**
     * 设置游戏等级
     *
     * @param tgamelevel
     */
    public void setGamelevel(String tgamelevel) {
        this.gamelevel = tgamelevel;
    }

    /**
     * 获取游戏等级
     *
     * @return
     */
    public String getGamelevel() {
        return gamelevel;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String tsignature) {
        this.signature = tsignature;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String tpopularity) {
        this.popularity = tpopularity;
    }

    public String getCpId() {
        // Same constant for every user; no field is consulted.
        return "unknown";
    }

    /**
     * Copies thirteen fields; isRecommentGame and isCanSendPicture are dropped. headUrl is read
     * from the field, not the getter, so it stays blank unless getHeadUrl ran first. The sort key
     * passes through the target's setSortKey, which upper-cases it and may replace it with "#".
     */
    public Auto_BeanUserInfoOneItem toUserInfoOneItem() {
        Auto_BeanUserInfoOneItem bean = new Auto_BeanUserInfoOneItem();
        bean.setUserid(this.userId);
        bean.setNickname(this.nickname);
        bean.setPicforuseravatar(this.headUrl);
        bean.setGender(this.gender);
        bean.setGameId(this.gameid);
        bean.setExpandInfo(this.expandInfo);
        bean.setSortKey(this.sortKey);
        bean.setUserIsManage(this.userIsManage);
        bean.setSignature(signature);
        bean.setPopularity(popularity);
        bean.setLastOnlineTime(lastOnlineTime);
        bean.setGamelevel(gamelevel);
        bean.setUserEmail(this.userEmail);
        return bean;
    }

    @Override
    public String toString() {
        // Leaves out userEmail, isRecommentGame and isCanSendPicture.
        return "Auto_BeanSimpleUser [userId=" + userId + ", gender=" + gender + ", nickname=" + nickname + ", headUrl=" + headUrl + ", gameid="
                + gameid + ", sortKey=" + sortKey + ", userIsManage=" + userIsManage + ", expandInfo=" + expandInfo + ", lastOnlineTime="
                + lastOnlineTime + ", signature=" + signature + ", popularity=" + popularity + ", gamelevel=" + gamelevel + "]";
    }

}
