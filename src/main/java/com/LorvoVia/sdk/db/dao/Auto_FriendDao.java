/*
 * Reads and writes the user_friend table of the local SQLite database through Auto_DbHelper. Rows
 * are keyed by the pair of the owner's id and another user's id. Upserts call checkExists, which
 * counts matching rows, and then either insert or update. The list queries join user_friend to
 * user_info, filter by relation_flag and map each row into an Auto_BeanFriend. Every public method
 * except checkExists is static synchronized, so they share the class lock and do not interleave.
 * The same table also holds one game-list row, whose two id columns both hold TAG; the last four
 * methods manage that row.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户好友表操作Api
 *
 */

public class Auto_FriendDao {

    /**
     * Besides tagging, TAG is the value written to both userid_for_myself and userid_for_friend of
     * the game-list row. Renaming the class changes that key, and a row saved under the old name
     * would no longer be found by the game-list methods.
     */
    private static final String TAG = Auto_FriendDao.class.getSimpleName();

    /**
     * 保存或更新好友关系
     *
     * @param acv
     * @param friend
     */
    public static synchronized void saveToDB(Context acv, String myUserId, Auto_BeanFriend friend) {

        // The friend's own id is the second half of the lookup key. The bean is passed on whole so
        // that insert or update can read its other fields.
        String mUserId = friend.getUserid();
        // Check then write: this method holds the class lock, so no other synchronized method of
        // this class can insert the same pair between the check and the write.
        boolean isExsit = checkExists(acv, myUserId, mUserId);
        if (!isExsit) {
            // A new row takes relation_flag, status, play_game_time and sort_key from the bean.
            insertFriend(acv, myUserId, friend);
        } else {
            // On an existing row only relation_flag changes, plus play_game_time when it is
            // non-empty; the stored status is kept.
            updateFriend(acv, myUserId, friend);
        }
    }


    /**
     * 获取好友列表
     *
     * @param acv
     * @return
     */
    public synchronized static List<Auto_BeanFriend> queryAllFriends(Context acv, String myUserId) {

        // Stays null when the query yields no rows or fails before the first row, so callers must
        // handle null rather than an empty list.
        List<Auto_BeanFriend> vList = null;
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();

        // The where clause a.user_id=b.userid_for_friend drops user_info rows that have no
        // matching friend row. Despite the left join, only users linked to the owner appear, and
        // only those with relation_flag 1.
        sb.append("select b.adate")
                .append(",b.userid_for_friend")
                .append(",b.relation_flag")
                .append(",b.status")
                .append(",a.user_name,a.user_sign, a.user_sex,a.pic_for_user_avatar,a.sort_key,a.user_pop,a.user_game_level,a.expand_info,a.user_is_manage,a.game_id ")
                .append(" from user_info a left join")
                .append(" (select userid_for_friend,adate,status, relation_flag from user_friend where userid_for_myself=?) b on a.user_id=b.userid_for_friend where a.user_id=b.userid_for_friend and (b.relation_flag=1)");

        try {
            // The bound owner id comes from Auto_UserHelper.getUserid, not from the myUserId
            // argument, so the result follows whichever user that helper reports.
            cursor = Auto_DbHelper.db_create(acv).getReadableDatabase()
                    .rawQuery(sb.toString(), new String[]{Auto_UserHelper.getUserid(acv)});

            if (cursor.getCount() > 0) {
                vList = new ArrayList<Auto_BeanFriend>();
                while (cursor.moveToNext()) {
                    Auto_BeanFriend item = new Auto_BeanFriend();
                    // Columns are looked up by name, so these names must match the select list
                    // above. adate, relation_flag and status come from the user_friend subquery;
                    // the rest come from user_info.
                    item.setTime(cursor.getString(cursor.getColumnIndex("adate")));
                    item.setUserid(cursor.getString(cursor.getColumnIndex("userid_for_friend")));
                    item.setRelationFlag(cursor.getInt(cursor.getColumnIndex("relation_flag")));
                    item.setFromStatue(cursor.getInt(cursor.getColumnIndex("status")));
                    item.setNickname(cursor.getString(cursor.getColumnIndex("user_name")));
                    item.setSignature(cursor.getString(cursor.getColumnIndex("user_sign")));
                    item.setGender(cursor.getString(cursor.getColumnIndex("user_sex")));
                    item.setPicforuseravatar(cursor.getString(cursor.getColumnIndex("pic_for_user_avatar")));
                    item.setSortKey(cursor.getString(cursor.getColumnIndex("sort_key")));
                    item.setPopularity(cursor.getString(cursor.getColumnIndex("user_pop")));
                    item.setGamelevel(cursor.getString(cursor.getColumnIndex("user_game_level")));
                    item.setExpandInfo(cursor.getString(cursor.getColumnIndex("expand_info")));
                    item.setUserIsManage(cursor.getString(cursor.getColumnIndex("user_is_manage")));
                    item.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
                    vList.add(item);
                }
            }

        } catch (Exception e) {
            // The error is printed and swallowed. If it happens partway through the loop, the
            // items already added are still returned.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null)
                cursor.close();
        }

        return vList;
    }


    /**
     * 根据关键字查询关系标识为2或3的用户列表
     *
     * @param acv
     * @param keyword
     * @return
     */
    public synchronized static List<Auto_BeanFriend> queryAllFriendsByKeyword(Context acv, String myUserId, String keyword) {

        // Null means no match or an early failure, as in queryAllFriends.
        List<Auto_BeanFriend> vList = null;
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();

        // Same join as queryAllFriends, but it accepts relation_flag 2 or 3 and adds a substring
        // match on sort_key or user_name.
        sb.append("select b.adate")
                .append(",b.userid_for_friend")
                .append(",b.relation_flag")
                .append(",b.status")
                .append(",a.user_name,a.user_sign, a.user_sex,a.pic_for_user_avatar,a.sort_key,a.user_pop,a.user_game_level,a.expand_info,a.user_is_manage,a.game_id from user_info a left join")
                .append(" (select userid_for_friend,adate,status, relation_flag from user_friend where userid_for_myself=?) b on a.user_id=b.userid_for_friend where a.user_id=b.userid_for_friend and (b.relation_flag=3 or b.relation_flag=2) and")
                .append(" (a.sort_key like ? or a.user_name like ?)");

        try {
            // The keyword is wrapped in % on both sides and bound twice, once for each LIKE; for
            // keyword "ab" both parameters are "%ab%". A null keyword becomes the text "%null%"
            // through string concatenation, and any % or _ inside the keyword act as LIKE
            // wildcards.
            cursor = Auto_DbHelper.db_create(acv).getReadableDatabase()
                    .rawQuery(
                            sb.toString(),
                            new String[]{Auto_UserHelper.getUserid(acv),
                                    "%" + keyword + "%",
                                    "%" + keyword + "%"});

            if (cursor.getCount() > 0) {
                vList = new ArrayList<Auto_BeanFriend>();
                while (cursor.moveToNext()) {
                    Auto_BeanFriend item = new Auto_BeanFriend();
                    item.setTime(cursor.getString(cursor.getColumnIndex("adate")));
                    item.setUserid(cursor.getString(cursor.getColumnIndex("userid_for_friend")));
                    item.setRelationFlag(cursor.getInt(cursor.getColumnIndex("relation_flag")));
                    item.setFromStatue(cursor.getInt(cursor.getColumnIndex("status")));
                    item.setNickname(cursor.getString(cursor.getColumnIndex("user_name")));
                    item.setSignature(cursor.getString(cursor.getColumnIndex("user_sign")));
                    item.setGender(cursor.getString(cursor.getColumnIndex("user_sex")));
                    item.setPicforuseravatar(cursor.getString(cursor.getColumnIndex("pic_for_user_avatar")));
                    item.setSortKey(cursor.getString(cursor.getColumnIndex("sort_key")));
                    item.setPopularity(cursor.getString(cursor.getColumnIndex("user_pop")));
                    item.setGamelevel(cursor.getString(cursor.getColumnIndex("user_game_level")));
                    item.setExpandInfo(cursor.getString(cursor.getColumnIndex("expand_info")));
                    item.setUserIsManage(cursor.getString(cursor.getColumnIndex("user_is_manage")));
                    item.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
                    vList.add(item);
                }
            }

        } catch (Exception e) {
            // As in queryAllFriends, a failure mid-loop returns the rows mapped so far.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return vList;
    }


    /**
     * 根据关键字查询关系标识为3的用户列表
     *
     * @param acv
     * @param keyword
     * @return
     */
    public synchronized static List<Auto_BeanFriend> queryAllFriendsByKeywordInCreateChat(Context acv, String myUserId, String keyword) {

        List<Auto_BeanFriend> vList = null;
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();

        // Identical to queryAllFriendsByKeyword, except that only relation_flag 3 passes the
        // filter.
        sb.append("select b.adate")
                .append(",b.userid_for_friend")
                .append(",b.relation_flag")
                .append(",b.status")
                .append(",a.user_name,a.user_sign, a.user_sex,a.pic_for_user_avatar,a.sort_key,a.user_pop,a.user_game_level,a.expand_info,a.user_is_manage,a.game_id from user_info a left join")
                .append(" (select userid_for_friend,adate,status, relation_flag from user_friend where userid_for_myself=?) b on a.user_id=b.userid_for_friend where a.user_id=b.userid_for_friend and b.relation_flag=3 and")
                .append(" (a.sort_key like ? or a.user_name like ?)");
        try {
            // As in the other queries, the owner id comes from Auto_UserHelper.getUserid, and
            // myUserId is not used.
            cursor = Auto_DbHelper.db_create(acv).getReadableDatabase()
                    .rawQuery(
                            sb.toString(),
                            new String[]{
                                    Auto_UserHelper.getUserid(acv),
                                    "%" + keyword + "%",
                                    "%" + keyword + "%"});

            if (cursor.getCount() > 0) {
                vList = new ArrayList<Auto_BeanFriend>();
                while (cursor.moveToNext()) {
                    Auto_BeanFriend item = new Auto_BeanFriend();
                    item.setTime(cursor.getString(cursor.getColumnIndex("adate")));
                    item.setUserid(cursor.getString(cursor.getColumnIndex("userid_for_friend")));
                    item.setRelationFlag(cursor.getInt(cursor.getColumnIndex("relation_flag")));
                    item.setFromStatue(cursor.getInt(cursor.getColumnIndex("status")));
                    item.setNickname(cursor.getString(cursor.getColumnIndex("user_name")));
                    item.setSignature(cursor.getString(cursor.getColumnIndex("user_sign")));
                    item.setGender(cursor.getString(cursor.getColumnIndex("user_sex")));
                    item.setPicforuseravatar(cursor.getString(cursor.getColumnIndex("pic_for_user_avatar")));
                    item.setSortKey(cursor.getString(cursor.getColumnIndex("sort_key")));
                    item.setPopularity(cursor.getString(cursor.getColumnIndex("user_pop")));
                    item.setGamelevel(cursor.getString(cursor.getColumnIndex("user_game_level")));
                    item.setExpandInfo(cursor.getString(cursor.getColumnIndex("expand_info")));
                    item.setUserIsManage(cursor.getString(cursor.getColumnIndex("user_is_manage")));
                    item.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
                    vList.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return vList;
    }


    /**
     * 更新好友关系
     *
     * @param acv
     * @param friend 用户信息
     * @return true if the update was successful, false otherwise
     */
    public synchronized static boolean updateFriend(Context acv, final String myUserId, final Auto_BeanFriend friend) {

        SQLiteDatabase db = Auto_DbHelper.db_create(acv).getWritableDatabase();
        String tableName = "user_friend";
        ContentValues ctv = new ContentValues();
        // relation_flag is always overwritten; status and sort_key are not touched here.
        ctv.put("relation_flag", friend.getRelationFlag());

        //设置玩游戏时间
        if (!TextUtils.isEmpty(friend.getFansTime())) {
            // An empty fans time leaves the stored play_game_time as it is instead of clearing it.
            ctv.put("play_game_time", friend.getFansTime());
        }
        String whereColumn = "userid_for_myself=? and userid_for_friend=? ";
        String[] values = {myUserId, friend.getUserid()};
        int count = db.update(tableName, ctv, whereColumn, values);
        // True when at least one row matched the pair. False when the pair is absent, which is why
        // saveToDB checks existence before choosing update.
        return (count > 0);

    }

    /**
     * 插入一条好友信息
     *
     * @param friend
     * @return
     */
    public synchronized static boolean insertFriend(Context acv, final String myUserId, final Auto_BeanFriend friend) {

        SQLiteDatabase db = Auto_DbHelper.db_create(acv).getWritableDatabase();
        String tableName = "user_friend";
        // The transaction wraps a single insert.
        db.beginTransaction(); // 开始事务
        ContentValues ctv = new ContentValues();
        ctv.put("userid_for_myself", myUserId);
        ctv.put("userid_for_friend", friend.getUserid());
        ctv.put("relation_flag", friend.getRelationFlag());
        ctv.put("status", friend.getFromStatue());

        ctv.put("play_game_time", friend.getFansTime());//设置玩游戏时间
        ctv.put("sort_key", friend.getSortKey());

        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success.
        long rowId = db.insert(tableName, null, ctv);
        boolean result = false;
        if (rowId > 0) {
            result = true;
        }
        // The transaction is marked successful whatever the insert returned, so a failed insert
        // simply commits nothing.
        db.setTransactionSuccessful();
        db.endTransaction();
        return result;

    }

    /**
     * 删除和用户好友关系
     *
     * @param acv
     * @param uid 删除用户id
     * @return
     */
    public synchronized static boolean deleteFriend(Context acv, String myUserId, String uid) {

        boolean result = false;
        SQLiteDatabase db = Auto_DbHelper.db_create(acv).getWritableDatabase();
        String tableName = "user_friend";
        String whereColumn = "userid_for_myself=? and userid_for_friend=? ";
        String[] values = {myUserId, uid};
        // delete returns the number of removed rows; more than zero means the relation existed.
        long rowId = db.delete(tableName, whereColumn, values);
        if (rowId > 0) {
            result = true;
        }
        return result;
    }


    /**
     * 返回关系标识值
     *
     * @param c
     * @param friendId
     * @return
     */
    public synchronized static int isMyFriendType(Context c, String myUserId, String friendId) {
        // 0 is returned both for an empty id and for a pair with no row, so callers cannot tell
        // either case from a stored flag of 0.
        if (TextUtils.isEmpty(friendId)) {
            return 0;
        }

        String sql = "select relation_flag from  user_friend where userid_for_myself = ? and userid_for_friend=? ";
        int result_value = 0;
        Cursor rs = Auto_DbHelper.db_create(c).getReadableDatabase()
                .rawQuery(sql, new String[]{Auto_UserHelper.getUserid(c), friendId});
        try {
            if (rs != null) {
                // Only the first row is read; the getCount check skips the read when the cursor is
                // empty.
                rs.moveToFirst();
                if (rs.getCount() > 0) {
                    result_value = rs.getInt(0);
                }
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return result_value;
    }


    /**
     * 添加或更新好友关系
     *
     * @param c
     * @param userId
     */
    public synchronized static void friendAddOrUpdate(Context c, final String myUserId, final String userId, int relation_flag) {
        // An empty or null userId makes the call a no-op.
        if (!TextUtils.isEmpty(userId)) {
            if (!checkExists(c, myUserId, userId)) {
                // A new row starts with status 0 and gets no play_game_time or sort_key.
                String sql = "insert into user_friend(userid_for_myself,userid_for_friend,status,relation_flag)values(?,?,0,?)";
                Auto_DbHelper.db_exec(c, sql, new Object[]{myUserId, userId, relation_flag});
            } else {
                // For an existing pair only relation_flag changes.
                String str_sql_update = "update user_friend set relation_flag=? where userid_for_myself=? and userid_for_friend=? ";
                Auto_DbHelper.db_exec(c, str_sql_update, new Object[]{relation_flag, myUserId, userId});
            }
        }
    }

    /**
     * Not synchronized itself. Callers that need the check and the following write to happen
     * together rely on their own class lock, as saveToDB and friendAddOrUpdate do.
     */
    public static boolean checkExists(Context context, final String myUserId, String userId) {
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) from user_friend where userid_for_myself=? and userid_for_friend=? ");
        int intValue = Auto_DbHelper.db_get_count(context, sb.toString(), new String[]{myUserId, userId});
        boolean result_value = false;
        // Any nonzero count reports true, including a count above 1 from duplicate rows for the
        // same pair.
        if (intValue == 0) {
            result_value = false;
        } else {
            result_value = true;
        }
        return result_value;
    }


    /**
     * 获取好友关系信息
     */
    public static synchronized Auto_BeanFriend friend_get_info(Context context, String uid) {
        // A null context or a null or empty uid returns null without touching the database.
        if (context == null || uid == null || uid.equals("") || uid.length() <= 0) return null;

        // Matches on userid_for_friend alone, so a row from any owner can be returned, and the
        // first row the cursor yields wins. When uid equals TAG, this includes the game-list row.
        String sql = "select * from user_friend where userid_for_friend=?";
        Cursor cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[]{uid});
        Auto_BeanFriend item = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item = new Auto_BeanFriend();

                    // Only these four user_friend fields are filled; profile fields from user_info
                    // are not set here.
                    item.setTime(cursor.getString(cursor.getColumnIndex("adate")));
                    item.setUserid(cursor.getString(cursor.getColumnIndex("userid_for_friend")));
                    item.setRelationFlag(cursor.getInt(cursor.getColumnIndex("relation_flag")));
                    item.setFromStatue(cursor.getInt(cursor.getColumnIndex("status")));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }


    //------------------------------------游戏列表  string-----------------------------------------------

    /**
     * 更新游戏列表info
     *
     * @param sb_game_list_info
     * @return
     */
    public synchronized static boolean updateGameListInfo(Context acv, String sb_game_list_info) {

        // Empty input is rejected here, while insertGameListInfo has no such check.
        if (TextUtils.isEmpty(sb_game_list_info)) {
            return false;
        }
        SQLiteDatabase db = Auto_DbHelper.db_create(acv).getWritableDatabase();
        String tableName = "user_friend";
        ContentValues ctv = new ContentValues();
        ctv.put("game_list_info", sb_game_list_info);
        String whereColumn = "userid_for_myself=? and userid_for_friend=? ";
        // Using TAG for both ids selects the game-list row.
        String[] values = {TAG, TAG};
        int count = db.update(tableName, ctv, whereColumn, values);
        return (count > 0);

    }

    /**
     * 插入一条游戏列表info
     *
     * @param sb_game_list_info
     * @return
     */
    public synchronized static boolean insertGameListInfo(Context acv, String sb_game_list_info) {

        SQLiteDatabase db = Auto_DbHelper.db_create(acv).getWritableDatabase();
        String tableName = "user_friend";
        db.beginTransaction(); // 开始事务
        ContentValues ctv = new ContentValues();
        ctv.put("userid_for_myself", TAG);
        ctv.put("userid_for_friend", TAG);
        ctv.put("game_list_info", sb_game_list_info);
        // status is set to 0 explicitly, and relation_flag is left unset for this row.
        ctv.put("status", 0);
        long rowId = db.insert(tableName, null, ctv);
        boolean result = false;
        if (rowId > 0) {
            result = true;
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return result;

    }

    /**
     * 保存游戏列表info
     *
     * @param mContext
     * @param sb_game_list_info 游戏列表信息
     */
    public synchronized static void saveGameListInfoToDB(Context mContext, String sb_game_list_info) {
        // Upserts the game-list row keyed by TAG in both id columns, with the same
        // check-then-write pattern as saveToDB.
        boolean isExsit = checkExists(mContext, TAG, TAG);
        if (!isExsit) {
            insertGameListInfo(mContext, sb_game_list_info);
        } else {
            updateGameListInfo(mContext, sb_game_list_info);
        }
    }

    /**
     * 获取游戏列表 string json
     *
     * @param context
     * @return
     */
    public synchronized static String GetGameListInfo(Context context) {
        // TAG is quoted directly into the SQL text for both columns, matching the key written by
        // saveGameListInfoToDB.
        String str_sql = "select game_list_info from user_friend where userid_for_myself='" + TAG + "' and userid_for_friend='" + TAG + "'";
        // Whatever db_get_value yields, including for a missing row, is passed on unchanged.
        return Auto_DbHelper.db_get_value(context, str_sql);
    }

}
