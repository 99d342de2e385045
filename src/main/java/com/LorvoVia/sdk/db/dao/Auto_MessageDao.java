/*
 * Static data access over the SQLite message table and the message_send_error table; every method
 * is static and synchronized. Writes go either through Auto_DbHelper.db_exec and db_get_value, or
 * through a writable database from Auto_DbHelper.db_create using compiled statements inside a
 * transaction. Reads turn cursor rows back into Auto_MessageItem objects and wrap the raw message
 * column in an Auto_MessageContent. saveOrUpdateMessage2DBTranslationEx is the batch path. Under
 * Auto_DBLockHelper's write lock it deletes overdue items not sent by the current user, sorts the
 * rest into new or existing by message_sn_ex, and hands them to saveMessage2DBTranslationEx and
 * updateMessageIsOverdue2DBTranslationEx. Rows whose message_session_uuid is '-2' are linked to a
 * parent row through message_md5_ex equal to the parent's message_sn_ex.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.Html;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_DBLockHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Because every method is static synchronized, all of them share the Auto_MessageDao class
 * monitor, so calls from different threads run one at a time. Nested calls, such as getReplyNum
 * made from inside a reader, re-enter that same monitor without blocking.
 */
public class Auto_MessageDao {

	// 每页显示10条信息
	public static final int nums_one_get_message = 10;
	
	// 数据库最大信息量
	public  static  final  int  MAXMESSAGECOUNT=5000;

	/**
	 * 把一封信息存入到数据库
	 * 
	 * @param mContext
	 * @param msg
	 */
	public synchronized static Integer saveMessage2DB(Context mContext,
			Auto_MessageItem msg, boolean b_read) {
		// Passes all arguments straight through, so both entry points return the same row id, or
		// 0.
		return saveMessage2DBEX(mContext, msg, b_read);
	}

	public synchronized static Integer saveMessage2DBEX(Context mContext,
			Auto_MessageItem msg, boolean b_read) {
		// Stays 0 when there is no logged-in user or when any step throws. Otherwise it ends up
		// holding the id read back after the insert.
		Integer mID_Msg_insert = 0;
		Cursor cursor = null;

		// 获取用户的USER_ID
		String current_user_id = Auto_UserHelper.getUserid(mContext);
		// An empty user id or the value "0" both count as no user. Nothing is written and 0 is
		// returned.
		if (Auto_CharHelper.isNull(current_user_id)
				|| current_user_id.equals("0")) {
			AUTODEBUG.e("message_save_message_to_db",
					"current_user_id is null");
			return mID_Msg_insert;
		}

		// 存储到数据库里
		try {
			// Names 21 columns with 21 placeholders, filled in the same order from params[0] to
			// params[20]. Adding a column means changing the column list, the placeholder count
			// and the array together.
			String insert_sql = "insert into message(current_userid, userid_send_id, userid_receive_id, message,"
					+ "message_session_uuid, message_type, is_read,"
					+ "message_sn_ex, message_md5_ex, idx_ex, "
					+ "is_send_ok, message_content, "
					+ "topic_msg_type, topic_msg_index, topic_msg_sort_icon, send_state, "
					+ "group_name, is_reply,b_me_had_goo,b_me_had_boo,b_me_had_report"
					+ ")" + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			String[] params;

			params = new String[21];

			params[0] = current_user_id;
			params[1] = msg.getUser_send_id();
			params[2] = msg.getUser_receive_id();
			params[3] = msg.getMessage();
			params[4] = msg.getMessage_session_uuid();
			params[5] = msg.getMessage_type();
			// is_read is stored as 1 on this path, so a row saved here starts out read.
			params[6] = "1";

			params[7] = msg.getMessage_sn_ex();
			params[8] = msg.getMessage_md5_ex();
			// idx_ex is a long and is passed as its decimal text.
			params[9] = msg.getIdx_ex() + "";

			// 如果是从服务器接到的消息
			if (msg.getmMessageContent().isB_send_data_ok()) {
				// 不管成不成功，都认为是服务器来的成功接收消息
				params[10] = "1";
			} else {
				// 自己本发送中的状态
				params[10] = "0";
			}

			// message_content holds the text after replaceAllSTR___SPLITET. The message column
			// (params[3]) keeps getMessage() unchanged.
			params[11] = Auto_StringUtil
					.replaceAllSTR___SPLITET(msg.getmMessageContent()
							.getMessage_text());
			params[12] = msg.getTopicMsgType() + "";
			params[13] = msg.getTopicMsgIndex() + "";
			params[14] = msg.getTopicMsgSortIcon();
			params[15] = msg.getSendState() + "";
			params[16] = msg.getGrounName();
			params[17] = msg.getIsReply() + "";
			params[18] = msg.getM_me_had_goo() + "";
			params[19] = msg.getM_me_had_boo() + "";
			params[20] = msg.getM_me_had_report() + "";

			// Runs the insert through Auto_DbHelper's own connection, not through a database
			// object held here.
			Auto_DbHelper.db_exec(mContext, insert_sql, params);

			// 取出自动添加的id
			String str_id = Auto_DbHelper.db_get_value(mContext,
					"select ifnull(max(id),0) from message");

			// An empty result from the max(id) query is treated as id 0.
			if (str_id.isEmpty()) {
				str_id = "0";
			}

			// The id is the table's max(id), not a per-statement insert id. It matches the new row
			// only if nothing else inserts between the insert and this read. Integer.valueOf
			// throws on non-numeric text, and the catch then returns 0.
			msg.setId(Integer.valueOf(str_id));

			mID_Msg_insert = Integer.valueOf(str_id);
		} catch (Exception e) {
			e.printStackTrace();
			mID_Msg_insert = 0;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return mID_Msg_insert;

	}

	/**
	 * 功能：清理一些远古的消息
	 */
	public synchronized static void DelSessionTimeoutEX(Context mContext) {

		// 只保留最新的MAXMESSAGECOUNT条消息
		String str_delete = "delete from message where "
				+ "id < (select min(id) from ("
				+ "select id from message order by adate desc limit ?" + "))";
		// The subquery takes the ids of the newest 5000 rows by adate, and their min(id) becomes
		// the cutoff. For example, with ids 1..5003 whose adate rises with id, the newest 5000 are
		// ids 4..5003, so ids 1..3 are deleted. With 5000 or fewer rows, nothing is deleted. Only
		// rows whose id order follows adate order are trimmed correctly.
		Auto_DbHelper.db_exec(mContext, str_delete, new String[] { MAXMESSAGECOUNT + "" });
	}

	/**
	 * 功能：全部保存到数据中
	 * 
	 * @param mContext
	 * @param mlist_message
	 */
	public synchronized static void saveMessage2DBTranslationEx(
			Context mContext, List<Auto_MessageItem> mlist_message) {
		// 独立的数据链接不想太强制手段加锁，默默使用使用事务处理吧
		SQLiteOpenHelper myDbHepler = Auto_DbHelper.db_create(mContext);
		// Opens its own writable database from a new helper, so this batch runs in its own
		// transaction and not through Auto_DbHelper.db_exec.
		SQLiteDatabase db = myDbHepler.getWritableDatabase();
		if (db == null)
			return;

		// 获取用户的USER_ID
		String current_user_id = Auto_UserHelper.getUserid(mContext);
		// Same rule as in saveMessage2DBEX: a null, empty or "0" user id writes nothing. Here it
		// returns silently with no id.
		if (current_user_id == null || current_user_id.isEmpty()
				|| current_user_id.equals("0")) {
			AUTODEBUG.e("message_save_message_to_db",
					"current_user_id is null");
			return;
		}

		// Both statements are compiled once and then re-bound for every item, and both are closed
		// in finally whether or not the batch succeeded.
		SQLiteStatement statement_delete = null;
		SQLiteStatement statement_insert = null;

		// 存储到数据库里
		try {
			// 准备SQL
			String str_delete = "delete from message where current_userid="
					+ current_user_id + " and message_sn_ex=?";

			// The current user id is placed literally as the first value, so bind index 1 maps to
			// userid_send_id and indexes 1 to 22 follow the remaining columns in order.
			String str_insert = "insert into message(current_userid,userid_send_id,userid_receive_id,message,"
					+ "message_session_uuid,message_type,is_read,is_send_ok,"
					+ "message_sn_ex,message_md5_ex,idx_ex,is_overdue,message_content,"
					+ "topic_msg_type,topic_msg_index,topic_msg_sort_icon,send_state,group_name,is_reply,"
					+ "b_me_had_goo,b_me_had_boo,b_me_had_report,is_overdue"
					+ ")values("
					+ current_user_id
					+ ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			// Compiling happens before beginTransaction. If compiling fails, endTransaction in
			// finally runs with no transaction open.
			statement_delete = db.compileStatement(str_delete);
			statement_insert = db.compileStatement(str_insert);

			// 通过事务提交
			db.beginTransaction();
			// Every delete runs before any insert. An incoming item therefore replaces any stored
			// row with the same message_sn_ex for this user instead of duplicating it. Two list
			// items sharing one message_sn_ex are both inserted.
			for (Auto_MessageItem mItem_current : mlist_message) {
				// bindString rejects a null value. An item whose message_sn_ex is null throws
				// here, so setTransactionSuccessful is skipped and the whole batch rolls back.
				statement_delete
						.bindString(1, mItem_current.getMessage_sn_ex());
				statement_delete.executeInsert();
			}
			for (Auto_MessageItem mItem_current : mlist_message) {
				statement_insert.bindString(1,
						mItem_current.getUser_send_id());
				statement_insert.bindString(2,
						mItem_current.getUser_receive_id());
				statement_insert
						.bindString(3, mItem_current.getMessage());
				statement_insert.bindString(4,
						mItem_current.getMessage_session_uuid());
				statement_insert.bindString(5,
						mItem_current.getMessage_type());
				// is_read is written as 0 here, unlike saveMessage2DBEX, which writes 1.
				statement_insert.bindString(6, String.valueOf(0));

				// is_send_ok comes from the content's send flag: 1 when it is set, otherwise 0.
				statement_insert.bindString(7,
						(mItem_current.getmMessageContent().isB_send_data_ok() ? "1"
								: "0"));
				// A null message_sn_ex or message_md5_ex is bound as an empty string on the insert
				// side.
				statement_insert.bindString(8,
						mItem_current.getMessage_sn_ex() == null ? ""
								: mItem_current.getMessage_sn_ex());
				statement_insert
						.bindString(9, (mItem_current.getMessage_md5_ex() == null ? ""
								: mItem_current.getMessage_md5_ex()));
				// idx_ex is taken from the content's getMessage_idx() here, not from the item's
				// getIdx_ex() as in saveMessage2DBEX.
				statement_insert.bindString(10, ""
						+ mItem_current.getmMessageContent().getMessage_idx());
				statement_insert.bindString(11,
						mItem_current.getIs_overdue());
				statement_insert.bindString(
						12,
						Auto_StringUtil.replaceAllSTR___SPLITET(mItem_current
								.getmMessageContent().getMessage_text()));
				statement_insert.bindString(13,
						mItem_current.getTopicMsgType());
				statement_insert.bindString(14, mItem_current
						.getTopicMsgIndex() + "");
				statement_insert.bindString(15,
						mItem_current.getTopicMsgSortIcon());
				statement_insert
						.bindString(16, mItem_current.getSendState() + "");
				statement_insert
						.bindString(17, mItem_current.getGrounName());
				statement_insert
						.bindString(18, mItem_current.getIsReply() + "");
				statement_insert.bindString(19,
						mItem_current.getM_me_had_goo() + "");
				statement_insert.bindString(20,
						mItem_current.getM_me_had_boo() + "");
				statement_insert.bindString(21,
						mItem_current.getM_me_had_report() + "");
				statement_insert.bindString(22,
						mItem_current.getIs_overdue() + "");
				// The statement keeps its bindings between executions. Each index from 1 to 22 is
				// re-bound for every item, so no value carries over from the previous item.
				statement_insert.executeInsert();
			}

			// Reached only when every delete and insert succeeded. After any exception this is
			// skipped, and endTransaction rolls back all of the batch's deletes and inserts.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally so the transaction always ends: committed if it was marked
			// successful, rolled back otherwise.
			if (db != null)
				db.endTransaction();

			// Statements are closed after the transaction ends, on both the success path and the
			// failure path.
			if (statement_delete != null)
				statement_delete.close();

			if (statement_insert != null)
				statement_insert.close();
		}

	}

	/**
	 * 更新一条消息
	 * 
	 * @param mContext
	 * @param mItem_current
	 */
	private synchronized static void updateMessage(Context mContext,
			Auto_MessageItem mItem_current) {
		// Unlike the batch writers, this does not check the user id. An empty id is written into
		// current_userid as it is.
		String current_user_id = Auto_UserHelper.getUserid(mContext);
		// 19 assignments plus the where value make 20 placeholders, matching the 20-element array
		// below. Rows are matched by message_sn_ex alone, across all users. The b_me_had_* columns
		// are not in the set list, so existing flags survive the update. is_read is reset to 0.
		String sql = "update message set "
				+ "current_userid = ?, userid_send_id = ?, userid_receive_id = ?,"
				+ "message = ?, message_session_uuid = ?, message_type = ?, "
				+ "is_read = ?, is_send_ok = ?, message_sn_ex = ?,"
				+ "message_md5_ex = ?,idx_ex = ?, is_overdue = ?, message_content = ?, "
				+ "topic_msg_type = ?,topic_msg_index = ?, topic_msg_sort_icon = ?, send_state = ? "
				+ ", group_name = ?,is_reply = ?  where message_sn_ex = ? ";
		// The message_sn_ex value is bound twice: once as the new column value and once as the
		// where key.
		Auto_DbHelper.db_exec(mContext, sql, new String[] {
				current_user_id, 
				mItem_current.getUser_send_id(),
				mItem_current.getUser_receive_id(),
				mItem_current.getMessage(),
				mItem_current.getMessage_session_uuid(),
				mItem_current.getMessage_type(),
				String.valueOf(0),
				String.valueOf(1), // 一旦发现是更新Message，表明，消息肯定成功了
				mItem_current.getMessage_sn_ex(),
				mItem_current.getMessage_md5_ex(),
				String.valueOf(mItem_current.getIdx_ex()),
				String .valueOf(mItem_current.getIs_overdue()),
				Auto_StringUtil.replaceAllSTR___SPLITET(mItem_current.getmMessageContent().getMessage_text()),
				mItem_current.getTopicMsgType(),
				mItem_current.getTopicMsgIndex() + "",
				mItem_current.getTopicMsgSortIcon(),
				mItem_current.getSendState() + "",
				mItem_current.getGrounName(), 
				mItem_current.getIsReply() + "",
				mItem_current.getMessage_sn_ex() });
	}

	/**
	 * 更新已存在的消息
	 * 
	 * @param mContext
	 * @param mlist_message
	 */
	public synchronized static void updateMessageIsOverdue2DBTranslationEx(
			Context mContext, List<Auto_MessageItem> mlist_message) {
		// 独立的数据链接不想太强制手段加锁，默默使用使用事务处理吧
		SQLiteOpenHelper myDbHepler = Auto_DbHelper.db_create(mContext);
		// Opens the database on which the wrapping transaction is begun.
		SQLiteDatabase db = myDbHepler.getWritableDatabase();
		if (db == null)
			return;

		// A missing or "0" user id returns before any lock is taken or any transaction is begun.
		String current_user_id = Auto_UserHelper.getUserid(mContext);
		if (current_user_id == null || current_user_id.isEmpty()
				|| current_user_id.equals("0")) {
			return;
		}

		SQLiteStatement statement_update = null;
		// updateMessage locks Auto_DbHelper inside the transaction: that lock is taken first, as every
		// other caller does, or a thread holding it waits for this transaction's connection forever
		synchronized (Auto_DbHelper.class) {
		// Every item goes through updateMessage, which writes by message_sn_ex through
		// Auto_DbHelper.db_exec.
		try {

			// 通过事务提交
			db.beginTransaction();
			
			// Items are updated in list order. If one throws, the loop stops and the remaining
			// items are not updated.
			for (Auto_MessageItem mItem_current : mlist_message) {
				updateMessage(mContext, mItem_current);
			}

			// Marked successful only after every item's update returned without an exception.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction runs inside the Auto_DbHelper lock, so that lock is released only
			// after the transaction has ended.
			if (db != null)
				db.endTransaction();

			if (statement_update != null)
				statement_update.close();
		}
		}
	}

	/**
	 * 保存或更新消息之DB
	 * 
	 * @param mContext
	 * @param mlist_message
	 * @param group_id
	 */
	public synchronized static void saveOrUpdateMessage2DBTranslationEx(
			Context mContext, List<Auto_MessageItem> mlist_message,
			String group_id) {
		// 独立的数据链接不想太强制手段加锁，默默使用使用事务处理吧
		SQLiteOpenHelper myDbHepler = Auto_DbHelper.db_create(mContext);
		// This database is used only for the per-item existence queries. Writes go through the two
		// batch methods called later, each of which opens its own transaction.
		SQLiteDatabase db = myDbHepler.getWritableDatabase();
		if (db == null)
			return;
		// 先区分出要更新的消息和要插入的消息
		ArrayList<Auto_MessageItem> updateMessages = new ArrayList<Auto_MessageItem>();
		// The two lists are filled in the loop and written only after the user check below.
		ArrayList<Auto_MessageItem> insertMessages = new ArrayList<Auto_MessageItem>();
		try {
			// The write lock is taken before the loop and released in finally. The early return
			// below the loop therefore also releases it.
			Auto_DBLockHelper.getInstance().lockWrite();
			for (Auto_MessageItem mItem_current : mlist_message) {
				String sql = "select * from message where message_sn_ex = ?";
				// Existence is tested by message_sn_ex alone, regardless of current_userid.
				Cursor cursor = db.rawQuery(sql,
						new String[] { mItem_current.getMessage_sn_ex() });

				// 标志这条消息是否已过期
				boolean is_overdue_is_need_delall = false;
				// Any value other than "0", including null, marks the item as overdue.
				if ("0".equals(mItem_current.getIs_overdue())) {
					is_overdue_is_need_delall = false;
				} else {
					is_overdue_is_need_delall = true;
				}

				// 标志一下，这条消息是不是自己发的消息
				boolean b_send_2_me = false;
				// If the user id is empty, b_send_2_me stays false, so every overdue item is
				// treated as sent by someone else.
				if (!TextUtils.isEmpty(Auto_UserHelper.getUserid(mContext))) {
					if (Auto_UserHelper.getUserid(mContext).equals(
							mItem_current.getUser_send_id())) {
						b_send_2_me = true;
					} else {
						b_send_2_me = false;
					}
				}

				// 过期的消息直接删除，但是自己发的消息保留
				if (is_overdue_is_need_delall && !b_send_2_me) {
					// The overdue item is deleted by message_sn_ex and is neither inserted nor
					// updated. messageDeleteMessage also removes linked '-2' rows when the stored
					// row has session uuid '1'.
					messageDeleteMessage(mContext,
							mItem_current.getMessage_sn_ex());
					// Closed here because continue skips the close at the end of the loop body.
					if(cursor!=null) cursor.close();
					continue;
				}

				boolean is_exist = false;
				// A cursor with one or more rows means a stored copy exists.
				if (cursor != null && cursor.getCount() > 0) {
					is_exist = true;
				}

				// 同一個話題下的消息有更新，应该先把原先的删除，再添加新的
				// 应该更新的消息是有回复的消息
				if (is_exist && "3001".equals(mItem_current.getMessage_type())) {

					// For type "3001", an older stored row (lower idx_ex) with session uuid '1' is
					// deleted, and false sends the item to the insert list. For example, stored
					// idx_ex 100 and incoming 120 gives delete, then insert. Stored 120 and
					// incoming 120 finds no older row, returns true, and the item is updated.
					is_exist = messageDeleteOldMessage(mContext,
							mItem_current.getMessage_sn_ex(),
							mItem_current.getIdx_ex());
				}

				// 已存在的消息更新，其余的插入
				if (is_exist) {
					// Existing items are updated by message_sn_ex. All others are inserted.
					updateMessages.add(mItem_current);
				} else {
					insertMessages.add(mItem_current);
				}
				// Closes the per-item cursor before the next iteration opens a new one.
				if (cursor != null) {
					cursor.close();
				}
			}
			// 获取用户的USER_ID
			String current_user_id = Auto_UserHelper.getUserid(mContext);
			// This check runs after the loop, so deletes of overdue items have already happened
			// even when no user is logged in. Only the insert and update steps are skipped.
			if (Auto_CharHelper.isNull(current_user_id)
					|| current_user_id.equals("0")) {
				return;
			}

			// Inserts run before updates. Both calls re-enter the class monitor, which is allowed
			// because the lock is reentrant, and each runs its own transaction.
			saveMessage2DBTranslationEx(mContext, insertMessages);
			updateMessageIsOverdue2DBTranslationEx(mContext, updateMessages);
		} catch (Exception e) {
			// Any failure, including one inside the loop, skips the remaining steps. The lock is
			// still released in finally.
			e.printStackTrace();
		} finally {
			// Always pairs with lockWrite above, including on the early return and on exceptions.
			Auto_DBLockHelper.getInstance().unLockWrite();
		}

	}

	/**
	 * 得到消息是否存在 老接口
	 * 
	 * @param context
	 * @param messageId
	 * @return true代表存在，false代表不存在或者报错
	 */
	public synchronized static boolean messageIsExist(Context context,
			int messageId) {
		// Selects the id itself, so a positive number means a row with that id exists for the
		// current user.
		String sql = "select id from message where id = "
				+ String.valueOf(messageId) + " and current_userid="
				+ Auto_UserHelper.getUserid(context);
		try {
			String result = Auto_DbHelper.db_get_value(context, sql);
			// An empty result means no matching row. A non-numeric result makes Integer.valueOf
			// throw, which is caught and returns false.
			if (!"".equals(result)) {
				int nums = Integer.valueOf(result);
				if (nums > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 消息表数据更新
	 * 
	 * @param context
	 * @param message_id
	 *            消息ID
	 * @param key
	 *            更新字段
	 * @param valus
	 *            更新值
	 */
	public synchronized static void messageUpdateValus(Context context,
			String message_id, String key, String valus) {
		// key and valus are inserted as raw SQL text, so valus must already be a valid SQL
		// literal. A text value, for example, must carry its own quotes.
		String sql = "update message set " + key + "=" + valus + " where id ="
				+ message_id + " and current_userid="
				+ Auto_UserHelper.getUserid(context);
		Auto_DbHelper.db_exec(context, sql);
	}

	/**
	 * 删除话题后更新话题状态
	 * 
	 * @param context
	 * @param message_sn_ex
	 */
	public synchronized static void messageUpdateTopicStatus(Context context,
			String message_sn_ex) {
		// Resets topic_msg_type and topic_msg_index to '0' on every row with this message_sn_ex,
		// for any user.
		String sql = "update message set topic_msg_type = '0',topic_msg_index = '0' where message_sn_ex = ?";
		Auto_DbHelper.db_exec(context, sql, new String[] { message_sn_ex });
	}

	/**
	 * 批量删除消息信息 从list里面
	 * 
	 * @param context
	 * @param message_md5_ex
	 *            的list
	 */
	public synchronized static void batchDeleteMsg(Context context,
			ArrayList<String> message_md5_ex) {
		// The database is opened here only to hold the transaction that wraps the per-item
		// deletes.
		SQLiteOpenHelper helper = Auto_DbHelper.db_create(context);
		SQLiteDatabase myDatabase = helper.getWritableDatabase();
		if (myDatabase == null)
			return;

		// The write lock is taken before beginTransaction and released after endTransaction, so
		// the two nest in the same order as in saveOrUpdateMessage2DBTranslationEx.
		Auto_DBLockHelper.getInstance().lockWrite();
		myDatabase.beginTransaction();
		try {
			// Each value is passed to messageDeleteMessage(Context, String), which matches rows by
			// message_sn_ex.
			for (int i = 0; i < message_md5_ex.size(); i++) {
				String dele_msg = message_md5_ex.get(i);
				AUTODEBUG.d("Auto_MessageDao",
						"sqlite::delete the message that sn_ex is " + dele_msg);
				messageDeleteMessage(context, dele_msg);
			}

			// Marked successful only if every delete returned without an exception.
			myDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDatabase.endTransaction();
			Auto_DBLockHelper.getInstance().unLockWrite();
		}
	}

	/**
	 * 根据userID、maxTime、minTime 删除消息
	 * 
	 * @param context
	 * @param userId
	 * @param max_idx_ex
	 * @param min_idx_ex
	 */
	public synchronized static void messageDeleteMessage(Context context,
			String userId, long max_idx_ex, long min_idx_ex) {
		// Both bounds are inclusive. For example, max 200 and min 100 deletes rows with idx_ex
		// from 100 to 200 sent by userId with session uuid 1, for any current_userid.
		String sql = "delete from message where idx_ex <= " + max_idx_ex
				+ " and idx_ex >= " + min_idx_ex + " and userid_send_id = ?"
				+ " and message_session_uuid = 1";
		Auto_DbHelper.db_exec(context, sql, new String[] { userId });
	}

	/**
	 * 老接口，删除一条消息
	 * 
	 * @param context
	 * @param message_id
	 */
	public synchronized static void messageDeleteMessage(Context context,
			int message_id) {
		// Deletes by primary id, with no current_userid filter.
		String sql = "delete from message where id =" + String.valueOf(message_id);
		Auto_DbHelper.db_exec(context, sql);
	}

	/**
	 * 根据message_sn_ex删除一条消息
	 * 
	 * @param context
	 * @param message_md5_ex
	 */
	public synchronized static void messageDeleteMessage(Context context,
			String message_md5_ex) {
		// Looks up the stored message_session_uuid first, because linked rows must be removed
		// while the parent row still exists.
		String sql_1 = "select message_session_uuid from message where message_sn_ex = ?";
		String result = Auto_DbHelper.db_get_value(context, sql_1,
				new String[] { message_md5_ex });
		if (!TextUtils.isEmpty(result)) {
			// Only a '1' row triggers deleteReplyMessage with true, which removes linked '-2' rows
			// whose send_state is 0. Linked rows with any other send_state remain.
			if ("1".equals(result)) {
				deleteReplyMessage(context, message_md5_ex, true);
			}
		}
		// Deletes every row with this message_sn_ex, for all users.
		String sql = "delete from message where message_sn_ex = ?";
		Auto_DbHelper.db_exec(context, sql, new String[] { message_md5_ex });
	}

	/**
	 * 功能：把指定idx_ex之前的旧话题删除，删除了返回false
	 * 
	 * @param context
	 * @param message_md5_ex
	 * @param idx_ex
	 */
	public synchronized static boolean messageDeleteOldMessage(Context context,
			String message_md5_ex, Long idx_ex) {
		// idx_ex is concatenated as its decimal text. Only stored rows strictly older than the
		// incoming item can match.
		String sql_1 = "select message_session_uuid from message where message_sn_ex = ?"
				+ " and idx_ex < " + idx_ex;
		String result = Auto_DbHelper.db_get_value(context, sql_1,
				new String[] { message_md5_ex });
		// An empty result means no older row exists, so the method returns true.
		if (!TextUtils.isEmpty(result)) {
			if ("1".equals(result)) {
				// Deletes only rows older than idx_ex. Returning false tells
				// saveOrUpdateMessage2DBTranslationEx to insert the item as new.
				String sql = "delete from message where message_sn_ex = ?"
						+ " and idx_ex < " + idx_ex;
				Auto_DbHelper.db_exec(context, sql,
						new String[] { message_md5_ex });
				return false;
			}
		}
		// Returns true when there is no older row, or when the older row's session uuid is not
		// '1'. The caller then keeps the item on the update path.
		return true;
	}

	/**
	 * 删除回复
	 * 
	 * @param context
	 * @param message_md5_ex
	 * @param is_myMessage
	 *            是否为自己的消息时删除 true是自己的
	 */
	public synchronized static void deleteReplyMessage(Context context,
			String message_md5_ex, boolean is_myMessage) {
		String sql;
		// true removes only '-2' rows with send_state 0. false removes every row whose
		// message_md5_ex matches, whatever its session uuid.
		if (is_myMessage) {
			sql = "delete from message where message_session_uuid = '-2' and send_state = 0 and message_md5_ex = ?";
		} else {
			sql = "delete from message where message_md5_ex = ?";
		}
		// The value is matched against message_md5_ex, the column that links '-2' rows to their
		// parent's message_sn_ex.
		Auto_DbHelper.db_exec(context, sql, new String[] { message_md5_ex });
	}

	/**
	 * 功能 获取指定的MD5话题（第一次看到的）
	 * 
	 * @param c
	 * @param md5_ex
	 * @return
	 */
	public synchronized static Auto_MessageItem message_get_one_chat_message(
			Context c, String md5_ex) {
		// Stays null when the key is null or empty, or when no row matches.
		Auto_MessageItem msg = null;

		if (md5_ex == null)
			return msg;
		if ("".equals(md5_ex))
			return msg;

		// 组织sql语句
		String sql = "select * from message where message_sn_ex=?";

		// Reads through a new helper's readable database instead of through
		// Auto_DbHelper.db_get_value, because it needs whole rows.
		SQLiteOpenHelper myDbHepler = Auto_DbHelper.db_create(c);
		SQLiteDatabase db = myDbHepler.getReadableDatabase();
		// The query has no ORDER BY and no user filter, so with several copies of one
		// message_sn_ex, whichever row SQLite returns first is used.
		Cursor rs = db.rawQuery(sql, new String[] { md5_ex });
		// 执行sql语句
		if (rs != null) {
			try {
				// Only the first row is mapped. Any other rows are ignored.
				if (rs.getCount() > 0) {
					rs.moveToFirst();
					msg = new Auto_MessageItem();
					try {
						// User ids are read as int and turned back into text, so values come back
						// in decimal form.
						msg.setUser_send_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_send_id"))));
						msg.setUser_receive_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_receive_id"))));
						String strMessage = rs.getString(rs
								.getColumnIndex("message"));
						msg.setMessage(strMessage);
						String uuid = rs.getString(rs
								.getColumnIndex("message_session_uuid"));
						msg.setMessage_session_uuid(uuid);
						// message_type is read as int and stored as its text, for example "3001".
						msg.setMessage_type(rs.getInt(rs
								.getColumnIndex("message_type")) + "");
						msg.setMessage_sn_ex(rs.getString(rs
								.getColumnIndex("message_sn_ex")));
						msg.setMessage_md5_ex(rs.getString(rs
								.getColumnIndex("message_md5_ex")));

						// The content object is rebuilt from the raw message column. The reply
						// count and topic index below are read from this object.
						Auto_MessageContent messageContent = new Auto_MessageContent(
								strMessage);
						// is_send_ok is read as true for any value above 0.
						messageContent.setB_send_data_ok(rs.getInt(rs
								.getColumnIndex("is_send_ok")) > 0);
						int nid = rs.getInt(rs.getColumnIndex("id"));
						msg.setId(nid);
						msg.setIdx_ex(rs.getLong(rs.getColumnIndex("idx_ex")));
						msg.setSendState(rs.getInt(rs
								.getColumnIndex("send_state")));
						msg.setmMessageContent(messageContent);
						// The topic index is taken from the parsed content, not from the
						// topic_msg_index column.
						msg.setTopicMsgIndex(messageContent.getTopicMsgIndex());
						msg.setIsReply(rs.getInt(rs.getColumnIndex("is_reply")));
						msg.setM_me_had_boo(rs.getInt(rs
								.getColumnIndex("b_me_had_boo")));
						msg.setM_me_had_goo(rs.getInt(rs
								.getColumnIndex("b_me_had_goo")));
						msg.setM_me_had_report(rs.getInt(rs
								.getColumnIndex("b_me_had_report")));
						// is_overdue is read as int, so a stored NULL comes back as "0".
						msg.setIs_overdue(""
								+ rs.getInt(rs.getColumnIndex("is_overdue")));

						// 这里为了节约计算回复的数目，用自身已经存在的回复数目赋值，而不正真去计算回复的数目。
						if ("1".equals(uuid)) {
							if ("3001".equals(msg.getMessage_type())) {
								messageContent
										.setM_nums_reply(messageContent
												.getM_nums_reply());
							} else {
								int num = getReplyNum(c, msg.getMessage_sn_ex());
								messageContent.setM_nums_reply(num);
							}
						}

						// getUser_send_id is never null here because it came from
						// String.valueOf(int). Rows sent by others are always flagged as sent
						// successfully.
						if (msg.getUser_send_id().equals(
								Auto_UserHelper.getUserid(c))) {
							msg.getmMessageContent().setB_is_my_message(true);
						} else {
							msg.getmMessageContent().setB_is_my_message(false);
							msg.getmMessageContent().setB_send_data_ok(true);// 如果不是我发的消息
																				// 都直接是OK的状态
						}
					} catch (Exception e) {
						// A failing column read leaves msg partly filled, and it is still
						// returned.
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path once it was opened.
				if (rs != null) {
					rs.close();
				}

			}
		}
		// A message whose row exists but failed to map completely is still returned, not null.
		return msg;
	}
	/**
	 * 根据关键字搜索话题
	 * @param c
	 * @param q 关键字
	 * @return
	 */
	public synchronized static ArrayList<Auto_MessageItem> queryMainTopicByKeyword(Context c,String q) {
		// Returns null, not an empty list, when nothing matches.
		ArrayList<Auto_MessageItem> msgList = null;
		SQLiteDatabase db =  Auto_DbHelper.db_create(c).getReadableDatabase();
		String table = "message";
		String[] columns = null;
		String selection = "current_userid=? and message_session_uuid=? and message_content like ?";
		// q is wrapped in % for a substring match on message_content. Any % or _ inside q also
		// acts as a wildcard.
		String[] selectionArgs = new String[]{Auto_UserHelper.getUserid(c),"1","%"+q+"%"};
		Cursor rs = null;
		try {
			// Newest first by idx_ex. There is no grouping, so duplicate rows for one
			// message_sn_ex can all appear.
			rs = db.query(table, columns, selection, selectionArgs, null, null, "idx_ex desc");
			if (rs != null && rs.getCount()> 0) {
				msgList = new ArrayList<Auto_MessageItem>();
				// Every matching row is mapped. There is no limit on the result size.
				while (rs.moveToNext()) {
					Auto_MessageItem msg = new Auto_MessageItem();
					msg.setUser_send_id(String.valueOf(rs.getInt(rs
							.getColumnIndex("userid_send_id"))));
					msg.setUser_receive_id(String.valueOf(rs.getInt(rs
							.getColumnIndex("userid_receive_id"))));
					String strMessage = rs.getString(rs
							.getColumnIndex("message"));
					msg.setMessage(strMessage);
					String uuid = rs.getString(rs
							.getColumnIndex("message_session_uuid"));
					msg.setMessage_session_uuid(uuid);
					msg.setMessage_type(rs.getInt(rs
							.getColumnIndex("message_type")) + "");
					msg.setMessage_sn_ex(rs.getString(rs
							.getColumnIndex("message_sn_ex")));
					msg.setMessage_md5_ex(rs.getString(rs
							.getColumnIndex("message_md5_ex")));

					Auto_MessageContent messageContent = new Auto_MessageContent(
							strMessage);
					messageContent.setB_send_data_ok(rs.getInt(rs
							.getColumnIndex("is_send_ok")) > 0);
					int nid = rs.getInt(rs.getColumnIndex("id"));
					msg.setId(nid);
					msg.setIdx_ex(rs.getLong(rs.getColumnIndex("idx_ex")));
					msg.setmMessageContent(messageContent);

					msg.setTopicMsgType(rs.getString(rs
							.getColumnIndex("topic_msg_type")));
					msg.setTopicMsgSortIcon(rs.getString(rs
							.getColumnIndex("topic_msg_sort_icon")));
					msg.setM_me_had_boo(rs.getInt(rs
							.getColumnIndex("b_me_had_boo")));
					msg.setM_me_had_goo(rs.getInt(rs
							.getColumnIndex("b_me_had_goo")));
					msg.setM_me_had_report(rs.getInt(rs
							.getColumnIndex("b_me_had_report")));

					if (msg.getUser_send_id().equals(
							Auto_UserHelper.getUserid(c))) {
						msg.getmMessageContent().setB_is_my_message(true);
					} else {
						msg.getmMessageContent().setB_is_my_message(false);
						msg.getmMessageContent().setB_send_data_ok(true);// 如果不是我发的消息 都直接是OK的状态
					}
					// These items carry no reply count, send_state or group name. Those fields
					// keep whatever the Auto_MessageItem defaults are.
					msgList.add(msg);						
				}
			}
		} finally {
			// There is no catch, so an exception reaches the caller after the cursor is closed.
			if(rs != null){
				rs.close();
			}
		}
		// This is null when the query matched no rows.
		return msgList;
	}

	

	/**
	 * 获取本地存储的话题
	 * 
	 * @param c
	 *            Context
	 * @param group_id
	 *            粉团ID
	 * @param last_message_id
	 *            消息的idx_ex值
	 * @param b_read
	 *            是否要设为已读
	 * 
	 * @return ArrayList<Auto_MessageItem> 信息列表
	 */
	public synchronized static ArrayList<Auto_MessageItem> getMainTopicMsgList(
			Context c, String group_id, long last_message_id, boolean b_read,
			int pageNo, int getMsgType) {

		// Returned empty, never null, when group_id is null or when the query fails.
		ArrayList<Auto_MessageItem> msgList = new ArrayList<Auto_MessageItem>();
		// 把数据库的ID也存起来
		ArrayList<String> msgIdLists = new ArrayList<String>();

		// A null group_id returns before any query runs.
		if (group_id == null)
			return msgList;

		String sql = "";
		String[] sqlArgs = null;

		// Type 1 keeps one row per message_sn_ex, the one with min(id), i.e. the copy stored
		// first. It selects '1' rows for the current user with send_state not 1 and idx_ex below
		// last_message_id, ordered by topic_msg_index and then idx_ex, both descending.
		if (getMsgType == 1) {
			sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and message_session_uuid = '1' and send_state != 1 "
					+ "and idx_ex < '"
					+ String.valueOf(last_message_id)
					+ "' group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc";
			// Any group_id other than "0" adds a userid_receive_id filter bound as the only
			// argument.
			if (!"0".equals(group_id)) {
				sqlArgs = new String[] { group_id };
				sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
						+ Auto_UserHelper.getUserid(c)
						+ "' and userid_receive_id = ?"
						+ " and message_session_uuid = '1' and send_state != 1 "
						+ "and idx_ex < '"
						+ String.valueOf(last_message_id)
						+ "' group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc";
			}
		} else if (getMsgType == 5) {
			// Type 5 excludes overdue rows unless they were sent successfully: is_overdue 0 or
			// is_send_ok 1.
			sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and message_session_uuid = '1' and (is_overdue = 0 or is_send_ok = 1) "
					+ " and idx_ex <'"
					+ String.valueOf(last_message_id)
					+ "' group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc";
			// For type 5 the group_id is matched against userid_send_id, not userid_receive_id.
			if (!"0".equals(group_id)) {
				sqlArgs = new String[] { group_id };
				sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
						+ Auto_UserHelper.getUserid(c)
						+ "' and userid_send_id = ?"
						+ " and message_session_uuid = '1' and (is_overdue = 0 or is_send_ok = 1) "
						+ " and idx_ex <'"
						+ String.valueOf(last_message_id)
						+ "' group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc";
			}
		} else if (getMsgType == 2) {
			// Type 2 lists only the current user's own rows with send_state 1, oldest first.
			sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and userid_send_id = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and message_session_uuid = '1' and send_state = 1 "
					+ " and idx_ex < '"
					+ String.valueOf(last_message_id)
					+ "' group by  message_sn_ex  order by idx_ex asc)  order by idx_ex asc";

			if (!"0".equals(group_id)) {
				sqlArgs = new String[] { group_id };
				sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
						+ Auto_UserHelper.getUserid(c)
						+ "' and userid_send_id = '"
						+ Auto_UserHelper.getUserid(c)
						+ "' and userid_receive_id = ?"
						+ " and message_session_uuid = '1' and send_state = 1 "
						+ " and idx_ex < '"
						+ String.valueOf(last_message_id)
						+ "' group by  message_sn_ex  order by idx_ex asc)  order by idx_ex asc";
			}
		} else if (getMsgType == 3) {
			// Type 3 lists all of the current user's own '1' rows, newest first. It has no group
			// filter.
			sql = "select * from message where id in (select min(id) from message  where  current_userid = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and userid_send_id = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and message_session_uuid = '1' "
					+ "and idx_ex < '"
					+ String.valueOf(last_message_id)
					+ "' group by  message_sn_ex  order by idx_ex desc)  order by idx_ex desc";

		}
		// Opened inside try so that finally can close it whatever the query does.
		Cursor rs = null;
		try {
			// Type 1 uses pageNo itself as a row offset. For example, pageNo 10 skips 10 rows.
			// pageNo 0 or less produces "limit 10 offset 0*10", which SQLite evaluates to offset
			// 0.
			if (getMsgType == 1) {
				if (pageNo > 0) {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + pageNo + "";
				} else {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + Integer.valueOf(0).toString()
							+ "*"
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ "";
				}
			} else if (getMsgType == 5) {
				// Types 5 and 3 apply the row offset only above 9. pageNo 1 to 9 fall back to
				// offset 0. Type 2 gets no limit clause at all.
				if (pageNo > 9) {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + pageNo + "";
				} else {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + Integer.valueOf(0).toString()
							+ "*"
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ "";
				}
			} else if (getMsgType == 3) {
				if (pageNo > 9) {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + pageNo + "";
				} else {
					sql += " limit "
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ " offset " + Integer.valueOf(0).toString()
							+ "*"
							+ String.valueOf(Auto_MessageDao.nums_one_get_message)
							+ "";
				}
			}
			// A fresh readable database is opened for the paged query.
			SQLiteDatabase db = Auto_DbHelper.db_create(c)
					.getReadableDatabase();
			// sqlArgs is null when group_id is "0", which matches queries with no placeholder.
			rs = db.rawQuery(sql, sqlArgs);
			// A null cursor or zero rows leaves msgList empty and marks nothing as read.
			if (rs != null) {
				// moveToFirst is called only after getCount confirms at least one row, so the
				// do-while never reads an empty cursor.
				if (rs.getCount() > 0) {
					rs.moveToFirst();
					do {
						Auto_MessageItem msg = new Auto_MessageItem();

						msg.setUser_send_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_send_id"))));
						msg.setUser_receive_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_receive_id"))));
						String strMessage = rs.getString(rs
								.getColumnIndex("message"));
						msg.setMessage(strMessage);
						String uuid = rs.getString(rs
								.getColumnIndex("message_session_uuid"));
						msg.setMessage_session_uuid(uuid);
						msg.setMessage_type(rs.getInt(rs
								.getColumnIndex("message_type")) + "");
						msg.setMessage_sn_ex(rs.getString(rs
								.getColumnIndex("message_sn_ex")));
						msg.setMessage_md5_ex(rs.getString(rs
								.getColumnIndex("message_md5_ex")));

						Auto_MessageContent messageContent = new Auto_MessageContent(
								strMessage);
						messageContent.setB_send_data_ok(rs.getInt(rs
								.getColumnIndex("is_send_ok")) > 0);
						int nid = rs.getInt(rs.getColumnIndex("id"));
						msg.setId(nid);
						msg.setIdx_ex(rs.getLong(rs.getColumnIndex("idx_ex")));
						msg.setmMessageContent(messageContent);

						// 计算回复的数目
						if (getMsgType != 2) {
							int replyNum = getReplyNum(c,
									msg.getMessage_sn_ex());
							msg.getmMessageContent().setM_nums_reply(replyNum);
						}
						msg.setTopicMsgType(rs.getString(rs
								.getColumnIndex("topic_msg_type")));
						msg.setTopicMsgSortIcon(rs.getString(rs
								.getColumnIndex("topic_msg_sort_icon")));
						msg.setSendState(rs.getInt(rs
								.getColumnIndex("send_state")));
						msg.setGrounName(rs.getString(rs
								.getColumnIndex("group_name")));
						msg.setIsReply(rs.getInt(rs.getColumnIndex("is_reply")));

						if (msg.getUser_send_id().equals(
								Auto_UserHelper.getUserid(c))) {
							msg.getmMessageContent().setB_is_my_message(true);
						} else {
							msg.getmMessageContent().setB_is_my_message(false);
							msg.getmMessageContent().setB_send_data_ok(true);// 如果不是我发的消息
																				// 都直接是OK的状态
						}
						msg.setM_me_had_boo(rs.getInt(rs
								.getColumnIndex("b_me_had_boo")));
						msg.setM_me_had_goo(rs.getInt(rs
								.getColumnIndex("b_me_had_goo")));
						msg.setM_me_had_report(rs.getInt(rs
								.getColumnIndex("b_me_had_report")));
						msg.setIs_overdue(""
								+ rs.getInt(rs.getColumnIndex("is_overdue")));

						// Inserting at index 0 reverses the cursor order. For example, rows with
						// idx_ex 30, 20, 10 become the list 10, 20, 30.
						msgList.add(0, msg);

						// Ids are collected only for rows that mapped without an exception.
						msgIdLists.add(nid + "");

					} while (rs.moveToNext());
				}

			}
		} catch (Exception e) {
			// An exception stops the loop, but rows already added stay in the list and are still
			// marked read below.
			e.printStackTrace();
		} finally {
			// 这里要关掉游标
			if (rs != null) {
				// The cursor is closed on every path before the is_read update runs.
				rs.close();
			}
		}
		// 一旦数据库读取失败，isRead不会进来的
		if (b_read && msgIdLists.size() > 0) {
			// A list such as ["5", "7"] prints as "[5, 7]". Replacing the brackets gives "(5, 7)"
			// for the IN clause.
			String str_id = msgIdLists.toString();
			str_id = str_id.replaceAll("\\[", "(");
			str_id = str_id.replaceAll("\\]", ")");
			// Marks exactly the rows that were returned as read, by primary id.
			Auto_DbHelper.db_exec(c, "update message set is_read=1 where id in "
					+ str_id);
		}

		// The list is in reversed query order, as built at index 0 above.
		return msgList;
	}

	
	
	/**
	 * 功能：得到总的回复数目
	 * 
	 * @param message_md5_ex
	 *            此条消息的md5_ex
	 * 
	 * @return int返回回复数目
	 */
	public synchronized static int getReplyNum(Context mContext,
			String message_md5_ex) {
		// Stays 0 when the cursor is null or counting fails.
		int replyNum = 0;
		// Counts '-2' rows for the current user whose message_md5_ex equals the given key.
		String sql = "select * from message where current_userid = '"
				+ Auto_UserHelper.getUserid(mContext)
				+ "' and message_md5_ex = ?"
				+ " and message_session_uuid = '-2'";

		SQLiteDatabase db = Auto_DbHelper.db_create(mContext)
				.getReadableDatabase();
		// String.valueOf on a null key yields the text "null", which is then matched literally.
		Cursor cur = db.rawQuery(sql,
				new String[] { String.valueOf(message_md5_ex) });
		try {
			if (cur != null) {
				// The count comes from fetching every matching row, not from a count(*) query.
				replyNum = cur.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Returns 0 when no linked rows exist.
		return replyNum;
	}

	/**
	 * 功能：修改表中某个字段值
	 * 
	 * @param c
	 * @param id
	 * @param field_name
	 * @param field_value
	 */
	public synchronized static void message_update_valus(Context c,
			String id, String field_name, String field_value) {
		String field_value_info = field_value;
		// field_name is concatenated as a column name. The value, id and current user id are bound
		// as arguments.
		String sql = "update message set " + field_name
				+ "= ? where id = ? and current_userid = ?";
		String[] strs = { field_value_info, id,
				Auto_UserHelper.getUserid(c) };
		Auto_DbHelper.db_get_value(c, sql, strs);
	}

	/**
	 * 功能：根据ID得到一条消息
	 * 
	 * @param context
	 * @param messageId
	 * @return Auto_MessageItem 单一一条话题消息
	 */
	public synchronized static Auto_MessageItem message_get_one_chat_message(
			Context context, String messageId, boolean IsRead) {
		// Stays null when the id is null, "0" or empty, or when no row has this id.
		Auto_MessageItem msg = null;

		// Null, "0" and "" all return null before any query runs, so nothing is marked as read.
		if (messageId == null)
			return msg;
		if (messageId.equals("0"))
			return msg;
		if ("".equals(messageId))
			return msg;

		// 组织sql语句
		String sql = "select * from message where id=?";

		SQLiteDatabase db = Auto_DbHelper.db_create(context)
				.getReadableDatabase();
		// The query is by primary id only, with no current_userid filter.
		Cursor rs = db.rawQuery(sql, new String[] { messageId });
		// 执行sql语句
		if (rs != null) {
			try {
				// Only the first row is mapped. Since id is the primary key, there is at most one.
				if (rs.getCount() > 0) {
					rs.moveToFirst();
					msg = new Auto_MessageItem();

					try {
						msg.setUser_send_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_send_id"))));
						msg.setUser_receive_id(String.valueOf(rs.getInt(rs
								.getColumnIndex("userid_receive_id"))));
						String strMessage = rs.getString(rs
								.getColumnIndex("message"));
						// The text goes through replaceAllSpace_To_O and then
						// replaceAll_O_To_Sapce before use. Both the item and the content object
						// receive the transformed text.
						strMessage = Auto_StringUtil
								.replaceAll_O_To_Sapce(Auto_StringUtil
										.replaceAllSpace_To_O(strMessage));
						msg.setMessage(strMessage);
						String uuid = rs.getString(rs
								.getColumnIndex("message_session_uuid"));
						msg.setMessage_session_uuid(uuid);
						msg.setMessage_type(rs.getInt(rs
								.getColumnIndex("message_type")) + "");
						msg.setMessage_sn_ex(rs.getString(rs
								.getColumnIndex("message_sn_ex")));
						msg.setMessage_md5_ex(rs.getString(rs
								.getColumnIndex("message_md5_ex")));

						Auto_MessageContent messageContent = new Auto_MessageContent(
								strMessage);
						messageContent.setB_send_data_ok(rs.getInt(rs
								.getColumnIndex("is_send_ok")) > 0);
						int nid = rs.getInt(rs.getColumnIndex("id"));
						msg.setId(nid);
						// idx_ex is read as long, matching the long setter.
						msg.setIdx_ex(rs.getLong(rs.getColumnIndex("idx_ex")));
						msg.setmMessageContent(messageContent);
						msg.setSendState(rs.getInt(rs
								.getColumnIndex("send_state")));
						msg.setIsReply(rs.getInt(rs.getColumnIndex("is_reply")));
						msg.setM_me_had_boo(rs.getInt(rs
								.getColumnIndex("b_me_had_boo")));
						msg.setM_me_had_goo(rs.getInt(rs
								.getColumnIndex("b_me_had_goo")));
						msg.setM_me_had_report(rs.getInt(rs
								.getColumnIndex("b_me_had_report")));
						msg.setIs_overdue(""
								+ rs.getInt(rs.getColumnIndex("is_overdue")));
						// 话题需要计算回复的数目
						if ("1".equals(uuid)) {
							int num = getReplyNum(context,
									msg.getMessage_sn_ex());
							messageContent.setM_nums_reply(num);
						}

						// Rows sent by another user are flagged as sent successfully, whatever
						// is_send_ok holds.
						if (msg.getUser_send_id().equals(
								Auto_UserHelper.getUserid(context))) {
							msg.getmMessageContent().setB_is_my_message(true);
						} else {
							msg.getmMessageContent().setB_is_my_message(false);
							msg.getmMessageContent().setB_send_data_ok(true);// 如果不是我发的消息
																				// 都直接是OK的状态
						}
					} catch (Exception e) {
						// A failing column read leaves msg partly filled, and it is still
						// returned.
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed before the read flag is written below.
				if (rs != null) {
					rs.close();
				}

			}
		}
		// Marks the id as read even when no row was found or mapping failed.
		if (IsRead) {
			// 设置此条消息为已读
			Auto_DbHelper.db_exec(context,
					"update message set is_read = 1 where id=?",
					new String[] { messageId });
		}

		// Callers get null for a missing row, but still get the read update when IsRead is true.
		return msg;
	}

	/**
	 * 功能：当用户打开消息查看窗口，获取所有回复 list
	 * 
	 * @param c
	 *            Context
	 * @param message_sn_ex
	 *            话题消息ID
	 * @param b_2_messag_reply
	 *            true:首页显示2条回复 false:全部回复
	 * @param group_id
	 *            群组ＩＤ
	 * @param b_read
	 *            是否要设为已读
	 * @return ArrayList<Auto_MessageItem> 回复列表
	 */
	public synchronized static ArrayList<Auto_MessageItem> getReplyMessageList(
			Context c, String message_sn_ex, boolean b_2_messag_reply,
			String group_id, boolean b_read, boolean is_redenv) {
		// Returned empty, not null, on a null key or on failure.
		ArrayList<Auto_MessageItem> mlist = new ArrayList<Auto_MessageItem>();
		// A null key returns before any query runs.
		if (message_sn_ex == null)
			return mlist;

		// 组织sql语句
		String sql = "select * from message where "
				+ "current_userid = "
				+ Auto_UserHelper.getUserid(c)
				+ " and message_md5_ex=?"
				+ " and message_session_uuid = '-2' group by message_sn_ex";

		// The preview mode returns the two rows with the highest idx_ex. Otherwise all rows are
		// returned in ascending idx_ex order, or descending when is_redenv is true.
		if (b_2_messag_reply) {
			sql += " order by idx_ex desc limit 2";
		} else {

			if (is_redenv) {
				sql += " order by idx_ex desc";
			} else {
				sql += " order by idx_ex asc";
			}
		}

		Cursor cur = null;
		try {

			SQLiteDatabase db = Auto_DbHelper.db_create(c)
					.getReadableDatabase();
			// The key is bound as the only argument, matching the single placeholder.
			cur = db.rawQuery(sql, new String[] { message_sn_ex });

			// moveToFirst returns false on an empty result, so the loop is skipped.
			if (cur != null && cur.moveToFirst()) {
				do {

					Auto_MessageItem msg = new Auto_MessageItem();

					msg.setUser_send_id(String.valueOf(cur.getInt(cur
							.getColumnIndex("userid_send_id"))));
					msg.setUser_receive_id(String.valueOf(cur.getInt(cur
							.getColumnIndex("userid_receive_id"))));
					String strMessage = cur.getString(cur
							.getColumnIndex("message"));
					// The text goes through replaceAllSpace_To_O, then Html.fromHtml, which turns
					// markup into styled text (toString keeps only the characters), then
					// replaceAll_O_To_Sapce.
					strMessage = Auto_StringUtil
							.replaceAll_O_To_Sapce(Html.fromHtml(
									Auto_StringUtil
											.replaceAllSpace_To_O(strMessage))
									.toString());
					msg.setMessage(strMessage);
					String uuid = cur.getString(cur
							.getColumnIndex("message_session_uuid"));
					msg.setMessage_session_uuid(uuid);
					msg.setMessage_type(cur.getInt(cur
							.getColumnIndex("message_type")) + "");
					msg.setMessage_sn_ex(cur.getString(cur
							.getColumnIndex("message_sn_ex")));
					msg.setMessage_md5_ex(cur.getString(cur
							.getColumnIndex("message_md5_ex")));

					// The content object is built from the converted text, not from the stored
					// column.
					Auto_MessageContent messageContent = new Auto_MessageContent(
							strMessage);
					messageContent.setB_send_data_ok(cur.getInt(cur
							.getColumnIndex("is_send_ok")) > 0);
					int nid = cur.getInt(cur.getColumnIndex("id"));
					msg.setId(nid);
					msg.setIdx_ex(cur.getLong(cur.getColumnIndex("idx_ex")));
					msg.setmMessageContent(messageContent);
					msg.setSendState(cur.getInt(cur
							.getColumnIndex("send_state")));

					// 话题需要计算回复的数目
					if ("1".equals(uuid)) {
						int num = getReplyNum(c, msg.getMessage_sn_ex());
						messageContent.setM_nums_reply(num);
					}
					// Rows sent by another user are always flagged as sent successfully.
					if (msg.getUser_send_id().equals(
							Auto_UserHelper.getUserid(c))) {
						msg.getmMessageContent().setB_is_my_message(true);
					} else {
						msg.getmMessageContent().setB_is_my_message(false);
						msg.getmMessageContent().setB_send_data_ok(true);
					}
					msg.setM_me_had_boo(cur.getInt(cur
							.getColumnIndex("b_me_had_boo")));
					msg.setM_me_had_goo(cur.getInt(cur
							.getColumnIndex("b_me_had_goo")));
					msg.setM_me_had_report(cur.getInt(cur
							.getColumnIndex("b_me_had_report")));
					msg.setIs_overdue(""
							+ cur.getInt(cur.getColumnIndex("is_overdue")));

					// Items keep the cursor order chosen above: the preview, ascending or
					// descending.
					mlist.add(msg);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			// An exception stops the loop, and the rows mapped so far are returned.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path.
			if (cur != null) {
				cur.close();
			}
		}

		// Never null.
		return mlist;
	}

	/**
	 * 功能：根据会话，取出当前最大的消息ID
	 * 
	 * @param c
	 *            Context
	 * @param group_id
	 *            群ID
	 * 
	 * @return long 返回此群最大消息id
	 */
	public synchronized static long message_get_max_idx_ex(Context c,
			String group_id) {
		// Defaults to 0 when there is no matching row or when the query or parse fails.
		long last_id = 0;

		try {
			// By default the query is scoped to one receiver group for the current user.
			String sql = "select max(idx_ex) from message where userid_receive_id = ?"
					+ " and current_userid = '"
					+ Auto_UserHelper.getUserid(c) + "'";
			String result;
			// A group_id of "0" switches to the maximum over all of the current user's rows.
			if ("0".equals(group_id)) {
				sql = "select max(idx_ex) from message where current_userid = '"
						+ Auto_UserHelper.getUserid(c) + "'";
				result = Auto_DbHelper.db_get_value(c, sql);
			} else {
				result = Auto_DbHelper.db_get_value(c, sql,
						new String[] { group_id });
			}
			// max() over no rows is SQL NULL. An empty, null or "null" result all map to 0.
			if (result != null && !result.isEmpty() && !result.equals("null")) {
				// Non-numeric text makes Long.valueOf throw. The catch then leaves last_id at 0.
				last_id = Long.valueOf(result);
			} else {
				last_id = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The caller gets 0 for an empty group.
		return last_id;
	}

	/**
	 * 取得我所有发送话题中的最大序数
	 * 
	 * @param c
	 * @param group_id
	 *            未使用
	 * @return
	 */
	public synchronized static long message_get_my_max_idx_ex(Context c,
			String group_id) {
		// Defaults to 0 when there is no matching row or when the query fails.
		long last_id = 0;

		try {
			// Takes the maximum only over rows the current user sent. group_id does not enter the
			// query.
			String sql = "select max(idx_ex) from message where  current_userid = '"
					+ Auto_UserHelper.getUserid(c)
					+ "' and userid_send_id = '"
					+ Auto_UserHelper.getUserid(c) + "'";

			// The same result handling as message_get_max_idx_ex follows: empty, null or "null"
			// map to 0.
			String result = Auto_DbHelper.db_get_value(c, sql);
			if (result != null && !result.isEmpty() && !result.equals("null")) {
				last_id = Long.valueOf(result);
			} else {
				last_id = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 0 when the user has sent nothing.
		return last_id;
	}

	/**
	 * 存储话题赞和贬的数字
	 * 
	 * @param c
	 * @param message_sn_ex
	 *            话题消息ID
	 * @param ok_number
	 *            赞的数目
	 * @param down_number
	 *            贬的数目
	 * @param reply_number
	 *            回复的数目
	 * @param type
	 *            未使用
	 */
	public synchronized static void updateGooBooValus(Context c,
			String message_sn_ex, int ok_number, int down_number,
			int reply_number, int type,int zanType) {

		// Loads the row by message_sn_ex. Nothing is written when no row matches.
		Auto_MessageItem msgItem = message_get_one_chat_message(c,
				message_sn_ex);
		if (msgItem != null) {
			// The three counts are set on the content object, which the two-argument overload then
			// serialises into the message column.
			msgItem.getmMessageContent().setM_nums_goo(ok_number);
			msgItem.getmMessageContent().setM_nums_boo(down_number);
			msgItem.getmMessageContent().setM_nums_reply(reply_number);
			// 0是顶，其他是取消顶
			if (zanType == 0) {
				// zanType 0 sets the goo flag on the item. Any other value clears it.
				msgItem.setM_me_had_goo_bl(true);
			} else {
				msgItem.setM_me_had_goo_bl(false);
			}
			// Writes the goo and boo flags and the serialised content back by row id for the
			// current user.
			updateGooBooValus(c, msgItem);
		}
	}

	/**
	 * 更新顶消息
	 * @param mContext
	 * @param msgItem
	 */
	public synchronized static void updateGooBooValus(Context mContext,
			Auto_MessageItem msgItem) {
		// 消息内容含用户输入的文字，作为参数传入
		String sql = "update message set b_me_had_boo ="
				+ msgItem.getM_me_had_boo() + ",b_me_had_goo ="
				+ msgItem.getM_me_had_goo() + ",message=?"
				+ " where id = " + msgItem.getId() + " and current_userid ='"
				+ Auto_UserHelper.getUserid(mContext) + "'";

		// The JSON from toJsonString replaces the message column. Readers later parse it back with
		// new Auto_MessageContent(strMessage). Only the user-typed content is bound, while the
		// numeric fields are concatenated.
		Auto_DbHelper.db_exec(mContext, sql, new String[] {
				Auto_MessageContent.toJsonString(msgItem.getmMessageContent()) });
	}

	/**
	 * 更新举报状态
	 * @param mContext
	 * @param message_sn_ex message_sn_ex
	 * @param me_had_report boolean me_had_report
	 */
	public synchronized static void updateHadReportValus(Context mContext,
			String message_sn_ex, boolean me_had_report) {
		// Loads the row by message_sn_ex. Nothing is written when no row matches.
		Auto_MessageItem msgItem = message_get_one_chat_message(mContext,
				message_sn_ex);
		if (msgItem != null) {
			// The boolean is stored through the item's setter and read back as the value written
			// to b_me_had_report.
			msgItem.setM_me_had_report_bl(me_had_report);
			// Writes only b_me_had_report, by row id and current user.
			message_update_valus(mContext, msgItem.getId() + "",
					"b_me_had_report", msgItem.getM_me_had_report() + "");
		}

	}

	/**
	 * 功能：已经得到确认，此条消息已经送达
	 * 
	 * @param c
	 * @param message_id
	 *            消息ID
	 */
	public synchronized static void message_set_send_success(Context c,
			long message_id) {
		// Pairs is_send_ok 1 with send_state 0. getMainTopicMsgList type 1 keeps rows whose
		// send_state is not 1. The update matches by primary id only, for any user.
		String sql = "update message set is_send_ok = 1,send_state = 0 where id = "
				+ String.valueOf(message_id);
		Auto_DbHelper.db_exec(c, sql);
	}

	/**
	 * 功能：消息发送失败了
	 * 
	 * @param c
	 * @param message_id
	 *            消息ID
	 */
	public synchronized static void message_set_send_faild(Context c,
			long message_id) {
		// Pairs is_send_ok 0 with send_state 1, the exact state that getMainTopicMsgList type 2
		// selects and type 1 excludes.
		String sql = "update message set is_send_ok = 0,send_state = 1 where id="
				+ String.valueOf(message_id);
		Auto_DbHelper.db_exec(c, sql);
	}

	/**
	 * 插入发送错误的消息
	 * 
	 * @param context
	 * @param msgId
	 *            消息ID
	 * @param uuid
	 *            类型
	 * @param replyUserId
	 *            回复接受者
	 * @param groupId
	 */
	public synchronized static void insertMsgError(Context context,
			String msgId, String uuid, String replyUserId, String groupId) {

		// The current user id is concatenated as the first value without a check, so an empty id
		// produces malformed SQL text.
		String currentUserId = Auto_UserHelper.getUserid(context);
		// Nothing is inserted when a row already exists for this msgId and user, so repeated
		// failures of one message are stored once.
		if (!queryMsgIsExist(context, msgId)) {
			// An empty msgId or uuid writes nothing.
			if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(uuid)) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(msgId);
				params.add(uuid);
				// Each optional value becomes either the literal null or a placeholder, and params
				// grows only with placeholders so positions stay aligned. For example, an empty
				// replyUserId with groupId "7" gives values (uid,?,?,null,?) with params [msgId,
				// uuid, "7"].
				String str_sql = "insert into message_send_error(current_userid,message_send_error_id,message_uuid,reply_user_id,group_id) "
						+ "values ("
						+ currentUserId
						+ ",?,?,";
				if (TextUtils.isEmpty(replyUserId)) {
					str_sql += "null";
				} else {
					str_sql += "?";
					params.add(replyUserId);
				}
				str_sql += ",";
				// groupId becomes SQL NULL only when it is null. An empty string is stored as
				// empty text, unlike replyUserId.
				if (groupId == null) {
					str_sql += "null";
				} else {
					str_sql += "?";
					params.add(groupId);
				}
				str_sql += ")";
				// The params array length always equals the number of ? in the statement.
				Auto_DbHelper.db_exec(context, str_sql,
						params.toArray(new String[params.size()]));
			}
		}
	}

	/**
	 * 删除失败消息
	 * 
	 * @param context
	 * @param msgId
	 */
	public synchronized static void deleteMsgError(Context context, String msgId) {
		// Deletes only the current user's row for this msgId.
		String sql = "delete from message_send_error where current_userid ='"
				+ Auto_UserHelper.getUserid(context)
				+ "' and message_send_error_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[] { msgId });
	}

	/**
	 * 查询发送失败的消息是否存在
	 * 
	 * @param context
	 * @param message_id
	 * @return
	 */
	public synchronized static boolean queryMsgIsExist(Context context,
			String message_id) {
		// Selects the row id, so a positive number means a stored failure exists for this user.
		String sql = "select id from message_send_error where message_send_error_id = ?"
				+ " and current_userid = '"
				+ Auto_UserHelper.getUserid(context) + "'";
		try {
			String result = Auto_DbHelper.db_get_value(context, sql,
					new String[] { message_id });
			// An empty result means no row. Parse failures are caught and return false.
			if (!"".equals(result)) {
				int nums = Integer.valueOf(result);
				if (nums > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False both when no row exists and when the lookup fails.
		return false;
	}

}
