/*
 * Caches discussion groups in the SQLite table discussion_group_list, one row per pair of
 * current_userid and group_list_id, so each signed-in user keeps a separate copy of a group. The
 * save methods copy a group bean into ContentValues, then call isGroupExist to choose between
 * update and insert; saveGroups runs saveGroupSort over a list. The read methods add a WHERE
 * clause for each non-empty filter and copy each cursor row back into a bean, and getGroup narrows
 * getGroups down to a single match. Most methods accept a null database handle or an empty user id
 * and fall back to the helper's database and the current user from Auto_UserHelper. Every method
 * except strNumCaculator is synchronized, the instance ones on the DAO object and the static
 * isShutUp on the class.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state; the only field is the log tag, and each method gets its database handle
 * from its argument or from Auto_DbHelper.
 */
public class Auto_c_group_db implements Auto_i_group_db {
	private static final String TAG = Auto_c_group_db.class.getSimpleName();

	@Override
	public String strNumCaculator(String operate_num,long i){
		String action_num = "0";
		if(!Auto_CharHelper.isNull(operate_num)){
			try{
				long result = Long.valueOf(operate_num)+i;
				action_num = String.valueOf(result);
			}catch(Exception e){
				action_num = "0";
				e.printStackTrace();
			}
		}
		return action_num;
	}
	@Override
	public synchronized boolean isGroupExist(Context context, SQLiteDatabase dbRead, String by_uid,
                                             String list_group_id, String group_agree_status) {
		boolean result=false;
		if (context==null ||Auto_CharHelper.isNull(list_group_id)){
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else {
			// A null handle is replaced by the helper's readable database.
			dbRead = (dbRead == null) ? Auto_DbHelper.db_create(context).getReadableDatabase() : dbRead;
			// An empty user id falls back to the current user, so callers may pass null to mean
			// "me".
			by_uid = Auto_CharHelper.isNull(by_uid) ? Auto_UserHelper.getUserid(context) : by_uid;
			Cursor cursor = null;
			try {
				StringBuilder szSql = new StringBuilder();
				ArrayList<String> argsList = new ArrayList<String>();
				// The empty array only tells toArray the element type; toArray allocates a
				// String[] of the right length.
				String[] args = {};

				szSql.append("select group_list_id from discussion_group_list where current_userid = ? and group_list_id = ?");
				// Both branches add user id, then group id, matching the order of the
				// placeholders; the third argument is added only when the third placeholder is
				// appended, so the number of arguments always equals the number of '?'.
				if (Auto_CharHelper.isNull(group_agree_status)){
					argsList.add(by_uid);
					argsList.add(list_group_id);
				}else {
					szSql.append(" and group_agree_status=?");
					argsList.add(by_uid);
					argsList.add(list_group_id);
					argsList.add(group_agree_status);
				}

				cursor = dbRead.rawQuery(szSql.toString(), argsList.toArray(args));

				// Only group_list_id is selected, because the row count is all that matters here.
				if(cursor.getCount()!=0){
					result=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "Fail to check group exist: id=" + list_group_id);
			} finally {
				// Closing in finally releases the cursor even when rawQuery or getCount throws.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}
	@Override
	synchronized public void setRead(Context context,String by_uid,String list_group_id){
		SQLiteDatabase dbWrite=Auto_DbHelper.db_create(context).getWritableDatabase();
		String table="discussion_group_list";
		ContentValues values=new ContentValues();
		values.put("group_msg_new","0");
		String where = "current_userid=? and group_list_id=?";
		String[] whereArgs = { by_uid, list_group_id };
		int c = dbWrite.update(table, values, where, whereArgs);
		if (c != 1) {
			AUTODEBUG.w("db", "setRead warn !update count is " + c );
		}
	}

	/**
	* 保存指定uid的群信息（含排序字段），已存在则更新，否则插入
	*/
	@Override
	synchronized public void saveGroupSort(Context context,SQLiteDatabase dbWrite,String by_uid,Auto_c_group_bean group){
		// A null group is refused here, which also makes saveGroups skip null list elements.
		if (context==null || group==null) {
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else{
			// The same handle is later given to isGroupExist, so the existence check and the write
			// use one database handle.
			dbWrite = (dbWrite == null) ? Auto_DbHelper.db_create(context).getWritableDatabase() : dbWrite;
			by_uid = Auto_CharHelper.isNull(by_uid) ? Auto_UserHelper.getUserid(context) : by_uid;
			try {
				//四个参数设置完毕,开始着手数据设置
				ContentValues values = new ContentValues();
				// Both key columns go into the values, so an insert creates the full key; on
				// update they are rewritten with the same values that the WHERE clause matched.
				values.put("current_userid", by_uid);

				values.put("group_list_id", group.getGroup_id());
				values.put("group_name", group.getGroup_name());
				values.put("group_adate", group.getGroup_adate(false));
				values.put("group_adate_create", group.getGroup_adate_create(false));
				values.put("group_sn", group.getGroup_sn());
				values.put("group_bulletin_info", group.getGroup_bulletin_info());
				values.put("group_description", group.getGroup_description());
				values.put("group_url_for_cover", group.getGroup_url_for_cover());
				values.put("group_permission",group.getGroup_permission());
				values.put("group_current_total_number",group.getGroup_current_total_number());
				values.put("group_url_for_icon", group.getGroup_url_for_icon());
				values.put("group_flag", group.getGroup_flag());
				values.put("group_category_id", group.getGroup_category_id());
				values.put("group_url", group.getGroup_url());
				values.put("group_status",group.getGroup_status());
				values.put("group_vote_cur_score",group.getGroup_vote_cur_score());

				// sort_key and today_conversations are written on every save here; saveGroup
				// writes sort_key but leaves today_conversations untouched.
				values.put("sort_key", group.getSortKey());
				values.put("today_conversations", group.getToadyConversations());

				// Optional columns are put only when non-empty, so an update keeps the value
				// already stored instead of overwriting it with null.
				if (!Auto_CharHelper.isNull(group.getSubscriptUrl())){
					values.put("group_url_for_zbar", group.getSubscriptUrl());//电子扫码地址
				}
				// group_special_flag is always written, even when the bean holds null, which
				// clears the stored value on update.
				values.put("group_special_flag", group.getGroup_special_flag());
				if(!Auto_CharHelper.isNull(group.getShutupStatus())){
					// This path writes group_msg_block from getShutupStatus and group_pro from
					// getShutupText, while saveGroup uses getGroup_block_msg and getGroup_pro.
					// getGroups fills both pairs from the same columns, so a bean read there saves
					// back unchanged by either method.
					values.put("group_msg_block", group.getShutupStatus());//强制禁言状态
				}
				if(!Auto_CharHelper.isNull(group.getShutupText())){
					values.put("group_pro",group.getShutupText());//强制禁言文字描述
				}
				if (!Auto_CharHelper.isNull(group.getGroup_msg_new())){
					// Integer.valueOf throws on text such as "3x"; the catch below then aborts the
					// whole save, so nothing is written for this group.
					values.put("group_msg_new", Integer.valueOf(group.getGroup_msg_new()));//未读消息数
				}
				if (!Auto_CharHelper.isNull(group.getGroup_join_status())){
					values.put("group_agree_status", group.getGroup_join_status());//加入状态
				}
				if (!Auto_CharHelper.isNull(group.getGroup_invitor())){
					values.put("group_invitor", group.getGroup_invitor());//邀请者
				}
				if (!Auto_CharHelper.isNull(group.getGroup_blacklist())){
					values.put("group_blacklist", group.getGroup_blacklist());//黑名单
				}
				if (!Auto_CharHelper.isNull(group.getGroup_blocker())){
					values.put("group_blocker", group.getGroup_blocker());
				}
				if (!Auto_CharHelper.isNull(group.getGroup_super_ids())){
					values.put("group_super_ids", group.getGroup_super_ids());//管理员数组
				}

				// Passing null as the status makes any row for this user and group count, whatever
				// its join status; the update uses the same two-column WHERE as isGroupExist.
				if (isGroupExist(context, dbWrite, by_uid, group.getGroup_id(), null)) {
					dbWrite.update("discussion_group_list", values, "current_userid = ? and group_list_id = ?", new String[] { by_uid, group.getGroup_id() });
				} else {//本地没有，则插入
					dbWrite.insert("discussion_group_list", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure is only logged; the method returns normally and the caller cannot tell
				// that the row was not saved.
				Log.v(TAG, "Fail to save group: " + group.getGroup_name() + ", data count:");
			}
		}
	}
	/***
	 * 更新group数据
	 * **/
	@Override
	synchronized public void saveGroup(Context context,SQLiteDatabase dbWrite,String by_uid,Auto_c_group_bean group){
		if (context==null || group==null) {
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else{
			// A null handle is replaced by the helper's writable database.
			dbWrite=(dbWrite==null)?Auto_DbHelper.db_create(context).getWritableDatabase():dbWrite;
			by_uid = Auto_CharHelper.isNull(by_uid)?Auto_UserHelper.getUserid(context):by_uid;
			try {
				//四个参数设置完毕,开始着手数据设置
				ContentValues values = new ContentValues();
				values.put("current_userid", by_uid);
				values.put("group_list_id", group.getGroup_id());
				values.put("group_name", group.getGroup_name());
				values.put("group_adate", group.getGroup_adate(false));
				values.put("group_adate_create", group.getGroup_adate_create(false));
				values.put("group_sn", group.getGroup_sn());
				values.put("group_bulletin_info", group.getGroup_bulletin_info());
				values.put("group_description", group.getGroup_description());
				values.put("group_url_for_cover", group.getGroup_url_for_cover());
				values.put("group_permission",group.getGroup_permission());
				values.put("group_current_total_number",group.getGroup_current_total_number());
				values.put("group_url_for_icon", group.getGroup_url_for_icon());
				values.put("group_flag", group.getGroup_flag());
				values.put("group_category_id", group.getGroup_category_id());
				values.put("group_url", group.getGroup_url());
				values.put("group_status",group.getGroup_status());
				values.put("group_vote_cur_score",group.getGroup_vote_cur_score());

				// Unlike saveGroupSort, this method writes neither today_conversations nor
				// group_special_flag, so an update leaves both stored values unchanged and an
				// insert leaves them unset.
				values.put("sort_key", group.getSortKey());
				if (!Auto_CharHelper.isNull(group.getSubscriptUrl())){
					values.put("group_url_for_zbar", group.getSubscriptUrl());//电子扫码地址
				}
				// Block state comes from getGroup_block_msg here, not from getShutupStatus as in
				// saveGroupSort.
				if(!Auto_CharHelper.isNull(group.getGroup_block_msg())){
					values.put("group_msg_block", group.getGroup_block_msg());//屏蔽消息状态
				}
				if (!Auto_CharHelper.isNull(group.getGroup_msg_new())){
					values.put("group_msg_new", Integer.valueOf(group.getGroup_msg_new()));//未读消息数
				}
				if (!Auto_CharHelper.isNull(group.getGroup_join_status())){
					values.put("group_agree_status", group.getGroup_join_status());//加入状态
				}
				if (!Auto_CharHelper.isNull(group.getGroup_pro())){
					values.put("group_pro", group.getGroup_pro());//强制禁言文字描述
				}
				if (!Auto_CharHelper.isNull(group.getGroup_invitor())){
					values.put("group_invitor", group.getGroup_invitor());//邀请者
				}
				if (!Auto_CharHelper.isNull(group.getGroup_blacklist())){
					values.put("group_blacklist", group.getGroup_blacklist());//黑名单
				}
				if (!Auto_CharHelper.isNull(group.getGroup_blocker())){
					values.put("group_blocker", group.getGroup_blocker());
				}
				if (!Auto_CharHelper.isNull(group.getGroup_super_ids())){
					values.put("group_super_ids", group.getGroup_super_ids());//管理员数组
				}
				// Same choice of update or insert as saveGroupSort, keyed on user and group id
				// only.
				if (isGroupExist(context, dbWrite, by_uid, group.getGroup_id(), null)) {
					dbWrite.update("discussion_group_list", values, "current_userid = ? and group_list_id = ?", new String[] { by_uid, group.getGroup_id() });
				} else {//本地没有，则插入
					dbWrite.insert("discussion_group_list", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "Fail to save group: " + group.getGroup_name() + ", data count:");
			}
		}
	}

	@Override
	synchronized public void saveGroups(Context context,SQLiteDatabase dbWrite,String by_uid,List<Auto_c_group_bean> groups){
		if (context==null || groups==null){
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else{
			dbWrite=(dbWrite==null)?Auto_DbHelper.db_create(context).getWritableDatabase():dbWrite;
			by_uid = Auto_CharHelper.isNull(by_uid)?Auto_UserHelper.getUserid(context):by_uid;
			for (Auto_c_group_bean group : groups) {
				saveGroupSort(context, dbWrite, by_uid, group);
			}
		}
	}
	/**
	 * Returns the group_pro text when the first matching row's group_msg_block reads as the
	 * integer 1; otherwise, and also when no row exists or the query fails, it returns "". The
	 * user id is used exactly as passed, with no fallback to the current user.
	 */
	public static synchronized String isShutUp(Context context, String uid, String list_group_id) {
		String shutUpTips = "";
		SQLiteDatabase dbRead = Auto_DbHelper.db_create(context).getReadableDatabase();
		String where = "current_userid=? and group_list_id=?";
		String[] whereArgs = { uid, list_group_id };
		String[] colums = { "group_msg_block","group_pro" };
		Cursor c = null;
		AUTODEBUG.i("问题出在：", Auto_c_group_db.class.getSimpleName() + "        dddddddddddddd.....isShutUp");
		try {
			c = dbRead.query("discussion_group_list", colums, where, whereArgs,null, null, null);
			// Only the first row is read; the column order of colums fixes index 0 as the block
			// flag and index 1 as the text.
			if (c.moveToFirst()) {
				int shutUp = c.getInt(0);
				if (shutUp == 1) {// 1代表强制禁言
					shutUpTips = c.getString(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return shutUpTips;
	}
	@Override
	synchronized public List<Auto_c_group_bean> getGroups(Context context, SQLiteDatabase dbRead, String by_uid,
														  String group_flag, String list_group_id, String group_permission,String group_join_status,String desc_by) {
		List<Auto_c_group_bean> groups = new ArrayList<Auto_c_group_bean>();
		if (context==null ) {
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else{
			// A null handle is replaced by the helper's readable database, and an empty user id by
			// the current user.
			dbRead = (dbRead == null) ? Auto_DbHelper.db_create(context).getReadableDatabase() : dbRead;
			by_uid = Auto_CharHelper.isNull(by_uid) ? Auto_UserHelper.getUserid(context) : by_uid;
			Cursor cursor = null;
			try {
				StringBuilder szSql = new StringBuilder();
				ArrayList<String> argsList = new ArrayList<String>();
				String[] args = {};

				szSql.append("select * from discussion_group_list where current_userid = ?");
				argsList.add(by_uid);
				if (!Auto_CharHelper.isNull(group_flag)){
					szSql.append(" and group_flag=? ");
					argsList.add(group_flag);
				}
				if (!Auto_CharHelper.isNull(list_group_id)){
					szSql.append(" and group_list_id=? ");
					argsList.add(list_group_id);
				}
				if (!Auto_CharHelper.isNull(group_permission)){
					szSql.append(" and group_permission=? ");
					argsList.add("" + group_permission);
				}

				if (!Auto_CharHelper.isNull(group_join_status)){
					szSql.append(" and group_agree_status=? ");
					argsList.add(group_join_status);
				}
				// With no ordering given, the newest group_adate comes first.
				if (Auto_CharHelper.isNull(desc_by)){
					desc_by=" order by group_adate desc";
				}
				szSql.append(desc_by);
				cursor = dbRead.rawQuery(szSql.toString(), argsList.toArray(args));
				while(cursor.moveToNext()){
					Auto_c_group_bean group = new Auto_c_group_bean();
					// Each row has its own try, so a row whose field read throws is dropped and
					// the rest are still returned.
					try {
						group.setGroup_id(cursor.getString(cursor.getColumnIndex("group_list_id")));// 群ID
						group.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));// 群名称
						group.setGroup_adate(cursor.getString(cursor.getColumnIndex("group_adate")));
						group.setGroup_adate_create(cursor.getString(cursor.getColumnIndex("group_adate_create"))); // 群成立时间
						group.setGroup_sn(cursor.getString(cursor.getColumnIndex("group_sn")));// 群编码
						group.setGroup_bulletin_info(cursor.getString(cursor.getColumnIndex("group_bulletin_info"))); //群公告
						group.setGroup_description(cursor.getString(cursor.getColumnIndex("group_description"))); // 群介绍
						group.setGroup_url_for_cover(cursor.getString(cursor.getColumnIndex("group_url_for_cover"))); // 群封面图片地址
						group.setGroup_permission(cursor.getString(cursor.getColumnIndex("group_permission")));// 群权限
						group.setGroup_current_total_number(cursor.getString(cursor.getColumnIndex("group_current_total_number")));// 当前人数
						group.setGroup_url_for_icon(cursor.getString(cursor.getColumnIndex("group_url_for_icon")));// 群图标地址
						group.setGroup_flag(cursor.getString(cursor.getColumnIndex("group_flag")));// 群标识
						group.setGroup_category_id(cursor.getString(cursor.getColumnIndex("group_category_id")));
						group.setGroup_url(cursor.getString(cursor.getColumnIndex("group_url")));
						group.setGroup_block_msg(cursor.getString(cursor.getColumnIndex("group_msg_block")));//强制禁言状态
						// The block state is copied into the shut-up status, and the group_pro
						// text below into the shut-up text, so the bean carries the fields that
						// both saveGroup and saveGroupSort read.
						group.setShutupStatus(group.getGroup_block_msg());
						// The unread count is kept as text exactly as stored; getGroup(context,
						// id, uid) instead reads it as an integer.
						String strNewMsg = cursor.getString(cursor.getColumnIndex("group_msg_new"));
						group.setGroup_msg_new(strNewMsg);

						group.setGroup_join_status(cursor.getString(cursor.getColumnIndex("group_agree_status")));//加入状态
						group.setGroup_pro(cursor.getString(cursor.getColumnIndex("group_pro")));//强制禁言状态描述
						group.setShutupText(group.getGroup_pro());
						group.setGroup_invitor(cursor.getString(cursor.getColumnIndex("group_invitor")));
						group.setGroup_blacklist(cursor.getString(cursor.getColumnIndex("group_blacklist")));//是否在黑名单
						group.setGroup_blocker(cursor.getString(cursor.getColumnIndex("group_blocker")));

						group.setGroup_special_flag(cursor.getString(cursor.getColumnIndex("group_special_flag")));
						group.setGroup_super_ids(cursor.getString(cursor.getColumnIndex("group_super_ids")));//超级管理员ID
						group.setGroup_status(cursor.getInt(cursor.getColumnIndex("group_status")));
						group.setGroup_vote_cur_score(cursor.getInt(cursor.getColumnIndex("group_vote_cur_score")));//群当前积分
						group.setSubscriptUrl(cursor.getString(cursor.getColumnIndex("group_url_for_zbar"))); // 电子扫码地址
						// sort_key is not read here, so beans from this method return whatever
						// default Auto_c_group_bean holds for it.
						group.setToadyConversations(cursor.getInt(cursor.getColumnIndex("today_conversations"))); //  当天的会话记录
						groups.add(group);
					} catch (Exception e) {
						e.printStackTrace();
						Log.v("Get groups error", "Get field from cursor error, group id = " + (group.getGroup_id() == null ? "null" : group.getGroup_id()));
					}
				}
			} catch (Exception e) {
				// A failure of the query itself returns the rows mapped before it happened,
				// possibly none.
				e.printStackTrace();
				Log.v("Get groups error", "Excute SQLite3 statement error");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return groups;
	}
	@Override
	public synchronized List<Auto_c_group_bean> getGroupsEx(Context context, String selection, String[] selectionArgs, String orderby){

		List<Auto_c_group_bean> groups = new ArrayList<Auto_c_group_bean>();
		// Reads through the writable handle; there is no context null check, so the context must
		// not be null.
		SQLiteDatabase dbWrite=Auto_DbHelper.db_create(context).getWritableDatabase();
		Cursor cursor = null;

			try {
				cursor = dbWrite.query("discussion_group_list", new String[]{"*"}, selection, selectionArgs, null, null, TextUtils.isEmpty(orderby)?"group_adate desc":orderby);

				// A row whose read throws ends the loop, unlike getGroups, which skips only that
				// row.
				if (cursor!=null){
					while(cursor.moveToNext()){
						Auto_c_group_bean group = new Auto_c_group_bean();
						group.setGroup_id(cursor.getString(cursor.getColumnIndex("group_list_id")));// 群ID
						group.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));// 群名称
						group.setGroup_adate(cursor.getString(cursor.getColumnIndex("group_adate")));
						group.setGroup_adate_create(cursor.getString(cursor.getColumnIndex("group_adate_create"))); // 群成立时间
						group.setGroup_sn(cursor.getString(cursor.getColumnIndex("group_sn")));// 群编码
						group.setGroup_bulletin_info(cursor.getString(cursor.getColumnIndex("group_bulletin_info"))); //群公告
						group.setGroup_description(cursor.getString(cursor.getColumnIndex("group_description"))); // 群介绍
						group.setGroup_url_for_cover(cursor.getString(cursor.getColumnIndex("group_url_for_cover"))); // 群封面图片地址
						group.setGroup_permission(cursor.getString(cursor.getColumnIndex("group_permission")));// 群权限
						group.setGroup_current_total_number(cursor.getString(cursor.getColumnIndex("group_current_total_number")));// 当前人数
						group.setGroup_url_for_icon(cursor.getString(cursor.getColumnIndex("group_url_for_icon")));// 群图标地址
						group.setGroup_flag(cursor.getString(cursor.getColumnIndex("group_flag")));// 群标识
						group.setGroup_category_id(cursor.getString(cursor.getColumnIndex("group_category_id")));
						group.setGroup_url(cursor.getString(cursor.getColumnIndex("group_url")));
						group.setGroup_block_msg(cursor.getString(cursor.getColumnIndex("group_msg_block")));//强制禁言状态
						group.setGroup_msg_new(cursor.getString(cursor.getColumnIndex("group_msg_new")));//新消息提示

						group.setGroup_join_status(cursor.getString(cursor.getColumnIndex("group_agree_status")));//加入状态
						group.setGroup_pro(cursor.getString(cursor.getColumnIndex("group_pro")));//强制禁言状态描述
						group.setGroup_invitor(cursor.getString(cursor.getColumnIndex("group_invitor")));
						group.setGroup_blacklist(cursor.getString(cursor.getColumnIndex("group_blacklist")));//是否在黑名单
						group.setGroup_blocker(cursor.getString(cursor.getColumnIndex("group_blocker")));

						group.setGroup_special_flag(cursor.getString(cursor.getColumnIndex("group_special_flag")));
						group.setGroup_super_ids(cursor.getString(cursor.getColumnIndex("group_super_ids")));//超级管理员ID
						group.setGroup_status(cursor.getInt(cursor.getColumnIndex("group_status")));
						group.setGroup_vote_cur_score(cursor.getInt(cursor.getColumnIndex("group_vote_cur_score")));//群当前积分
						group.setSubscriptUrl(cursor.getString(cursor.getColumnIndex("group_url_for_zbar"))); // 电子扫码地址
						group.setSortKey(cursor.getString(cursor.getColumnIndex("sort_key")));
						groups.add(group);
					}
				}
			}catch (Exception e){
				// 查询失败时返回已读取的部分结果
			}finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		return groups;
	}

	@Override
	public synchronized List<Auto_c_group_bean> getGroups(Context context, SQLiteDatabase dbRead, String by_uid,
			String group_flag, String list_group_id, String group_permission,String desc_by) {
		return getGroups(context, dbRead, by_uid, group_flag, list_group_id, group_permission,null,desc_by);
	}
	@Override
	public synchronized Auto_c_group_bean getGroup(Context context, SQLiteDatabase dbRead, String by_uid,
			String group_flag, String list_group_id, String group_permission,String group_agree_status) {

		Auto_c_group_bean group = null;
		if(context==null ||Auto_CharHelper.isNull(list_group_id)){
			AUTODEBUG.v("Get group error", "Paramaters error");
		} else{
			dbRead = (dbRead == null) ? Auto_DbHelper.db_create(context).getReadableDatabase() : dbRead;
			by_uid = Auto_CharHelper.isNull(by_uid) ? Auto_UserHelper.getUserid(context) : by_uid;
			List<Auto_c_group_bean> groups = getGroups(context, dbRead, by_uid,
					group_flag, list_group_id, group_permission, group_agree_status, null);
			// The saves update instead of inserting when the user-and-group row exists, so a
			// second match could only come from rows written by other paths.
			if(groups.size()==1){
				group = groups.get(0);
			}
		}
		return group;
	}

	@Override
	public synchronized Auto_c_group_bean getGroup(Context context, SQLiteDatabase dbRead, String by_uid,
			String group_flag, String list_group_id, String group_permission) {
		Auto_c_group_bean group = null;
		if(context==null ||Auto_CharHelper.isNull(list_group_id)){
			AUTODEBUG.v("Get group error", "Paramaters error");
		} else{
			dbRead = (dbRead == null) ? Auto_DbHelper.db_create(context).getReadableDatabase() : dbRead;
			by_uid = Auto_CharHelper.isNull(by_uid) ? Auto_UserHelper.getUserid(context) : by_uid;
			List<Auto_c_group_bean> groups = getGroups(context, dbRead, by_uid,
					group_flag, list_group_id, group_permission, null);
			if(groups.size()==1){
				group = groups.get(0);
			}
		}
		return group;
	}

	@Override
	synchronized public Auto_c_group_bean getGroup(Context context,String listgroupId,String uid) {
		Auto_c_group_bean groupBean = null;
		if(context == null || TextUtils.isEmpty(listgroupId)) {
			AUTODEBUG.v("Get group error", "Paramaters error");
		} else {
			Cursor cursor = null;
			try {
				SQLiteDatabase dbRead = Auto_DbHelper.db_create(context).getReadableDatabase();
				uid = TextUtils.isEmpty(uid) ? Auto_UserHelper.getUserid(context) : uid;
				String where = "current_userid=? and group_list_id=?";
				String[] whereArgs = { uid, listgroupId };

				cursor = dbRead.query("discussion_group_list", null, where, whereArgs,null, null, null);

				// Checking getCount first avoids reading from a cursor that has no row to move to.
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();

					groupBean = new Auto_c_group_bean();
					groupBean.setGroup_id(cursor.getString(cursor.getColumnIndex("group_list_id")));// 群ID
					groupBean.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));// 群名称
					groupBean.setGroup_adate(cursor.getString(cursor.getColumnIndex("group_adate")));
					groupBean.setGroup_adate_create(cursor.getString(cursor.getColumnIndex("group_adate_create"))); // 群成立时间
					groupBean.setGroup_sn(cursor.getString(cursor.getColumnIndex("group_sn")));// 群编码
					groupBean.setSubscriptUrl(cursor.getString(cursor.getColumnIndex("group_url_for_zbar"))); // 电子扫码地址
					groupBean.setGroup_bulletin_info(cursor.getString(cursor.getColumnIndex("group_bulletin_info"))); //群公告
					groupBean.setGroup_description(cursor.getString(cursor.getColumnIndex("group_description"))); // 群介绍
					groupBean.setGroup_url_for_cover(cursor.getString(cursor.getColumnIndex("group_url_for_cover"))); // 群封面图片地址
					groupBean.setGroup_permission(cursor.getString(cursor.getColumnIndex("group_permission")));// 群权限
					groupBean.setGroup_current_total_number(cursor.getString(cursor.getColumnIndex("group_current_total_number")));// 当前人数
					groupBean.setGroup_url_for_icon(cursor.getString(cursor.getColumnIndex("group_url_for_icon")));// 群图标地址
					groupBean.setGroup_flag(cursor.getString(cursor.getColumnIndex("group_flag")));// 群标识
					groupBean.setGroup_category_id(cursor.getString(cursor.getColumnIndex("group_category_id")));
					groupBean.setGroup_url(cursor.getString(cursor.getColumnIndex("group_url")));

					groupBean.setGroup_block_msg(cursor.getString(cursor.getColumnIndex("group_msg_block")));//屏蔽消息状态
					// The count is read as an integer and turned into text, e.g. 3 becomes "3";
					// getGroups instead keeps the stored text.
					String strNewMsg = cursor.getInt(cursor.getColumnIndex("group_msg_new")) + "";
					groupBean.setGroup_msg_new(strNewMsg);//未读消息数
					groupBean.setGroup_join_status(cursor.getString(cursor.getColumnIndex("group_agree_status")));//加入状态
					groupBean.setGroup_pro(cursor.getString(cursor.getColumnIndex("group_pro")));//强制禁言状态描述
					groupBean.setGroup_invitor(cursor.getString(cursor.getColumnIndex("group_invitor")));
					groupBean.setGroup_blacklist(cursor.getString(cursor.getColumnIndex("group_blacklist")));//是否在黑名单
					groupBean.setGroup_blocker(cursor.getString(cursor.getColumnIndex("group_blocker")));

					groupBean.setGroup_special_flag(cursor.getString(cursor.getColumnIndex("group_special_flag")));
					groupBean.setGroup_super_ids(cursor.getString(cursor.getColumnIndex("group_super_ids")));//超级管理员ID
					groupBean.setGroup_status(cursor.getInt(cursor.getColumnIndex("group_status")));
					groupBean.setGroup_vote_cur_score(cursor.getInt(cursor.getColumnIndex("group_vote_cur_score")));//群当前积分
					// sort_key and the shut-up fields are not filled by this method.
					groupBean.setToadyConversations(cursor.getInt(cursor.getColumnIndex("today_conversations"))); //  当天的会话记录
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return groupBean;
	}

	@Override
	public synchronized void deleteGroups(Context context, SQLiteDatabase dbWrite, String by_uid,
			String group_flag, String list_group_id) {
		if(context==null ){
			AUTODEBUG.v("Delete groups error", "context is null");
		} else {
			dbWrite = (dbWrite == null) ? Auto_DbHelper.db_create(context).getWritableDatabase() : dbWrite;
			by_uid = Auto_CharHelper.isNull(by_uid)?Auto_UserHelper.getUserid(context):by_uid;
			try{

				StringBuilder szSql = new StringBuilder();
				ArrayList<String> argsList = new ArrayList<String>();
				String[] args = {};

				szSql.append("delete from discussion_group_list where current_userid = ?");
				argsList.add(by_uid);
				if(!Auto_CharHelper.isNull(group_flag)){
					szSql.append(" and group_flag=? ");
					argsList.add(group_flag);
				}
				if(!Auto_CharHelper.isNull(list_group_id)){
					szSql.append(" and group_list_id=? ");
					argsList.add(list_group_id);
				}

				// execSQL binds the argument list to the '?' placeholders in order, so the list
				// must match the clauses appended above.
				dbWrite.execSQL(szSql.toString(), argsList.toArray(args));
			} catch(Exception e){
				e.printStackTrace();
				AUTODEBUG.v("Delete groups error", "Excute SQLite3 statement error");
			}
		}
	}

}
