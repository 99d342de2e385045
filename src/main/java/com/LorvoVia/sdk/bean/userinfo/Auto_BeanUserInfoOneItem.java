/*
 * Fuller user profile that is parsed from JSON text, merged with another instance and written back
 * out as JSON text. parse_data reads each known key, passing most text values through
 * Auto_CharHelper.convertSymbol. update lets non-empty incoming values replace the current ones.
 * userOneBeanToJsonStr undoes the conversion only for the nickname and writes a subset of the
 * fields under the same keys parse_data reads. The sort key is always normalised by setSortKey,
 * and the avatar getter fills in "head_default.png" and stores it.
 */
package com.LorvoVia.sdk.bean.userinfo;

import android.text.TextUtils;

import com.LorvoVia.sdk.helper.Auto_CharHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/***
 * 个人用户信息
 */
public class Auto_BeanUserInfoOneItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gender;

    private String nickname;// 角色名

    private String signature;// 个性签名

    /**
     * Starts as ""; parsed from JSON but not merged by update and not written by
     * userOneBeanToJsonStr.
     */
    private String distance = ""; //与距离

    private String picForUserAvatar;// URL地址或者base后的字符串

    private String expandInfo;// 是否是vip

    private String useridId;//userCode参数

    private String ex_param1;//是否是新用户参数

    /**
     * Starts as "", which update treats as empty, so a fresh item never overrides an existing sort
     * key.
     */
    private String sortKey = "";// A{, B{

    private String userIsManage = "0";//是否是管理员 管理员：2; 创建者:1; 成员：0-------是否是CP管理员

    private String gameId;//当前游戏ID

    /**
     * Starts as "0" rather than null, so userOneBeanToJsonStr always emits game_level and update
     * treats it as a real value.
     */
    private String gamelevel = "0";//当前游戏等级

    private String lastOnlineTime;//最后在线时间

    /**
     * Same "0" default as gamelevel, with the same effect on update and JSON output.
     */
    private String popularity = "0";//玩家角色等级

    private String userEmail;//玩家邮箱

    private String userphone;//玩家手机号码

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getEx_param1() {
        return ex_param1;
    }

    public void setEx_param1(String ex_param1) {
        this.ex_param1 = ex_param1;
    }

    public Auto_BeanUserInfoOneItem(String result) {
        parse_data(result);
    }

    /**
     * The object is turned back into text and re-parsed, so this follows exactly the same path as
     * the String constructor.
     */
    public Auto_BeanUserInfoOneItem(JSONObject js) {
        parse_data(js.toString());
    }

    public Auto_BeanUserInfoOneItem() {

    }

    @Override
    public String toString() {
        return "Auto_BeanUserInfoOneItem [useridId=" + useridId + ", gender=" + gender + ", nickname=" + nickname + ", signature="
                + signature + ", picForUserAvatar=" + picForUserAvatar + ", expandInfo=" + expandInfo + ", sortKey="
                + sortKey + ", userIsManage=" + userIsManage + ", gameId=" + gameId + ", gamelevel=" + gamelevel + ", lastOnlineTime="
                + lastOnlineTime + ", popularity=" + popularity + "]";
    }

    /**
     * Text that is not a JSON object, or null, throws at construction and leaves every field at
     * its default. After that, an absent or JSON-null key leaves its field unchanged, and any
     * later exception stops the remaining keys.
     */
    public void parse_data(String result) {

        try {
            JSONObject dataJsb = new JSONObject(result);

            if (dataJsb.has("usercode") && !dataJsb.isNull("usercode")) {
                useridId = dataJsb.getString("usercode");
            }
            if (dataJsb.has("gender") && !dataJsb.isNull("gender")) {
                gender = dataJsb.getString("gender");
            }
            if (dataJsb.has("nickname") && !dataJsb.isNull("nickname")) {
                nickname = dataJsb.getString("nickname");
                // convertSymbol is applied to nickname, signature, avatar, sort key, gamevip and
                // gameId, but not to gender, email, phone or the numeric-looking fields.
                nickname = Auto_CharHelper.convertSymbol(nickname);
            }
            if (dataJsb.has("signature") && !dataJsb.isNull("signature")) {
                signature = dataJsb.getString("signature");
                signature = Auto_CharHelper.convertSymbol(signature);
            }

            if (dataJsb.has("avatarImg") && !dataJsb.isNull("avatarImg")) {// String
                picForUserAvatar = dataJsb.getString("avatarImg");
                picForUserAvatar = Auto_CharHelper.convertSymbol(picForUserAvatar);
            }
            if (dataJsb.has("sort_key") && !dataJsb.isNull("sort_key")) {
                sortKey = dataJsb.getString("sort_key");
                sortKey = Auto_CharHelper.convertSymbol(sortKey);
                // The result goes through setSortKey, which upper-cases it and replaces it with
                // "#" when isLetter rejects the converted text, overwriting the assignments just
                // above.
                setSortKey(sortKey);
            }
            if (dataJsb.has("gamevip") && !dataJsb.isNull("gamevip")) {
                // The "" fallback is never used here, since the key was already checked to be
                // present and non-null.
                expandInfo = dataJsb.optString("gamevip", "");
                expandInfo = Auto_CharHelper.convertSymbol(expandInfo);
            }
            if (dataJsb.has("game_level") && !dataJsb.isNull("game_level")) {// 游戏等级
                gamelevel = dataJsb.optString("game_level");
            }
            if (dataJsb.has("user_is_manage") && !dataJsb.isNull("user_is_manage")) {// 是否是管理员的标识
                // As with gamevip, the "0" fallback cannot apply after the has/isNull check.
                userIsManage = dataJsb.optString("user_is_manage", "0");
            }
            if (dataJsb.has("gameId") && !dataJsb.isNull("gameId")) {// 游戏ID
                gameId = dataJsb.optString("gameId");
                gameId = Auto_CharHelper.convertSymbol(gameId);
            }
            if (dataJsb.has("last_online_time") && !dataJsb.isNull("last_online_time")) {
                lastOnlineTime = dataJsb.optString("last_online_time");
            }
            if (dataJsb.has("pop") && !dataJsb.isNull("pop")) {
                popularity = dataJsb.optString("pop");
            }
            if (dataJsb.has("ex_param1") && !dataJsb.isNull("ex_param1")) {
                ex_param1 = dataJsb.optString("ex_param1");
            }
            //距离
            if (dataJsb.has("distance") && !dataJsb.isNull("distance")) {
                distance = dataJsb.optString("distance");
            }
            if (dataJsb.has("email") && !dataJsb.isNull("email")) {
                userEmail = dataJsb.optString("email");
            }
            if (dataJsb.has("phone") && !dataJsb.isNull("phone")) {
                userphone = dataJsb.optString("phone");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String tsortKey) {
        // Upper-cases with the device locale, so the result depends on it; for example, a Turkish
        // locale maps "i" to "İ". A null key leaves the current value in place before the letter
        // check.
        if (tsortKey != null)
            this.sortKey = tsortKey.toUpperCase(Locale.getDefault());
        // The letter test is made on the argument as passed, not on the upper-cased value. For
        // example, "b" becomes "B", while any key isLetter rejects becomes "#".
        if (!Auto_CharHelper.isLetter(tsortKey)) {
            this.sortKey = "#";
        }
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String tgameid) {
        this.gameId = tgameid;
    }

    public void setUserid(String str) {
        this.useridId = str;
    }

    public String getUserid() {
        return useridId;
    }

    public void setGender(String str) {
        gender = str;
    }

    public String getGender() {
        return gender;
    }

    public void setNickname(String str) {
        nickname = str;
    }

    public String getNickname() {
        return nickname;
    }

    public String get_nickname_convert_symbol() {
        // Converts the stored nickname on each call without changing the field; parse_data has
        // already converted it once on the way in.
        return Auto_CharHelper.convertSymbol(nickname);
    }

    public void setSignature(String str) {
        signature = str;
    }

    public String getSignature() {
        return signature;
    }

    public void setPicforuseravatar(String str) {
        picForUserAvatar = str;
    }

    public String getPicforuseravatar() {
        // Like the getter in Auto_BeanSimpleUser, this stores the fallback, so a blank avatar
        // becomes "head_default.png" in the field on first read.
        if (picForUserAvatar == null || picForUserAvatar.trim().length() == 0) {
            picForUserAvatar = "head_default.png";
        }
        return picForUserAvatar;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public void setExpandInfo(String texpandInfo) {
        this.expandInfo = texpandInfo;
    }

    public String getUserIsManage() {
        return userIsManage;
    }

    public void setUserIsManage(String isManage) {
        this.userIsManage = isManage;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(String tlastOnlineTime) {
        this.lastOnlineTime = tlastOnlineTime;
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

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String tpopularity) {
        this.popularity = tpopularity;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String dis) {
        this.distance = dis;
    }

    /*************************************************************
     * 如果有编辑更新单个字段，就使用Item中的修改后的内容 否则使用数据库中原来的内容
     *
     * @param item
     ***************************************************************/

    public void update(Auto_BeanUserInfoOneItem item) {
        // Merge rule for every line below: TextUtils.isEmpty treats null and "" as empty but "  "
        // as a value, so only non-empty incoming fields win. Email, phone, distance and ex_param1
        // are not merged.
        setUserid(!TextUtils.isEmpty(item.getUserid()) ? item.getUserid() : useridId);
        setNickname(!TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : nickname);
        setGender(!TextUtils.isEmpty(item.getGender()) ? item.getGender() : gender);
        // item's field is read directly, since its getter returns "head_default.png" for a blank
        // avatar; a blank incoming avatar keeps the current one.
        setPicforuseravatar(!TextUtils.isEmpty(item.picForUserAvatar) && item.picForUserAvatar.trim().length() != 0 ? item
                .picForUserAvatar : picForUserAvatar);
        setSignature(!TextUtils.isEmpty(item.getSignature()) ? item.getSignature() : signature);
        setExpandInfo(!TextUtils.isEmpty(item.getExpandInfo()) ? item.getExpandInfo() : expandInfo);// 是否是vip
        // The incoming item's gamelevel defaults to "0", which counts as non-empty. A current
        // level of "5" is therefore replaced by "0" whenever the other item never received
        // game_level. popularity and userIsManage behave the same way.
        setGamelevel(!TextUtils.isEmpty(item.getGamelevel()) ? item.getGamelevel() : gamelevel);// 游戏等级
        setGameId(!TextUtils.isEmpty(item.getGameId()) ? item.getGameId() : gameId);
        // Re-runs setSortKey on whichever value wins, so a key kept from this object is
        // upper-cased and letter-checked again.
        setSortKey(!TextUtils.isEmpty(item.getSortKey()) ? item.getSortKey() : sortKey);// 确保首字母的正确
        setUserIsManage(!TextUtils.isEmpty(item.getUserIsManage()) ? item.getUserIsManage() : userIsManage);

        setLastOnlineTime(!TextUtils.isEmpty(item.getLastOnlineTime()) ? item.getLastOnlineTime() : lastOnlineTime);
        setPopularity(!TextUtils.isEmpty(item.getPopularity()) ? item.getPopularity() : popularity);
    }

    /**
     * 将用户bean对象转化成json文本
     *
     * @return
     */
    public String userOneBeanToJsonStr() {
        // HashMap gives no fixed key order in the output, and fields that are null are left out
        // entirely. gameId, sort_key, user_is_manage, last_online_time, distance and ex_param1 are
        // never written, so a round trip through parse_data loses them.
        Map<String, String> map = new HashMap<>();
        if (null != this.getUserid()) {
            map.put("usercode", this.getUserid());
        }
        String nickName = this.getNickname();
        if (null != nickName) { // 昵称
            // Reverses the convertSymbol done in parse_data for the nickname only; signature,
            // avatar and gamevip are written in their converted form.
            nickName = Auto_CharHelper.reConvertSymbol(nickName);
            map.put("nickname", nickName);
        }
        // Goes through the getter, so a blank avatar is written as "head_default.png" and the
        // field is changed to it as a side effect.
        if (null != this.getPicforuseravatar()) {
            map.put("avatarImg", this
                    .getPicforuseravatar());
        }
        if (null != this.getSignature()) {
            map.put("signature", this.getSignature());
        }
        if (null != this.getGamelevel()) {
            map.put("game_level", this.getGamelevel());
        }
        if (null != this.getPopularity()) {
            map.put("pop", this.getPopularity());
        }
        if (null != this.getExpandInfo()) {
            map.put("gamevip", this.getExpandInfo());
        }
        if (null != this.getGender()) {
            map.put("gender", this.getGender());
        }
        if (null != this.getUserEmail()) {
            map.put("email", this.getUserEmail());
        }
        if (null != this.getUserphone()) {
            map.put("phone", this.getUserphone());
        }
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

}
