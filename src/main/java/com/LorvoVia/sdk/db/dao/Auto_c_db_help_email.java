/*
 * Stores mail for each game and receiver in the SQLite table user_email and reads it back as
 * Auto_EmailBean objects. Writes pass SQL and string bind arguments to Auto_DbHelper.db_exec,
 * while reads open a readable database from Auto_DbHelper.db_create and walk a Cursor. Most rows
 * are matched on game_id, receiver_id and email_index, with reply_index added for single-message
 * changes. Deletion is usually soft: is_del = 1 hides a row from the counts and list queries, and
 * updateEmailByIndex sets it back to 0. Every method is static synchronized, so all calls share
 * the class lock and run one at a time in this process.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

/**
 * 邮件数据库操作
 */
public class Auto_c_db_help_email {

    /**添加邮件*/
    public synchronized static void addEmail(Context context, Auto_EmailBean emailBean){
        // The 16 columns in this list line up one-to-one with the 16 placeholders. The bind array
        // below must keep the same order, or values land in the wrong columns without any error.
        String sql = "insert into user_email (game_id,receiver_id,receiver_name,sender_id,sender_name,email_index,reply_index,email_type,email_content,send_time,end_time,is_del,is_read,avatarimg,is_receive,redbg_content)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Every value is bound as a String, and numeric fields go through String.valueOf or + "".
        // The is_receive slot takes getIs_revier() and redbg_content takes getRedbg_str(), so
        // those getter names do not match their column names. No duplicate check happens here;
        // queryEmailIndex counts existing rows for the same game, receiver and index.
        String[] bindArgs = new String[]{ emailBean.getGameId(),
                emailBean.getReceiverId(),
                emailBean.getReceiverName(),
                emailBean.getSenderId(),
                emailBean.getSenderName(),
                emailBean.getEmailIndex(),
                emailBean.getReplyIndex(),
                String.valueOf(emailBean.getEmailType()),
                emailBean.getEmailContent(),
                String.valueOf(emailBean.getSendTime()),
                emailBean.getEndTime(),
                String.valueOf(emailBean.getIsdel()),
                String.valueOf(emailBean.getIsread()),
                emailBean.getAvatarImg(),
                emailBean.getIs_revier() + "",
                emailBean.getRedbg_str(),
        };
        // Whatever db_exec does with errors decides what the caller sees, because this method
        // neither catches nor reports anything.
        Auto_DbHelper.db_exec(context,sql,bindArgs);
    }
    /**判断邮件ID是否已下载*/
    public synchronized static int queryEmailIndex(Context context,String gameId,String uid,String emailIndex){
        // count(*) always yields exactly one row, even when nothing matches, so a result of 0
        // means no stored row has this game, receiver and index. Rows flagged is_del = 1 are still
        // counted here.
        String sql =  "select count(*) from user_email where game_id = ? and receiver_id = ? and email_index = ?";
        Cursor cursor = null;
        int number = 0;
        try {
            SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] { gameId, uid, emailIndex });
            if (cursor != null) {
                // The moveToFirst result is not checked, which relies on the aggregate always
                // returning its single row.
                cursor.moveToFirst();
                number = cursor.getInt(0);
            }
        } catch (Exception e) {
            // A failure in opening or querying returns 0, which reads the same as "not stored
            // yet". The finally block still closes the cursor first.
            return 0;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return number;
    }
    /**邮件标识为已读*/
    public synchronized static void setEmailRead(Context context,String gameID,String uID,String emailIndex,String replyIndex){
        // All four keys are needed, so only the row with this exact reply_index becomes read.
        // Other rows that share the same email_index are left as they are.
        String sql = "UPDATE user_email set is_read = 1 where game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
        Auto_DbHelper.db_exec(context, sql, new String[]{gameID, uID, emailIndex, replyIndex});
    }
    /**邮件标识为已领取*/
    public synchronized static void setEmailReview(Context context,String gameID,String emailIndex){
        // This matches on game_id and email_index only, without receiver_id. Every stored
        // receiver's row with that index in the game gets is_receive = 1.
        String sql = "UPDATE user_email set is_receive = 1 where game_id = ?  and email_index = ? ";
        Auto_DbHelper.db_exec(context, sql, new String[]{gameID, emailIndex});
    }
    /**通过邮件ID，更新邮箱内容、发送时间和已读标识*/
    public synchronized static void updateEmailByIndex(Context context,String content,long time,String gameId,String uid,String emailIndex){
        // Besides replacing content and send_time, this resets is_read and is_del to 0. A row that
        // was soft-deleted or already read shows up again as new and unread. reply_index is not in
        // the filter, so every row with this index for the receiver is rewritten.
        String sql = "UPDATE user_email set email_content = ? , send_time = ?, is_read = 0,is_del = 0 where game_id = ? and receiver_id = ? and email_index = ?";
        Auto_DbHelper.db_exec(context, sql, new String[]{content, String.valueOf(time), gameId, uid, emailIndex});
    }
    /**获取当前邮件表最晚的邮件发送时间*/
    public synchronized static long getLastEmailSendtime(Context context,String gameId,String uid){
        long time = 0;
        // If no row matches, max() yields SQL NULL instead of a number. The value is then read
        // with getLong on that single result row.
        String sql = "select max(send_time) from user_email where game_id = ? and receiver_id = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{gameId, uid});
            if (cursor != null) {
                cursor.moveToFirst();
                time = cursor.getLong(0);
            }
        } catch (Exception e) {
            // Errors give 0L, the same starting value time has when nothing was read.
            return 0L;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return time;
    }

    /**获取未读邮件数目*/
    public synchronized static int queryNoReadEmailCount(Context context,String gameId,String uid){
        // This counts only rows that are visible (is_del = 0) and still unread (is_read = 0). For
        // example, three visible rows with one read give 2.
        String sql =  "select count(*) from user_email where is_del = 0 and is_read = 0 and game_id = ? and receiver_id = ?";
        Cursor cursor = null;
        int number = 0;
        try {
            SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{gameId, uid});
            if (cursor != null) {
                cursor.moveToFirst();
                number = cursor.getInt(0);
            }
        } catch (Exception e) {
            // As in the other count methods, any exception is turned into 0, and the finally block
            // still closes the cursor.
            return 0;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return number;
    }
    /**获取条数目*/
    public synchronized static int queryEmailCount(Context context,String gameId,String uid){
        // This counts every visible row for the receiver, read or not, so it is always at least
        // the unread count from queryNoReadEmailCount.
        String sql =  "select count(*) from user_email where is_del = 0 and game_id = ?  and receiver_id = ?";
        Cursor cursor = null;
        int number = 0;
        try {
            SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{gameId, uid});
            if (cursor != null) {
                cursor.moveToFirst();
                number = cursor.getInt(0);
            }
        } catch (Exception e) {
            return 0;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return number;
    }

    /**获取发送时间最早的指定数量邮件列表*/
    public synchronized static ArrayList<Auto_EmailBean> getTimeEarlyEmail(Context context,String gameId,String uid,int number){
        // number is joined straight into the LIMIT clause, so a value of 5 gives "limit 5", and in
        // SQLite a negative limit removes the cap. Ascending send_time puts the oldest visible
        // rows first.
        String sql = " select  * from user_email where game_id = ? and receiver_id = ? and  is_del = 0 order by send_time asc limit "+number;
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{gameId, uid});
        ArrayList<Auto_EmailBean> emaillist = new ArrayList<Auto_EmailBean>();
        // Columns are found by name with getColumnIndex, so the column order of select * does not
        // matter. Each row becomes a new bean.
        while (cursor.moveToNext()) {
            Auto_EmailBean emailBean = new Auto_EmailBean();
            // The same 16-column mapping is repeated in the other list methods and in
            // getEmailListByIndex. A new column must be added to each copy, as well as to
            // addEmail.
            emailBean.setGameId(cursor.getString(cursor
                    .getColumnIndex("game_id")));
            emailBean.setReceiverId(cursor.getString(cursor
                    .getColumnIndex("receiver_id")));
            emailBean.setReceivername(cursor.getString(cursor
                    .getColumnIndex("receiver_name")));
            emailBean.setSenderId(cursor.getString(cursor
                    .getColumnIndex("sender_id")));
            emailBean.setSenderName(cursor.getString(cursor
                    .getColumnIndex("sender_name")));
            emailBean.setEmailIndex(cursor.getString(cursor
                    .getColumnIndex("email_index")));
            emailBean.setReplyIndex(cursor.getString(cursor
                    .getColumnIndex("reply_index")));
            emailBean.setEmailType(cursor.getInt(cursor
                    .getColumnIndex("email_type")));
            emailBean.setEmailContent(cursor.getString(cursor
                    .getColumnIndex("email_content")));
            emailBean.setSendTime(cursor.getLong(cursor
                    .getColumnIndex("send_time")));
            emailBean.setEndTime(cursor.getString(cursor
                    .getColumnIndex("end_time")));
            emailBean.setIsread(cursor.getInt(cursor
                    .getColumnIndex("is_read")));
            emailBean.setIsdel(cursor.getInt(cursor
                    .getColumnIndex("is_del")));
            emailBean.setAvatarImg(cursor.getString(cursor
                    .getColumnIndex("avatarimg")));
            emailBean.setIs_revier(cursor.getInt(cursor
                    .getColumnIndex("is_receive")));
            emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
            emaillist.add(emailBean);
        }
        // The cursor is closed only after the loop ends normally. The null check cannot change
        // anything here, because the loop above has already used the cursor.
        if(cursor != null){
            cursor.close();
        }
        return emaillist;
    }
    /**获取超过缓存期限邮件列表*/
    public synchronized static ArrayList<Auto_EmailBean> getdeadlineEmailList(Context context,String gameId,String uid,long overtime,long savetime){
        // The cutoff is the reference time minus the keep period. For example, overtime 1000 and
        // savetime 300 give 700, so only rows with send_time below 700 come back.
        long limittime = overtime - savetime;
        // This query has no is_del filter, so rows already soft-deleted are returned too, unlike
        // the other list queries.
        String sql = " select  * from user_email where game_id = ? and receiver_id = ? and send_time < "+limittime;
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{gameId, uid});
        ArrayList<Auto_EmailBean> emaillist = new ArrayList<Auto_EmailBean>();
        // Results are in whatever order SQLite returns them, because this query has no ORDER BY.
        while (cursor.moveToNext()) {
            Auto_EmailBean emailBean = new Auto_EmailBean();
            emailBean.setGameId(cursor.getString(cursor
                    .getColumnIndex("game_id")));
            emailBean.setReceiverId(cursor.getString(cursor
                    .getColumnIndex("receiver_id")));
            emailBean.setReceivername(cursor.getString(cursor
                    .getColumnIndex("receiver_name")));
            emailBean.setSenderId(cursor.getString(cursor
                    .getColumnIndex("sender_id")));
            emailBean.setSenderName(cursor.getString(cursor
                    .getColumnIndex("sender_name")));
            emailBean.setEmailIndex(cursor.getString(cursor
                    .getColumnIndex("email_index")));
            emailBean.setReplyIndex(cursor.getString(cursor
                    .getColumnIndex("reply_index")));
            emailBean.setEmailType(cursor.getInt(cursor
                    .getColumnIndex("email_type")));
            emailBean.setEmailContent(cursor.getString(cursor
                    .getColumnIndex("email_content")));
            emailBean.setSendTime(cursor.getLong(cursor
                    .getColumnIndex("send_time")));
            emailBean.setEndTime(cursor.getString(cursor
                    .getColumnIndex("end_time")));
            emailBean.setIsread(cursor.getInt(cursor
                    .getColumnIndex("is_read")));
            emailBean.setIsdel(cursor.getInt(cursor
                    .getColumnIndex("is_del")));
            emailBean.setAvatarImg(cursor.getString(cursor
                    .getColumnIndex("avatarimg")));
            emailBean.setIs_revier(cursor.getInt(cursor
                    .getColumnIndex("is_receive")));
            emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
            emaillist.add(emailBean);
        }
        if(cursor != null){
            cursor.close();
        }
        return emaillist;
    }


    /**取消挂载邮件*/
    public synchronized static void removeEmailIndex(Context context,String gameId,String uid,String emailIndex,String replyIndex,int send_type){
        // This is a soft delete: the row stays in the table but is hidden from the counts and list
        // queries. The send_type parameter does not affect the statement.
        String sql = "UPDATE user_email set is_del = 1 where game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
        Auto_DbHelper.db_exec(context, sql, new String[]{gameId, uid, emailIndex, replyIndex});
    }
    /** 删除邮件*/
    public synchronized static void deleteEmailIndex(Context context,String gameId,String uid,String emailIndex,String replyIndex,int send_type){
        // Unlike removeEmailIndex, this removes the row for good. A later updateEmailByIndex
        // cannot bring it back, and queryEmailIndex will count 0 for it.
        String sql = "delete from user_email where game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
        Auto_DbHelper.db_exec(context, sql, new String[]{gameId, uid, emailIndex, replyIndex});
    }

    /**移除所有的邮件*/
    public synchronized static void removeAllEmail(Context context,String gameId,String uid){
        // This soft-deletes all of the receiver's rows in the game at once. getdeadlineEmailList
        // can still return them, since it ignores is_del.
        String sql = "UPDATE user_email set is_del = 1 where  game_id = ? and receiver_id = ?";
        Auto_DbHelper.db_exec(context, sql, new String[]{gameId, uid});
    }
    /**获取邮件所有列表*/
    public synchronized static ArrayList<Auto_EmailBean> getALLEmail(Context context,String gameId,String uid){
        // Newest first, with no limit. This is the full visible inbox for one receiver in one
        // game.
        String sql = "select * from user_email where is_del = 0 and game_id = ? and receiver_id = ? order by send_time desc";
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{gameId, uid});
        ArrayList<Auto_EmailBean> emaillist = new ArrayList<Auto_EmailBean>();
        while (cursor.moveToNext()) {
            Auto_EmailBean emailBean = new Auto_EmailBean();
            emailBean.setGameId(cursor.getString(cursor
                    .getColumnIndex("game_id")));
            emailBean.setReceiverId(cursor.getString(cursor
                    .getColumnIndex("receiver_id")));
            emailBean.setReceivername(cursor.getString(cursor
                    .getColumnIndex("receiver_name")));
            emailBean.setSenderId(cursor.getString(cursor
                    .getColumnIndex("sender_id")));
            emailBean.setSenderName(cursor.getString(cursor
                    .getColumnIndex("sender_name")));
            emailBean.setEmailIndex(cursor.getString(cursor
                    .getColumnIndex("email_index")));
            emailBean.setReplyIndex(cursor.getString(cursor
                    .getColumnIndex("reply_index")));
            emailBean.setEmailType(cursor.getInt(cursor
                    .getColumnIndex("email_type")));
            emailBean.setEmailContent(cursor.getString(cursor
                    .getColumnIndex("email_content")));
            emailBean.setSendTime(cursor.getLong(cursor
                    .getColumnIndex("send_time")));
            emailBean.setEndTime(cursor.getString(cursor
                    .getColumnIndex("end_time")));
            emailBean.setIsread(cursor.getInt(cursor
                    .getColumnIndex("is_read")));
            emailBean.setIsdel(cursor.getInt(cursor
                    .getColumnIndex("is_del")));
            emailBean.setAvatarImg(cursor.getString(cursor
                    .getColumnIndex("avatarimg")));
            emailBean.setIs_revier(cursor.getInt(cursor
                    .getColumnIndex("is_receive")));
            emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
            emaillist.add(emailBean);
        }
        if(cursor != null){
            cursor.close();
        }
        return emaillist;
    }
    /**获取邮件列表,根据邮件发送的时间*/
    public synchronized static ArrayList<Auto_EmailBean> getEmailListFromSendtime(Context context,String gameId,String uid,long sendtime,int number){
        // sql starts as null, and only the two branches below assign it.
        String sql = null;
        // A sendtime of 0 means the first page: the newest number visible rows.
        if(sendtime == 0) {
            sql = "select * from user_email where is_del = 0 and game_id= ? and receiver_id = ?"
                    + " order by send_time desc  limit " + number;
        }else if(sendtime > 0){
            // For a later page, pass the oldest send_time from the previous page. For example, if
            // the last page ended at 5000, this returns up to number rows with send_time below
            // 5000, newest first. The comparison is strict, so the row at exactly 5000 is not
            // repeated.
            sql = "select * from user_email where is_del = 0 and game_id= ? and receiver_id = ?"
                    + " and send_time < " + sendtime + " order by send_time desc  limit " + number;
        }
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{gameId, uid});
        ArrayList<Auto_EmailBean> emaillist = new ArrayList<Auto_EmailBean>();
        while (cursor.moveToNext()) {
            Auto_EmailBean emailBean = new Auto_EmailBean();
            emailBean.setGameId(cursor.getString(cursor
                    .getColumnIndex("game_id")));
            emailBean.setReceiverId(cursor.getString(cursor
                    .getColumnIndex("receiver_id")));
            emailBean.setReceivername(cursor.getString(cursor
                    .getColumnIndex("receiver_name")));
            emailBean.setSenderId(cursor.getString(cursor
                    .getColumnIndex("sender_id")));
            emailBean.setSenderName(cursor.getString(cursor
                    .getColumnIndex("sender_name")));
            emailBean.setEmailIndex(cursor.getString(cursor
                    .getColumnIndex("email_index")));
            emailBean.setReplyIndex(cursor.getString(cursor
                    .getColumnIndex("reply_index")));
            emailBean.setEmailType(cursor.getInt(cursor
                    .getColumnIndex("email_type")));
            emailBean.setEmailContent(cursor.getString(cursor
                    .getColumnIndex("email_content")));
            emailBean.setSendTime(cursor.getLong(cursor
                    .getColumnIndex("send_time")));
            emailBean.setEndTime(cursor.getString(cursor
                    .getColumnIndex("end_time")));
            emailBean.setIsread(cursor.getInt(cursor
                    .getColumnIndex("is_read")));
            emailBean.setIsdel(cursor.getInt(cursor
                    .getColumnIndex("is_del")));
            emailBean.setAvatarImg(cursor.getString(cursor
                    .getColumnIndex("avatarimg")));
            emailBean.setIs_revier(cursor.getInt(cursor
                    .getColumnIndex("is_receive")));
            emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
            emaillist.add(emailBean);
        }
        if(cursor != null){
            cursor.close();
        }
        return emaillist;
    }
    /**通过邮件ID获取邮件内容*/
    public synchronized static Auto_EmailBean getEmailListByIndex(Context context,String gameId,String emailIndex){
        // email_type = 1 and is_del = 0 narrow the match. receiver_id is not used, so rows for any
        // receiver with this game and index qualify.
        String sql = "select * from user_email where is_del = 0 and email_type = 1 and game_id = ? and email_index = ?";
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{gameId,emailIndex});
        // The bean is created before the loop, so a query with no matching rows still returns a
        // non-null bean with its default field values.
        Auto_EmailBean emailBean = new Auto_EmailBean();
        // Each matching row overwrites the same bean's fields, so when several rows match, the
        // last one the cursor returns wins.
        while (cursor.moveToNext()) {
            emailBean.setGameId(cursor.getString(cursor
                    .getColumnIndex("game_id")));
            emailBean.setReceiverId(cursor.getString(cursor
                    .getColumnIndex("receiver_id")));
            emailBean.setReceivername(cursor.getString(cursor
                    .getColumnIndex("receiver_name")));
            emailBean.setSenderId(cursor.getString(cursor
                    .getColumnIndex("sender_id")));
            emailBean.setSenderName(cursor.getString(cursor
                    .getColumnIndex("sender_name")));
            emailBean.setEmailIndex(cursor.getString(cursor
                    .getColumnIndex("email_index")));
            emailBean.setReplyIndex(cursor.getString(cursor
                    .getColumnIndex("reply_index")));
            emailBean.setEmailType(cursor.getInt(cursor
                    .getColumnIndex("email_type")));
            emailBean.setEmailContent(cursor.getString(cursor
                    .getColumnIndex("email_content")));
            emailBean.setSendTime(cursor.getLong(cursor
                    .getColumnIndex("send_time")));
            emailBean.setEndTime(cursor.getString(cursor
                    .getColumnIndex("end_time")));
            emailBean.setIsread(cursor.getInt(cursor
                    .getColumnIndex("is_read")));
            emailBean.setIsdel(cursor.getInt(cursor
                    .getColumnIndex("is_del")));
            emailBean.setAvatarImg(cursor.getString(cursor
                    .getColumnIndex("avatarimg")));
            emailBean.setIs_revier(cursor.getInt(cursor
                    .getColumnIndex("is_receive")));
            emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
        }
        if(cursor != null){
            cursor.close();
        }
        // Callers cannot tell "not found" from a real row by null. They have to check the bean's
        // fields instead, such as whether the email index was set.
        return emailBean;
    }
}
