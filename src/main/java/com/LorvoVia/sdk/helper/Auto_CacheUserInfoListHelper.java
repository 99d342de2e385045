/*
 * Keeps user info beans in memory, keyed by user id, in front of the user info database table.
 * getUserInfo checks the LRU cache and then the database while holding the shared read lock from
 * Auto_DBLockHelper. If both miss, it broadcasts a download request once per id and records the id
 * in downloadingUserInfos until removeDownloadingInfo drops it. updateUserInfo writes the database
 * first, then merges into or adds to the cache and broadcasts that the user is ready. clear()
 * empties both structures and resets the singleton, so the next getInstance builds a fresh one.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;

import java.util.LinkedList;

public class Auto_CacheUserInfoListHelper {

    private static final String TAG = Auto_CacheUserInfoListHelper.class.getSimpleName();
    private LruCache<String, Auto_BeanUserInfoOneItem> memCache;


    /**
     * LruCache
     */
    private static final int INVALID_SIZE = 2 * 1024;
    /**
     * Ids that getUserInfo has already asked to download; while an id is listed, further misses
     * for it send no new broadcast.
     */
    private LinkedList<String> downloadingUserInfos;


    public void removeDownloadingInfo(String user_id) {
        if (downloadingUserInfos != null && user_id != null) {
            downloadingUserInfos.remove(user_id);
        }
    }

    private Auto_CacheUserInfoListHelper() {
        // 使用最大可用内存值的1/8作为缓存的大小。
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Every entry is sized at INVALID_SIZE (2048) in sizeOf, so the cache holds
        // maxMemory/8/2048 entries: with 64 MiB max memory, 8388608/2048 = 4096 users before the
        // least recently used one is evicted.
        int mCacheSize = maxMemory / 8;
        memCache = new LruCache<String, Auto_BeanUserInfoOneItem>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Auto_BeanUserInfoOneItem value) {
                return INVALID_SIZE;
            }
        };
        downloadingUserInfos = new LinkedList<String>();
    }

    private static Auto_CacheUserInfoListHelper instance = null;

    public static Auto_CacheUserInfoListHelper getInstance() {
        if (instance == null) {
            synchronized (Auto_CacheUserInfoListHelper.class) {
                if (instance == null) {
                    instance = new Auto_CacheUserInfoListHelper();
                }
            }
        }
        return instance;
    }

    /**
     * is_2_db picks the database call: true inserts the bean as a new row, false updates the
     * existing one.
     */
    private void updateToDB(Context context, Auto_BeanUserInfoOneItem new_user_info, boolean is_2_db) {
        if (!is_2_db) {
            Auto_c_db_help_user_info.userUpdateInfo(context, new_user_info);
        } else {
            Auto_c_db_help_user_info.user_inser_info_2_db(context, new_user_info);
        }
    }

    public void updateUserInfo(Context context, Auto_BeanUserInfoOneItem new_user_info, boolean is_2_db) {

        if (new_user_info != null && context != null) {
            updateToDB(context, new_user_info, is_2_db);
            if (memCache != null) {
                String key = new_user_info.getUserid();

                // A cached bean is merged in place with update(), so callers holding that object
                // see the new fields; remove then put re-inserts it as the most recently used
                // entry.
                if (memCache.get(key) != null) {
                    Auto_BeanUserInfoOneItem newValue = memCache.get(key);
                    newValue.update(new_user_info);
                    memCache.remove(key);
                    memCache.put(key, newValue);
                } else if (is_2_db) {
                    memCache.put(new_user_info.getUserid(), new_user_info);
                }

                // Sent after the cache handling, but only while memCache exists, so after clear()
                // the database is still written and no broadcast goes out.
                Auto_BroadcastHelper.sendDownloadUserOk(context, new_user_info.getUserid());
            }
        }
    }

    public void updateUserInfo(Context context, Auto_BeanUserInfoOneItem new_user_info) {
        updateUserInfo(context, new_user_info, false);
    }

    public boolean containsKey(String user_id) {
        boolean result = false;
        if (memCache != null && memCache.get(user_id) != null)
            result = true;

        return result;
    }

    public Auto_BeanUserInfoOneItem getUserInfo(Context context, String user_id) {
        Auto_BeanUserInfoOneItem user_info;
        try{
            Auto_DBLockHelper.getInstance().lockRead();
            user_info = memCache.get(user_id);
            if (user_info == null) {
                user_info = Auto_c_db_help_user_info.user_get_info(context, user_id);
                if (user_info != null && memCache != null) {
                    memCache.put(user_id, user_info);
                } else if (!downloadingUserInfos.contains(user_id)) {
                    downloadingUserInfos.add(user_id);
                    Auto_BroadcastHelper.sendDownLoadUser(context, user_id);
                }
            }
        }finally {
            Auto_DBLockHelper.getInstance().unLockRead();
        }
        return user_info;
    }

    public void clear() {

        if (memCache != null) {
            memCache.evictAll();

            memCache = null;
        }

        if (downloadingUserInfos != null) {
            downloadingUserInfos.clear();
            downloadingUserInfos = null;
        }

        instance = null;
    }

}
