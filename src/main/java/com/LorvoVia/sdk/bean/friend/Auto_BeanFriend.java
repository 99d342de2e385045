/*
 * Wraps a user-info record as a friend entry, adding a relation flag read from the "relation" JSON
 * key, plus sort letter, time and fan-time fields set by callers. Both JSON constructors let the
 * parent parse the shared user fields first and then read only the relation. parseJsonArray builds
 * entries from a JSON array string, and friendFilter narrows a list to entries flagged
 * RELATION_FRIEND.
 */
package com.LorvoVia.sdk.bean.friend;

import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_BeanFriend extends Auto_BeanUserInfoOneItem {

    private static final long serialVersionUID = 6213591184839415437L;
    private String fansTime;//粉丝添加的时间

    public static final int RELATION_NO = 0;// 无关系

    public static final int RELATION_FRIEND = 1;// 有关系

    /**
     * Stays RELATION_NO when the JSON has no usable "relation" value, so friendFilter drops such
     * entries.
     */
    private int relationFlag = RELATION_NO;// 关系标志

    private int fromStatue = 0;

    private String time;

    public Auto_BeanFriend() {
        super();
    }

    public Auto_BeanFriend(String jsonstr) {
        super(jsonstr);
        // The string is parsed again here, apart from the parent, to read "relation"; malformed
        // JSON is printed and swallowed, leaving the flag at RELATION_NO.
        try {
            JSONObject json = new JSONObject(jsonstr);
            if (json.has("relation") && !json.isNull("relation")) {
                int relation = json.getInt("relation");
                setRelationFlag(relation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Auto_BeanFriend(JSONObject json) {
        super(json);
        try {
            if (json.has("relation") && !json.isNull("relation")) {
                int relation = json.getInt("relation");
                setRelationFlag(relation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first character of the sort key, e.g. "zhang" gives "z"; a null or empty key
     * gives "".
     */
    public String getAlpha() {
        return !TextUtils.isEmpty(getSortKey()) ? getSortKey().substring(0, 1) : "";
    }

    // 索引字母
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Copies only gender, nickname and avatar; a null record leaves this entry unchanged.
     */
    public void updateBeanFriendByUserInfo(Auto_BeanUserInfoOneItem user) {
        if (user != null) {
            setGender(user.getGender()); // 性别
            setNickname(user.getNickname());// 昵称
            setPicforuseravatar(user.getPicforuseravatar());// 头像
        }
    }

    public int getRelationFlag() {
        return relationFlag;
    }

    public void setRelationFlag(int relationFlag) {
        this.relationFlag = relationFlag;
    }

    public int getFromStatue() {
        return fromStatue;
    }

    public void setFromStatue(int fromStatue) {
        this.fromStatue = fromStatue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 过滤未加好友的用户
     */
    public static List<Auto_BeanFriend> friendFilter(List<Auto_BeanFriend> list) {
        // A null list returns null rather than an empty list.
        if (list == null)
            return null;
        List<Auto_BeanFriend> rst = new ArrayList<Auto_BeanFriend>();
        for (Auto_BeanFriend obj : list) {
            if (obj.getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND) {
                rst.add(obj);
            }
        }
        return rst;
    }

    @Override
    public String toString() {
        return super.toString() + getUserid() + "," + getSortKey();
    }

    /**
     * @return the fansTime
     */
    public String getFansTime() {
        return fansTime;
    }

    /**
     * @param fansTime the fansTime to set
     */
    public void setFansTime(String fansTime) {
        this.fansTime = fansTime;
    }

    public static List<Auto_BeanFriend> parseJsonArray(String jsonArray) throws JSONException{
        List<Auto_BeanFriend> rst = new ArrayList<Auto_BeanFriend>();
        // Null, empty or whitespace-only input yields an empty list; a malformed array throws
        // JSONException to the caller.
        if(TextUtils.isEmpty(jsonArray) || TextUtils.isEmpty(jsonArray.trim())){
        }else{
            JSONArray array = new JSONArray(jsonArray);
            int i = 0;
            String json;
            for(int j = array.length();i < j;i++){
                // Each element is read as text and passed to the string constructor; empty
                // elements are skipped, so the result can be shorter than the array.
                json = array.getString(i);
                if(!TextUtils.isEmpty(json)){
                    rst.add(new Auto_BeanFriend(json));
                }
            }
        }
        return rst;
    }

}
