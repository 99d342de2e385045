/*
 * Shows one red-envelope topic: the main message as a list header and its replies as list rows.
 * Both are read from the local message store first, and refreshed from the server when the stored
 * message has send state 0 or is not stored at all. After a successful fetch the screen rereads
 * the store rather than using the returned list. A like button in the title bar changes the counts
 * on screen first, then posts to the server. Leaving through the title bar's back icon broadcasts
 * the updated counts.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.adapter.Auto_TopicDetailListViewAdapter;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanZanCaiReply;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_RedEnvTopicDetailListViewMainTopicItem;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Auto_RedEnvelopesTopicActivity extends Auto_ActionbarBaseActivity {
    /**
     * Reply rows, handed to the adapter by reference; getLocalReplyData clears and refills this
     * same list, so the adapter sees new rows only because the object is never replaced after the
     * adapter is built.
     */
    private List<Auto_MessageItem> listData;

    private ListView mlistview;
    private View footView;

    /**
     * Both ids start as intent extras and are replaced by the stored message's values once it
     * loads; both go with every server fetch.
     */
    private String mDiscussion_id;
    private String msgSn;

    /**
     * Database id of the main message, set only by a non-initial getLocalMainData after a fetch;
     * while it stays 0, notifyMainListRefresh sends nothing.
     */
    private int message_id;

    private Auto_TopicDetailListViewAdapter mAdapter;
    private Auto_RedEnvTopicDetailListViewMainTopicItem headerViewHolder;
    private Auto_MessageItem mainMsgInfo;
    /**
     * Cleared when a like request starts and set again in either callback, so taps while a request
     * is in flight do nothing.
     */
    private boolean clickable = true;

    private View zan_layout;
    private TextView zan_text, zan_nums;

    private Context mContext;

    /**
     * Any local "discussion_update_topic_detail_info" broadcast triggers a server reload, so replies
     * sent elsewhere show up here.
     */
    private BroadcastReceiver mUpdateTopiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getSvrOfflineData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_redenv_topic_detail_activity"));
        // init_view must come before init_data, because init_data may call initView and
        // refreshListView, which use mlistview.
        init_view();
        init_event();
        init_data();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init_event, so reload broadcasts stop reaching this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUpdateTopiBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init_data() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            msgSn = bundle.getString("msg_sn");
            mDiscussion_id = bundle.getString("group_id");

            // Passing true only reads the stored message, without marking it as synced.
            mainMsgInfo = getLocalMainData(true);
            if (mainMsgInfo != null) {
                getLocalReplyData();
                initView();
                // Later fetches use the serial and receive id stored on the message instead of the
                // intent values.
                msgSn = mainMsgInfo.getMessage_sn_ex();
                mDiscussion_id = mainMsgInfo.getUser_receive_id();
                // Send state 0 is the state getLocalMainData(false) gives a message after a sync,
                // so only such messages are refetched; other states render what is stored.
                if (mainMsgInfo.getSendState() == 0) {//现在有本地数据了
                    if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext))
                        getSvrOfflineData();
                } else {
                    refreshListView();
                }
            } else {//如果本地也没有，并有网络，提示远程获取
                // With no stored message and no network there is nothing to show, so the screen
                // closes.
                if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {//没辙
                    exit(0);
                } else {
                    getSvrOfflineData();
                }
            }
        }
    }

    /**
     * The type argument is ignored; every caller just finishes the activity.
     */
    private void exit(int type) {
        finish();
    }

    /**
     * With replies present the empty-list footer is removed. With none, the footer is shown only
     * once the main message's data is marked sent, and removed otherwise. The footer is inflated
     * once, on first need, and then reused; removing it before adding keeps a single copy. Footer
     * changes happen only after an adapter is set.
     */
    private void refreshListView() {
        if (listData != null && listData.size() > 0 && mlistview.getAdapter() != null) {
            mlistview.removeFooterView(footView);
        } else {
            if (mainMsgInfo.getmMessageContent().isB_send_data_ok()) {
                if (footView == null && mlistview.getAdapter() != null) {
                    int resId = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_detail_no_reply_msg_item");
                    footView = LayoutInflater.from(this).inflate(resId, mlistview, false);
                    TextView replyTextView = (TextView) footView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_no_reply_msg_text"));
                    replyTextView.setText("来抢取第一个红包吧");
                    // Measures the header with unconstrained specs (size 0, UNSPECIFIED) so it
                    // reports its natural size.
                    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    headerViewHolder.view.measure(width, height);
                }
                if (footView != null && mlistview.getAdapter() != null) {
                    mlistview.removeFooterView(footView);
                    mlistview.addFooterView(footView);
                }
            } else {
                if (mlistview.getAdapter() != null) {
                    mlistview.removeFooterView(footView);
                }
            }
        }
        // Rows are redrawn from the refilled listData, whichever footer branch ran.
        mAdapter.notifyDataSetChanged();
    }

    private void init_view() {
        mlistview = (ListView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_redenv_topic_centre_lv"));
    }

    /**
     * Adds the header before setAdapter, the order ListView expects. Each call adds another
     * header, so it should run only once per screen: on the first local load, or after the
     * first fetch that finds the message.
     */
    private void initView() {
        setTitlebarTitle("话题红包");
        if (mainMsgInfo != null) {
            int width = Auto_PhoneHelper.getScreenWidth(this);
            headerViewHolder = new Auto_RedEnvTopicDetailListViewMainTopicItem(this, mainMsgInfo, width);
            mlistview.addHeaderView(headerViewHolder.getView());

            // Both callers run getLocalReplyData first, so listData is non-null when the adapter
            // receives it.
            mAdapter = new Auto_TopicDetailListViewAdapter(this, listData, mainMsgInfo);
            mlistview.setAdapter(mAdapter);
        }
    }

    private void init_event() {
        // Must match the action string used by whatever sends the reload broadcast.
        IntentFilter filter = new IntentFilter("discussion_update_topic_detail_info");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mUpdateTopiBroadcastReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected View inflateMenuView() {
        // Builds the title bar's like widget; it starts in the disabled, already-liked look until
        // a successful fetch sets the real state.
        View view = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_discussion_topic_detail_title_layout"), null);
        zan_nums = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_nums_text"));
        zan_text = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_btn"));
        zan_layout = view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_layout"));

        setEnableZanView(false);
        return view;
    }

    /**
     * true shows the likeable text and background and enables the layout; false shows the liked
     * look and disables it. The null check covers calls made before the menu view is inflated.
     */
    private void setEnableZanView(boolean flag) {
        if (zan_layout != null) {
            if (flag) {
                zan_text.setText("赞一个");
                zan_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_zan_bg"));
            } else {
                zan_text.setText("已赞");
                zan_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_zan_disable"));
            }
            zan_layout.setEnabled(flag);
        }
    }

    /**
     * Returns null when msgSn is empty or no stored message matches. With isInitLoad false it also
     * marks the message as synced: an md5 of "0" is replaced by msgSn, the data is flagged sent,
     * send state becomes 0, message_id is recorded and the database row is set to success.
     */
    private Auto_MessageItem getLocalMainData(boolean isInitLoad) {
        Auto_MessageItem msgItem = null;
        if (!TextUtils.isEmpty(msgSn)) {
            msgItem = Auto_MessageDao.message_get_one_chat_message(mContext, msgSn);
            if (msgItem != null) {
                if (!isInitLoad) {//配置本地的消息
                    if ("0".equals(msgItem.getMessage_md5_ex())) {
                        msgItem.setMessage_md5_ex(msgSn);
                    }
                    msgItem.getmMessageContent().setB_send_data_ok(true);
                    msgItem.setSendState(0);
                    message_id = msgItem.getId();
                    //数据库，更新 同步成功状态
                    Auto_MessageDao.message_set_send_success(mContext, msgItem.getId());
                }
            }
        }

        return msgItem;
    }

    private void getLocalReplyData() {
        if (listData == null) {
            listData = new ArrayList<Auto_MessageItem>();
        }

        if (listData.size() > 0) listData.clear();
        // Replies are looked up by the main message's serial and receive id.
        ArrayList<Auto_MessageItem> msgList = Auto_MessageDao.getReplyMessageList(this.getApplicationContext(), mainMsgInfo.getMessage_sn_ex(), false, mainMsgInfo.getUser_receive_id(), false, true);
        listData.addAll(msgList);
    }

    /**
     * 从服务器获取消息回
     */
    private void getSvrOfflineData() {
        // On success the callback ignores the returned list and reloads the main message and
        // replies from the store.
        Auto_DiscussionHttpHelper.getDiscussionListFromSvr(
                mContext,
                mDiscussion_id,
                msgSn,
                new Auto_i_get_off_message() {

                    @Override
                    public void success(List<Auto_MessageItem> datas, int nums, String FinallyMsgSvrId) {
                        // A count of 0 means the main topic no longer exists on the server, so its
                        // stored copy is deleted and the screen finishes.
                        if (nums == 0) {
                            Auto_WindowHelper.showTips(mContext, "主话题不存在");
                            if (!TextUtils.isEmpty(msgSn))
                                Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                            exit(1);
                        }
                        mainMsgInfo = getLocalMainData(false);
                        if (mainMsgInfo != null) {
                            getLocalReplyData();
                            // The header and adapter are built only if no earlier load has built
                            // them yet, so initView runs once per screen.
                            if (mAdapter == null)
                                initView();
                            refreshListView();
                            // The header takes the reply count and the liked flag from the
                            // reloaded message.
                            headerViewHolder.updateReplyNums(mainMsgInfo.getmMessageContent().getM_nums_reply(), mainMsgInfo.getM_me_had_goo_bl());
                            headerViewHolder.updateRecieveNums();

                            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
                            // The button is enabled only if the user has not liked the message
                            // yet.
                            setEnableZanView(!mainMsgInfo.getM_me_had_goo_bl() ? true : false);
                            AUTODEBUG.d(TAG, "加载数据完成");
                        } else {
                            AUTODEBUG.e(TAG, "回话数据拉回来了， 数据库还没有。。。。");
                        }
                    }

                    @Override
                    public void failed(String errorStr) {
                        Auto_WindowHelper.showTips(mContext, "获取领取记录失败");
                    }
                });
    }

    /**
     * 当主题的回话，发生了变动，主动刷新主题列表的界面
     */
    private void notifyMainListRefresh() {
        // Broadcasts only after a fetch has set message_id and the message is in send state 0. The
        // header's copy of the message is treated as current.
        if (message_id != 0 && mainMsgInfo != null && mainMsgInfo.getSendState() == 0) {
            mainMsgInfo = headerViewHolder.getMessage_detail();
            Auto_BeanZanCaiReply c_bean_zan_cai_reply = new Auto_BeanZanCaiReply(mainMsgInfo.getmMessageContent().getM_nums_goo(),
                    mainMsgInfo.getmMessageContent().getM_nums_boo(),
                    mainMsgInfo.getmMessageContent().getM_nums_reply(),
                    mainMsgInfo.getM_me_had_goo_bl(),
                    mainMsgInfo.getM_me_had_goo_bl(),
                    mainMsgInfo.getM_me_had_report_bl());
            // The action name is prefixed through addPrefix, so receivers must listen for the
            // prefixed name; it goes out as a normal broadcast, not a local one.
            Intent in = new Intent(Auto_AppDefine.addPrefix(this.getApplicationContext(), "define_activity_broadcast_action_update_reply_number"));
            in.putExtra("c_bean_zan_cai_reply", c_bean_zan_cai_reply);
            in.putExtra("id", message_id);
            // Tells receivers that the topic now has no replies.
            if (listData == null || listData.size() == 0)
                in.putExtra("del_all_reply", true);
            this.sendBroadcast(in);
        }
    }

    @Override
    protected void onTitlebarMenuClick(View view) {
        super.onTitlebarMenuClick(view);
        int viewId = view.getId();
        if (viewId == Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_layout")) {//赞一个
            // Likes are refused until the main message's data is marked sent, and while it is in
            // send state 2.
            if (!mainMsgInfo.getmMessageContent().isB_send_data_ok()) {
                Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
            } else {
                if (mainMsgInfo.getSendState() == 2) {
                    Auto_WindowHelper.showTips(mContext, "发送中不可操作");
                } else {
                    postGooBooSvr();
                }
            }
        }
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        super.onTitlebarBackIconClick(view);
        // Counts are broadcast before finishing; the hardware back key goes through onBackPressed
        // and exits without broadcasting.
        notifyMainListRefresh();
        exit(0);
    }

    /**
     * 本地动画处理点赞
     */
    private void giveZan() {
        // Marks the message as liked and adds one to the count, so 4 becomes 5 and the label shows
        // 5 followed by the like suffix. The button is disabled only when the scale animation
        // ends.
        mainMsgInfo.setM_me_had_goo_bl(true);
        mainMsgInfo.getmMessageContent().setM_nums_goo(mainMsgInfo.getmMessageContent().getM_nums_goo() + 1);
        if (mainMsgInfo.getmMessageContent().getM_nums_goo() > 0) {
            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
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

    /**
     * 取消点赞
     */
    private void cancelZan(boolean needSendRequest) {
        mainMsgInfo.setM_me_had_goo_bl(false);
        // The count is clamped at zero: 0 minus 1 gives -1, which is stored as 0. The label is
        // updated only while the count stays above zero.
        int nums = mainMsgInfo.getmMessageContent().getM_nums_goo() - 1;
        mainMsgInfo.getmMessageContent().setM_nums_goo(nums < 0 ? 0 : nums);
        if (mainMsgInfo.getmMessageContent().getM_nums_goo() > 0) {
            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        }
        setEnableZanView(true);
    }

    private void postGooBooSvr() {
        // Needs both network and clickable. The like is toggled on screen first, then posted to
        // the server with type 1; a failed post calls cancelZan, clearing the like and lowering
        // the count.
        if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext) && clickable) {
            clickable = false;
            //本地先响应
            if (mainMsgInfo.getM_me_had_goo_bl()) {
                cancelZan(false);
            } else {
                giveZan();
            }

            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 1, mainMsgInfo.getMessage_sn_ex(), mainMsgInfo, new Auto_i_goo_boo_post() {
                @Override
                public void goo_boo_post_success(Object o) {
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
