/*
 * Shows one discussion topic and its replies. The main item and its replies come from the local
 * message store. If the main item is missing, or is stored with send state 0, the screen asks the
 * server for the discussion and then reads it back from the store. A header view shows the main
 * item, an adapter over listData shows the replies, and a bottom input fragment is added once a
 * main item exists. EventBus events and two broadcast receivers change send states, drop deleted
 * replies or close the screen. The title-bar zan button posts a goo/boo change and rolls it back
 * if the request fails. On leaving, the screen broadcasts the updated counts to the list that
 * opened it.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.adapter.Auto_TopicDetailListViewAdapter;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanResendMsgCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanZanCaiReply;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_TopicDetailListViewMainTopicItem;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.fragment.discussion.Auto_TopicDetailBottomInputLayout;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ExpressView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in init or in the server callback and are then read by the event
 * handlers. mainMsgInfo, headerViewHolder, adapter and m_fragment_bottom stay null until a main
 * item has been found, so code that reads them runs after that load.
 */
public class Auto_TopicDetailActivity extends Auto_ActionbarBaseActivity {

    private static final String TAG = Auto_TopicDetailActivity.class.getSimpleName();
    /**
     * Guards the zan request so only one is in flight. postGooBooSvr clears it before sending, and
     * either server callback sets it back.
     */
    private boolean clickable = true;
    private Context mContext;
    /**
     * Local row id taken from the "n_id" extra. Zero means unknown; in that case getLocalMainData
     * looks the item up by msgSn and writes the found id back here.
     */
    private int message_id = 0;
    /**
     * Read from the extras and consumed on the first onResume, which resets it. The keyboard is
     * therefore opened only once, not on every return to the screen.
     */
    private boolean b_show_input_method;
    private Auto_MessageItem mainMsgInfo;
    /**
     * Reply items handed to the adapter. Handlers change this list in place and then call
     * refreshListView, which ends with notifyDataSetChanged so the change shows on screen.
     */
    private List<Auto_MessageItem> listData;
    private Auto_TopicDetailListViewMainTopicItem headerViewHolder;
    private ListView listView;

    /**
     * The footer shown when there are no replies. It is inflated and sized once, then removed or
     * re-added as the reply count and send state change.
     */
    private View footView;

    private TextView title_textV;
    private Auto_TopicDetailBottomInputLayout m_fragment_bottom;
    private Auto_BeanZanCaiReply c_bean_zan_cai_reply;
    private View zan_layout;
    private TextView zan_nums, zan_text;
    /**
     * receiveId and msgSn start as intent extras and are replaced by the main item's own values
     * once it loads. replySn, when present, names a reply that must still exist on the server.
     */
    private String receiveId;
    private String msgSn;
    private String replySn;
    private Auto_TopicDetailListViewAdapter adapter;
    /**
     * Static copy of the last loaded main item, read through getMessageItem. It is set in init and
     * again after the server load, and as a static it keeps its value after this activity
     * finishes.
     */
    private static Auto_MessageItem one_this_message;
    /**
     * Exit types passed to exit. Types 1 and 2 are returned to the caller as the "type" extra with
     * RESULT_OK; type 0 finishes without setting a result.
     */
    public static final int EXIT_TYPE_NORMAL = 0;
    public static final int EXIT_TYPE_MAIN_NOT_EXSIT = 1;
    public static final int EXIT_TYPE_REPLAY_NOT_EXSIT = 2;
    public int reply_emotion_id = -1;

    /**
     * Returns null before any load, or when neither the store nor the server produced a main item.
     */
    public static Auto_MessageItem getMessageItem() {
        return one_this_message;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // findViewsById has to run before setListeners and init, because both use listView and
        // title_textV. init may already start the server request before the receivers and EventBus
        // are registered.
        super.onCreate(savedInstance);
        mContext = this;
        int layout = Auto_ResourceUtils.getLayoutResId(mContext,"auto_topic_detail_activity");
        setContentView(layout);
        findViewsById();
        setListeners();
        init();
        initBroadcast();
        EventBus.getDefault().register(this);
    }

    /**
     * The send-ok receiver is registered on the context, so it hears global broadcasts. The
     * user-info receiver is registered through LocalBroadcastManager. onDestroy unregisters each
     * one through the same route.
     */
    private void initBroadcast() {
        //监听话题发送完成广播
        mContext.registerReceiver(msgSendOk,
                new IntentFilter(Auto_AppDefine.addPrefix(mContext,"define_app_broadcast_message_send_ok")));

        //接收到个人用户资料，更新用户信息
        LocalBroadcastManager.getInstance(mContext).registerReceiver(m_broadcast_download_userinfo,
                new IntentFilter(Auto_AppDefine.addPrefix(mContext,"define_activity_broadcast_action_svr_2_myself")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard only when the caller asked for it, and clears the flag first so later
        // resumes skip this step.
        if (b_show_input_method) {
            b_show_input_method = false;
            show_input_method_scroll_listview();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers and the EventBus subscription that were added in onCreate.
        // The receiver fields are nulled after they are unregistered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(m_broadcast_download_userinfo);
        m_broadcast_download_userinfo = null;
        mContext.unregisterReceiver(msgSendOk);
        msgSendOk = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Broadcasts the current counts to the opening list before the activity finishes.
        notifyMainListRefresh();
        super.onBackPressed();
    }

    private void findViewsById() {
        title_textV = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_title_bar_title"));
        listView = (ListView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_centre_lv"));
    }

    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a scroll started by the finger hides the emotion area and the keyboard;
                // flings and the idle state leave them as they are.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    m_fragment_bottom.hideEmotionArea();
                    Auto_PhoneHelper.inputMethodHide(Auto_TopicDetailActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Without extras nothing is loaded. Example: n_id 5 found locally with send state 0 loads
     * replies, builds the views and requests the server without a spinner. With n_id 0 and a
     * msg_sn not in the store, the server is asked with a spinner, or the screen exits when there
     * is no network.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            message_id = bundle.getInt("n_id", 0);
            b_show_input_method = bundle.getBoolean("b_show_input_method", false);
            receiveId = bundle.getString("receive_id");
            msgSn = bundle.getString("msg_sn");
            replySn = bundle.getString("reply_sn");
            // Passing true means an item found by serial is not yet marked as sent; that happens
            // only after the server has answered.
            mainMsgInfo = getLocalMainData(true);
            one_this_message = mainMsgInfo;
            title_textV.setText(Auto_ResourceUtils.getStringResId(mContext,"auto_str_topic_detail_text"));
            if (mainMsgInfo != null) {
                getLocalReplyData();
                initView();//初始化页面
                receiveId = mainMsgInfo.getUser_receive_id();
                msgSn = mainMsgInfo.getMessage_sn_ex();
                // State 0 is the value set when a send-ok broadcast arrives. Only such an item is
                // refreshed from the server; items still sending or failed just redraw the local
                // list.
                if (mainMsgInfo.getSendState() == 0) {
                    if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {//加载服务器数据
                        getSvrOfflineData(false);
                    }
                } else refreshListView();//刷新列表
            } else {
                // With no local main item, the spinner path is used, so the views are built later
                // inside the success callback.
                if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext))
                    getSvrOfflineData(true);//加载服务器数据
                else exit(Auto_TopicDetailActivity.EXIT_TYPE_NORMAL);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the fragment commit go through even after the activity state
     * has been saved, where a plain commit throws. The fragment receives the group id, the item
     * serial and the local id as strings.
     */
    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        m_fragment_bottom = new Auto_TopicDetailBottomInputLayout();//初始化底部回话框
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("group_id", mainMsgInfo.getUser_receive_id());
        fragmentBundle.putString("n_id", mainMsgInfo.getMessage_sn_ex());
        fragmentBundle.putString("message_id", "" + message_id);
        m_fragment_bottom.setArguments(fragmentBundle);
        ft.replace(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_bottom_input_fl"),
                m_fragment_bottom)
                .commitAllowingStateLoss();

        // Only the container's visibility is set here, so it does not matter that the fragment's
        // own views may not exist yet.
        isShowBottomInputItem();
        // The expression listener is attached from the view-created callback, so it is set only
        // after the fragment reports that its views are built.
        m_fragment_bottom.setOnViewCreatedListener(new Auto_BaseFragment.IViewCreateListener() {
            @Override
            public void onBarViewCreated() {
                m_fragment_bottom.setOnExpressionStatusChangeListener(new Auto_ExpressView.OnExpressionStatusChangeListener() {
                    @Override
                    public void onChange(boolean isExpressionView) {//表情变化响应
                        // Scrolls to the last reply. The position counts the header rows: for
                        // example, 3 replies and 1 header give position 3 - 1 + 1 = 3.
                        if (adapter.getCount() > 0)
                            listView.setSelection(adapter.getCount() - 1 + listView.getHeaderViewsCount());
                    }

                    @Override
                    public void onInputManagerChange(boolean isHide) {//软件盘变相响应

                    }
                });
            }
        });

        //加载头布局
        if (mainMsgInfo != null) {
            int screen_width = Auto_PhoneHelper.getScreenWidth(this);
            headerViewHolder = new Auto_TopicDetailListViewMainTopicItem(this,mainMsgInfo,screen_width);
            // The header is added before setAdapter, which older Android releases require for
            // ListView headers.
            listView.addHeaderView(headerViewHolder.getView());
            adapter = new Auto_TopicDetailListViewAdapter(this,listData,mainMsgInfo);
            listView.setAdapter(adapter);

        }
    }

    /**
     * isReply other than 0 hides the input. With isReply 0, the input is hidden only when
     * ENABLE_ACCOUNTLOGIN is on, the user is a tourist and ENABLE_CONTRLTOURIST is on; every other
     * case shows it.
     */
    private void isShowBottomInputItem() {
        if (mainMsgInfo.getIsReply() == 0)
            if (Auto_PhoneHelper.isEnabled(mContext,"ENABLE_ACCOUNTLOGIN")) {
                if (Auto_HomeActivity.isTourist && Auto_PhoneHelper.isEnabled(mContext,"ENABLE_CONTRLTOURIST"))
                    findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_bottom_input_fl")).setVisibility(View.GONE);
                else
                    findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_bottom_input_fl")).setVisibility(View.VISIBLE);
            } else findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_bottom_input_fl")).setVisibility(View.VISIBLE);
        else findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_topic_two_reply_bottom_input_fl")).setVisibility(View.GONE);
    }


    /**
     * 拿本地主话题 数据
     */
    private Auto_MessageItem getLocalMainData(boolean isInitLoad) {
        // Looks the item up by local id first, then by serial. Returns null when both keys are
        // empty or nothing matches. Example: message_id 0 and msgSn set, with the item stored as
        // id 12, leaves message_id at 12.
        Auto_MessageItem msgItem = null;
        if (message_id != 0)
            msgItem = Auto_MessageDao.message_get_one_chat_message(mContext,
                    String.valueOf(message_id), true);
        else if (!TextUtils.isEmpty(msgSn)) {
            msgItem = Auto_MessageDao.message_get_one_chat_message(mContext, msgSn);
            if (msgItem != null) {
                message_id = msgItem.getId();
                // After a server load the item is treated as delivered: an md5 of "0" is replaced
                // by the serial, the content is flagged sent, the state becomes 0 and the store is
                // updated to match.
                if (!isInitLoad) {
                    if ("0".equals(msgItem.getMessage_md5_ex()))
                        msgItem.setMessage_md5_ex(msgSn);
                    msgItem.getmMessageContent().setB_send_data_ok(true);
                    msgItem.setSendState(0);
                    Auto_MessageDao.message_set_send_success(mContext, msgItem.getId());
                }
            }
        }
        return msgItem;
    }

    private void getLocalReplyData() {
        // Keeps the same list object that was given to the adapter, clearing and refilling it
        // rather than replacing it.
        if (listData == null) listData = new ArrayList<Auto_MessageItem>();
        if (listData.size() > 0) listData.clear();
        ArrayList<Auto_MessageItem> msgList = Auto_MessageDao.getReplyMessageList(
                getApplicationContext(),
                mainMsgInfo.getMessage_sn_ex(),
                false,
                mainMsgInfo.getUser_receive_id(),
                false,
                false);
        listData.addAll(msgList);
    }


    /**
     * Spinner shown only on the load without a local item. dimissDialog nulls the field, so a
     * second dismiss does nothing.
     */
    private Auto_c_my_dialog dialog;
    private void getSvrOfflineData(final boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Auto_DiscussionHttpHelper.getDiscussionListFromSvr(mContext,
                receiveId,
                msgSn,
                new Auto_i_get_off_message() {
                    @Override
                    public void success(List<Auto_MessageItem> datas, int nums, String FinallyMsgSvrId) {
                        dimissDialog();//关闭等待框
                        // A count of 0 means the server has no main topic. The local copy is
                        // deleted by id, or by serial when there is no id, and the screen exits
                        // with the main-missing type.
                        if (nums == 0) {
                            Auto_WindowHelper.showTips(mContext,"主话题不存在");

                            if (message_id != 0) {
                                Auto_MessageDao.messageDeleteMessage(mContext, message_id);
                                EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msgSn));
                            }
                            else if (!TextUtils.isEmpty(msgSn)) {
                                Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                            }

                            exit(EXIT_TYPE_MAIN_NOT_EXSIT);
                        }
                        else if (!TextUtils.isEmpty(replySn)) {
                            boolean isExsit = false;
                            for (Auto_MessageItem item : datas) {
                                if (item.getMessage_sn_ex().equals(replySn)) {
                                    isExsit = true;
                                    AUTODEBUG.i(TAG,"exsit_replay");
                                    break;
                                }
                            }
                            if (!isExsit) {
                                Auto_WindowHelper.showTips(mContext,"回帖已被删除");
                                exit(EXIT_TYPE_REPLAY_NOT_EXSIT);
                            }
                        }

                        // Reads the discussion back from the local store rather than using datas
                        // directly. isInitLoad false marks an item found by serial as sent.
                        mainMsgInfo = getLocalMainData(false);
                        one_this_message = mainMsgInfo;
                        if (mainMsgInfo != null) {
                            getLocalReplyData();
                            // Views are built here only on the spinner path. The other path came
                            // from init, which already built them, and building twice would add a
                            // second header and fragment.
                            if (isShowDialog)
                                initView();
                            isShowBottomInputItem();
                            refreshListView();//刷新列表
                            headerViewHolder.updateReplyNums(
                                    mainMsgInfo.getmMessageContent().getM_nums_reply(),
                                    mainMsgInfo.getM_me_had_goo_bl());
                            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
                            // The zan button is enabled only when the current user has not goo'd
                            // this topic yet.
                            setEnableZanView(!mainMsgInfo.getM_me_had_goo_bl() ? true : false);
                            AUTODEBUG.d(TAG,"加载数据完成");
                        } else AUTODEBUG.e(TAG,"回话数据拉回来了， 数据库还没有。。。。");
                    }

                    @Override
                    public void failed(String errorStr) {
                        dimissDialog();
                        if (!TextUtils.isEmpty(errorStr)) {
                            if ("1".equals(errorStr)) {//可能已删除
                                Auto_WindowHelper.showTips(mContext,"此话题已被管理员删除");
                                EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msgSn));
                                if (mainMsgInfo != null) {
                                    if (message_id != 0)
                                        Auto_MessageDao.messageDeleteMessage(mContext, message_id);
                                    else if (!TextUtils.isEmpty(msgSn))
                                        Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                                }
                                exit(EXIT_TYPE_NORMAL);
                            }
                            else {
                                try {
                                    JSONObject json = new JSONObject(errorStr);
                                    String status = json.getString("status");
                                    if (status != null && status.equals("-1")) {//回帖 或 主话题已被管理员删除
                                        String error = json.getString("description");
                                        Auto_WindowHelper.showTips(mContext,error);
                                        EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msgSn));

                                        if (mainMsgInfo != null) {
                                            if (message_id != 0)
                                                Auto_MessageDao.messageDeleteMessage(mContext, message_id);
                                            else if (!TextUtils.isEmpty(msgSn))
                                                Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                                        }
                                        exit(EXIT_TYPE_MAIN_NOT_EXSIT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Matches the main item first, then the first reply with that id. A broadcast without the
     * extra arrives as id 0 and changes only an item whose id is 0.
     */
    private void updateMsgState(int msgId) {
        if (mainMsgInfo != null && mainMsgInfo.getId() == msgId) {
            mainMsgInfo.getmMessageContent().setB_send_data_ok(true);
            mainMsgInfo.setSendState(0);
            headerViewHolder.isViewShow();
            refreshListView();
        } else {
            for (int i = 0; i < listData.size(); i ++) {
                if (listData.get(i).getId() == msgId) {
                    listData.get(i).getmMessageContent().setB_send_data_ok(true);
                    listData.get(i).setSendState(0);
                    refreshListView();
                    break;
                }
            }

        }
    }

    /**
     * 列表添加一楼
     */
    public void onEvent(Auto_MessageItem msgItem) {
        // A reply posted from this screen is appended in state 2, the same state a resend uses,
        // and the header's reply count goes up by one before the list scrolls to the end.
        msgItem.setSendState(2);
        listData.add(msgItem);
        refreshListView();
        headerViewHolder.updateReplyNums(headerViewHolder.getCurrentReplyNums() + 1, mainMsgInfo.getM_me_had_goo_bl());
        scroll_to_listView_bottom();
    }

    public void onEvent(Auto_BeanDeleteMessageCallback delete_message) {
        // msgSn may be null when the screen was opened only by n_id and the main item was never
        // loaded; a null serial then matches a null event serial. A matching serial closes the
        // screen; otherwise the matching reply is removed and the header count drops by one.
        if (TextUtils.equals(msgSn, delete_message.message_sn)) {
            exit(EXIT_TYPE_MAIN_NOT_EXSIT);
        } else {
            for (int i = 0; i < listData.size(); i ++) {
                if (listData.get(i).getMessage_sn_ex().equals(delete_message.message_sn)) {
                    listData.remove(i);
                    headerViewHolder.updateReplyNums(headerViewHolder.getCurrentReplyNums() - 1, mainMsgInfo.getM_me_had_goo_bl());
                    refreshListView();
                    break;
                }
            }
        }
    }

    /**
     * A failed main item gets state 1. A failed reply only has its content flag cleared, keeping
     * its state. The selection is i + 1 to skip the single header: the reply at index 2 sits at
     * position 3.
     */
    public void onEvent(Auto_BeanSendMsgErrorCallback bean) {
        if (mainMsgInfo != null && mainMsgInfo.getId() == bean.message_n_id) {
            mainMsgInfo.setSendState(1);
            mainMsgInfo.getmMessageContent().setB_send_data_ok(false);
            headerViewHolder.isViewShow();
            refreshListView();
        } else {
            for (int i = 0; i < listData.size(); i ++) {
                if (listData.get(i).getId() == bean.message_n_id) {
                    listData.get(i).getmMessageContent().setB_send_data_ok(false);
                    refreshListView();
                    listView.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * A resend puts the item back to state 2 with its content flagged sent, matching the state a
     * new reply starts in.
     */
    public void onEvent(Auto_BeanResendMsgCallback bean) {
        if (mainMsgInfo != null && mainMsgInfo.getId() == bean.message_n_id) {
            mainMsgInfo.setSendState(2);
            mainMsgInfo.getmMessageContent().setB_send_data_ok(true);
            headerViewHolder.isViewShow();
            refreshListView();
        } else {
            for (Auto_MessageItem msgItem : listData) {
                if (msgItem.getId() == bean.message_n_id) {
                    msgItem.setSendState(2);
                    msgItem.getmMessageContent().setB_send_data_ok(true);
                    refreshListView();
                    break;
                }
            }
        }
    }

    /**
     * Receives the global send-ok broadcast. A missing message_id extra is read as 0 and passed on
     * to updateMsgState.
     */
    private BroadcastReceiver msgSendOk = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AUTODEBUG.d(TAG,"接收到话题发送成功的广播");
            if (intent != null) {
                int msgId = intent.getIntExtra("message_id", 0);
                updateMsgState(msgId);
            }
        }
    };

    private BroadcastReceiver m_broadcast_download_userinfo = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Parcelable parce = intent.getParcelableExtra("content");
                // Only parcels of type DOWNLOAD_USER_INFO_OK trigger a refresh; any other content
                // is ignored.
                if (parce != null && parce instanceof Auto_BroadcastData) {
                    Auto_BroadcastData data = (Auto_BroadcastData) parce;
                    if (data != null && data.getType() == Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK) {
                        AUTODEBUG.d(TAG,"用户Id=" + data.getUserId());
                        updateListviewUserInfo(data.getUserId());

                    }
                }
            }
        }
    };

    private void updateListviewUserInfo(String user_id) {
        // The header is redrawn only when the main item's sender matches the user id. The replies
        // are always rebound, since any of them may show that user.
        if (mainMsgInfo != null && mainMsgInfo.getUser_send_id().equals(user_id))
            headerViewHolder.updateUserInfo();
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Three cases: with replies, the footer is removed; with no replies and a main item flagged
     * sent, the footer is built if needed and shown; with no replies and the main item not sent,
     * the footer is removed. The adapter is notified in every case.
     */
    private void refreshListView() {
        if (listData != null && listData.size() > 0 && listView.getAdapter() != null) {
            listView.removeFooterView(footView);
        }
        else if (mainMsgInfo.getmMessageContent().isB_send_data_ok()){//显示“暂无回帖”
            // The footer is built once, so its text and minimum height follow the reply rules in
            // force at that moment.
            if (footView == null && listView.getAdapter() != null) {
                int noReplyMsgItem = Auto_ResourceUtils.getLayoutResId(mContext,"auto_topic_detail_no_reply_msg_item");
                footView = LayoutInflater.from(this).inflate(noReplyMsgItem, listView, false);

                //设置listview最小高度
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED makes the header report its natural height before any
                // layout pass.
                headerViewHolder.view.measure(w, h);
                // Example: a screen height of 1920 with a margin of 20 gives 1880; subtracting a
                // header of 600, a title of 96 and an input of 120 leaves a footer minimum of
                // 1064.
                int windowHeight = Auto_PhoneHelper.getScreenHeight((Activity) mContext) - getResources().getDimensionPixelSize(
                        Auto_ResourceUtils.getResId(mContext,"dimen","autoRootLayoutVertMargin")) * 2;
                int holderHeight = headerViewHolder.view.getMeasuredHeight();
                int titleHeight = getResources().getDimensionPixelSize(
                        Auto_ResourceUtils.getResId(mContext,"dimen","autoTitlebarHeight"));
                int mumHeight;
                // When replies are banned, the bottom input is hidden (as in
                // isShowBottomInputItem), so its height is not subtracted and the footer shows the
                // ban text.
                if (mainMsgInfo.getIsReply() != 0) {
                    ((TextView) footView.findViewById(Auto_ResourceUtils.getIdsResId(
                            mContext,"auto_id_no_reply_msg_text")))
                            .setText(Auto_ResourceUtils.getStringResId(mContext,"auto_topic_ban_reply"));
                    mumHeight = windowHeight - holderHeight - titleHeight;
                } else {
                    if (Auto_PhoneHelper.isEnabled(mContext,"ENABLE_ACCOUNTLOGIN") && Auto_HomeActivity.isTourist
                            && Auto_PhoneHelper.isEnabled(mContext,"ENABLE_CONTRLTOURIST")) {
                        ((TextView) footView.findViewById(Auto_ResourceUtils.getIdsResId(
                                mContext,"auto_id_no_reply_msg_text"))).setText(
                                Auto_ResourceUtils.getStringResId(mContext,"auto_topic_ban_reply"));
                    }
                    int inputHeight = getResources().getDimensionPixelSize(
                            Auto_ResourceUtils.getResId(mContext,"dimen","autoInputReplyEmotionHeight"));
                    mumHeight = windowHeight - holderHeight - inputHeight - titleHeight;
                }
                footView.setMinimumHeight(mumHeight);
            }
            if (footView != null && listView.getAdapter() != null) {
                // removeFooterView simply returns false when the footer is absent. Removing first
                // keeps a repeated refresh from adding the same footer twice.
                listView.removeFooterView(footView); // 先移除再添加
                listView.addFooterView(footView);
            }

        } else if (listView.getAdapter() != null) listView.removeFooterView(footView);

        adapter.notifyDataSetChanged();
    }

    /**
     * 更新上层列表中本话题
     */
    private void notifyMainListRefresh() {
        // Sends the broadcast only for a stored, loaded main item in state 0. It takes the
        // header's copy of the message, whose counts may have changed on screen, and uses the size
        // of listData as the reply count.
        if (!(message_id == 0 || mainMsgInfo == null || mainMsgInfo.getSendState() != 0)) {
            mainMsgInfo = headerViewHolder.getMessage_detail();
            c_bean_zan_cai_reply = new Auto_BeanZanCaiReply(
                    mainMsgInfo.getmMessageContent().getM_nums_goo(),
                    mainMsgInfo.getmMessageContent().getM_nums_boo(),
                    listData.size(),
                    mainMsgInfo.getM_me_had_goo_bl(),
                    mainMsgInfo.getM_me_had_goo_bl(),
                    mainMsgInfo.getM_me_had_report_bl());
            Intent in = new Intent(Auto_AppDefine.addPrefix(getApplicationContext(),"define_activity_broadcast_action_update_reply_number"));
            in.putExtra("c_bean_zan_cai_reply", c_bean_zan_cai_reply);
            in.putExtra("id", message_id);
            // An empty reply list also sets del_all_reply, so the receiver can tell that no
            // replies remain.
            if (listData == null || listData.size() == 0)
                in.putExtra("del_all_reply", true);
            sendBroadcast(in);
        }
    }

    public void scroll_to_listView_bottom() {
        // With one header at position 0, position adapter.getCount() is the last reply; for
        // example, 4 replies put it at position 4.
        if (listView != null && adapter != null)
            listView.setSelection(adapter.getCount());
    }
    public void show_input_method_scroll_listview() {
        // Posting with a 0 delay runs the work after the current message, once the views are laid
        // out. The inner post rebinds and scrolls only after the keyboard toggle and focus request
        // have been queued.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (m_fragment_bottom != null)
                    m_fragment_bottom.request_focus_edittetx();

                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            listView.setSelection(adapter.getCount());
                        }
                    }
                }, 0);
            }
        }, 0);
    }

    private void exit(int type) {
        // Clears the static picture selection shared with the send activity before leaving, and
        // hides the keyboard using the window's decor view.
        if (Auto_SendMainTopicActivity.pic_select_path != null) {
            Auto_SendMainTopicActivity.pic_select_path.clear();
            Auto_SendMainTopicActivity.pic_select_path = null;
        }
        Auto_PhoneHelper.inputMethodHide(getApplicationContext(), getWindow().getDecorView());
        switch (type) {
            case EXIT_TYPE_NORMAL:
            default:
                finish();
                break;
            case EXIT_TYPE_MAIN_NOT_EXSIT:
            case EXIT_TYPE_REPLAY_NOT_EXSIT:
                // Types 1 and 2 report RESULT_OK with the type, so the caller can react to a
                // deleted topic or reply.
                setResult(RESULT_OK, new Intent().putExtra("type", type));
                finish();
                break;
        }
    }

    private void showDialog() {
        dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
        dialog.show();
    }
    private void dimissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    boolean isType = false;

    @Override
    protected boolean isCheckNetwork() {
        return true;
    }

    @Override
    protected void onTitlebarMenuClick(View view) {
        super.onTitlebarMenuClick(view);
        // Only the zan layout reacts. The request is blocked while the main item is not flagged
        // sent or is still in state 2.
        if (view.getId() == Auto_ResourceUtils.getIdsResId(mContext,"auto_id_zan_layout")) {
            if (!mainMsgInfo.getmMessageContent().isB_send_data_ok())
                Auto_WindowHelper.showTips(mContext,"发送失败，请重新发送");
            else if (mainMsgInfo.getSendState() == 2)
                Auto_WindowHelper.showTips(mContext,"发送中不可操作");
            else {
                postGooBooSvr();
            }
        }
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        super.onTitlebarBackIconClick(view);
        notifyMainListRefresh();
        exit(EXIT_TYPE_NORMAL);
    }

    @Override
    protected View inflateMenuView() {
        // Keeps references to the count, the text and the layout. The button starts disabled until
        // a server load enables it.
        View view = getLayoutInflater().inflate(
                Auto_ResourceUtils.getLayoutResId(mContext,"auto_discussion_topic_detail_title_layout"), null);
        zan_nums = (TextView) view.findViewById(
                Auto_ResourceUtils.getIdsResId(mContext,"auto_id_zan_nums_text"));
        zan_text = (TextView) view.findViewById(
                Auto_ResourceUtils.getIdsResId(mContext,"auto_id_zan_btn"));
        zan_layout = view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_zan_layout"));
        setEnableZanView(false);
        return view;
    }

    /**
     * Does nothing until the menu view has been inflated. true gives the active background and
     * enables the button; false gives the disabled background and disables it.
     */
    private void setEnableZanView(boolean flag) {
        if (zan_layout != null) {
            if (flag) {
                zan_text.setText("赞一个");
                zan_layout.setBackgroundResource(
                        Auto_ResourceUtils.getDrawableResId(mContext,"auto_discussion_zan_bg"));
            } else {
                zan_text.setText("已赞");
                zan_layout.setBackgroundResource(
                        Auto_ResourceUtils.getDrawableResId(mContext,"auto_discussion_zan_disable"));
            }
            zan_layout.setEnabled(flag);
        }
    }

    private void giveZan() {
        // Updates the local count before the request is sent. The button disables itself only when
        // the animation ends; until then, clickable blocks repeat clicks.
        mainMsgInfo.setM_me_had_goo_bl(true);
        mainMsgInfo.getmMessageContent().setM_nums_goo(
                mainMsgInfo.getmMessageContent().getM_nums_goo() + 1);
        if(mainMsgInfo.getmMessageContent().getM_nums_goo() > 0) {
            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        }
        Animation animation = AnimationUtils.loadAnimation(mContext,
                Auto_ResourceUtils.getAnimResId(mContext,"auto_anim_zan_scale"));
        zan_layout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnableZanView(false);

            }
        });
    }

    private void cancelZan(boolean needSendRequest) {
        mainMsgInfo.setM_me_had_goo_bl(false);
        // The count is clamped at zero, and the text is updated only while the count stays above
        // zero. The needSendRequest value is not read here.
        int nums = mainMsgInfo.getmMessageContent().getM_nums_goo() - 1;
        mainMsgInfo.getmMessageContent().setM_nums_goo(nums < 0 ? 0 : nums);
        if (mainMsgInfo.getmMessageContent().getM_nums_goo() > 0) {
            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        }
        setEnableZanView(true);
    }

    private void postGooBooSvr() {
        // Flips the local state first, then sends type 1 with the main item's serial. Success only
        // re-enables clicks. Failure re-enables them and applies cancelZan, which clears the flag
        // and lowers the count by one.
        if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
            if (!clickable) return;
            clickable = false;

            if (mainMsgInfo.getM_me_had_goo_bl())
                cancelZan(false);
            else
                giveZan();

            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext,
                    1,
                    mainMsgInfo.getMessage_sn_ex(),
                    mainMsgInfo,
                    new Auto_i_goo_boo_post() {
                        @Override
                        public void goo_boo_post_success(Object callback) {
                            clickable = true;
                        }

                        @Override
                        public void goo_boo_post_failed() {
                            clickable = true;
                            cancelZan(false);
                        }
                    });

        }
    }



}
