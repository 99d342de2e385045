/*
 * Holds one login result plus the device login details, filled either by parsing a server response
 * string or field by field through setters, and carried between Android components as a
 * Parcelable. parse_data hands the raw response to Auto_JsonParseHelper.parseHead, and when that
 * returns true the code expects a JSONObject in objects[0]. From that object only usercode and
 * last_online_time inside user_info are copied, into user_id and login_time. The other five fields
 * are filled only by setters or by CREATOR. writeToParcel and CREATOR must keep the same
 * seven-string order.
 */
package com.LorvoVia.sdk.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;

import org.json.JSONObject;

/**
 * 验证登录返回的数据信息
 */
public class Auto_LoginBean implements Parcelable {

    private String game_id;// 游戏ID

    private String user_id;// 当前用户ID

    private String login_num;// 当前登陆手机号码

    private String login_pwd;//当前登陆手机的密码

    private String login_mac;// 当前登陆手机的MAC

    private String login_time;// 当前登陆手机的时间

    private String login_email;//登录账号的邮箱

    public String getLogin_email() {
        return login_email;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public Auto_LoginBean() {

    }

    /**
     * Parsing happens inside the constructor, and any failure is swallowed in parse_data, so a bad
     * response yields a bean whose fields are still null instead of an exception.
     */
    public Auto_LoginBean(String result) {
        parse_data(result);
    }

    /****
     * 登陆验证
     *
     * @param result
     */
    public void parse_data(String result) {

        try {
            // One-element array used as an out-parameter: parseHead reports success through its
            // return value and hands back the parsed body through slot 0.
            Object[] objects = new Object[1];
            boolean isSucceed = Auto_JsonParseHelper.parseHead(objects, result);

            if (isSucceed) {
                JSONObject obu_jsb = (JSONObject) objects[0];

                // Without a user_info object, user_id and login_time keep whatever they held
                // before this call.
                if (obu_jsb.has("user_info")) {
                    //用户信息值
                    JSONObject obj_data = obu_jsb.getJSONObject("user_info");
                    // optString returns "" for a missing key, so a user_info without usercode sets
                    // user_id to "" rather than null.
                    setUser_id(obj_data.optString("usercode"));
                    setLogin_time(obj_data.optString("last_online_time"));
                }

            }

        } catch (Exception e) {
            // Any failure, including objects[0] not being a JSONObject, is printed and dropped,
            // leaving the fields set so far.
            e.printStackTrace();
        }

    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_id() {
        return game_id;
    }

    /**
     * * @param user_id role line/no-line user id
     **/
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * * @return role line/no-line user id.
     **/
    public String getUser_id() {
        return user_id;
    }

    public void setLogin_num(String login_num) {
        this.login_num = login_num;
    }

    public String getLogin_num() {
        return login_num;
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public String getLogin_pwd() {
        return login_pwd;
    }

    public void setLogin_mac(String login_mac) {
        this.login_mac = login_mac;
    }

    public String getLogin_mac() {
        return login_mac;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getLogin_time() {
        return login_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in createFromParcel exactly; adding a field means
        // adding it at the same position in both.
        dest.writeString(game_id);
        dest.writeString(user_id);
        dest.writeString(login_num);
        dest.writeString(login_pwd);
        dest.writeString(login_mac);
        dest.writeString(login_time);
        dest.writeString(login_email);

    }

    public static final Creator<Auto_LoginBean> CREATOR = new Creator<Auto_LoginBean>() {
        public Auto_LoginBean createFromParcel(Parcel p) {
            // Rebuilt through the no-argument constructor and setters, so no response parsing
            // happens on this path.
            Auto_LoginBean data = new Auto_LoginBean();
            data.setGame_id(p.readString());
            data.setUser_id(p.readString());
            data.setLogin_num(p.readString());
            data.setLogin_pwd(p.readString());
            data.setLogin_mac(p.readString());
            data.setLogin_time(p.readString());
            data.setLogin_email(p.readString());
            return data;
        }

        public Auto_LoginBean[] newArray(int size) {
            return new Auto_LoginBean[size];
        }
    };

}
