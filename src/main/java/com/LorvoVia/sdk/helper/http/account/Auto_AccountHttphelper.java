/*
 * Builds parameter maps for account server requests and sends each one through
 * Auto_HttpClientEx.hcPost to Auto_UrlHelper.GetServerUrl(). The requests cover login or
 * registration, phone or email login, profile update, the friend list, and adding or removing a
 * friend. Each map carries a distinct "mid" value plus version, game_version and channelid, and
 * each reply is parsed into an Object[] whose first element decides whether the caller's
 * Auto_IAsyncCallback gets onSuccess or onFailure. loginLORVOVIA runs login, which runs
 * loginOrRegister; a successful login is saved to Auto_UserHelper, the user database and the user
 * cache before any callback runs. Later requests read the game id, user id and inner-account flag
 * that login stored in Auto_UserHelper.
 */
package com.LorvoVia.sdk.helper.http.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_LOGINBEAN;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.util.HashMap;

/**
 * 帐号相关 http 接口 辅助类
 *
 */
public class Auto_AccountHttphelper
{
    /**
     * Log tag, used when login logs the device id.
     */
    private static final String Tag = Auto_AccountHttphelper.class.getSimpleName();
    /**
     * Login type from the latest loginByPhoneNumber call. It is set before that request is sent,
     * so it changes even when the request fails, and it stays empty until that method first runs.
     */
    private static String Str_login_type = "";

    public static String getStr_login_type()
    {
        return Str_login_type;
    }

    public static void setStr_login_type(String str_login_type)
    {
        Str_login_type = str_login_type;
    }

    /**登陆
     *
     * @param context
     * @param game_id
     * @param isLoading 是否显示登陆加载动画
     */
    public static final void loginLORVOVIA(final Context context, String game_id, boolean isLoading, LORVOVIA_LOGINBEAN LORVOVIA_loginbean,final AUTOTHINKLOGIN_CB AUTOTHINKLOGIN_cb)
    {
        // Stored on the shared interface before any check, so it stays set even if the login
        // fails, and a null bean clears whatever bean was stored earlier.
        LORVOVIA_INTERFACE.loginBean = LORVOVIA_loginbean;

        // The inner account is used only when no bean is given: a null bean gives
        // use_inner_account true and a null userinfo, while a non-null bean gives false and the
        // bean's JSON.
        boolean use_inner_account = true;
        if( LORVOVIA_loginbean != null )
        {
            use_inner_account = false;
        }

        String userinfo = null;
        if( !use_inner_account )
        {
            userinfo = LORVOVIA_loginbean.toJsonString();
        }

        // loginOrRegister leaves userinfo out of the request when it is null or empty, so
        // inner-account logins send no userinfo field.
        login(context,game_id,use_inner_account,userinfo,isLoading,AUTOTHINKLOGIN_cb);
    }
    /**
     * Checks the context and the network, stores the game id and the inner-account flag, then
     * calls loginOrRegister. The outcome goes to the given callback, or to the LORVOVIA_INTERFACE
     * singleton when the callback is null, and never to both.
     */
    private static final void login( final Context context,String gameid,boolean use_inner_account,String userinfo,boolean isLoading,final AUTOTHINKLOGIN_CB AUTOTHINKLOGIN_cb )
    {
        // A null context fails at once, before any helper that needs a context is called.
        if( context == null )
        {
            System.out.println("login LORVOVIA fail, param context is null");
            if( AUTOTHINKLOGIN_cb != null )
            {
                AUTOTHINKLOGIN_cb.onLoginFailed();
            }
            else
            {
                LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
            }
            return;
        }
        // A lost network shows a tip and reports failure without sending any request.
        if( !Auto_PhoneHelper.isNetworkOk(context) )
        {
            Auto_WindowHelper.outSideShowTips(context, "网络已断开，请检查网络");
            if( AUTOTHINKLOGIN_cb != null )
            {
                AUTOTHINKLOGIN_cb.onLoginFailed();
            }
            else
            {
                LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
            }
            return;
        }

        // These debug lines only log screen metrics and do not change the login.
        AUTODEBUG.d("dp","w x h = " + Auto_PhoneHelper.getScreenWidth(context) + "x" + Auto_PhoneHelper.getScreenHeight(context) + "pix");
        AUTODEBUG.d("dp","1dp = " + Auto_PhoneHelper.screenDpToPx(context, 1.0F) + "pix");
        AUTODEBUG.d("density", "density = " + Auto_PhoneHelper.getDensityDpi(context));

        // A second network check through checkNetworkAndPrompts. On false it reports failure
        // without the tip shown above, and the console line prints only when a callback was given.
        if( !Auto_PhoneHelper.checkNetworkAndPrompts(context) )
        {
            if( AUTOTHINKLOGIN_cb != null )
            {
                System.out.println("login LORVOVIA fail, NETWORK is not ok");
                AUTOTHINKLOGIN_cb.onLoginFailed();
            }
            else
            {
                LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
            }

            return;
        }



        // The device id is sent as the "MAC" parameter of the login request.
        String IMEI = Auto_PhoneHelper.getDeviceId(context);
        AUTODEBUG.e(Tag,"login LORVOVIA,IMEI = "+IMEI);

        // Both values are saved before the request: the next line reads the game id back, and
        // updateUserInfo and requestFriends later read the inner-account flag.
        Auto_UserHelper.setGameId(context,gameid);
        Auto_UserHelper.setUse_inner_account(context,use_inner_account);
        Auto_AccountHttphelper.loginOrRegister(context,Auto_UserHelper.getGameId(context),IMEI,use_inner_account,userinfo,new Auto_HttpSimpleAsyncCallback(context,isLoading)
        {
            @Override
            public void onSuccess(Object[] objects) // reports the login result to the callback or the SDK interface
            {
                super.onSuccess(objects);
                // Set on every onSuccess call, before the type check, so it is also set when the
                // first element is an error bean.
                Auto_PreferencesUtils.setBoolean(context, "socket_reconnectable", true);
                // loginOrRegister swaps the parsed user for an Auto_BeanUserInfoOneItem before
                // calling onSuccess, so this type marks a completed login.
                if (objects[0] instanceof Auto_BeanUserInfoOneItem)
                {//登陆注册成功
                    Auto_BeanUserInfoOneItem temp = (Auto_BeanUserInfoOneItem)objects[0];
                    // The discussion service is started before success is reported, so it is
                    // already requested when the receiver hears of the login.
                    Intent intent = new Intent(context, Auto_DiscussionService.class);
                    context.startService(intent);

                    if( AUTOTHINKLOGIN_cb != null )
                    {
                        AUTOTHINKLOGIN_cb.onLoginSucceed(temp.userOneBeanToJsonStr());
                    }
                    else
                    {
                        LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIASucceed(temp.userOneBeanToJsonStr());
                    }
                } else {
                    // Only an error bean clears the login flag and shows its description; any
                    // other first element reports failure with no tip.
                    if (objects[0] instanceof Auto_BeanHttpError)
                    {
                        Auto_BeanHttpError error = (Auto_BeanHttpError) objects[0];
                        Auto_UserHelper.setIsLogin(context, false);
                        Auto_WindowHelper.outSideShowTips(context, error.description);
                    }

                    if( AUTOTHINKLOGIN_cb != null )
                    {
                        AUTOTHINKLOGIN_cb.onLoginFailed();
                    }
                    else
                    {
                        LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
                    }
                }
            }

            @Override
            public void onFailure(Object[] objects) {
                super.onFailure(objects);
                // Expects the first element to be an Auto_BeanHttpError whenever the array is not
                // empty; a null or empty array skips the tip and goes straight to the failure
                // report.
                if (objects != null && objects.length > 0) {
                    Auto_BeanHttpError error = (Auto_BeanHttpError) objects[0];
                    Auto_UserHelper.setIsLogin(context, false);
                    Auto_WindowHelper.outSideShowTips(context, error.description);
                }
                if( AUTOTHINKLOGIN_cb != null )
                {
                    AUTOTHINKLOGIN_cb.onLoginFailed();
                }
                else
                {
                    LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
                }
            }
        });
    }

    /**用户通过手机号码 登陆
     * @param context
     * @param GameId gameid
     * @param mac macaddress
     * @param num 手机号码
     * @param pwd 密码
     * @param type 登陆方式
     */
    public static void loginByPhoneNumber(final Context context,final String GameId, final String mac, final String num, final String pwd, final String type, LORVOVIA_LOGINBEAN LORVOVIA_loginbean, final Auto_IAsyncCallback callback)
    {
        // Without a network the callback gets a network error; with a null callback the method
        // returns silently. No game id is stored in this case.
        if (!Auto_PhoneHelper.isNetworkOk(context)) {
            if (callback != null) {
                Auto_HttpSimpleAsyncCallback.callbackNetWorkError(callback);
            }
            return;
        }
        Auto_UserHelper.setGameId(context,GameId);

        // The userinfo is put into the map even when it is null, unlike loginOrRegister, which
        // leaves out an empty one.
        String userinfo = null;
        if( LORVOVIA_loginbean != null )
        {
            userinfo = LORVOVIA_loginbean.toJsonString();
        }

        setStr_login_type(type);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Each request in this class carries its own "mid" value; this method uses 1024.
        params.put("mid", 1024);
        params.put("MAC", mac);
        params.put("phone", num);
        params.put("password", pwd);
        params.put("gameid", GameId);
        params.put("userinfo",userinfo);
        params.put("type",type);
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String response) {
                // loginParse returns an array whose first element is an Auto_BeanSimpleUser only
                // when the login succeeded.
                Object[] obj = Auto_AccountJsonParse.loginParse(context,response);
                if (obj[0] instanceof Auto_BeanSimpleUser)
                {
                    // The stored login record is built from the raw response. The type "phone"
                    // files num as the phone number, and any other type, for example "email",
                    // files it as the email.
                    Auto_LoginBean loginBean = new Auto_LoginBean(response);
                    loginBean.setGame_id(GameId);
                    if("phone".equals(type)){
                        loginBean.setLogin_num(num);
                    }
                    else{
                        loginBean.setLogin_email(num);
                    }
                    loginBean.setLogin_pwd(pwd);
                    loginBean.setLogin_mac(mac);
                    // deleteLogin runs before addLogin, so the new record replaces the one removed
                    // rather than sitting beside it.
                    Auto_c_db_help_login.deleteLogin(context);
                    Auto_c_db_help_login.addLogin(context,loginBean);
                    Auto_BeanSimpleUser userinfo = (Auto_BeanSimpleUser)obj[0];
                    // The game id is stored again and also set on the user, so the saved user and
                    // the helper agree.
                    Auto_UserHelper.setGameId(context,GameId);
                    userinfo.setGameid(GameId);
                    Auto_UserHelper.saveLoginSuccess(context, userinfo);
                    Auto_BeanUserInfoOneItem userinfoOneItem = userinfo.toUserInfoOneItem();
                    // The user row is deleted by user id before it is inserted, so logging in
                    // again leaves a single row for that user.
                    Auto_c_db_help_user_info.user_delete(context, userinfoOneItem.getUserid());
                    Auto_c_db_help_user_info.user_inser_info_2_db(context, userinfoOneItem);
                    Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context, userinfoOneItem);
                    Auto_StringFilterHelper.getInstance().init(context);

                    // The parsed user is swapped for the converted item, so onSuccess receives the
                    // same type that login's success handler checks for.
                    obj[0] = userinfoOneItem;

                    if (callback != null) {
                        callback.onSuccess(obj);
                    }
                } else {
                    // Any other result passes the whole parsed array to onFailure.
                    if (callback != null) {
                        callback.onFailure(obj);
                    }
                }
            }

            @Override
            public void hcpoError(String response) {
                if (callback != null) {
                    // The raw error response is handed to callbackRequestFails; a null callback
                    // skips this.
                    Auto_HttpSimpleAsyncCallback.callbackRequestFails(response,callback);
                }
            }
        });
    }

    /**登陆注册方法
     *
     * @param context
     * @param GameId
     * @param Imei
     * @param userinfo    用户的自定义信息
     * @param callback
     */
    public static void loginOrRegister(final Context context,final String GameId, final String Imei, boolean use_inner_account,String userinfo, final Auto_IAsyncCallback callback) {

        // Login or registration uses mid 1000; the boolean flag is sent as an object value.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mid", 1000);
        params.put("gameid", GameId);
        params.put("MAC", Imei);
        params.put("use_inner_account",use_inner_account);
        // An empty userinfo is left out, so the key is present only when the caller passed custom
        // user info.
        if (!TextUtils.isEmpty(userinfo)) {
            params.put("userinfo",userinfo);
        }
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {
                // Same success path as loginByPhoneNumber, but it saves no login record, only the
                // user, the database row, the cache and the string filter.
                Object[] obj = Auto_AccountJsonParse.loginParse(context,strOk);
                if (obj[0] instanceof Auto_BeanSimpleUser) {
                    Auto_BeanSimpleUser userinfo = (Auto_BeanSimpleUser) obj[0];
                    userinfo.setGameid(GameId);
                    Auto_UserHelper.saveLoginSuccess(context, userinfo);
                    Auto_BeanUserInfoOneItem userinfoOneItem = userinfo.toUserInfoOneItem();
                    Auto_c_db_help_user_info.user_delete(context, userinfoOneItem.getUserid());
                    Auto_c_db_help_user_info.user_inser_info_2_db(context, userinfoOneItem);
                    Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context, userinfoOneItem);
                    Auto_StringFilterHelper.getInstance().init(context);

                    // Swapped to Auto_BeanUserInfoOneItem, which login's success handler needs in
                    // order to report success.
                    obj[0] = userinfoOneItem;

                    if (callback != null) {
                        callback.onSuccess(obj);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(obj);
                    }
                }
            }

            @Override
            public void hcpoError(String errorStr) {
                // An empty error body gives a generic HTTP error; otherwise the body is parsed and
                // passed on. The callback is used here without a null check, and login always
                // supplies one.
                if (TextUtils.isEmpty(errorStr)) {
                    Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
                } else {
                    callback.onFailure(Auto_JsonParseHelper.parse(errorStr));
                }
            }
        });
    }

    /**更新自定义信息
     *
     * @param context
     * @param gameid
     * @param nickname 自定义昵称
     * @param headurl 自定义头像地址
     * @param gender 性别
     * @param level 等级
     * @param tmood 自定义心情
     * @param exJson 自定义字段
     * @param exParam1 自定义字段
     * @param exParam2 自定义字段
     * @param callback　接口返回回调
     */
    public static void updateUserInfo(final Context context,final String gameid,final String nickname,final String headurl,final String gender,final String level,final String tmood,final String exJson,final String exParam1,final String exParam2, final Auto_IAsyncCallback callback) {

        // Profile update uses mid 1007 and identifies the user by the stored user id, not by a
        // parameter.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mid", 1007);
        params.put("usercode", Auto_UserHelper.getUserid(context));
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());
        // The nickname is sent trimmed, and only when it is not null or empty.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickName", nickname.trim());
        }
        // The avatar, expandInfo and mood are sent whenever they are not null, so an empty string
        // is sent and differs from leaving the field out.
        if (headurl != null) {
            params.put("avatarImg", headurl);
        }
        if (exJson != null) {
            params.put("expandInfo", exJson);
        }
        if (tmood != null) {
            params.put("mood", tmood);
        }
        // The level and both extra parameters are left out when they are null or empty.
        if (!TextUtils.isEmpty(level)) {
            params.put("gameLevel", level);
        }
        if (!TextUtils.isEmpty(exParam1)) {
            params.put("exparam1", exParam1);
        }
        if (!TextUtils.isEmpty(exParam2)) {
            params.put("exparam2", exParam2);
        }

        // An empty game id falls back to the stored one.
        String temp_gameid = gameid;
        if (TextUtils.isEmpty(gameid)) {
            temp_gameid = Auto_UserHelper.getGameId(context);
        }

        // Only "1" or "0" is taken as given; any other value, for example "2" or null, is replaced
        // by the stored gender.
        String temp_gender = gender;
        if (!"1".equals(gender) && !"0".equals(gender)) {
            temp_gender = Auto_UserHelper.getGender(context);
        }

        params.put("sex", temp_gender);
        params.put("gameid", temp_gameid);
        // Sends the inner-account flag that login stored.
        params.put("use_inner_account", Auto_UserHelper.getUse_inner_account(context));

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {
                // Success is marked by an Auto_BeanUserInfoOneItem as the first element of the
                // parsed array.
                Object[] obj = Auto_AccountJsonParse.updateUserInfoParse(context,strOk);
                if (obj[0] instanceof Auto_BeanUserInfoOneItem) {
                    final Auto_BeanUserInfoOneItem temp = (Auto_BeanUserInfoOneItem) obj[0];
                    Auto_BeanSimpleUser userinfo = Auto_UserHelper.getUser(context);
                    // Reply fields are copied into the stored user only when the user ids match,
                    // and only when the reply field is not empty. expandInfo is also skipped when
                    // it is the literal text "null".
                    if(userinfo.getUserId().equals(temp.getUserid())){
                        if (!TextUtils.isEmpty(temp.getNickname())) {
                            userinfo.setNickname(temp.getNickname());
                        }
                        if (!TextUtils.isEmpty(temp.getPicforuseravatar())) {
                            userinfo.setHeadUrl(temp.getPicforuseravatar());
                        }
                        if (!TextUtils.isEmpty(temp.getGender())) {
                            userinfo.setGender(temp.getGender());
                        }
                        if (!TextUtils.isEmpty(temp.getExpandInfo())&&!temp.getExpandInfo().equals("null")) {
                            userinfo.setExpandInfo(temp.getExpandInfo());
                        }
                    }
                    // The stored user is saved and cached whether or not the ids matched; if they
                    // did not, it is saved unchanged.
                    Auto_UserHelper.saveLoginSuccess(context, userinfo);
                    Auto_BeanUserInfoOneItem userinfoOneItem = userinfo.toUserInfoOneItem();
                    Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context, userinfoOneItem);

                    // The interface is told on the worker pool with the reply item's JSON, not the
                    // merged user, so it may run before or after the callback below.
                    Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            LORVOVIA_INTERFACE.getInstance().onUpdateLORVOVIAUserInfo(context,temp.userOneBeanToJsonStr());
                        }
                    });
                    if (callback != null) {
                       callback.onSuccess(obj);
                    }
                } else {
                   if (callback != null) {
                       callback.onFailure(obj);
                   }
                }
            }

            @Override
            public void hcpoError(String errorStr) {
                // Any transport error gives the generic HTTP error, and the error body is ignored.
                Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
            }
        });
    }

    /**获取用户的好友列表
     * @param context
     * @param userId 用户id
     * @param callback
     */
    public static void requestFriends(Context context, String userId, final Auto_IAsyncCallback callback) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The friend list uses mid 1012 and sends the stored user id and game id.
        params.put("mid", 1012);
        params.put("usercode", Auto_UserHelper.getUserid(context));
        // The key is spelled "gameId" here and in the add and delete friend requests, while login
        // and profile update use "gameid".
        params.put("gameId", Auto_UserHelper.getGameId(context));
        params.put("use_inner_account", Auto_UserHelper.getUse_inner_account(context));
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {
                AUTODEBUG.d("requestFriends", strOk);
                Object[] obj = Auto_AccountJsonParse.friendsParse(strOk,205);
                // An error bean goes to onFailure and every other result to onSuccess; the
                // callback must not be null, since it is used without a check.
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void hcpoError(String errorStr) {
                // Any transport error gives the generic HTTP error.
                Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
            }
        });
    }

    /**添加好友
     * @param context
     * @param userId_my 自己用户id
     * @param userId_other 好友用户id
     * @param callback
     */
    public static void addFriends(Context context, String userId_my, String userId_other, final Auto_IAsyncCallback callback) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Adding a friend uses mid 1013 and takes both user ids from the caller, not from stored
        // state.
        params.put("mid", 1013);
        params.put("gameId", Auto_UserHelper.getGameId(context));
        params.put("userid_myself", userId_my);
        params.put("userid_other", userId_other);
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {

                // operationFriendsParse decides the outcome: an error bean means failure, and
                // anything else means success.
                Object[] obj = Auto_AccountJsonParse.operationFriendsParse(strOk);
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void hcpoError(String errorStr) {
                // The error body is parsed first, so a server error bean reaches onFailure as it
                // is; any other parse result becomes the generic HTTP error.
                Object[] obj = Auto_JsonParseHelper.parse(errorStr);
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
                }
            }
        });
    }

    /**删除好友
     * @param context
     * @param userId_my 自己用户id
     * @param userId_other 好友用户id
     * @param callback
     */
    public static void DelFriend(Context context, String userId_my, String userId_other, final Auto_IAsyncCallback callback) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Deleting a friend uses mid 1014; apart from that value the request and reply handling
        // match addFriends.
        params.put("mid", 1014);
        params.put("userid_myself", userId_my);
        params.put("userid_other", userId_other);
        params.put("gameId", Auto_UserHelper.getGameId(context));
        params.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        params.put("game_version", Auto_UserHelper.getGame_version());
        params.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {

                // Same outcome rule as addFriends: an error bean fails and anything else succeeds.
                Object[] obj = Auto_AccountJsonParse.operationFriendsParse(strOk);
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void hcpoError(String errorStr) {
                // As in addFriends, a parsed error bean is passed on, and any other result becomes
                // the generic HTTP error.
                Object[] obj = Auto_JsonParseHelper.parse(errorStr);
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
                }
            }
        });
    }

}
