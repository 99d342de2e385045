/*
 * Shows a paged list of discussion topics, either for one group or for the user's own topics, in a
 * list that supports pull-to-refresh and load-more. Each fetch asks the server for messages after
 * a cursor (FinallyMsgSvrId), then reads stored topics back from the local database a page at a
 * time into mListMessage_temp and merges them into mListMessage, the list the adapter renders.
 * EventBus events and broadcast receivers change that same list in place: sent, failed, resent and
 * deleted messages, reply counts and user info. onActivityCreated runs initData, initView and
 * initBroadcast in that order, because the adapter wraps the list created in initData. onDestroy
 * unregisters everything and drops the lists. The b_is_geting_off_message flag drops any new
 * request while it is set, so only one request runs at a time.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.adapter.Auto_DiscussionListViewAdapter;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanIsShowImputCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanNewMessage;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanResendMsgCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanZanCaiReply;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_bean_message_main;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnType;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_DiscussionWindowMiddleFragment extends Auto_BaseMenuFragment {
    /**
     * Tag passed to AUTODEBUG for this fragment's log lines.
     */
    private static final String TAG = Auto_DiscussionWindowMiddleFragment.class.getSimpleName();
    /**
     * Application context captured in onCreateView. It is used for resources, preferences, DAO
     * queries and tips, so it does not hold on to the activity.
     */
    private Context mContext;
    /**
     * Advanced once for each non-empty local page read. A value of 0 or 1 means the first page,
     * where failed sends are added in front and the new-message header is pinned again. It is
     * reset to 0 by the first successful fresh load and by a group switch.
     */
    private int current_page_num;//当前已加载页数
    /**
     * Built in initView over mListMessage. Every change to mListMessage in this class is followed
     * by notifyDataSetChanged on this adapter.
     */
    private Auto_DiscussionListViewAdapter chatWindowAdapter;
    /**
     * The host activity, cast in initView; the fetch callbacks use it to hide its new-message
     * form.
     */
    private Auto_HomeActivity mActivity;

    /**
     * 拉取列表
     */

    private Auto_ListViewCanDropDownRefresh mListview;
    /**
     * Fixed pool of three threads, created in initData and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    /**
     * 找不到消息提示
     */
    private RelativeLayout noMsgTips;
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 界面显示消息数组
     */
    private ArrayList<Auto_c_bean_message_main> mListMessage;
    /**
     * Staging list. The local page readers fill it, then add_db_to_adapter or
     * get_db_message_list_add_to_adapter copy it into mListMessage and clear it.
     */
    private ArrayList<Auto_c_bean_message_main> mListMessage_temp;
    /**
     * 主题最终显示的最大widx
     */
    private long last_message_idx_ex;

    /**
     * 判断在获取服务器数据中，判断是否可以获取服务器数据
     */
    private boolean b_is_geting_off_message = false;
    /**
     * Becomes true after the first request, so the full-screen progress bar appears only once. A
     * failure while still on page 0 clears it, so a retry shows the bar again.
     */
    private boolean b_first_get_off_message = false;
    /**
     * 初始化立即从服务器获取初始化数据，进固定页面
     */
    private boolean b_init_svr_data = true;
    /**
     * Quick-return footer scroll listener. It is created only when a bottom view was set before
     * initView; otherwise it stays null.
     */
    private Auto_QuickReturnListViewOnScrollListener listener;

    /**
     * 服务器消息的最大ID
     */
    private String FinallyMsgSvrId = "0";
    /**
     * Group id, read from the "group_id" argument. onActivityInIt turns null or "null" into "0",
     * and onSwitchDiscussionGroup replaces it.
     */
    private String chat_window_user_receive_id = "0";
    /**
     * Current load type: 1 is the initial load from loadServerData, 2 is pull-to-refresh, 3 is
     * load-more and 4 is a group switch. Types 1, 2 and 4 end with onRefreshComplete; type 3 ends
     * with onLoadMoreComplete.
     */
    private int loadType = 1;

    /**
     * 点击事件
     */
    public boolean b_click_enable = false;
    /**
     * 是否需要滚动定位
     */
    private boolean scroll_to_top = false;
    /**
     * Written by onEvent(Auto_MessageItem) as the insert position, and read by onResume to scroll
     * there.
     */
    private int index;//新消息插入位置
    /**
     * Created in initData. Message 1 merges the staged page into the list; message 0 only
     * refreshes the adapter.
     */
    private MyHandler mMyHandler = null;
    /**
     * Group id that onSwitchDiscussionGroup treats as the user's own topics. It switches fetching
     * to getMyDiscussionListFromSvr.
     */
    public static final String ID_DISCUSSION_MY = "101";
    /**
     * Decides which fetch method pull-to-refresh and load-more call.
     */
    private boolean isMyDiscussion = false;

    /**
     * 已显示消息的sn，用于去重
     */
    private Map<String, String> msgSnMap;
    /**
     * Must be set through setWindowBottomView before onActivityCreated, or no quick-return footer
     * is attached.
     */
    private View mBottomView;
    public static long recordMilisecond;

    /**
     * Registered on the activity in initBroadcast. A missing "message_id" extra defaults to 0 and
     * is passed on to updateMsgState as it is.
     */
    private BroadcastReceiver msgSendOk = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int msgId = intent.getIntExtra("message_id", 0);
                //设置发送状态为成功
                updateMsgState(msgId);
            }
        }
    };

    /**
     * Reuses one shared header object. Removing it before adding keeps at most one copy in the
     * list, at position 0, when num is greater than 0; with num 0 or below it is only removed. It
     * needs initData and initView to have run, since it uses mListMessage and the adapter without
     * null checks.
     */
    public void refreshHead(int num, String headUrl, String type) {
        if (newMessage == null) {
            newMessage = new Auto_BeanNewMessage();
        }
        newMessage.setHeadUrl(headUrl);
        newMessage.setNewMessageCount(num);
        newMessage.setNotifyType(type);
        if (num > 0) {
            mListMessage.remove(newMessage);
            mListMessage.add(0, newMessage);
            chatWindowAdapter.notifyDataSetChanged();
        } else {
            mListMessage.remove(newMessage);
            chatWindowAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新用户信息事件
     */
    private BroadcastReceiver m_broadcast_download_userinfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Auto_BroadcastData broadData = intent.getParcelableExtra("content");
                if (broadData != null) {
                    if (broadData.getType() == Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK) {

                        // Only the rows currently on screen are updated; see
                        // update_listview_user_info.
                        update_listview_user_info(broadData.getUserId());
                    }
                }
            }
        }
    };
    /**
     * 更新主消息的回复数、赞踩数
     */
    private BroadcastReceiver m_broadcast_update_reply_number = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver can fire while the activity is finishing; in that case nothing is
            // changed.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (intent != null) {
                // Senders must include the "c_bean_zan_cai_reply" extra, because its getters are
                // called without a null check.
                Auto_BeanZanCaiReply mBeanZanCaiReply = (Auto_BeanZanCaiReply) intent
                        .getSerializableExtra("c_bean_zan_cai_reply");
                int main_msg_id = intent.getIntExtra("id", 0);
                // When true, both preview replies of the matching topic are cleared along with the
                // count update.
                boolean delAllReply = intent.getBooleanExtra("del_all_reply", false);
                int main_msg_reply_number = mBeanZanCaiReply.getReply_nums();
                int main_msg_zan_number = mBeanZanCaiReply.getZan_nums();
                int main_msg_cai_number = mBeanZanCaiReply.getCai_nums();

                // Stops at the first main message whose id matches. Header entries are skipped, so
                // their main item is never read.
                for (int i = 0; i < mListMessage.size(); i++) {
                    Auto_c_bean_message_main m = mListMessage.get(i);
                    if (m instanceof Auto_BeanNewMessage) {
                        continue;
                    }
                    if (m.getMainMsgItem().getId() == main_msg_id) {
                        mListMessage.get(i).getMainMsgItem().getmMessageContent()
                                .setM_nums_reply(main_msg_reply_number);
                        mListMessage.get(i).getMainMsgItem().getmMessageContent()
                                .setM_nums_goo(main_msg_zan_number);
                        mListMessage.get(i).getMainMsgItem().getmMessageContent()
                                .setM_nums_boo(main_msg_cai_number);
                        mListMessage.get(i).getMainMsgItem()
                                .setM_me_had_boo_bl(mBeanZanCaiReply.getMe_had_cai());
                        mListMessage.get(i).getMainMsgItem()
                                .setM_me_had_goo_bl(mBeanZanCaiReply.getMe_had_zan());
                        mListMessage.get(i).getMainMsgItem()
                                .setM_me_had_report_bl(mBeanZanCaiReply.isM_had_reported());
                        if (delAllReply) {
                            mListMessage.get(i).setReplyMainMsgItem1(null);
                            mListMessage.get(i).setReplyMainMsgItem2(null);
                        }
                        break;
                    }
                }
                // The adapter is notified even when no id matched.
                chatWindowAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Reads the next local page, using the current list size as the offset, and walks it from last
     * to first. It skips sns already shown, wraps each item into a main entry and stages it. Only
     * a non-empty page advances current_page_num; an empty page ends the load-more spinner. With
     * isUpdate true the merge is posted to the handler; with false the caller merges.
     */
    private synchronized void getLocalMainMsg(boolean isUpdate) {
        final ArrayList<Auto_MessageItem> msgList = getChatMsgFromData(true);

        if (msgList != null && msgList.size() > 0) {

            // The staging list is cleared only when there is data, so an empty page leaves any
            // earlier staged entries in place.
            mListMessage_temp.clear();
            // The reverse walk flips the DAO order. For example, DAO rows [a, b, c] are staged as
            // [c, b, a], minus any whose sn is already in msgSnMap.
            for (int i = msgList.size() - 1; i >= 0; i--) {
                Auto_MessageItem msgItem = msgList.get(i);

                if (msgItem != null && !msgSnMap.containsKey(msgItem.getMessage_sn_ex())) {
                    Auto_c_bean_message_main mainMsgItem = addReplyMsgList(msgItem);

                    if (mainMsgItem != null) {
                        // The sn is recorded only for items that were wrapped, so a later page or
                        // an onEvent insert will not add the same topic twice.
                        msgSnMap.put(msgItem.getMessage_sn_ex(), msgItem.getMessage_sn_ex());
                        mListMessage_temp.add(mainMsgItem);
                    }
                }
            }

            current_page_num++;
        } else {
            mListview.onLoadMoreComplete();
        }

        // Example: after the first non-empty page the counter is 1, so failed sends are put in
        // front of the staged rows; on page 2 and later they are not. If the first page is empty
        // the counter stays 0 and failed sends are still added.
        if (current_page_num == 1 || current_page_num == 0) {
            ArrayList<Auto_c_bean_message_main> mainMsgError = getMsgErrorList();
            if (mainMsgError.size() > 0) {
                mListMessage_temp.addAll(0, mainMsgError);
            }
        }

        if (isUpdate) {
            mMyHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Same flow as getLocalMainMsg, but the page comes from getMyChatMsgFromData for the user's
     * own topics.
     */
    private synchronized void getMyLocalMainMsg(boolean isUpdate) {
        final ArrayList<Auto_MessageItem> msgList = getMyChatMsgFromData(true);

        if (msgList != null && msgList.size() > 0) {

            mListMessage_temp.clear();
            for (int i = msgList.size() - 1; i >= 0; i--) {
                Auto_MessageItem msgItem = msgList.get(i);

                if (msgItem != null && !msgSnMap.containsKey(msgItem.getMessage_sn_ex())) {
                    Auto_c_bean_message_main mainMsgItem = addReplyMsgList(msgItem);

                    if (mainMsgItem != null) {
                        msgSnMap.put(msgItem.getMessage_sn_ex(), msgItem.getMessage_sn_ex());
                        mListMessage_temp.add(mainMsgItem);
                    }
                }
            }

            current_page_num++;
        } else {
            mListview.onLoadMoreComplete();
        }

        if (current_page_num == 1 || current_page_num == 0) {
            ArrayList<Auto_c_bean_message_main> mainMsgError = getMsgErrorList();
            if (mainMsgError.size() > 0) {
                mListMessage_temp.addAll(0, mainMsgError);
            }
        }

        if (isUpdate) {
            mMyHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Merges the staged page. It inserts at index 1 when the list already has rows, so the entry
     * at position 0 (such as the header) stays first, and at 0 otherwise. Example: list [H, x]
     * with staged [p, q] becomes [H, p, q, x].
     */
    private void get_db_message_list_add_to_adapter() {

        if (mListMessage_temp == null || mListMessage_temp.size() == 0) {
            return;
        }
        int index = 0;

        if (mListMessage != null && mListMessage.size() > 0) {
            index = 1;
        }

        if (mListMessage != null && mListMessage_temp != null) {
            mListMessage.addAll(index, mListMessage_temp);
        }

        if (chatWindowAdapter != null) {
            chatWindowAdapter.notifyDataSetChanged();
        }

        // Runs after the merge, so the list-or-empty choice in updataViewShow sees the new rows.
        hide_frist_progress();

        // For types 1 and 2 the staging list is cleared and the footer is hidden when fewer than
        // five rows exist. For other types only the load-more spinner ends and the staging list is
        // kept.
        if (1 == loadType || 2 == loadType) {
            mListMessage_temp.clear();
            if (mListMessage != null && mListMessage.size() < 5) {
                mListview.hideFooterMore();
            }
        } else {
            mListview.onLoadMoreComplete();
        }
    }

    /**
     * Entry point from the base fragment. It starts a type 1 load of the group list and reports
     * onSucceed or onFailed to the given listener.
     */
    @Override
    public void loadServerData(final ILoadServerDataListener listener) {
        super.loadServerData(listener);

        get_svr_off_message(1, listener);
    }

    /**
     * 获取离线消息
     */
    private void get_svr_off_message(final int type, final ILoadServerDataListener listener) {

        AUTODEBUG.d(TAG, "get_svr_off_message type=" + type);

        loadType = type;

        // Fresh loads restart from cursor "0" and store the current server time under
        // "topic_drop_down_refresh_time".
        if (1 == type || 2 == type || 4 == loadType) {
            FinallyMsgSvrId = "0";

            long timeLong = Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis();

            Auto_PreferencesUtils.setLong(mContext, "topic_drop_down_refresh_time", timeLong);
        }

        // A detached fragment or a request in flight drops this call. For load-more it also turns
        // further load-more off.
        if (getActivity() == null || b_is_geting_off_message) {
            if (1 == loadType || 2 == loadType || 4 == loadType) {
                mListview.onRefreshComplete();
            } else {
                mListview.setCanLoadMore(false);
                mListview.onLoadMoreComplete();
            }
            return;
        }
        // Set before the network call, so a refresh and a load-more that overlap do not both
        // fetch.
        b_is_geting_off_message = true;

        // The full-screen progress bar shows only when nothing has been loaded yet and it has not
        // been shown before.
        if (current_page_num == 0 && !b_first_get_off_message) {
            show_first_progress();
        }
        b_first_get_off_message = true;
        Auto_DiscussionHttpHelper.getDiscussionListFromSvr(getActivity().getApplicationContext(),
                chat_window_user_receive_id, FinallyMsgSvrId, new Auto_i_get_off_message() {
                    @Override
                    public void success(List<Auto_MessageItem> datas, int nums, String finallyMsgSvrId) {

                        // A null data list counts as failure: the listener gets onFailed, the
                        // spinner ends and the flag is cleared so a retry can run.
                        if (datas == null) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            mProgressBar.setVisibility(View.GONE);
                            b_is_geting_off_message = false;
                            if (1 == loadType || 2 == loadType || 4 == loadType) {
                                mListview.onRefreshComplete();
                            } else {
                                mListview.onLoadMoreComplete();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSucceed();
                            }
                            // Shows the "data updated" tip after a pull-to-refresh or a group
                            // switch.
                            if (2 == type || 4 == loadType) {
                                Auto_WindowHelper.showTips(mContext, "数据已更新");
                            }

                            // Pull-to-refresh and load-more hide the activity's new-message form
                            // after a successful response.
                            if (2 == type || 3 == loadType) {
                                mActivity.setFormNewVisible(View.GONE);
                            }

                            b_is_geting_off_message = false;
                            hide_frist_progress();
                            // The cursor is taken from the response before the lifecycle check
                            // below, so it is kept even if the activity is finishing.
                            FinallyMsgSvrId = finallyMsgSvrId;

                            if (Auto_DiscussionWindowMiddleFragment.this == null
                                    || Auto_DiscussionWindowMiddleFragment.this.getActivity() == null
                                    || Auto_DiscussionWindowMiddleFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            // When the server reports zero new messages, the flag stays true here,
                            // so later calls to this method return early until onRefresh or
                            // onSwitchDiscussionGroup clears it. Load-more is also turned off.
                            if (nums == 0) {
                                b_is_geting_off_message = true;
                                if (1 == loadType || 2 == loadType || 4 == loadType) {
                                    mListview.onRefreshComplete();
                                } else {
                                    mListview.setCanLoadMore(false);
                                    mListview.onLoadMoreComplete();
                                }
                            } else {
                                // Learns the database maximum idx only if it is not yet known.
                                // Example: a maximum of 41 gives 42; a DAO result of 0 gives 1,
                                // which is stored as 0.
                                if (1 == last_message_idx_ex || 0 == last_message_idx_ex) {
                                    last_message_idx_ex = Auto_MessageDao
                                            .message_get_max_idx_ex(getActivity(),
                                                    String.valueOf(chat_window_user_receive_id))
                                            + 1;

                                    if (1 == last_message_idx_ex) {
                                        last_message_idx_ex = 0;
                                    }
                                }

                                // A fresh load empties the list and the sn map and restarts
                                // paging, so the page read below starts from offset 0.
                                if (b_init_svr_data) {
                                    current_page_num = 0;
                                    mListMessage.clear();
                                    msgSnMap.clear();
                                }

                                // Recomputed on every fresh load, even when the branch above has
                                // just set it.
                                if (b_init_svr_data) {
                                    last_message_idx_ex = Auto_MessageDao
                                            .message_get_max_idx_ex(getActivity(),
                                                    String.valueOf(chat_window_user_receive_id))
                                            + 1;
                                }
                                // isUpdate is false, so the staged page is merged right here
                                // through add_db_to_adapter instead of through the handler.
                                getLocalMainMsg(false);

                                if (add_db_to_adapter() > 0) {
                                    chatWindowAdapter.notifyDataSetChanged();
                                }
                                updataViewShow();
                                // Later successful responses append pages instead of clearing the
                                // list.
                                b_init_svr_data = false;
                            }
                        }
                    }

                    @Override
                    public void failed(String errorStr) {
                        AUTODEBUG.d(TAG, "failed errorStr=" + errorStr);

                        // Fresh loads hide the activity's new-message form even on failure.
                        if (1 == type || 2 == type || 4 == loadType) {
                            mActivity.setFormNewVisible(View.GONE);
                        }

                        if (current_page_num == 0) {
                            b_first_get_off_message = false;
                        }

                        // checkNetworkAndPrompts returning false leads only to hiding the
                        // first-load progress.
                        if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                            hide_frist_progress();
                        } else {
                            // A non-empty error is parsed as JSON. If it has a "status" key,
                            // errorStr is replaced by "1" to mark a parsed server reply, and the
                            // listener is failed only when that status is empty. getString throws
                            // JSONException when the key is missing, which leaves errorStr
                            // unchanged.
                            if (!TextUtils.isEmpty(errorStr)) {
                                try {
                                    JSONObject json = new JSONObject(errorStr);
                                    String str_s = json.getString("status");
                                    if (TextUtils.isEmpty(str_s)) {
                                        if (listener != null) {
                                            listener.onFailed();
                                        }
                                        AUTODEBUG.d(TAG, "失败===" + errorStr);
                                    }
                                    hide_frist_progress();
                                    errorStr = "1";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // An empty error string only shows a "request failed" tip.
                                Auto_WindowHelper.showTips(mContext, "请求失败！");
                            }
                        }
                        mProgressBar.setVisibility(View.GONE);
                        if (1 == loadType || 2 == loadType || 4 == loadType) {
                            mListview.onRefreshComplete();

                            // After a failed fresh load with fewer than five rows, load-more is
                            // turned off and the footer hidden.
                            if (mListMessage != null && mListMessage.size() < 5) {
                                mListview.setCanLoadMore(false);
                                mListview.hideFooterMore();
                            }

                        } else {
                            mListview.onLoadMoreComplete();
                        }

                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        // A parsed server error during load-more keeps the flag set, which blocks
                        // further pages until a refresh or group switch; any other failure clears
                        // it.
                        if ("1".equals(errorStr) && loadType == 3) {
                            b_is_geting_off_message = true;
                        } else {
                            b_is_geting_off_message = false;
                        }
                        // A parsed server error during a group switch empties the list, so
                        // updataViewShow shows the no-data tip instead of the previous group's
                        // rows.
                        if (loadType == 4 && "1".equals(errorStr)) {
                            mListMessage.clear();
                            chatWindowAdapter.notifyDataSetChanged();
                            updataViewShow();
                        }

                    }
                });
    }


    /**
     * 获取离线消息
     */
    private void get_svr_off_my_message(final int type, final ILoadServerDataListener listener) {

        AUTODEBUG.d(TAG, "get_svr_off_message type=" + type);

        loadType = type;

        if (1 == type || 2 == type || 4 == loadType) {
            FinallyMsgSvrId = "0";

            long timeLong = Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis();

            Auto_PreferencesUtils.setLong(mContext, "topic_drop_down_refresh_time", timeLong);
        }

        if (getActivity() == null || b_is_geting_off_message) {
            if (1 == loadType || 2 == loadType || 4 == loadType) {
                mListview.onRefreshComplete();
            } else {
                mListview.setCanLoadMore(false);
                mListview.onLoadMoreComplete();
            }
            return;
        }
        b_is_geting_off_message = true;

        if (current_page_num == 0 && !b_first_get_off_message) {
            show_first_progress();
        }
        b_first_get_off_message = true;
        Auto_DiscussionHttpHelper.getMyDiscussionListFromSvr(getActivity().getApplicationContext(),
                FinallyMsgSvrId, new Auto_i_get_off_message() {
                    @Override
                    public void success(List<Auto_MessageItem> datas, int nums, String finallyMsgSvrId) {

                        if (datas == null) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            mProgressBar.setVisibility(View.GONE);
                            b_is_geting_off_message = false;
                            if (1 == loadType || 2 == loadType || 4 == loadType) {
                                mListview.onRefreshComplete();
                            } else {
                                mListview.onLoadMoreComplete();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSucceed();
                            }
                            if (2 == type || 4 == loadType) {
                                Auto_WindowHelper.showTips(mContext, "数据已更新");
                            }
                            b_is_geting_off_message = false;
                            hide_frist_progress();
                            FinallyMsgSvrId = finallyMsgSvrId;

                            if (Auto_DiscussionWindowMiddleFragment.this == null
                                    || Auto_DiscussionWindowMiddleFragment.this.getActivity() == null
                                    || Auto_DiscussionWindowMiddleFragment.this.getActivity().isFinishing()) {
                                return;
                            }

                            if (nums == 0) {
                                // Unlike the group variant, the flag is cleared when nothing new
                                // came back, so load-more can be tried again.
                                b_is_geting_off_message = false;
                                if (1 == loadType || 2 == loadType || 4 == loadType) {
                                    mListview.onRefreshComplete();
                                } else {
                                    mListview.setCanLoadMore(false);
                                    mListview.onLoadMoreComplete();
                                }
                            } else {
                                // Uses the own-topic maximum idx query, with the same plus-one and
                                // 1-to-0 handling as the group variant.
                                if (1 == last_message_idx_ex || 0 == last_message_idx_ex) {
                                    last_message_idx_ex = Auto_MessageDao
                                            .message_get_my_max_idx_ex(getActivity(),
                                                    String.valueOf(chat_window_user_receive_id))
                                            + 1;

                                    if (1 == last_message_idx_ex) {
                                        last_message_idx_ex = 0;
                                    }
                                }

                                if (b_init_svr_data) {
                                    current_page_num = 0;
                                    mListMessage.clear();
                                    msgSnMap.clear();
                                }

                                if (b_init_svr_data) {
                                    last_message_idx_ex = Auto_MessageDao
                                            .message_get_my_max_idx_ex(getActivity(),
                                                    String.valueOf(chat_window_user_receive_id))
                                            + 1;
                                }
                                // Reads the own-topic page without posting to the handler;
                                // add_db_to_adapter below merges it.
                                getMyLocalMainMsg(false);

                                if (add_db_to_adapter() > 0) {
                                    chatWindowAdapter.notifyDataSetChanged();
                                }
                                updataViewShow();
                                b_init_svr_data = false;
                            }
                        }
                    }

                    @Override
                    public void failed(String errorStr) {
                        AUTODEBUG.d(TAG, "failed errorStr=" + errorStr);
                        mProgressBar.setVisibility(View.GONE);
                        if (current_page_num == 0) {
                            b_first_get_off_message = false;
                        }

                        if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                            hide_frist_progress();
                        } else {
                            if (!TextUtils.isEmpty(errorStr)) {
                                try {
                                    JSONObject json = new JSONObject(errorStr);
                                    String str_s = json.getString("status");
                                    if (TextUtils.isEmpty(str_s)) {
                                        if (listener != null) {
                                            listener.onFailed();
                                        }
                                        AUTODEBUG.d(TAG, "失败===" + errorStr);
                                    }
                                    hide_frist_progress();
                                    errorStr = "1";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Auto_WindowHelper.showTips(mContext, "请求失败！");
                            }
                        }

                        if (1 == loadType || 2 == loadType || 4 == loadType) {
                            mListview.onRefreshComplete();

                            if (mListMessage != null && mListMessage.size() < 5) {
                                mListview.setCanLoadMore(false);
                                mListview.hideFooterMore();
                            }
                        } else {
                            mListview.onLoadMoreComplete();
                        }

                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        if ("1".equals(errorStr) && loadType == 3) {
                            b_is_geting_off_message = true;
                        } else {
                            b_is_geting_off_message = false;
                        }
                        // Here a parsed server error empties the list for the initial load as well
                        // as for a group switch.
                        if ((loadType == 1 || loadType == 4) && "1".equals(errorStr)) {
                            mListMessage.clear();
                            chatWindowAdapter.notifyDataSetChanged();
                            updataViewShow();
                        }

                    }
                });
    }

    /**
     * Wraps one stored item in a new main entry. When the display send time is null or empty, it
     * first fills it from the long server timestamp through changeChatTime. Returns null only for
     * null input.
     */
    private Auto_c_bean_message_main addReplyMsgList(Auto_MessageItem msgItem) {
        if (msgItem == null) {
            return null;
        }

        if (msgItem.getmMessageContent().getMessage_svr_send_time() == null
                || msgItem.getmMessageContent().getMessage_svr_send_time().equals("")) {
            msgItem.getmMessageContent().setMessage_svr_send_time(
                    Auto_ServerTimeHelper.changeChatTime(msgItem.getmMessageContent().getMessage_svr_send_time_long()));
        }

        Auto_c_bean_message_main mainMsgItem = new Auto_c_bean_message_main();
        mainMsgItem.setMainMsgItem(msgItem);
        return mainMsgItem;
    }

    /**
     * Stores the application context before anything else, since initView and the DAO calls
     * resolve ids and layouts through it by name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_discussion_group_detail_fragment"),
                container, false);
    }

    /**
     * Finds the views by resource name, hides the empty tip and the progress bar, and attaches the
     * adapter over mListMessage. It then wires refresh, load-more, touch and scroll listeners.
     * initData must have run first, or the adapter gets a null list.
     */
    private void initView() {
        mActivity = (Auto_HomeActivity) getActivity();
        View view = getView();
        mListview = (Auto_ListViewCanDropDownRefresh) view
                .findViewById(Auto_ResourceUtils.getIdsResId(mContext, "discussion_mian_has_data_listview"));
        noMsgTips = (RelativeLayout) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "discussion_main_no_data_layout"));
        noMsgTips.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_pgb_discussion_loading_progress"));
        mProgressBar.setVisibility(View.GONE);
        mListview.setPadding(0, 0, 0, 0);

        chatWindowAdapter = new Auto_DiscussionListViewAdapter(getActivity(), mListMessage, mListview,
                chat_window_user_receive_id);
        mListview.setAdapter(chatWindowAdapter);
        chatWindowAdapter.setOnItemOptionalClickListener(new Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener() {

            @Override
            public void onReviewClick(int position) {
                // Adds the header view count so the clicked data row is scrolled to the top of the
                // list.
                mListview.setSelectionFromTop(mListview.getHeaderViewsCount() + position, 0);
            }

        });
        /**
         * 下拉刷新
         */
        mListview.setOnRefreshListener(new Auto_ListViewCanDropDownRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh with network starts a type 2 fresh load. It clears the
                // in-flight flag, so the request is not dropped even if an earlier one is still
                // marked running. Without network it only ends the refresh spinner.
                if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                    if (isMyDiscussion) {
                        b_init_svr_data = true;
                        b_is_geting_off_message = false;
                        mListview.setCanLoadMore(true);
                        mListview.setShowFooter(false);
                        get_svr_off_my_message(2, null);
                    } else {
                        b_init_svr_data = true;
                        b_is_geting_off_message = false;
                        mListview.setCanLoadMore(true);
                        mListview.setShowFooter(false);
                        get_svr_off_message(2, null);
                    }
                } else {
                    mListview.onRefreshComplete();
                }
            }
        });
        /**
         * 上拉加载更多
         */
        mListview.setOnLoadListener(new Auto_ListViewCanDropDownRefresh.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next server page as type 3, continuing from the saved
                // cursor. Without network it only ends the spinner.
                if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                    if (isMyDiscussion) {
                        get_svr_off_my_message(3, null);
                    } else {
                        get_svr_off_message(3, null);
                    }
                } else {
                    mListview.onLoadMoreComplete();
                }
            }
        });
        mListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a cancelled gesture it posts an Auto_BeanIsShowImputCallback with id 1000
                // through EventBus. Returning false lets the list keep handling the touch.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {// 手势取消时
                    Auto_BeanIsShowImputCallback callback = new Auto_BeanIsShowImputCallback();
                    callback.setId(1000);
                    EventBus.getDefault().post(callback);
                }
                return false;
            }
        });

        // With a bottom view, the quick-return footer listener is chained to the list's own scroll
        // listener. The chain is then wrapped in PauseOnScrollListener, which pauses image loading
        // while scrolling and flinging.
        if (mBottomView != null) {
            listener = new Auto_QuickReturnListViewOnScrollListener(Auto_QuickReturnType.FOOTER, null, 0, mBottomView,
                    getResources().getDimensionPixelOffset(Auto_ResourceUtils.getDimensResId(mContext, "autoRootBottomHeight")));
            listener.setCanSlideInIdleScrollState(false);
            listener.registerExtraOnScrollListener(mListview.getmOnScrollListener());
            mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, listener));
        } else {
            mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                    mListview.getmOnScrollListener()));
        }
    }

    /**
     * Registers this fragment with EventBus and creates the lists, the sn map and the handler. It
     * must run before initView and before any event or receiver touches the lists. The handler
     * binds to the thread that runs this, which is the lifecycle thread.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        mExecutorService = Executors.newFixedThreadPool(3);
        mListMessage = new ArrayList<Auto_c_bean_message_main>();
        mListMessage_temp = new ArrayList<Auto_c_bean_message_main>();
        msgSnMap = new HashMap<String, String>();
        mMyHandler = new MyHandler();
    }

    /**
     * Registers two receivers on the activity and one through LocalBroadcastManager, each on an
     * action name passed through Auto_AppDefine.addPrefix. onDestroy unregisters each of them the
     * same way.
     */
    private void initBroadcast() {
        getActivity().registerReceiver(msgSendOk, new IntentFilter(
                Auto_AppDefine.addPrefix(getActivity(), "define_app_broadcast_message_send_ok")));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(m_broadcast_download_userinfo,
                new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_activity_broadcast_action_svr_2_myself")));
        getActivity().registerReceiver(m_broadcast_update_reply_number,
                new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_activity_broadcast_action_update_reply_number")));
    }

    /**
     * Only takes effect when called before initView, which is where the quick-return listener is
     * built.
     */
    public void setWindowBottomView(View view) {
        mBottomView = view;
    }

    /**
     * Order matters: the lists first, then the views and adapter that use them, then the receivers
     * that write into them.
     */
    private void onActivityInIt() {

        initData();
        initView();
        initBroadcast();
        // Treats both a null id and the text "null" as group "0".
        if (chat_window_user_receive_id != null && chat_window_user_receive_id.equals("null")
                || chat_window_user_receive_id == null) {
            chat_window_user_receive_id = "0";
        }
    }

    /**
     * Reads the group id and sets the initial idx bound before the rest of the setup. If
     * "group_id" is missing, the id is still null here, so String.valueOf passes the text "null"
     * to the DAO; it becomes "0" only afterwards in onActivityInIt.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (getArguments() != null) {
            chat_window_user_receive_id = getArguments().getString("group_id");
        }
        last_message_idx_ex = Auto_MessageDao
                .message_get_max_idx_ex(getActivity(),
                        String.valueOf(chat_window_user_receive_id))
                + 1;
        onActivityInIt();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the rows. If onEvent inserted a new topic, it scrolls to that row plus one; an
     * insert at index 0 does not scroll.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (chatWindowAdapter != null) {
            chatWindowAdapter.notifyDataSetChanged();
            if (scroll_to_top) {
                if (index != 0) {
                    mListview.setSelection(index + 1);
                }
                scroll_to_top = false;
            }
        }

    }

    /**
     * Unregisters every receiver and EventBus, and shuts down the pool, all inside one try block.
     * An exception in any step skips the steps after it, but the list and map are still cleared
     * and set to null below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            last_message_idx_ex = 0;
            getActivity().unregisterReceiver(m_broadcast_update_reply_number);
            m_broadcast_update_reply_number = null;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_broadcast_download_userinfo);
            m_broadcast_download_userinfo = null;
            getActivity().unregisterReceiver(msgSendOk);
            msgSendOk = null;
            EventBus.getDefault().unregister(this);
            mExecutorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListMessage != null) {
            mListMessage.clear();
            msgSnMap.clear();
        }
        mListMessage = null;
        msgSnMap = null;
    }

    /**
     * 从数据库加入新消息到当前界面
     *
     * @return 本次加入的消息数
     */
    private int add_db_to_adapter() {
        int onLoadDataCount = 0;
        if (mListMessage_temp != null) {
            boolean b_add_botton = true;
            if (b_add_botton) {
                mListMessage.addAll(mListMessage_temp);

                // 判断是否有最新消息
                if (current_page_num == 1) {
                    if (newMessage != null && newMessage.getNewMessageCount() > 0) {
                        mListMessage.remove(newMessage);
                        mListMessage.add(0, newMessage);
                    }
                }
            } else {
                mListMessage.addAll(mListMessage.size() - 1, mListMessage_temp);
            }
            mListview.setCanLoadMore(true);
            // Fresh loads end the refresh spinner, and with fewer than five rows load-more is
            // turned off and the footer hidden.
            if (1 == loadType || 2 == loadType || 4 == loadType) {
                mListview.onRefreshComplete();

                if (mListMessage.size() < 5) {
                    mListview.setCanLoadMore(false);
                    mListview.hideFooterMore();
                }

            } else {
                mListview.onLoadMoreComplete();
            }

            onLoadDataCount = mListMessage_temp.size();
            mListMessage_temp.clear();

        }
        return onLoadDataCount;
    }

    /**
     * Overrides dispatchMessage, so the switch runs on every message before the default handling
     * in super.
     */
    class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    get_db_message_list_add_to_adapter();
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }

    }

    /**
     * Reads one page of the user's own topics with the current list size as the offset, so the
     * header and any inserted rows also count. It passes 3 as the last DAO argument, where the
     * group variant passes 1.
     */
    private ArrayList<Auto_MessageItem> getMyChatMsgFromData(boolean b_shun) {
        int off = mListMessage.size();

        ArrayList<Auto_MessageItem> mList = Auto_MessageDao
                .getMainTopicMsgList(mContext, chat_window_user_receive_id,
                        last_message_idx_ex, true, off, 3);
        // Same collapse of 1 to 0 as after the other idx calculations.
        if (1 == last_message_idx_ex) {
            last_message_idx_ex = 0;
        }
        return mList;
    }

    /**
     * Group-topic page read, using the same offset rule as getMyChatMsgFromData with 1 as the last
     * DAO argument.
     */
    private ArrayList<Auto_MessageItem> getChatMsgFromData(boolean b_shun) {
        int off = mListMessage.size();

        ArrayList<Auto_MessageItem> mList = Auto_MessageDao
                .getMainTopicMsgList(mContext, chat_window_user_receive_id,
                        last_message_idx_ex, true, off, 1);
        if (1 == last_message_idx_ex) {
            last_message_idx_ex = 0;
        }
        return mList;
    }

    /**
     * Reads the failed-send rows, with offset 0 and 2 as the last DAO argument, and wraps each
     * one. Unlike addReplyMsgList it fills no send time and checks no sn. The DAO must return a
     * list rather than null for the for-each loop to run.
     */
    private ArrayList<Auto_c_bean_message_main> getMsgErrorList() {
        ArrayList<Auto_MessageItem> mList = Auto_MessageDao
                .getMainTopicMsgList(mContext, chat_window_user_receive_id,
                        last_message_idx_ex, false, 0, 2);

        ArrayList<Auto_c_bean_message_main> mainMsgError = new ArrayList<Auto_c_bean_message_main>();

        for (Auto_MessageItem msgItem : mList) {
            Auto_c_bean_message_main mainMsgItem = new Auto_c_bean_message_main();
            mainMsgItem.setMainMsgItem(msgItem);
            mainMsgError.add(mainMsgItem);

        }
        return mainMsgError;
    }

    /**
     * Shows the list when no request is running or rows exist, and always hides the spinner.
     * updataViewShow then sets the final list-or-empty-tip choice from the row count.
     */
    private void hide_frist_progress() {
        if (!b_is_geting_off_message || (mListMessage != null && mListMessage.size() > 0)) {
            if (getView() != null) {
                mListview.setVisibility(View.VISIBLE);
            }
        }
        mProgressBar.setVisibility(View.GONE);
        updataViewShow();
    }

    /**
     * Calls hide_frist_progress first because its updataViewShow would show the list or the tip.
     * The lines after it then hide both and show only the spinner.
     */
    private void show_first_progress() {
        hide_frist_progress();
        mListview.setVisibility(View.GONE);
        noMsgTips.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 更新用户信息
     */
    private void update_listview_user_info(String user_id) {
        if (mListview != null) {
            int visiblecounts = mListview.getChildCount();
            for (int i = 0; i < visiblecounts; i++) {
                View v = mListview.getChildAt(i);
                if (v != null && v.getTag() instanceof AutoCenterListViewTopicMsgItem) {
                    AutoCenterListViewTopicMsgItem base = (AutoCenterListViewTopicMsgItem) v.getTag();
                    if (base != null) {
                        base.update_user_info(user_id);
                    }
                }
            }

        }
    }

    /**
     * 把回复消息插入到对应的主消息
     *
     * @param replyMsgItem
     * @param is_svr
     */

    private void addReplyMSgTOMain(final Auto_MessageItem replyMsgItem, boolean is_svr) {

        if (!"-2".equals(replyMsgItem.getMessage_session_uuid())) {
            return;
        }
        for (Auto_c_bean_message_main mainMsg : mListMessage) {
            if (mainMsg instanceof Auto_BeanNewMessage) {
                continue;
            }
            if (!is_svr && mainMsg.getMainMsgItem() != null
                    && mainMsg.getMainMsgItem().getMessage_sn_ex().equals(replyMsgItem.getMessage_md5_ex())) {

                int replysNums = Auto_MessageDao
                        .getReplyNum(mContext, mainMsg
                                .getMainMsgItem().getMessage_sn_ex());
                mainMsg.getMainMsgItem().getmMessageContent()
                        .setM_nums_reply(replysNums);
            }

            if (mainMsg.getMainMsgItem() != null
                    && mainMsg.getMainMsgItem().getMessage_sn_ex().equals(replyMsgItem.getMessage_md5_ex())) {
                if (mainMsg.getReplyMainMsgItem1() != null && mainMsg.getReplyMainMsgItem2() != null) {
                    // 防重，如果不包含就插入
                    if (!replyMsgItem.getMessage_sn_ex().equals(mainMsg.getReplyMainMsgItem1().getMessage_sn_ex())
                            && !replyMsgItem.getMessage_sn_ex()
                            .equals(mainMsg.getReplyMainMsgItem2().getMessage_sn_ex())) {
                        mainMsg.setReplyMainMsgItem2(mainMsg.getReplyMainMsgItem1());
                        mainMsg.setReplyMainMsgItem1(replyMsgItem);
                    }
                } else if (mainMsg.getReplyMainMsgItem1() != null) {
                    if (!replyMsgItem.getMessage_sn_ex().equals(mainMsg.getReplyMainMsgItem1().getMessage_sn_ex())) {
                        mainMsg.setReplyMainMsgItem2(mainMsg.getReplyMainMsgItem1());
                        mainMsg.setReplyMainMsgItem1(replyMsgItem);
                    }
                } else {
                    mainMsg.setReplyMainMsgItem1(replyMsgItem);
                }
                break;
            }
        }
    }

    /**
     * Called by the send-ok receiver. It clears the send state of the matching main message or
     * preview reply and marks it sent. A main message that was not yet marked sent is moved: it is
     * removed and reinserted at a count of entries that are the header, type "10" or not yet sent.
     * Example: [H, T10, ok1, fail1, ok2] counts 3, giving [H, T10, ok1, msg, fail1, ok2].
     */
    private void updateMsgState(int msgId) {
        for (Auto_c_bean_message_main msg_one : mListMessage) {

            if (msg_one instanceof Auto_BeanNewMessage) {
                continue;
            }

            if (msg_one.getMainMsgItem().getId() == msgId) {

                msg_one.getMainMsgItem().setSendState(0);
                if (!msg_one.getMainMsgItem().getmMessageContent().isB_send_data_ok()) {
                    Auto_c_bean_message_main msg = msg_one;

                    // The list is changed inside a for-each loop. This works only because every
                    // matching branch breaks right after.
                    mListMessage.remove(msg_one);
                    msg.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                    int index = 0;
                    if (mListMessage.size() >= 1) {
                        for (Auto_c_bean_message_main msgMain : mListMessage) {
                            if (msgMain instanceof Auto_BeanNewMessage) {
                                index++;
                                continue;
                            }
                            if (!"10".equals(msgMain.getMainMsgItem()
                                    .getTopicMsgType())
                                    && msgMain.getMainMsgItem().getmMessageContent()
                                    .isB_send_data_ok()) {
                                continue;
                            }
                            index++;
                        }
                        mListMessage.add(index, msg);
                    } else {
                        mListMessage.add(index, msg);
                    }

                } else {
                    msg_one.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                }

                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem1() != null && msg_one.getReplyMainMsgItem1().getId() == msgId) {

                msg_one.getReplyMainMsgItem1().getmMessageContent()
                        .setB_send_data_ok(true);
                msg_one.getReplyMainMsgItem1().setSendState(0);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem2() != null && msg_one.getReplyMainMsgItem2().getId() == msgId) {

                msg_one.getReplyMainMsgItem2().getmMessageContent()
                        .setB_send_data_ok(true);
                msg_one.getReplyMainMsgItem2().setSendState(0);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * EventBus onEvent delivers on the posting thread. A reply item ("-2") is marked sending and
     * attached to its topic's previews. Any other item is wrapped and inserted after the header,
     * the type "10" entries, the entries in send state 1 and the entries with a non-zero topic
     * index. Its sn is recorded so a later page read skips it, and onResume is told to scroll to
     * it.
     */
    public void onEvent(Auto_MessageItem msgItem) {

        msgItem.getmMessageContent().setB_send_data_ok(true);
        if ("-2".equals(msgItem.getMessage_session_uuid())) {
            msgItem.setSendState(2);
            addReplyMSgTOMain(msgItem, false);
            chatWindowAdapter.notifyDataSetChanged();
        } else {

            Auto_c_bean_message_main mainMsgItem = addReplyMsgList(msgItem);
            index = 0;
            if (mainMsgItem != null) {
                mainMsgItem.getMainMsgItem().setSendState(2);
                // The count ignores order. Example: [H, T10, a with index 0, b with index 5] gives
                // 3, so the new topic goes before the last entry.
                if (mListMessage.size() >= 1) {
                    for (Auto_c_bean_message_main msgMain : mListMessage) {
                        if (msgMain instanceof Auto_BeanNewMessage) {
                            index++;
                            continue;
                        }
                        if (!"10".equals(msgMain.getMainMsgItem()
                                .getTopicMsgType())
                                && msgMain.getMainMsgItem().getSendState() != 1) {
                            if (msgMain.getMainMsgItem().getmMessageContent()
                                    .getTopicMsgIndex() != 0) {
                                index++;
                            }
                            continue;
                        }
                        index++;
                    }
                    mListMessage.add(index, mainMsgItem);
                } else {
                    mListMessage.add(index, mainMsgItem);
                }
                msgSnMap.put(msgItem.getMessage_sn_ex(), msgItem.getMessage_sn_ex());
                scroll_to_top = true;
                updataViewShow();
                chatWindowAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * onEventMainThread runs on the main thread. A matching main message gets send state 1, is
     * marked unsent and is moved to the top, and the header is then moved back above it. A
     * matching preview reply is only marked unsent.
     */
    public void onEventMainThread(Auto_BeanSendMsgErrorCallback bean) {
        for (Auto_c_bean_message_main msg_one : mListMessage) {

            if (msg_one instanceof Auto_BeanNewMessage) {
                continue;
            }

            if (msg_one.getMainMsgItem().getId() == bean.message_n_id) {

                msg_one.getMainMsgItem().setSendState(1);
                msg_one.getMainMsgItem().getmMessageContent().setB_send_data_ok(false);
                Auto_c_bean_message_main msg = msg_one;

                mListMessage.remove(msg_one);
                mListMessage.add(0, msg);
                // 判断是否有最新消息
                if (newMessage != null && newMessage.getNewMessageCount() > 0) {
                    mListMessage.remove(newMessage);
                    mListMessage.add(0, newMessage);
                }
                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem1() != null && msg_one.getReplyMainMsgItem1().getId() == bean.message_n_id) {

                msg_one.getReplyMainMsgItem1().getmMessageContent()
                        .setB_send_data_ok(false);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem2() != null && msg_one.getReplyMainMsgItem2().getId() == bean.message_n_id) {

                msg_one.getReplyMainMsgItem2().getmMessageContent()
                        .setB_send_data_ok(false);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            }

        }

    }

    /**
     * On resend, the main message is marked sent with send state 2 and reinserted using the same
     * count as updateMsgState. Since it was removed first, it does not count itself. An empty list
     * puts it at 0. Preview replies are only marked sent.
     */
    public void onEvent(Auto_BeanResendMsgCallback bean) {
        for (Auto_c_bean_message_main msg_one : mListMessage) {

            if (msg_one instanceof Auto_BeanNewMessage) {
                continue;
            }

            if (msg_one.getMainMsgItem().getId() == bean.message_n_id) {
                Auto_c_bean_message_main msg = msg_one;

                mListMessage.remove(msg_one);
                msg.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                msg.getMainMsgItem().setSendState(2);
                if (mListMessage.size() >= 1) {
                    int index = 0;
                    for (Auto_c_bean_message_main msgMain : mListMessage) {
                        if (msgMain instanceof Auto_BeanNewMessage) {
                            index++;
                            continue;
                        }
                        if (!"10".equals(msgMain.getMainMsgItem()
                                .getTopicMsgType())
                                && msgMain.getMainMsgItem().getmMessageContent()
                                .isB_send_data_ok()) {
                            continue;
                        }
                        index++;
                    }
                    mListMessage.add(index, msg);

                } else {
                    mListMessage.add(0, msg);
                }

                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem1() != null && msg_one.getReplyMainMsgItem1().getId() == bean.message_n_id) {
                msg_one.getReplyMainMsgItem1().getmMessageContent()
                        .setB_send_data_ok(true);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else if (msg_one.getReplyMainMsgItem2() != null && msg_one.getReplyMainMsgItem2().getId() == bean.message_n_id) {
                msg_one.getReplyMainMsgItem2().getmMessageContent()
                        .setB_send_data_ok(true);
                chatWindowAdapter.notifyDataSetChanged();
                break;
            }

        }
    }

    /**
     * Removes a deleted main message. For a deleted preview reply, it refills the previews from
     * the database and resets the reply count, with negative counts clamped to 0. The list is
     * changed through list.remove rather than the iterator, which works only because the method
     * returns at once after that.
     */
    public void onEvent(Auto_BeanDeleteMessageCallback bean) {

        for (Iterator<Auto_c_bean_message_main> iterator = mListMessage.iterator(); iterator.hasNext(); ) {
            Auto_c_bean_message_main mainMsg = iterator.next();
            if (mainMsg.getMainMsgItem() != null
                    && mainMsg.getMainMsgItem().getMessage_sn_ex().equals(bean.message_sn)) {
                mListMessage.remove(mainMsg);
                chatWindowAdapter.notifyDataSetChanged();
                updataViewShow();
                return;
            }

            if (mainMsg.getReplyMainMsgItem1() != null
                    && mainMsg.getReplyMainMsgItem1().getMessage_sn_ex().equals(bean.message_sn)) {
                mainMsg.setReplyMainMsgItem1(null);

                ArrayList<Auto_MessageItem> replyList = Auto_MessageDao
                        .getReplyMessageList(mContext, mainMsg
                                        .getMainMsgItem().getMessage_sn_ex(), true,
                                mainMsg.getMainMsgItem()
                                        .getUser_receive_id(), false, false);

                // With two or more stored replies, index 1 goes to the second slot and index 0 to
                // the first. With exactly one, it fills the first slot. With none, the first slot
                // stays cleared.
                if (replyList != null) {
                    int conts = replyList.size();
                    if (conts >= 2) {
                        mainMsg.setReplyMainMsgItem2(replyList.get(1));
                        mainMsg.setReplyMainMsgItem1(replyList.get(0));
                    } else if (conts == 1) {
                        mainMsg.setReplyMainMsgItem2(null);
                        mainMsg.setReplyMainMsgItem1(replyList.get(0));
                    }
                }

                int replyNums = Auto_MessageDao
                        .getReplyNum(mContext, mainMsg
                                .getMainMsgItem().getMessage_sn_ex());

                if (replyNums < 0) {
                    replyNums = 0;
                }
                mainMsg.getMainMsgItem().getmMessageContent().setM_nums_reply(replyNums);
                chatWindowAdapter.notifyDataSetChanged();
                updataViewShow();
                return;
            }
            if (mainMsg.getReplyMainMsgItem2() != null
                    && mainMsg.getReplyMainMsgItem2().getMessage_sn_ex().equals(bean.message_sn)) {

                mainMsg.setReplyMainMsgItem2(null);
                ArrayList<Auto_MessageItem> replyList = Auto_MessageDao
                        .getReplyMessageList(mContext, mainMsg
                                        .getMainMsgItem().getMessage_sn_ex(), true,
                                mainMsg.getMainMsgItem()
                                        .getUser_receive_id(), false, false);

                // In this branch, index 1 goes to the first slot and index 0 to the second, the
                // reverse of the branch above. With no stored replies the second slot stays
                // cleared.
                if (replyList != null) {
                    int conts = replyList.size();
                    if (conts >= 2) {
                        mainMsg.setReplyMainMsgItem1(replyList.get(1));
                        mainMsg.setReplyMainMsgItem2(replyList.get(0));
                    } else if (conts == 1) {
                        mainMsg.setReplyMainMsgItem2(null);
                        mainMsg.setReplyMainMsgItem1(replyList.get(0));
                    }
                }

                int replyNums = Auto_MessageDao
                        .getReplyNum(mContext, mainMsg
                                .getMainMsgItem().getMessage_sn_ex());
                if (replyNums < 0) {
                    replyNums = 0;
                }
                mainMsg.getMainMsgItem().getmMessageContent().setM_nums_reply(replyNums);
                chatWindowAdapter.notifyDataSetChanged();
                updataViewShow();
                return;
            }

        }
        // Reached when no entry matched the sn; the view state is still refreshed.
        updataViewShow();
    }

    /**
     * Shows the no-data tip when the list is null or empty; otherwise it shows the list. The
     * header entry alone counts as content.
     */
    private void updataViewShow() {
        if (mListMessage == null || mListMessage.size() == 0) {
            mListview.setVisibility(View.GONE);
            noMsgTips.setVisibility(View.VISIBLE);
        } else {
            mListview.setVisibility(View.VISIBLE);
            noMsgTips.setVisibility(View.GONE);
        }
    }

    /**
     * The single shared header entry. refreshHead creates it, and it is removed by object identity
     * wherever it is re-pinned.
     */
    private Auto_BeanNewMessage newMessage;

    public void setmBottomView(View mBottomView) {

    }

    public Auto_ListViewCanDropDownRefresh getmListview() {
        return mListview;
    }

    /**
     * Returns null unless a bottom view was set before initView.
     */
    public Auto_QuickReturnListViewOnScrollListener getListener() {
        return listener;
    }

    /**
     * Acts only when the id differs from the current one. It resets the paging flags, clears the
     * in-flight flag and starts a type 4 fetch, for own topics when the id equals
     * ID_DISCUSSION_MY. The old rows stay until a response with data or a parsed server error
     * clears them. It needs initView to have run, since it uses mListview.
     */
    public void onSwitchDiscussionGroup(String groupid){

        if (!chat_window_user_receive_id.equals(groupid)){
            chat_window_user_receive_id = groupid;

            if (ID_DISCUSSION_MY.equals(groupid)){
                isMyDiscussion = true;
                b_init_svr_data = true;
                b_is_geting_off_message = false;
                current_page_num = 0;
                b_first_get_off_message = false;
                mListview.setCanLoadMore(true);
                mListview.setShowFooter(false);
                get_svr_off_my_message(4, null);
            }else {
                isMyDiscussion = false;
                b_init_svr_data = true;
                b_is_geting_off_message = false;
                current_page_num = 0;
                b_first_get_off_message = false;
                mListview.setCanLoadMore(true);
                mListview.setShowFooter(false);
                get_svr_off_message(4, null);
            }
        }

    }

}
