/*
 * Shows one user's profile and lets the viewer open the message screen or send a friend request.
 * Each onResume reads the viewer's ids, rebuilds the views and posts a request with mid 1006 for
 * the profile named by the "user_id" extra. A parsed reply fills check_out_one and updates the
 * memory cache and the local friend table. A failed or unparsable reply falls back to cached user
 * info and the stored friend row. setEnableBtnView derives both buttons' state from isMySelf,
 * friend_relation and isLoaded. A successful friend request stores the new relation and sends a
 * local "LORVOVIA_FRIEND_UPDATE" broadcast carrying the user id and relation.
 */
package com.LorvoVia.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_FriendActivity extends Auto_ActionbarBaseActivity {

    /**
     * Log tag for the debug lines written in the request callbacks.
     */
    private static final String TAG = Auto_FriendActivity.class.getSimpleName();
    private Context mContext;
    private String friend_id;//对方的UserId
    private String user_id;//自己UserId
    private String game_id;

    /**
     * Nickname set by setData and passed as the "name" extra to the message screen; it is null
     * until data has been shown.
     */
    private String friend_name;

    private ImageView userHeadImg;
    private TextView userId_tv;
    private TextView userName_tv;
    private TextView userLevel_tv;
    private TextView userSign_tv;
    private TextView userPop_tv;//人气值

    private Button send_email_btn;//发送邮件按钮
    private Button friend_add_btn;//添加好友按钮

    /**
     * Starts as "no relation" and is then replaced by the server's flag, the stored row's flag, or
     * the state returned by a friend request.
     */
    private int friend_relation = Auto_BeanFriend.RELATION_NO;//0表示非好友关系
    /**
     * Set in onResume when the profile id equals the signed-in user id; nothing in this class sets
     * it back to false.
     */
    private boolean isMySelf = false;//判断当前页面是否是自己

    /**
     * Profile as a friend record; replaced on each successful fetch, and null after a fallback
     * that finds no stored row.
     */
    private Auto_BeanFriend check_out_one;
    /**
     * Spinner created in initView, shown while the profile request runs and dismissed in every
     * callback path.
     */
    private Dialog progressDialog;//请求进度
    /**
     * Becomes true once check_out_one is loaded, from the server or from the local DB; until then "add
     * friend" stays disabled, so check_out_one is loaded before that click can run.
     */
    private boolean isLoaded = false;//是否加载过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_friend_activity"));
        // Read once here; each onResume fetches the profile for this same id.
        friend_id = this.getIntent().getStringExtra("user_id");
    }

    @Override
    protected void onResume() {
        // The ids are read on every resume rather than once, so each fetch uses the currently
        // stored values.
        user_id = Auto_PreferencesUtils.getStringValue(mContext, "user_id", "0");
        game_id = Auto_UserHelper.getGameId(mContext);
        if (!TextUtils.isEmpty(friend_id) && friend_id.equals(Auto_UserHelper.getUserid(mContext)))
            isMySelf = true;
        // initView must run before the request so that progressDialog exists when
        // getFriendInfoFromServer checks it; each resume binds the views and listeners again and
        // creates a new spinner.
        initView();
        getFriendInfoFromServer();
        super.onResume();
    }

    private void initView() {
        //头像
        userHeadImg = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_img"));
        //用户ID
        userId_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_id"));
        //昵称
        userName_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_name"));
        //等级
        userLevel_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_level"));
        //签名
        userSign_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_sign"));
        //人气值
        userPop_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_pop"));
        //发送邮件按钮
        send_email_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_send_btn"));
        //添加好友按钮
        friend_add_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_add_btn"));

        //发送邮件点击事件
        send_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to_send = new Intent(mContext, Auto_EmailSendActivity.class);
                intent_to_send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The message screen reads these extras as its recipient name and id.
                intent_to_send.putExtra("name", friend_name).putExtra("id", friend_id);
                mContext.startActivity(intent_to_send);
            }
        });
        //添加好友点击事件
        friend_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache fallback sets isLoaded only when a local DB row was found, so
                // check_out_one is not null here.
                if (check_out_one.getRelationFlag() == Auto_BeanFriend.RELATION_NO) {
                    Auto_AccountHttphelper.addFriends(mContext, Auto_UserHelper.getUserid(mContext), check_out_one.getUserid(), new Auto_HttpSimpleAsyncCallback(mContext, true) {
                        @Override
                        public void onSuccess(Object[] objects) {
                            super.onSuccess(objects);
                            // The first callback element is the new relation state as an Integer;
                            // the field, the record and the stored row are all set to it so they
                            // agree.
                            int state = (Integer) objects[0];
                            friend_relation = state;
                            check_out_one.setRelationFlag(state);
                            //保存本地数据库
                            Auto_FriendDao.saveToDB(mContext, Auto_UserHelper.getUserid(mContext), check_out_one);
                            // With a relation other than "no relation", this turns add off and
                            // send on.
                            setEnableBtnView();
                            //数据包返回后通知其他的
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(
                                            new Intent("LORVOVIA_FRIEND_UPDATE")
                                                    .putExtra("userid", check_out_one.getUserid())
                                                    .putExtra("relation", check_out_one.getRelationFlag()));

                        }

                        @Override
                        public void onFailure(Object[] objects) {
                            super.onFailure(objects);
                            // Server errors carry a description that is shown as is; any other
                            // failure shows a generic "add friend failed" tip.
                            if (objects[0] instanceof Auto_BeanHttpError)
                                Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) objects[0]).description);
                            else
                                Auto_WindowHelper.showTips(mContext, "添加好友失败");
                        }
                    });
                } else {
                    Auto_WindowHelper.showTips(mContext, "已是好友");
                }
            }
        });
        // Before any data arrives, friend_relation is "no relation" and isLoaded is false, so both
        // buttons start disabled.
        setEnableBtnView();
        progressDialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
    }

    /**
     * Rules in priority order: on the viewer's own profile both buttons are off. With any
     * relation, send is on and add is locked with an "added" label. With no relation, send is off
     * and add turns on only after a profile has loaded.
     */
    private void setEnableBtnView() {
        if (isMySelf) {
            friend_add_btn.setEnabled(false);
            send_email_btn.setEnabled(false);
        } else if (friend_relation != Auto_BeanFriend.RELATION_NO) {//已有关系：可发送邮件，不可再添加
            send_email_btn.setEnabled(true);
            friend_add_btn.setEnabled(false);
            friend_add_btn.setText("已添加");
        } else {
            send_email_btn.setEnabled(false);
            if (isLoaded) {
                friend_add_btn.setEnabled(true);
                friend_add_btn.setText("加好友");
            } else {
                friend_add_btn.setEnabled(false);
            }
        }
    }

    /**
     * 根据ID从网上获取朋友信息
     */
    private void getFriendInfoFromServer() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mid", 1006);
        map.put("gameid", game_id);
        map.put("usercode", user_id);
        map.put("friendcode", friend_id);
        map.put("use_inner_account", Auto_UserHelper.getUse_inner_account(mContext));
        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version", Auto_UserHelper.getGame_version());
        map.put("channelid", Auto_UserHelper.getChannel_id());

        // Shown only if not already showing, so a resume during a pending request does not show it
        // twice.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        Auto_IHttpClientPost post = new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // The first parsed element is read as a JSON object; getJSONObject throws
                    // JSONException when "user_detail" is absent, and the catch then uses the
                    // cached fallback.
                    JSONObject jsonobj = (JSONObject) Auto_JsonParseHelper.parse(response)[0];
                    JSONObject jsonObjs = jsonobj.getJSONObject("user_detail");
                    if (jsonObjs != null) {
                        check_out_one = new Auto_BeanFriend(jsonObjs);
                        friend_relation = check_out_one.getRelationFlag();
                        // Set before setData, because setData ends with setEnableBtnView, which
                        // needs isLoaded to enable the add button.
                        isLoaded = true;
                        setData(check_out_one);
                        //从网络中获取到就更新内存中的
                        Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mContext, check_out_one, false);
                        //保存本地数据库
                        Auto_FriendDao.saveToDB(mContext, user_id, check_out_one);
                    } else {
                        getFriendInfoFailure(friend_id);
                    }
                } catch (JSONException e) {
                    AUTODEBUG.d(TAG, "hcpoOk response=" + response);
                    e.printStackTrace();
                    // A parse failure takes the same cached fallback as a network error.
                    getFriendInfoFailure(friend_id);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }

            @Override
            public void hcpoError(String response) {
                AUTODEBUG.d(TAG, "hcpoError response=" + response);
                getFriendInfoFailure(friend_id);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        };
        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, post);
    }


    /**
     * 获取朋友信息失败时判断本地是否有缓存，如果有就使用,没有就提示获取失败
     *
     * @param friendId 对方的UserId
     */
    private void getFriendInfoFailure(String friendId) {
        // The cached item is required for display; the stored friend row, if any, supplies the
        // relation and makes add possible.
        Auto_BeanUserInfoOneItem itemBean = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext, friendId);
        if (itemBean != null) {
            //有就更新
            check_out_one = Auto_FriendDao.friend_get_info(mContext, friendId);
            if (check_out_one != null) {
                // Cached profile fields are merged into the stored row before its relation is
                // read.
                check_out_one.update(itemBean);
                friend_relation = check_out_one.getRelationFlag();
            }
            // With no stored row, isLoaded is false, so the cached profile is shown but add stays
            // disabled.
            isLoaded = check_out_one != null;
            // The cached item is displayed directly, not the merged friend row.
            setData(itemBean);
        } else {
            // Nothing is cached: a "failed to get data" tip is shown, and the fields and buttons
            // keep their earlier state.
            Auto_WindowHelper.showTips(mContext, "获取数据失败！");
        }
    }


    private void setData(Auto_BeanUserInfoOneItem data) {
        //显示头像
        final String url = Auto_CharHelper.AvatarUrl(mContext, data.getPicforuseravatar());
        ImageLoader.getInstance().displayImage(url, userHeadImg, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));

        userId_tv.setText(data.getUserid());//设置用户ID
        friend_name = data.getNickname();
        userName_tv.setText(friend_name); // 设置用户昵称
        userLevel_tv.setText(data.getGamelevel()); // 等级
        userPop_tv.setText(data.getPopularity()); // 人气值
        if (TextUtils.isEmpty(data.getSignature())) { // 个人签名
            userSign_tv.setText("这个人很懒，什么也没留下！");
        } else {
            userSign_tv.setText(data.getSignature());
        }
        if (data.getUserIsManage().equals("1")) {
            //如果是管理员，隐藏邮件按钮
            send_email_btn.setVisibility(View.GONE);
        }
        // Buttons are recomputed after the data is shown, so the relation and isLoaded set just
        // before take effect.
        setEnableBtnView();
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        finish();
    }

    @Override
    protected View inflateMenuView() {
        setTitlebarTitle(getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_friend_info")));
        hideTitlebarTitle(false);
        return null;
    }
}
