/*
 * Stores and reads user profile rows in the user_info table through Auto_DbHelper, mapping each
 * column to a field of Auto_BeanUserInfoOneItem. user_inser_info_2_db is the save path: it asks
 * user_check_is_exit whether the user_id already has a row, then either inserts every column or
 * updates only the fields the bean carries. All methods but user_check_is_exit are static
 * synchronized, so they share one class-wide lock, and user_check_is_exit is called from inside
 * that lock. The other methods read one user back, delete one, change one named column, or trim
 * the table to its newest rows.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;

import java.util.ArrayList;

public class Auto_c_db_help_user_info
{
    private static final String TAG = Auto_c_db_help_user_info.class.getSimpleName();
    
    /**
     * Number of rows DelSessionTimeoutEX keeps; it is bound as the limit of that method's inner
     * query.
     */
    private static final int MAXUSERCOUNT = 500;
    
    /**
     * 功能描述：保存用户信息到数据库
     * @param context
     * @param userOneItem
     */
    public static synchronized void user_inser_info_2_db(Context context, Auto_BeanUserInfoOneItem userOneItem)
    {
        // A null bean or a null context makes the save do nothing, and no exception is raised.
        if (userOneItem == null)
            return;
        
        if (context == null)
            return;
        
        // The existence check and the write that follows run under the same class lock, so two
        // calls of this method for the same id cannot both see it missing and both insert.
        if (!user_check_is_exit(context, userOneItem.getUserid()))
        {
            //添加用户数据
            userAddInfo(context, userOneItem);
        }
        else
        {
            //更新用户数据
            userUpdateInfo(context, userOneItem);
        }
    }
    
    /**
     * 功能描述：添加新用户
     * @param context
     * @param userOneItem
     */
    private static synchronized void userAddInfo(Context context, Auto_BeanUserInfoOneItem userOneItem)
    {
        // The thirteen placeholders are bound by position, so the column order here must match the
        // order of the values in the array below.
        String sql = "insert into " + "user_info" + " (" +
                "user_id" + "," +
                "user_name" + "," +
                "user_sign" + "," +
                "user_sex" + "," +
                "pic_for_user_avatar" + "," +
                "expand_info" + "," +
                "sort_key" + "," +
                "user_is_manage" + "," +
                "game_id" + "," +
                "last_online_time" + "," +
                "user_pop" + "," +
                "user_game_level" + "," +
                "user_email_addr" + ") " +
                "VALUES " +
                "(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Null fields are stored as empty text, except user_is_manage, which defaults to "0".
        String[] type = new String[] 
                {
                        (userOneItem.getUserid() != null ? userOneItem.getUserid() : ""),//用户id
                        (userOneItem.getNickname() != null ? userOneItem.getNickname() : ""),//用户名
                        (userOneItem.getSignature() != null ? userOneItem.getSignature() : ""),//个性
                        (userOneItem.getGender() != null ? userOneItem.getGender() : ""),//性别
                        (userOneItem.getPicforuseravatar() != null ? userOneItem.getPicforuseravatar() : ""),//头像
                        (userOneItem.getExpandInfo() != null ? userOneItem.getExpandInfo() : ""),//拓展信息
                        (userOneItem.getSortKey() != null ? userOneItem.getSortKey() : ""),//排序key
                        (userOneItem.getUserIsManage() != null ? userOneItem.getUserIsManage() : "0"),//是否是群管理员
                        (userOneItem.getGameId() != null ? userOneItem.getGameId() : ""),//gameid标记
                        (userOneItem.getLastOnlineTime() != null ? userOneItem.getLastOnlineTime() : ""),//最后一次在线时间
                        (userOneItem.getPopularity() != null ? userOneItem.getPopularity() : ""),//人气值
                        (userOneItem.getGamelevel() != null ? userOneItem.getGamelevel() : ""),//游戏等级
                        (userOneItem.getUserEmail() != null ? userOneItem.getUserEmail() : "")//用户email
                };
        Auto_DbHelper.db_exec(context, sql, type);
    }
    
    /**
     * 功能描述：更新当前用户
     * @param context
     * @param userOneItem
     */
    public synchronized static void userUpdateInfo(Context context,
            Auto_BeanUserInfoOneItem userOneItem)
    {
        if (userOneItem == null)
            return;
        
        // Bound values are collected in the same order the placeholders are appended, with user_id
        // added last for the where clause.
        ArrayList<String> listValue = new ArrayList<String>();
        String sqlKey = "UPDATE " + "user_info" + " set ";
        String sqlNext = "";
        
        String tempStr = "";
        // The first eight fields are skipped when null or empty, so a partial bean leaves those
        // columns unchanged.
        if (!TextUtils.isEmpty(userOneItem.getNickname()))
        {
            tempStr = " " + "user_name" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getNickname());
        }
        if (!TextUtils.isEmpty(userOneItem.getSignature()))
        {
            tempStr = " " + "user_sign" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getSignature());
        }
        if (!TextUtils.isEmpty(userOneItem.getGender()))
        {
            tempStr = " " + "user_sex" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getGender());
        }
        if (!TextUtils.isEmpty(userOneItem.getPicforuseravatar()))
        {
            tempStr = " " + "pic_for_user_avatar" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getPicforuseravatar());
        }
        if (!TextUtils.isEmpty(userOneItem.getSortKey()))
        {
            tempStr = " " + "sort_key" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getSortKey());
        }
        if (!TextUtils.isEmpty(userOneItem.getExpandInfo()))
        {
            tempStr = "expand_info" + "=?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getExpandInfo());
        }
        if (!TextUtils.isEmpty(userOneItem.getUserIsManage()))
        {
            tempStr = "user_is_manage" + " =?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getUserIsManage());
        }
        if (!TextUtils.isEmpty(userOneItem.getGameId()))
        {
            tempStr = "game_id" + " =?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getGameId());
        }
        // From here on a null check alone decides, so an empty string is written into the column
        // and replaces the stored value.
        if (userOneItem.getLastOnlineTime() != null)
        {
            tempStr = "last_online_time" + " =?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getLastOnlineTime());
        }
        if (userOneItem.getPopularity() != null)
        {
            tempStr = "user_pop" + " =?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getPopularity());
        }
        if (userOneItem.getGamelevel() != null)
        {
            tempStr = "user_game_level" + " =?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getGamelevel());
        }
        if (userOneItem.getUserEmail() != null)
        {
            tempStr = "user_email_addr" + " = ?,";
            sqlNext = sqlNext + tempStr;
            listValue.add(userOneItem.getUserEmail());
        }
        if (sqlNext != null && sqlNext.length() > 0)
        {
            // Drops the trailing comma left by the last assignment. For example, nickname "a" and
            // email "b" give " user_name=?,user_email_addr = ?,", which becomes "
            // user_name=?,user_email_addr = ?", with values ["a", "b", userId].
            int index = sqlNext.lastIndexOf(",");
            sqlNext = sqlNext.substring(0, index);
        }
        
        String sql = " where " + "user_id" + "=?";
        listValue.add(userOneItem.getUserid());
        
        sqlNext = sqlKey + sqlNext + sql;
        String[] type = listValue.toArray(new String[listValue.size()]);
        
        Auto_DbHelper.db_exec(context, sqlNext, type);
    }
    
    /**
     * 检测并删除超出500条的数据
     * 删除时间较早的数据
     * @param mContext
     */
    public static synchronized void DelSessionTimeoutEX(Context mContext)
    {
        // Finds the 500 rows with the latest adate, takes the smallest id among them, and deletes
        // every row with a lower id. With 600 rows, ids 1 to 600 and adate rising with id, the
        // smallest kept id is 101, so ids 1 to 100 go. With 500 rows or fewer, the minimum is the
        // lowest id and nothing is deleted.
        String str_delete = "delete from "+"user_info"+" where id < (select min(id) from (select id from "+"user_info"+" order by "+"adate"+" desc limit ?))";
        Auto_DbHelper.db_exec(mContext, str_delete, new String[] {""+MAXUSERCOUNT});
    }

    /**
     * 功能描述：删除用户
     * @param context
     * @param userId
     */
    public synchronized static void user_delete(Context context, String userId)
    {
        String sql = "delete from " + "user_info" + " where " + "user_id" + "=?";
        // Unlike the other writes, this goes straight to the writable database rather than through
        // db_exec.
        SQLiteDatabase database = Auto_DbHelper.db_create(context).getWritableDatabase();
        database.execSQL(sql, new Object[] { userId });
    }
    
    /**
     * 功能描述：检测相关用户是否存在
     * @param context
     * @param userId
     * @return
     */
    public static boolean user_check_is_exit(Context context, String userId)
    {
        boolean result = false;
        // The id is quoted with sqlEscapeString and written into the SQL text. A null id yields
        // user_id=null, which matches no row under SQL comparison rules, so the method returns
        // false.
        String sql = "select id from " + "user_info" + " where " + "user_id" + "=" + (userId != null ? DatabaseUtils.sqlEscapeString(userId) : null);
        String data = Auto_DbHelper.db_get_value(context, sql);
        // The returned text counts as a match only if it parses to a positive integer; null, empty
        // or non-numeric text gives false.
        if (data != null && data.length() > 0)
        {
            int value = 0;
            try
            {
                value = Integer.valueOf(data);
            }
            catch (Exception e)
            {
                value = 0;
            }
            if (value > 0)
            {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 功能描述：获取用户数据
     * @param context
     * @param userId
     * @return
     */
    public synchronized static Auto_BeanUserInfoOneItem user_get_info(Context context, String userId)
    {
        Auto_BeanUserInfoOneItem user = null;
        
        // A null context, or a null or empty id, returns null without touching the database.
        if (context == null || userId == null || userId.equals(""))
        {
            return user;
        }
        
        if (userId.length() <= 0)
            return user;
        
        String sql = "select * from " + "user_info" + " where " + "user_id" + "=?";
        SQLiteDatabase database = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[] { userId });
        try
        {
            // Only the first matching row is read; with no match the method returns null.
            if (cursor != null && cursor.moveToFirst())
            {
                user = new Auto_BeanUserInfoOneItem();
                // user_id is read from the cursor as an integer and turned back into text.
                user.setUserid("" + cursor.getInt(cursor.getColumnIndex("user_id")));//用户id
                user.setNickname(cursor.getString(cursor.getColumnIndex("user_name")));//用户名
                user.setSignature(cursor.getString(cursor.getColumnIndex("user_sign")));//个性
                user.setGender(cursor.getString(cursor.getColumnIndex("user_sex")));//性别
                user.setPicforuseravatar(cursor.getString(cursor.getColumnIndex("pic_for_user_avatar")));//头像
                user.setExpandInfo(cursor.getString(cursor.getColumnIndex("expand_info")));//拓展信息
                user.setUserIsManage(cursor.getString(cursor.getColumnIndex("user_is_manage")));//是否是群管理员
                user.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));//gameid标记
                user.setSortKey(cursor.getString(cursor.getColumnIndex("sort_key")));//排序key
                user.setLastOnlineTime(cursor.getString(cursor.getColumnIndex("last_online_time")));//最后一次在线的时间
                user.setPopularity(cursor.getString(cursor.getColumnIndex("user_pop")));//人气值
                user.setGamelevel(cursor.getString(cursor.getColumnIndex("user_game_level")));//游戏等级
                user.setUserEmail(cursor.getString(cursor.getColumnIndex("user_email_addr")));//用户email
            }
        }
        finally
        {
            // The cursor is closed in finally, so it is released even if a column read throws.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return user;
    }
    /**
     * Sets one column, named by name, for the row with user_id. name is placed into the SQL text,
     * while values and user_id are bound, and any exception is printed and swallowed.
     */
    public synchronized static void update_user_one_value(Context c, String user_id, String name, String values){
    	try {
			String sql = "update "+ "user_info"+" set "+name+"=? where "+"user_id"+"=?";
			Auto_DbHelper.db_exec(c, sql, new String[] {values,user_id});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
