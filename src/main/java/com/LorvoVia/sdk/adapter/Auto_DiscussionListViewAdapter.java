/*
 * Feeds a discussion ListView with four kinds of rows built from one shared message list.
 * getItemViewType picks the kind from the message class, its send state and its topic type.
 * getView creates the matching item wrapper when there is no recycled view, keeps it as the view's
 * tag, then fills it with the message. The group record, loaded from the database when the adapter
 * is built or replaced through update_group_bean, is passed only to ordinary message rows. So is
 * the option-click listener.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewOneGroupTipsHeadItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicSendErrorItem;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanNewMessage;
import com.LorvoVia.sdk.bean.discussion.Auto_c_bean_message_main;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.List;

public class Auto_DiscussionListViewAdapter extends BaseAdapter {
    private List<Auto_c_bean_message_main> mListMessage;

    /**
     * Row kinds are 0 (ordinary message), 1 (send error), 2 (new-message head) and 3 (top
     * message). getViewTypeCount must stay at 4 to cover them all.
     */
    private final static int VIEWTYPE_SEND_STATE_ERROR = 1;

    private final static String TAG = Auto_DiscussionListViewAdapter.class
            .getSimpleName();

    private final static int VIEWTYPE_TOP_MSG = 3;

    private Context mContext;
    private ListView mlistview;

    private Auto_c_group_bean group_bean;
    private String group_id;

    public ListView getlistview()
    {
        return	mlistview;
    }

    public void get_group_bean()
    {
        // Looks up this group for the current user id. The result may be null, and it is handed
        // unchanged to every ordinary message row.
        group_bean =   Auto_c_group_data.get_group_db().getGroup(mContext, null, Auto_UserHelper.getUserid(mContext), null, group_id, null, "0");
    }

    public void update_group_bean(Auto_c_group_bean tgroup_bean)
    {
        // Replaces the group without a database read. Rows show it only when getView runs for them
        // again.
        this.group_bean = tgroup_bean;
    }

    public Auto_DiscussionListViewAdapter(Context c, List<Auto_c_bean_message_main> mList, ListView listview,String group_id) {
        this.mListMessage = mList;
        this.mContext = c;
        this.mlistview = listview;
        // String.valueOf turns a null id into the text "null" instead of failing.
        this.group_id = String.valueOf(group_id);
        get_group_bean();
    }

    @Override
    public int getCount() {
        return mListMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEWTYPE_SEND_STATE_ERROR;
        Auto_c_bean_message_main m = mListMessage.get(position);

        if (m instanceof Auto_BeanNewMessage) {
            // Checked before the main message item is read, so head entries never reach the
            // send-state test.
            return 2;
        }

        // Unsent messages (send state 1) keep the error view type
        if (m.getMainMsgItem().getSendState() != 1 || m.getMainMsgItem().getmMessageContent().isB_send_data_ok()) {
            // Example: send state 1 with data not confirmed keeps type 1. Send state 1 with data
            // confirmed, or any other send state, becomes 3 when the topic type is "10", otherwise
            // 0.
            if ("10".equals(m.getMainMsgItem().getTopicMsgType())) {
                result = VIEWTYPE_TOP_MSG;
            }
            else
            {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Auto_c_bean_message_main m = mListMessage.get(position);
        AUTODEBUG.d(TAG,m.getMainMsgItem().toString());
        // A recycled view always comes from a row of the same type, so the tag casts further down
        // match the wrapper created here.
        if (convertView == null) {
            if (getItemViewType(position) == VIEWTYPE_TOP_MSG) {

                AutoCenterListViewTopTopicMsgItem base = new AutoCenterListViewTopTopicMsgItem(mContext);
                convertView = base.GetView(mContext);
                convertView.setTag(base);
            } else if (getItemViewType(position) == 2) {

                AutoCenterListViewOneGroupTipsHeadItem base = new AutoCenterListViewOneGroupTipsHeadItem(mContext);
                convertView = base.GetView(mContext);
                convertView.setTag(base);

            } else if (getItemViewType(position) == VIEWTYPE_SEND_STATE_ERROR) {
                AutoCenterListViewTopicSendErrorItem base = new AutoCenterListViewTopicSendErrorItem(mContext);
                convertView = base.GetView(mContext);
                convertView.setTag(base);
            }
            else {
                AutoCenterListViewTopicMsgItem base = new AutoCenterListViewTopicMsgItem(mContext);
                // The listener is captured when the row is first built. Setting a new listener
                // later does not reach rows that already exist.
                base.setOnItemOptionalClickListener(listener);
                convertView = base.GetView();
                convertView.setTag(base);
            }
        }

        if (getItemViewType(position) == VIEWTYPE_TOP_MSG) {

            AutoCenterListViewTopTopicMsgItem base = (AutoCenterListViewTopTopicMsgItem)convertView.getTag();
            base.fill_data(m);
        } else if (getItemViewType(position) == 2) {

            AutoCenterListViewOneGroupTipsHeadItem base =  (AutoCenterListViewOneGroupTipsHeadItem)convertView.getTag();
            // This cast holds because type 2 is returned only for Auto_BeanNewMessage.
            Auto_BeanNewMessage msg = (Auto_BeanNewMessage )m;
            base.fill_data(mContext, msg);
        } else if (getItemViewType(position) == VIEWTYPE_SEND_STATE_ERROR) {
            AutoCenterListViewTopicSendErrorItem base = (AutoCenterListViewTopicSendErrorItem)convertView.getTag();
            base.fill_data(mContext, m);
        }
        else {
            AutoCenterListViewTopicMsgItem base = (AutoCenterListViewTopicMsgItem) convertView.getTag();
            base.fill_data(mContext, m, group_bean,position);
        }

        return convertView;
    }

    public interface OnItemOptionalClicklistener {
        public void onReviewClick(int position);
    }

    private OnItemOptionalClicklistener listener;

    public void setOnItemOptionalClickListener(OnItemOptionalClicklistener tlistener) {
        listener = tlistener;
    }

}
