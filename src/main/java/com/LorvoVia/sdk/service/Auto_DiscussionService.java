/*
 * Runs in the background to send the user's own discussion messages and to fetch user profiles,
 * with the work triggered by broadcasts. onCreate stores the instance in a static field, starts
 * cleanup and emotion download on a background thread, and registers the receivers. For each send
 * request, the message is loaded from the database. Type 2001 messages are posted directly. Type
 * 2002 messages have their pictures compressed on a worker pool, then uploaded one at a time
 * through chained callbacks, and are posted only after every picture has a server URL.
 * mlist_cache_send holds the IDs of messages already handed to the HTTP layer, so a message is not
 * posted twice. Repeated upload failures mark the message as failed and post an EventBus event.
 */
package com.LorvoVia.sdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_JSONUtils;
import com.LorvoVia.sdk.utils.Auto_SmallEmotionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class
    Auto_DiscussionService
    extends
        Service
{
    private final static String TAG = Auto_DiscussionService.class.getSimpleName();

    /**
     * The static helpers below use this running instance. onCreate sets it and onDestroy clears
     * it, so those helpers do nothing while the service is not alive.
     */
    private static Auto_DiscussionService mAuto_ChatService = null;

    /**
     * Holds the IDs of messages currently being sent or waiting to be sent. It may hold
     * duplicates, and it is searched linearly.
     */
    private ArrayList< Integer > mlist_cache_send;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means bindService callers get no IBinder. Work reaches this service
        // through broadcasts and the static methods instead.
        return null;
    }

    public class ServiceBinder
        extends
            Binder
    {

        /**
         * Hands callers the enclosing service instance itself, not a proxy.
         */
        public Auto_DiscussionService getService()
        {
            return Auto_DiscussionService.this;
        }
    }

    /**
     * 初始化服务：在后台线程下载表情并清理过期数据
     */
    public void InitService()
    {
        // The single-thread pool runs the three steps in order: the emotion download finishes
        // before either cleanup starts, and the message cleanup runs before the user-info cleanup.
        Auto_TaskManager.getInstance().getSingleThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 下载表情
                Auto_SmallEmotionUtils.downloadSmallEmotion(getApplicationContext());
                // 清理过期数据
                Auto_MessageDao.DelSessionTimeoutEX(getApplicationContext());
                Auto_c_db_help_user_info.DelSessionTimeoutEX(getApplicationContext());
            }
        });
    }

    private void registerBroadcast()
    {
        Auto_ConnectionHelper.getInstance().register(getApplicationContext());
        // This receiver is registered with LocalBroadcastManager, so it only hears broadcasts sent
        // through that manager inside this process. The other two receivers below are registered
        // system-wide.
        LocalBroadcastManager.getInstance(mAuto_ChatService).registerReceiver(mDiscussionMsgReceiver,
            new IntentFilter(Auto_AppDefine.addPrefix(getApplicationContext(),
                "define_activity_broadcast_action_myself_send_2_svr")));

        registerReceiver(m_broadcast_send_error, new IntentFilter(Auto_AppDefine.addPrefix(getApplicationContext(),
            "define_app_broadcast_message_send_error")));

        registerReceiver(m_broadcast_push_service, new IntentFilter("push_service_broadcast_in_other_process"));
        // This runs from onCreate, so each new service instance starts with an empty send cache.
        mlist_cache_send = new ArrayList< Integer >();
    }

    private void unRegisterBroadcast()
    {
        // Each receiver must be unregistered through the same mechanism it was registered with.
        // Calling the wrong one for a receiver throws IllegalArgumentException.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDiscussionMsgReceiver);
        unregisterReceiver(m_broadcast_send_error);

        unregisterReceiver(m_broadcast_push_service);
        Auto_ConnectionHelper.getInstance().unRegister();

    }

    private BroadcastReceiver mDiscussionMsgReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                AUTODEBUG.e(TAG, "m_broadcast_myself_send,intent is null");
                return;
            }

            // The payload arrives as a Parcelable under the key "content". Types other than the
            // two handled here are ignored.
            Auto_BroadcastData data = (Auto_BroadcastData) intent.getParcelableExtra("content");
            if (data != null)
            {
                switch (data.getType())
                {
                    case Auto_BroadcastData.Type.SEND_DISCUSSION:// 接收发送的消息
                        AUTODEBUG.d(TAG, "收到发送广播，准备向服务器上传：msgid = " + data.getMessageId());
                        upload_message_2_svr(context, data.getMessageId(), data.getUserId(), data.getGroupId(), data.getMsgType());
                        break;
                    case Auto_BroadcastData.Type.DOWNLOAD_USER_INFO:
                        requestUserInfoById(data.getUserId());
                        break;
                    default:
                        break;
                }
            }
            else
            {
                AUTODEBUG.e("m_broadcast_myself_send", "c_broadcast_message_svr_data is null");
            }
        }
    };

    /**
     * 调用http接口下载用户信息
     */
    public void requestUserInfoById(final String user_id)
    {

        // These are posted as the request fields. The friendcode field is the profile being
        // requested, and usercode is the logged-in user.
        HashMap< String, Object > lparamMap = new HashMap< String, Object >();
        lparamMap.put("mid", 1006);
        lparamMap.put("friendcode", user_id);
        lparamMap.put("usercode", Auto_UserHelper.getUserid(mAuto_ChatService));
        lparamMap.put("gameid", Auto_UserHelper.getGameId(this));
        lparamMap.put("use_inner_account", Auto_UserHelper.getUse_inner_account(this));
        lparamMap.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        lparamMap.put("game_version", Auto_UserHelper.getGame_version());
        lparamMap.put("channelid", Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), lparamMap, new Auto_IHttpClientPost()
        {
            @Override
            public void hcpoOk(String str_ok)
            {
                // The downloading entry for this ID is removed in both the success and the error
                // callbacks, so it is cleared whatever the outcome.
                Auto_CacheUserInfoListHelper.getInstance().removeDownloadingInfo(user_id);
                // If the service was destroyed before the reply arrived, the response is dropped
                // without being parsed.
                if (mAuto_ChatService != null)
                {
                    try
                    {
                        Object[] obj = Auto_JsonParseHelper.parse(str_ok);

                        // The parser puts either an error bean or a JSONObject in slot 0. An error
                        // bean is only logged.
                        if (obj[0] instanceof Auto_BeanHttpError)
                        {
                            AUTODEBUG.e(TAG,
                                "parse userinfo failed:json description:" + ( (Auto_BeanHttpError) obj[0]).description + ",userid=" + user_id);
                            return;
                        }
                        else
                        {
                            JSONObject json = (JSONObject) obj[0];
                            if (json != null)
                            {
                                // getString throws if "user_detail" is missing. The catch below
                                // turns that into a log entry, and the cache is left unchanged.
                                Auto_BeanUserInfoOneItem usr = new Auto_BeanUserInfoOneItem(json.getString("user_detail"));
                                Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mAuto_ChatService, usr, true);
                            }
                            else
                            {
                                AUTODEBUG.e(TAG, "parse userinfo failed==" + "json user_detail is null ,userid=" + user_id);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        AUTODEBUG.e(TAG, "parse userinfo failed==" + "userid = " + user_id);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void hcpoError(String error_str)
            {
                AUTODEBUG.e(TAG, "getUserInfo failed:" + error_str + "userid = " + user_id);
                Auto_CacheUserInfoListHelper.getInstance().removeDownloadingInfo(user_id);
            }
        });

    }

    private BroadcastReceiver m_broadcast_send_error = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                return;
            }

            // If the extra is absent, the ID defaults to 0, and send_message_failed is still
            // called with 0.
            int message_id = intent.getIntExtra("message_id", 0);

            send_message_failed(message_id);

        }
    };

    private BroadcastReceiver m_broadcast_push_service = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AUTODEBUG.d("push-debug", intent.getStringExtra("data"));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Keeps the base Service restart behaviour. The intent is not inspected, because the work
        // arrives by broadcast.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The static field must be set before registerBroadcast, which passes it to
        // LocalBroadcastManager.getInstance.
        mAuto_ChatService = this;

        InitService();

        registerBroadcast();
    }

    private void upload_message_2_svr(Context context, String message_id, String userId, String groupId,String msgType)
    {
        // The message is reloaded from the database by ID. If no row is found, the request is
        // dropped with only a debug log.
        final Auto_MessageItem msgItem = Auto_MessageDao.message_get_one_chat_message(getApplicationContext(), message_id, false);
        if (msgItem == null)
        {
            AUTODEBUG.d("upload_message", "数据库获取对象为空，ID值为" + message_id);
            return;
        }

        // message_type must be a numeric string, because parseInt throws on anything else. Types
        // other than 2001 and 2002 are ignored.
        int msgTypes = Integer.parseInt(msgItem.getMessage_type());
        switch (msgTypes)
        {
            case 2001:
                send_message_2_svr(msgItem, userId, groupId,msgType);
                break;
            case 2002:
                // A picture message with no picture list is sent as plain type 2001, instead of
                // the msgType from the broadcast.
                if (msgItem.getmMessageContent().getMlist_message_pic() == null ||
                    msgItem.getmMessageContent().getMlist_message_pic().length() <= 0)
                {
                    send_message_2_svr(msgItem, userId, groupId, "2001");
                }
                else
                {
                    Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The server URL array is cleared, so upload_file allocates a fresh
                            // one sized to the current picture count.
                            msgItem.getmMessageContent().msgSvrPicList = null;
                            String[] mlist_pic = msgItem.getmMessageContent().getMlist_message_pic().split(",");
                            AUTODEBUG.d(TAG, "upload picture :mlist_pic = " + mlist_pic.toString());
                            for (int index = 0; index < mlist_pic.length; index++)
                            {
                                String local_path = mlist_pic[index];

                                String compressed_local_path = null;
                                // If compression returns an empty path, the original file is
                                // uploaded instead. For example, ["a.jpg","b.jpg"] where only
                                // a.jpg compresses becomes [compressed a path, "b.jpg"].
                                compressed_local_path = Auto_BitmapHelper.compressFileFromBmp(local_path, 50);

                                File file = null;
                                if (TextUtils.isEmpty(compressed_local_path))
                                {
                                    file = new File(local_path);
                                }
                                else
                                {
                                    file = new File(compressed_local_path);
                                }
                                mlist_pic[index] = file.toString();

                            }

                            // 将压缩及原图的地址替换
                            String list_pic = "";
                            for (String picUrl : mlist_pic)
                            {
                                // The joined list ends with a comma, for example "x,y,".
                                // String.split drops trailing empty strings, so splitting it again
                                // in upload_file still gives two entries.
                                list_pic = new StringBuilder(list_pic).append(picUrl).append(",").toString();
                            }
                            msgItem.getmMessageContent().setMlist_message_pic(list_pic);

                            upload_file(context, msgItem, groupId, msgType);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    private void send_message_2_svr(Auto_MessageItem msgItem, String userId, String groupId, String msgType)
    {
        // The ID is added to the cache before the HTTP call, so a second broadcast for the same
        // message is skipped while the send is pending.
        if (!check_message_is_exist_in_http_ex(msgItem.getId()))
        {             // 缓存中不存在该消息时才发送
            add_message_one_in_http(msgItem.getId());
            Auto_DiscussionHttpHelper.Discussion_Msg_send(getApplicationContext(), msgItem, userId, groupId, msgType);
        }
    }

    /**
     * 检测 当前消息ID是否正存在于 mlist_cache_send 缓存消息中，防止重复发送
     * 
     * @param message_id : 消息ID
     */
    private boolean check_message_is_exist_in_http_ex(Integer message_id)
    {
        boolean bIsAlive = false;
        // Each Integer is unboxed and compared by value. An empty list gives false.
        for (int n_id : mlist_cache_send)
        {
            if (n_id == message_id)
            {
                bIsAlive = true;
                break;
            }
            else
            {
                bIsAlive = false;
            }
        }
        return bIsAlive;
    }

    /**
     * 添加消息ID至http请求缓存
     * 
     * @param message_id :消息ID
     */
    public static void add_message_one_in_http(Integer message_id)
    {
        // Before onCreate or after onDestroy there is no instance, so the ID is silently not
        // recorded.
        if(mAuto_ChatService == null ) return;
        if (mAuto_ChatService.mlist_cache_send == null)
        {
            mAuto_ChatService.mlist_cache_send = new ArrayList< Integer >();
        }
        mAuto_ChatService.mlist_cache_send.add(message_id);
    }

    /**
     * 逐个上传图片，全部完成后发送消息
     */
    private void upload_file(final Context context, final Auto_MessageItem m, final String groupId, final String msgType)
    {
        // Each call uploads at most one picture. It finds the first slot with no server URL yet.
        // For example, with slots [url, null, null], index 1 is uploaded, and its completion
        // callback calls this method again for index 2.
        String[] mlist_pic = m.getmMessageContent().getMlist_message_pic().split(",");
        String local_path = "";
        int index = 0;
        boolean b_finish = true;

        // The array is created only once per send. Retries reuse it, so pictures that already
        // uploaded are not sent again.
        if (m.getmMessageContent().msgSvrPicList == null)
        {
            m.getmMessageContent().msgSvrPicList = new String[mlist_pic.length];
        }

        for (index = 0; index < mlist_pic.length; index++)
        {
            local_path = mlist_pic[index];

            if (m.getmMessageContent().msgSvrPicList[index] == null)
            {
                b_finish = false;
                break;
            }

        }

        if (b_finish == false)
        {
            // The result array is passed in empty, so upload_file_ex_ex always uploads the local
            // path here.
            String[] result = new String[] { "", "" };
            upload_file_ex_ex(context, index, result, local_path, m, groupId, msgType);
        }
        else
        {
            String list_pic = "";
            if (m.getmMessageContent().msgSvrPicList != null)
            {
                for (String picUrl : m.getmMessageContent().msgSvrPicList)
                {
                    list_pic = new StringBuilder(list_pic).append(picUrl).append(",").toString();
                }
            }
            // When every slot is filled, the local paths are replaced by the server URLs, joined
            // with a trailing comma. The content is then serialised into the message body before
            // it is sent.
            m.getmMessageContent().setMlist_message_pic(list_pic);
            m.setMessage(Auto_MessageContent.toJsonString(m.getmMessageContent()));
            // An empty userId is passed on this path.
            send_message_2_svr(m, "", groupId, msgType);
        }
    }

    /**
     * @param index: 上传文件处于mlist_message_pic的下标
     * @param result: 上传记录 [0]缩略图 [1] 原图
     * @param m : 上传文件处于哪一条消息
     */
    private void upload_file_ex_ex(final Context context, final int index, final String[] result, String local_path, final Auto_MessageItem m
        , final String groupId, final String msgType)
    {
        String file_path = "";

        // The second entry of result wins when it is non-empty. Otherwise the local file is
        // uploaded.
        file_path = !TextUtils.isEmpty(result[1]) ? result[1] : local_path; // 上传原图

        Auto_HttpClientEx.hc_post_file(file_path, new Auto_IHttpClientUploadingStatus()
        {

            @Override
            public void hcusUploading(Long l_current_uploaed_bytes, Long l_total_bytes, Object o)
            {
            }

            @Override
            public void hcusUploadingError(Object o)
            {
                Auto_MessageItem msgItem = (Auto_MessageItem) o;
                upload_file_failed(context, msgItem, groupId, msgType);
            }

            @Override
            public void hcusUploadingCompleted(String s_ok, Object s)
            {
                Auto_MessageItem msg = (Auto_MessageItem) s;
                try
                {
                    if (s_ok == null || s_ok.length() <= 0)
                    {
                        upload_file_failed(context, msg, groupId, msgType);
                    }
                    else
                    {
                        JSONObject mjson = Auto_JSONUtils.getJSONByString(s_ok);
                        String mMID = null;
                        if (mjson != null)
                        {
                            // getString throws if "cmd" is missing. The catch below treats that as
                            // an upload failure.
                            mMID = mjson.getString("cmd");
                        }
                        else
                        {
                            mMID = null;
                        }

                        // Only a cmd containing "100" counts as success. Any other reply is
                        // handled as an upload failure.
                        if (mMID != null && mMID.contains("100"))
                        {
                            JSONObject chileJson = new JSONObject(mjson.getString("content"));
                            String service_url = chileJson.getString("url");
                            // The value is read and discarded. A reply without a numeric file_size
                            // therefore throws and counts as a failure.
                            chileJson.getInt("file_size");
                            // The URL is stored through the captured message m, and the next step
                            // continues with msg from the callback argument.
                            m.getmMessageContent().msgSvrPicList[index] = service_url; // 保存上传原图的地址
                            upload_file(context, msg, groupId, msgType);
                        }
                        else
                        {
                            upload_file_failed(context, msg, groupId, msgType);
                        }

                    }
                }
                catch (Exception e)
                {
                    upload_file_failed(context, msg, groupId, msgType);
                }
            }
        }, m);
    }

    /**
     * 文件上传失败时调用，重新上传；多次失败后将消息标记为发送失败
     */
    private void upload_file_failed(Context context, Auto_MessageItem msgItem, String groupId, String msgType)
    {
        if (msgItem != null)
        {
            // The counter is per message, not per picture, and it is incremented before each
            // retry. If it starts at 0, five retries run, and the sixth consecutive failure
            // reaches the else branch.
            if (msgItem.upload_file_times <= 4)
            {
                msgItem.upload_file_times++;
                AUTODEBUG.e("upload_file_failed", "上传文件失败，重发第" + String.valueOf(msgItem.upload_file_times) + "次");
                // Retrying through upload_file resumes at the first picture without a server URL.
                upload_file(context, msgItem, groupId, msgType);
            }
            else
            {
                AUTODEBUG.e(TAG,"上传文件失败，重发4次都失败了，可恶啊");
                // The counter is reset, so a later resend of this message gets a fresh set of
                // retries.
                msgItem.upload_file_times = 0;
                // The row's send_state is set to "1", and an error record is stored with the
                // session UUID and group ID, before the shared failure path runs.
                Auto_MessageDao.messageUpdateValus(context, "" + msgItem.getId(), "send_state", "1");
                Auto_MessageDao.insertMsgError(context,""+msgItem.getId(),msgItem.getMessage_session_uuid(),"",groupId);
                long message_id = msgItem.getId();
                send_message_failed(message_id);
            }
        }
    }

    private void send_message_failed(long message_id)
    {
        AUTODEBUG.w(TAG, "消息发送失败了=" + message_id);
        // The stored message is marked as failed first, and then an event carrying the ID is
        // posted to the default EventBus for any subscribers.
        Auto_MessageDao.message_set_send_faild(getApplicationContext(), message_id);
        EventBus.getDefault().post(new Auto_BeanSendMsgErrorCallback(message_id));
    }

    /**
     * 从消息队列缓存中移除当前消息
     * !注意：mlist_cache_send列表，只存放当前正在发送，或者全部等待发送的消息ID
     * 
     * @param message_id : 消息ID
     */
    public static void check_message_reomve_in_http_list(Integer message_id)
    {
        if (mAuto_ChatService != null && mAuto_ChatService.mlist_cache_send != null)
        {
            // The argument is an Integer, so this calls remove(Object) and deletes the first
            // matching ID, not the element at that index. If the ID is absent, nothing changes.
            mAuto_ChatService.mlist_cache_send.remove(message_id);
        }
    }

    @Override
    public void onDestroy()
    {
        // Receivers are removed before the static reference is cleared. After this, the static
        // cache helpers become no-ops.
        unRegisterBroadcast();

        mAuto_ChatService = null;

        super.onDestroy();
    }

}
