/*
 * Caches group beans by group id in a plain map held by a lazily created singleton. getGroupInfo
 * answers from the map; on a miss it loads the group from the group database for the current user
 * id from Auto_UserHelper. Only non-null results are stored, so a missing group is queried again
 * on each call. This class has no path that removes or refreshes an entry.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;

import java.util.HashMap;

/**
 * <p>
 * 群信息 缓存
 * </p>
 */
public class Auto_GroupInfoListHelper {

    private HashMap<String, Auto_c_group_bean> groupListInfos;

    private Auto_GroupInfoListHelper() {
        groupListInfos = new HashMap<String, Auto_c_group_bean>();
    }

    private static Auto_GroupInfoListHelper instance = null;

    public static Auto_GroupInfoListHelper get_instance() {
        if (instance == null) {
            synchronized (Auto_GroupInfoListHelper.class) {
                if (instance == null) {
                    instance = new Auto_GroupInfoListHelper();
                }
            }
        }
        return instance;
    }

    public Auto_c_group_bean getGroupInfo(Context context, String gid) {

        Auto_c_group_bean group_info;

        // Recreates the map when it is null so lookups keep working.
        if (null == groupListInfos) {
            groupListInfos = new HashMap<String, Auto_c_group_bean>();
        }

        if (groupListInfos.containsKey(gid)) {
            group_info = groupListInfos.get(gid);
        } else {
            group_info = Auto_c_group_data.get_group_db().getGroup(context, gid, Auto_UserHelper.getUserid(context));
            if (null != group_info && null != groupListInfos) {
                groupListInfos.put(gid, group_info);
            }
        }
        return group_info;
    }
}
