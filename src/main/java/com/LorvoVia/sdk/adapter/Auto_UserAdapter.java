/*
 * Base for user-list adapters that repaint their own rows when a user's data changes elsewhere.
 * The constructor registers a local broadcast receiver whose actions depend on bits of showType.
 * Friend-relation broadcasts update matching Auto_BeanFriend items and redraw the list.
 * Profile-download broadcasts repaint only the visible rows whose holder carries that user id.
 * getView delegates row creation to makeView, keeps the first parent list it sees, and stamps the
 * row's UserViewHolder with the item's user id, which later broadcasts match against.
 * removeAutoUpdateInfoReceiver undoes the registration.
 */
package com.LorvoVia.sdk.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;

import java.util.List;

/**
 * 用户列表适配器
 */
public abstract class Auto_UserAdapter extends BaseAdapter {
    private final static String TAG = Auto_UserAdapter.class.getSimpleName();
    protected Context context;
    /**
     * Shared with the receiver, which changes friend items in place; null makes the adapter report
     * zero rows.
     */
    private List<? extends Auto_BeanUserInfoOneItem> datas;
    // 标记数据
    protected int showType;
    /**
     * Captured on the first getView call; until then updateListviewUserInfo does nothing.
     */
    protected ViewGroup viewGroup; // 所属的列表
    // 自动获取用户信息
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Friend updates carry a user id and a new relation; any other delivered action is the
            // server message action registered under bit 0x40.
            if (intent.getAction().equals("LORVOVIA_FRIEND_UPDATE")) {
                String userId = intent.getStringExtra("userid");
                int relation = intent.getIntExtra("relation", -1);
                // A missing id, or a relation of -1 (the default when the extra is absent), leaves
                // the data untouched.
                if (!TextUtils.isEmpty(userId) && relation != -1 && datas != null) {
                    for (Auto_BeanUserInfoOneItem item : datas) {
                        if (!(item instanceof Auto_BeanFriend)) {
                            // The first entry that is not an Auto_BeanFriend ends handling, so
                            // nothing after it changes and no redraw happens.
                            return;
                        }
                        Auto_BeanFriend friend = (Auto_BeanFriend) item;
                        if (userId.equals(friend.getUserid())) {
                            friend.setRelationFlag(relation);
                        }
                    }
                    // One redraw after the loop, even when no id matched.
                    notifyDataSetChanged();
                }
            } else {
                Parcelable parce = intent.getParcelableExtra("content");
                if (parce != null && parce instanceof Auto_BroadcastData) {
                    Auto_BroadcastData data = (Auto_BroadcastData) parce;
                    if (data != null) {
                        int msgType = data.getType();
                        // Only the download-complete type is acted on; other message types are
                        // ignored.
                        switch (msgType) {
                            case Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK: //用户信息获取结果
                                updateListviewUserInfo(data.getUserId());
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * 更新对应的用户的UI界面
     **/
    public void updateListviewUserInfo(String userid) {
        // Walks the list's current child views rather than the data, so only on-screen rows
        // change; other rows read the cache when next bound. Example: with 6 children, indices 0
        // to 5 are checked.
        if (viewGroup != null) {
            int first = 0;
            int last = viewGroup.getChildCount() - 1;
            int visiblecounts = (last - first) + 1;
            UserViewHolder base;
            View view;
            // Looked up once before the loop; with no cached entry no row is changed.
            Auto_BeanUserInfoOneItem item = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(context, userid);
            for (int i = 0; i < visiblecounts; i++) {
                view = viewGroup.getChildAt(i);
                if (view != null && view.getTag() instanceof UserViewHolder) {
                    base = (UserViewHolder) view.getTag();
                    if (base != null && base.userId.equals(userid) && item != null) {
                        updateUserInfo(base, item);
                    }
                }
            }
        }
    }

    /**
     * 更新用户界面UI
     */
    protected abstract void updateUserInfo(UserViewHolder holder, Auto_BeanUserInfoOneItem item);

    public Auto_UserAdapter(Context context, List<? extends Auto_BeanUserInfoOneItem> datas, int showType) {
        this.datas = datas;
        this.context = context;
        this.showType = showType;
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // Example: showType 0x60 subscribes to both actions; with neither bit the filter has no
        // actions and nothing is delivered.
        if ((showType & 0x40) > 0) {
            filter.addAction(Auto_AppDefine.addPrefix(context, "define_activity_broadcast_action_svr_2_myself"));
        }
        if ((showType & 0x20) > 0) {
            filter.addAction("LORVOVIA_FRIEND_UPDATE");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void removeAutoUpdateInfoReceiver() {
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        removeAutoUpdateInfoReceiver();
        super.finalize();
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged; callers must trigger the
     * redraw.
     */
    public void setDatas(List<Auto_BeanUserInfoOneItem> datas) {
        this.datas = datas;
    }

    @Override
    public Auto_BeanUserInfoOneItem getItem(int position) {
        // Indexes directly, so position must lie within 0 to getCount() - 1.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row holders must extend this type so getView can record the row's user id and broadcasts can
     * find the row.
     */
    protected class UserViewHolder {
        private String userId;
    }

    public abstract View makeView(Context context, int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (viewGroup == null) {
            viewGroup = parent;
        }
        View view = null;
        view = makeView(context, position, convertView, parent);

        // Rows whose tag is not a UserViewHolder are returned as made and never get profile
        // refreshes.
        if (view != null && view.getTag() instanceof UserViewHolder) {
            UserViewHolder holder = (UserViewHolder) view.getTag();
            holder.userId = getItem(position).getUserid();
        }
        return view;
    }
}
