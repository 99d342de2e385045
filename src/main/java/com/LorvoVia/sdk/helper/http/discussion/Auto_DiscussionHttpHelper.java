/*
 * Client calls for the discussion board: each static method builds a parameter map with a numeric
 * "mid" request code plus the shared game, version and channel fields, posts it to
 * Auto_UrlHelper.GetServerUrl(), and routes the reply to the caller's callback. Sending a message
 * has two stages. send_Discussion_Msg builds the item, and send_and_save_discussion_msg_to_svr
 * stores it and broadcasts its id. Discussion_Msg_send posts an already stored message and
 * retries, deletes or marks it failed depending on the error. The two list fetchers run on a new
 * thread, merge server deletions and messages into the local database, and report back through a
 * Handler.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_BroadcastHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_GroupInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_HttpPostParseHelper;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_DiscussionHttpHelper {

    final static String TAG = Auto_DiscussionHttpHelper.class.getSimpleName();

    /**
     * Posts request code 1003. The reply is parsed by
     * Auto_GroupJsonParse.requestGroupListParse500, and the whole resulting array goes to
     * onFailure or onSuccess. A transport error is turned into the standard HTTP-error callback.
     */
    public static void requestDiscussionGroupList(final Context context, final String userId, final String gameId, final Auto_IAsyncCallback callback) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mid", 1003);
        map.put("userid", userId);
        map.put("gameid", gameId);
        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
        map.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {
                // The parser's first array element decides the outcome: an Auto_BeanHttpError
                // means failure, anything else success.
                Object[] obj = Auto_GroupJsonParse.requestGroupListParse500(strOk);
                if (obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void hcpoError(String err_str) {
                Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);

            }
        });
    }

    /**
     * Returns false only when there is no network (the phone helper prompts) or there is neither
     * text nor a picture. Otherwise it returns true, even when uuid is neither "1" nor "-2" or the
     * reply target is missing, in which case nothing is sent. uuid "1" creates a new topic in
     * group_id. uuid "-2" replies to the stored message n_id, and userId is forwarded only for
     * replies.
     */
    public static boolean send_Discussion_Msg(Context c, String str_content, ArrayList<String> mlist_picture_select, String n_id, String group_id, int emotion_id, String uuid, String userId) {

        if (!Auto_PhoneHelper.checkNetworkAndPrompts(c)) {
            return false;
        }

        boolean b_send = true;
        // Text counts as content only when it is non-blank after trimming. Non-blank text is
        // passed through replaceAll_N_To_M before it is used.
        if (str_content != null && !str_content.trim().isEmpty() && str_content.length() > 0) {
            str_content = Auto_StringUtil.replaceAll_N_To_M(str_content);
        } else {
            // With blank text, a null or empty picture list shows the "please enter content" tip
            // and aborts the send.
            if (mlist_picture_select == null) {
                Auto_WindowHelper.showTips(c, "请输入内容");
                return false;
            }

            if (mlist_picture_select != null && mlist_picture_select.size() == 0) {
                Auto_WindowHelper.showTips(c, "请输入内容");
                return false;
            }
        }

        String[] mlist_str = null;

        if (mlist_picture_select != null && mlist_picture_select.size() > 0) {
            // The placeholder entries "add_more" and "已选张" are removed from the caller's own list,
            // so the list passed in is modified. ArrayList.remove(Object) drops only the first
            // match of each. For example, blank text with ["add_more"] leaves an empty list, and
            // the send is aborted with the tip.
            mlist_picture_select.remove("add_more");
            mlist_picture_select.remove("已选张");
            if (mlist_picture_select.size() == 0 && (str_content == null || str_content.trim().isEmpty())) {
                Auto_WindowHelper.showTips(c, "请输入内容");
                return false;
            }
            // Copies the remaining picture paths into an array. When the list is null or empty,
            // mlist_str stays null and the message carries no pictures.
            mlist_str = new String[mlist_picture_select.size()];
            for (int i = 0; mlist_picture_select != null && i < mlist_picture_select.size(); i++) {
                mlist_str[i] = mlist_picture_select.get(i);
                b_send = true;
            }
        }

        // The message timestamp comes from the server-time helper, not the device clock, so
        // ordering agrees with server-side times.
        long server_time_long = Auto_ServerTimeHelper.getInstance(c).getServerTimeInMillis();
        if (b_send) {
            Auto_MessageItem msgItem;

            // Topic branch: the main message is authored by the current user in group_id. The
            // group's name is attached when the group info helper has it. An empty userId is
            // passed on, so the later post omits is_userid.
            if (uuid != null && "1".equals(uuid)) {
                //头部主消息
                msgItem = Auto_MessageCreateDataHelper.factoryCreateMainMsg(c, str_content, mlist_str, Auto_UserHelper.getUserid(c), group_id, server_time_long);

                Auto_c_group_bean groupBean = Auto_GroupInfoListHelper.get_instance().getGroupInfo(c, group_id);
                if (groupBean != null) {
                    msgItem.setGrounName(groupBean.getGroup_name());
                }

                send_and_save_discussion_msg_to_svr(c, msgItem, "", group_id);

                AUTODEBUG.d(TAG, "发布话题：" + msgItem.getmMessageContent() + "等待广播");
                // Posted on EventBus after the save, so subscribers receive an item whose database
                // id has already been filled in.
                EventBus.getDefault().post(msgItem);

            } else if (uuid != null && "-2".equals(uuid)) {

                // The reply target is looked up locally by n_id. The reply is built from the
                // target's md5 and sn values, so a message that is not in the local database
                // cannot be replied to.
                Auto_MessageItem item = Auto_MessageDao.message_get_one_chat_message(c, n_id);
                if (item != null) {
                    //回复的消息  回复 n_id
                    msgItem = Auto_MessageCreateDataHelper.factoryCreateReplyMsg(c, str_content, mlist_str, Auto_UserHelper.getUserid(c), item.getMessage_md5_ex(), item.getMessage_sn_ex(), server_time_long);
                    send_and_save_discussion_msg_to_svr(c, msgItem, userId, group_id);

                    AUTODEBUG.d(TAG, "发表评论/回复：" + msgItem.getmMessageContent() + "等待广播");
                    EventBus.getDefault().post(msgItem);
                }
            }
        }

        return true;
    }

    /**
     * Only items with id <= 0, meaning not yet stored, are saved. Saving marks the content as
     * send-ok, sets send state 2, stores the returned row id on the item, and broadcasts that id
     * with message type "0". A null item or one that already has an id only logs a duplicate
     * error, which stops a message from being queued twice.
     */
    public static void send_and_save_discussion_msg_to_svr(Context c, Auto_MessageItem msgItem, String userId, String groupId) {

        if (msgItem != null && msgItem.getId() <= 0) {
            msgItem.getmMessageContent().setB_send_data_ok(true);
            // Send state 2 is the same value resend_message_to_svr writes. Messages loaded from
            // the server get 0, and a failed send gets "1".
            msgItem.setSendState(2);
            int msgId = Auto_MessageDao.saveMessage2DB(c, msgItem, true);
            msgItem.setId(msgId);
            Auto_BroadcastHelper.sendTalkMessage(c, "" + msgId, userId, groupId, "0");
        } else {
            AUTODEBUG.e("ybd", "发送失败，消息重复");
        }
    }

    /**
     * 消息发送http协议
     */
    public static void Discussion_Msg_send(final Context c, final Auto_MessageItem msg, final String userId, final String groupId, final String msgType) {
        // Any exception in building or posting is printed and swallowed; no broadcast or callback
        // follows it.
        try {
            // Only messages still present in the database are posted, so a message deleted after
            // being queued is dropped without notice.
            if (Auto_MessageDao.messageIsExist(c, msg.getId())) {

                // The six fields are joined with "____". For example, sender "10", receiver "g1",
                // text "hi", session "1", type "0" and sn "abc" give
                // "10____g1____hi____1____0____abc".
                String str_message_send = msg.getUser_send_id() + "____" + msg.getUser_receive_id() + "____" + msg.getMessage() + "____" + msg.getMessage_session_uuid() + "____" + msg.getMessage_type() + "____" + msg.getMessage_sn_ex();

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("mid", 1004);
                map.put("v_message", str_message_send);
                map.put("group_id", groupId);
                map.put("userid", msg.getUser_send_id());
                // Retries issued below always pass "1". The server description tip for a status
                // "-1" error therefore shows only for a send made with "0".
                map.put("msg_type", msgType);

                map.put("gameid", Auto_UserHelper.getGameId(c));
                map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
                map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
                map.put("channelid", Auto_UserHelper.getChannel_id());
                map.put("send_time_long", Auto_ServerTimeHelper.getInstance(c).getServerTimeInMillis());

                // is_userid is added only when a non-empty userId was given; topic sends pass "",
                // so they never include it.
                if (!TextUtils.isEmpty(userId)) {
                    map.put("is_userid", userId);
                }
                Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
                    @Override
                    public void hcpoOk(String str_ok) {
                        // The success path does not inspect the response body. It clears any
                        // stored error record, marks the row sent, removes the id from the
                        // service's pending HTTP list, broadcasts the send-ok action with
                        // message_id, and shows a tip.
                        Auto_MessageDao.deleteMsgError(c, msg.getId() + "");
                        // 消息发送成功
                        Auto_MessageDao.message_set_send_success(c, msg.getId());

                        //将消息从内存中标识为正常，下次不需要重发消息
                        if (msg != null) {
                            Auto_DiscussionService.check_message_reomve_in_http_list(msg.getId());
                        }
                        // The action name goes through Auto_AppDefine.addPrefix with the context,
                        // so receivers must register that same prefixed action.
                        Intent i = new Intent(Auto_AppDefine.addPrefix(c, "define_app_broadcast_message_send_ok"));
                        i.putExtra("message_id", msg.getId());
                        c.sendBroadcast(i);

                        //发送成功
                        Auto_WindowHelper.showTips(c, "发送成功");
                    }

                    @Override
                    public void hcpoError(String errorStr) {

                        AUTODEBUG.d("ybd", "发送失败,失败数据=" + errorStr);

                        // A non-empty error body is read as JSON with "status" and "id". Status
                        // "-1" with id 121 only shows the server description and leaves the
                        // message untouched. Any other "-1" deletes the message locally and
                        // announces its sn. Any other status is retried.
                        if (!TextUtils.isEmpty(errorStr)) {
                            try {

                                JSONObject json = new JSONObject(errorStr);
                                String str_s = json.getString("status");
                                // getString and getInt throw when "status" or "id" is missing.
                                // Such a body lands in the catch below, which stores the message
                                // as failed instead of retrying it.
                                int errorCode = json.getInt("id");
                                if (!TextUtils.isEmpty(str_s) && str_s.equals("-1") && errorCode == 121) {
                                    String tipsStr = json.getString("description");
                                    Auto_WindowHelper.showTips(c, tipsStr);
                                } else if (!TextUtils.isEmpty(str_s) && str_s.equals("-1")) {
                                    if ("0".equals(msgType)) {
                                        String tipsStr = json.getString("description");
                                        Auto_WindowHelper.showTips(c, tipsStr);
                                    }
                                    // The deletion is announced through an
                                    // Auto_BeanDeleteMessageCallback carrying the message's sn, so
                                    // views can remove it by that key.
                                    Auto_MessageDao.messageDeleteMessage(c, msg.getId());
                                    EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msg.getMessage_sn_ex()));
                                } else {
                                    // The retry counter lives on the message object. Starting from
                                    // 0, values 0 to 3 each allow one more resend, so the counter
                                    // goes 1, 2, 3, 4 over four retries; at 4 the next failure
                                    // stops retrying.
                                    if (msg.sendErrorNumber <= 3) {
                                        msg.sendErrorNumber++;
                                        // The retry recurses into this method, which checks again
                                        // that the row exists and posts a fresh request.
                                        Discussion_Msg_send(c, msg, userId, groupId, "1");
                                    } else {
                                        // Giving up resets the counter so a later send starts
                                        // fresh. In this branch send_state is not changed and no
                                        // error broadcast is sent.
                                        msg.sendErrorNumber = 0;
                                    }
                                }
                            } catch (JSONException e1) {

                                /**
                                 * 消息发送失败了，这里先保存到失败的表中
                                 */
                                AUTODEBUG.d("ybd", "消息发送失败了，这里先保存到失败的表中");

                                // A body that is not usable JSON marks send_state "1" and records
                                // the message id, session uuid, userId and groupId in the error
                                // table. It then drops the id from the pending list and broadcasts
                                // send-error when the id is non-zero.
                                Auto_MessageDao.messageUpdateValus(c, msg.getId() + "", "send_state", "1");
                                Auto_MessageDao.insertMsgError(c, msg.getId() + "", msg.getMessage_session_uuid(), userId, groupId);
                                //将消息从内存中标识为正常，下次不需要重发消息
                                if (msg != null) {
                                    Auto_DiscussionService.check_message_reomve_in_http_list(msg.getId());
                                }
                                if(msg != null && msg.getId() != 0)
                                {
                                    Intent i = new Intent(Auto_AppDefine.addPrefix(c, "define_app_broadcast_message_send_error"));
                                    i.putExtra("message_id", msg.getId());
                                    c.sendBroadcast(i);
                                }
                            }
                        } else {
                            // An empty error body is retried with the same counter rules as an
                            // unknown status.
                            if (msg.sendErrorNumber <= 3) {
                                msg.sendErrorNumber++;
                                Discussion_Msg_send(c, msg, userId, groupId, "1");
                            } else {
                                msg.sendErrorNumber = 0;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //http读取分组讨论的数据
    public static void getDiscussionListFromSvr(final Context c, final String group_id, final String message_current_id, final Auto_i_get_off_message i_ok) {

        AUTODEBUG.d(TAG, "getDiscussionListFromSvr groupid=" + group_id + " messageid=" + message_current_id);
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                String str_ok = "";
                try {
                    ArrayList<Auto_MessageItem> mlist_message = new ArrayList<Auto_MessageItem>();
                    ArrayList<String> msgSnExlist = new ArrayList<String>();

                    JSONObject json;
                    HashMap<String, Object> o_map = new HashMap<String, Object>();
                    o_map.put("mid", 1005);
                    o_map.put("userid", Auto_UserHelper.getUserid(c));
                    o_map.put("group_id", group_id);
                    o_map.put("v_message_current_id", message_current_id);
                    o_map.put("gameid", Auto_UserHelper.getGameId(c));
                    o_map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
                    o_map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
                    o_map.put("channelid", Auto_UserHelper.getChannel_id());

                    // When isLongInteger accepts the id it is sent as type "0". Otherwise it is
                    // sent as type "1" with v_get_full_msg_reply "yes", and later the local
                    // replies stored under that id are deleted before the new ones are saved.
                    if (Auto_CharHelper.isLongInteger(message_current_id)) {
                        o_map.put("v_message_type", "0");
                    } else {
                        o_map.put("v_message_type", "1");
                        //定义是不是获取全部的回复
                        o_map.put("v_get_full_msg_reply", "yes");
                    }

                    // The synchronous post's body is parsed by Auto_JsonParseHelper.parse. An
                    // Auto_BeanHttpError first element means failure; otherwise the first element
                    // is the reply's JSONObject.
                    str_ok = Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), o_map);
                    final String httpRetStr = str_ok;
                    Object[] obj = Auto_JsonParseHelper.parse(str_ok);
                    if (obj[0] instanceof Auto_BeanHttpError) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                i_ok.failed(httpRetStr);
                            }
                        });
                    } else {

                        json = (JSONObject) obj[0];
                        JSONObject json_content_temp = json.optJSONObject("topic_info");
                        // When topic_info is absent, neither success nor failed is called.
                        if (json_content_temp != null) {

                            //1.要删除的信息
                            String deleteMsgId = json_content_temp.optString("delete_msg_sn_ex", "");
                            // optString renders an array value as text, so this only tests that
                            // the key is present. The value is then read as an array of objects
                            // holding msg_sn_ex. If the key holds a plain string, optJSONArray
                            // returns null and length() throws, which ends in failed("").
                            // Deletions are applied before the messages check, so they take effect
                            // even when no messages come back.
                            if (!TextUtils.isEmpty(deleteMsgId)) {
                                JSONArray snExArray = json_content_temp.optJSONArray("delete_msg_sn_ex");
                                if (snExArray.length() > 0) {
                                    for (int i = 0; i < snExArray.length(); i++) {
                                        JSONObject snExObj = snExArray.optJSONObject(i);
                                        String snExStr = snExObj.optString("msg_sn_ex", "");
                                        msgSnExlist.add(snExStr);
                                    }
                                    Auto_MessageDao.batchDeleteMsg(c, msgSnExlist);
                                }
                            }

                            //2.service传回来的正常数据
                            JSONArray json_content_list = json_content_temp.optJSONArray("messages");

                            //从服务器获取数据
                            if (json_content_list == null || json_content_list.length() <= 0) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        i_ok.failed("1");
                                    }
                                });
                                return;
                            }

                            JSONObject jsonMessage = null;
                            // Walks the array from last to first, so the list is reversed. For
                            // example, server [A, B, C] becomes [C, B, A].
                            for (int i = json_content_list.length() - 1; i >= 0; i--) {

                                jsonMessage = json_content_list.getJSONObject(i);
                                // getString throws when an entry lacks one_message. Nothing from
                                // this batch is then saved, because saving happens after the loop,
                                // although deletions already ran.
                                String str_one_msg_ex = jsonMessage.getString("one_message");
                                Auto_MessageItem messageItem = new Auto_MessageItem(str_one_msg_ex);

                                // Items whose parsed content is null are skipped but still counted
                                // in nums, which is the server array length.
                                if (messageItem != null && messageItem.getmMessageContent() != null) {

                                    messageItem.getmMessageContent().setB_send_data_ok(true);
                                    messageItem.setSendState(0); // 发送成功
                                    //处理群组分组的名称
                                    if ("1".equals(messageItem.getMessage_session_uuid())) {
                                        Auto_c_group_bean groupBean = Auto_GroupInfoListHelper.get_instance().getGroupInfo(c, messageItem.getUser_receive_id());
                                        if (groupBean != null) {
                                            messageItem.setGrounName(groupBean.getGroup_name());
                                        }
                                    }
                                    mlist_message.add(messageItem);
                                }
                            }

                            // For a non-numeric id, the stored replies under it are removed first,
                            // so the saved batch replaces them rather than merging.
                            if (!Auto_CharHelper.isLongInteger(message_current_id)) {
                                Auto_MessageDao.deleteReplyMessage(c, message_current_id, true);
                            }

                            Auto_MessageDao.saveOrUpdateMessage2DBTranslationEx(c, mlist_message, group_id);

                            // last_msg_id defaults to "0" and goes to success as the paging value
                            // for the next call.
                            final String msgId = json_content_temp.optString("last_msg_id", "0");
                            AUTODEBUG.w(TAG, ("getFromSvr list_length=" + json_content_list.length() + " messageid=" + msgId));

                            final int nums = json_content_list.length();

                            if (nums > 0) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        i_ok.success(mlist_message, nums, msgId);
                                    }
                                });
                            }

                        }
                    }

                } catch (Exception e) {
                    // Any exception, including a cast or JSON error, logs the raw body and reports
                    // failed("").
                    AUTODEBUG.d("get_svr_group_chat_list_info", str_ok);
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            i_ok.failed("");
                        }
                    });

                }
            }
        }.start();
    }

    //http读取我发表过的话题列表
    public static void getMyDiscussionListFromSvr(final Context c, final String message_current_id, final Auto_i_get_off_message i_ok) {

        // Created on the calling thread, which must have a Looper; all three callback paths post
        // through it.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                String str_ok = "";
                try {
                    ArrayList<Auto_MessageItem> mlist_message = new ArrayList<Auto_MessageItem>();
                    ArrayList<String> msgSnExlist = new ArrayList<String>();

                    JSONObject json;
                    HashMap<String, Object> o_map = new HashMap<String, Object>();
                    o_map.put("mid", 1026);
                    o_map.put("userid", Auto_UserHelper.getUserid(c));
                    o_map.put("v_message_current_id", message_current_id);
                    o_map.put("gameid", Auto_UserHelper.getGameId(c));
                    o_map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
                    o_map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
                    o_map.put("channelid", Auto_UserHelper.getChannel_id());

                    // Blocking post on the worker thread, dispatched the same way as in the group
                    // fetch.
                    str_ok = Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), o_map);
                    final String httpRetStr = str_ok;
                    Object[] obj = Auto_JsonParseHelper.parse(str_ok);
                    if (obj[0] instanceof Auto_BeanHttpError) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                i_ok.failed(httpRetStr);
                            }
                        });
                    } else {

                        json = (JSONObject) obj[0];
                        JSONObject json_content_temp = json.optJSONObject("topic_info");
                        if (json_content_temp != null) {

                            //1.要删除的信息
                            String deleteMsgId = json_content_temp.optString("delete_msg_sn_ex", "");
                            if (!TextUtils.isEmpty(deleteMsgId)) {
                                JSONArray snExArray = json_content_temp.optJSONArray("delete_msg_sn_ex");
                                if (snExArray.length() > 0) {
                                    for (int i = 0; i < snExArray.length(); i++) {
                                        JSONObject snExObj = snExArray.optJSONObject(i);
                                        String snExStr = snExObj.optString("msg_sn_ex", "");
                                        msgSnExlist.add(snExStr);
                                    }
                                    Auto_MessageDao.batchDeleteMsg(c, msgSnExlist);
                                }
                            }

                            //2.service传回来的正常数据
                            JSONArray json_content_list = json_content_temp.optJSONArray("messages");

                            //从服务器获取数据
                            if (json_content_list == null || json_content_list.length() <= 0) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        i_ok.failed("1");
                                    }
                                });
                                return;
                            }

                            JSONObject jsonMessage = null;
                            // Reversed the same way as in the group fetch, so the last server
                            // entry comes first.
                            for (int i = json_content_list.length() - 1; i >= 0; i--) {

                                jsonMessage = json_content_list.getJSONObject(i);
                                String str_one_msg_ex = jsonMessage.getString("one_message");
                                Auto_MessageItem messageItem = new Auto_MessageItem(str_one_msg_ex);

                                if (messageItem != null && messageItem.getmMessageContent() != null) {

                                    messageItem.getmMessageContent().setB_send_data_ok(true);
                                    messageItem.setSendState(0); // 发送成功
                                    //处理群组分组的名称
                                    if ("1".equals(messageItem.getMessage_session_uuid())) {
                                        Auto_c_group_bean groupBean = Auto_GroupInfoListHelper.get_instance().getGroupInfo(c, messageItem.getUser_receive_id());
                                        if (groupBean != null) {
                                            messageItem.setGrounName(groupBean.getGroup_name());
                                        }
                                    }
                                    mlist_message.add(messageItem);
                                }
                            }

                            if (!Auto_CharHelper.isLongInteger(message_current_id)) {
                                Auto_MessageDao.deleteReplyMessage(c, message_current_id, true);
                            }

                            //我的话题列表
                            Auto_MessageDao.saveOrUpdateMessage2DBTranslationEx(c, mlist_message, "0");

                            // Passed to success with the server array length; a missing
                            // last_msg_id yields "0".
                            final String msgId = json_content_temp.optString("last_msg_id", "0");
                            AUTODEBUG.w(TAG, ("getFromSvr list_length=" + json_content_list.length() + " messageid=" + msgId));

                            final int nums = json_content_list.length();

                            if (nums > 0) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        i_ok.success(mlist_message, nums, msgId);
                                    }
                                });
                            }

                        }
                    }

                } catch (Exception e) {
                    // Logs under the same tag as the group fetch, so both fetchers' failures
                    // appear together in the log.
                    AUTODEBUG.d("get_svr_group_chat_list_info", str_ok);
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            i_ok.failed("");
                        }
                    });

                }
            }
        }.start();
    }

    /**
     * 举报
     *
     * @param context   上下文
     * @param callback  回调
     */
    public static void getReportItems(final Context context, Auto_MessageItem msgItem, final Auto_IAsyncCallback callback){
        if(context == null){
            Auto_HttpSimpleAsyncCallback.callbackRequestParamError(callback);
            return;
        }
        HashMap<String, Object> map = new HashMap<String,Object>();
        map.put("mid", 1018);
        map.put("usercode", Auto_UserHelper.getUserid(context));
        map.put("message_sn", msgItem.getMessage_sn_ex());

        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
        map.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String strOk) {
                AUTODEBUG.d(TAG,"举报："+strOk);
                // Dispatches on the parsed array's first element, the same way as the group list
                // request.
                Object[] obj = Auto_JsonParseHelper.parse(strOk);
                if(obj[0] instanceof Auto_BeanHttpError) {
                    callback.onFailure(obj);
                } else {
                    callback.onSuccess(obj);
                }
            }
            @Override
            public void hcpoError(String err_str) {
                // Transport failures get the helper's standard HTTP-error callback, not the raw
                // error text.
                Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);

            }
        });
    }

    /**
     * 领取红包
     *
     * @param context   上下文
     * @param callback  回调
     */
    public static void getReciveRedEnv(final Context context, Auto_MessageItem msgItem, final Auto_HttpPostCallback callback){
        // A null context reports the request-parameter error through the callback without any
        // network call.
        if(context == null){
            callback.onFailure(Auto_HttpPostParseHelper.getRequstParamError());
            return;
        }
        HashMap<String, Object> map = new HashMap<String,Object>();
        // Request code 1031 keys the request by the message's sn as index_key.
        map.put("mid", 1031);
        map.put("userid", Auto_UserHelper.getUserid(context));
        map.put("index_key", msgItem.getMessage_sn_ex());

        map.put("gameid", Auto_UserHelper.getGameId(context));                 //游戏id
        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
        map.put("channelid", Auto_UserHelper.getChannel_id());

        // SyncHcPost receives the caller's callback directly, so reply parsing and outcome
        // reporting happen there, not in this class.
        Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), map,callback);
    }

    /**
     * type is sent as a string in v_message_status_type. Whatever goo state msgItem carries is
     * written to the database before the request, so the local view updates at once. The error
     * path below can undo that write.
     */
    public static void goo_boo_upload_svr(final Context c, final int type, final String message_sn_ex, final Auto_MessageItem msgItem, final Auto_i_goo_boo_post i_ok) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mid", 1002);
        map.put("v_message_id", message_sn_ex);
        map.put("v_message_status_type", String.valueOf(type));
        map.put("v_user_id", Auto_UserHelper.getUserid(c));
        map.put("gameid", Auto_UserHelper.getGameId(c));
        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version", Auto_UserHelper.getGame_version());           //游戏版本
        map.put("channelid", Auto_UserHelper.getChannel_id());
        // Read before the request: a true goo flag gives 0 and false gives 1. This value is later
        // passed with the server's counts.
        final int zanType = msgItem.getM_me_had_goo_bl() ? 0 : 1;
        // 更新数据库
        Auto_MessageDao.updateGooBooValus(c, msgItem);
        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String str) {

                //  成功状态
                if (str != null && str.contains("\"status\":0")) {

                    try {
                        JSONObject json = new JSONObject(str);

                        // getJSONObject throws when "content" is missing. The catch then falls
                        // through to the failure callback, while missing count fields default to
                        // 0.
                        JSONObject json_content = json.getJSONObject("content");

                        int ok_number = json_content.optInt("ok_number", 0);
                        int down_number = json_content.optInt("down_number", 0);
                        int reply_number = json_content.optInt("reply_number", 0);

                        Auto_MessageDao.updateGooBooValus(c, message_sn_ex, ok_number, down_number, reply_number, type, zanType);

                        i_ok.goo_boo_post_success(null);

                        // Returning here keeps the failure callback below from also running after
                        // a success.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                i_ok.goo_boo_post_failed();

            }


            @Override
            public void hcpoError(String errorStr) {

                if (!TextUtils.isEmpty(errorStr)) {
                    try {
                        JSONObject json = new JSONObject(errorStr);
                        String str_s = json.getString("status");
                        int errorCode = json.getInt("id");
                        // Any error other than status "-1" with id 607 reverts the local vote and
                        // reports failure. A flag of true with 5 goos becomes false with 4, and
                        // false with 5 becomes true with 6. For 607 the local change is kept and
                        // no callback runs; the server description shows in both cases, or an
                        // empty tip if it is absent.
                        if (TextUtils.isEmpty(str_s) || !str_s.equals("-1") || errorCode != 607) {
                            //错误码不是607时回滚数据
                            if (msgItem.getM_me_had_goo_bl()) {
                                msgItem.setM_me_had_goo_bl(false);
                                msgItem.getmMessageContent().setM_nums_goo(msgItem.getmMessageContent().getM_nums_goo() - 1);
                            } else {
                                msgItem.setM_me_had_goo_bl(true);
                                msgItem.getmMessageContent().setM_nums_goo(msgItem.getmMessageContent().getM_nums_goo() + 1);
                            }
                            // 更新数据库
                            Auto_MessageDao.updateGooBooValus(c, msgItem);

                            i_ok.goo_boo_post_failed();
                        }
                        String tipsStr = json.optString("description");
                        Auto_WindowHelper.showTips(c, tipsStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        i_ok.goo_boo_post_failed();
                    }
                } else {
                    // An empty error body shows a network tip and reports failure, also without
                    // reverting the local vote.
                    Auto_WindowHelper.showTips(c, "网络异常");
                    i_ok.goo_boo_post_failed();
                }
            }
        });
    }

    /**
     * Used for a message that is already stored: its send_state is set back to "2" and its id is
     * broadcast again with the caller's msgType. Unlike send_and_save_discussion_msg_to_svr, there
     * is no check on the id.
     */
    public static void resend_message_to_svr(final Context context, int msgId, String userId, String groupId, String msgType) {
        Auto_MessageDao.messageUpdateValus(context, ""+msgId, "send_state", "2");
        Auto_BroadcastHelper.sendTalkMessage(context, ""+msgId, userId, groupId, msgType);
    }
}
