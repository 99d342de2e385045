/*
 * Keeps game notices in the user_notice table, keyed by game_id and notice_id. addNotice inserts a
 * notice and getNotice lists a game's notices newest first. The count methods count notices
 * overall, by id or as unread, while the other methods trim the oldest notices, delete notices,
 * mark them read and update chosen fields. notice_is_read uses 1 for unread and 0 for read:
 * queryNoticeNoRread counts 1 and setNoticeRead writes 0. Every method is static synchronized on
 * this class.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

/**
 * 公告数据库操作
 * 
 * 
 */
public class Auto_c_db_help_notice {

	/**
	 * 插入公告数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param notice
	 *            公告实体类
	 */
	public synchronized static void addNotice(Context context, Auto_NoticeBean notice) {

		// Eight columns and eight placeholders are matched by position; the read flag is turned
		// into a string with String.valueOf.
		String sql = "insert into user_notice (game_id,notice_id,notice_title,notice_content,notice_image_url,notice_head_icon,notice_updatetime,notice_is_read)VALUES (?,?,?,?,?,?,?,?)";
		String[] bindArgs = new String[] { notice.getGameId(),
				notice.getNoticeID(), notice.getNoticeTitle(),
				notice.getNoticeContent(), notice.getNoticeIamgeUrl(),
				notice.getNoticeHeadIcon(), notice.getNoticeUpdateTime(),
				String.valueOf(notice.getisRead()) };
		Auto_DbHelper.db_exec(context, sql, bindArgs);
	}

	/**
	 * 查询公告数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param gameid
	 *            游戏id
	 * @param num
	 *            条数
	 * 
	 * @return ArrayList<Auto_NoticeBean> 游戏公告集合
	 */
	public synchronized static ArrayList<Auto_NoticeBean> getNotice(Context context,
			String gameid, int num) {

		// num is joined into the LIMIT clause as an int, so num 5 gives limit 5 and returns at
		// most the five rows with the greatest notice_updatetime; in SQLite a negative limit means
		// no upper bound.
		String sql = "select * from user_notice where game_id = ?"
				+ " order by notice_updatetime desc limit " + num;

		// rawQuery 的参数不能为 null
		Cursor cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(gameid) });

		// An empty result gives an empty list.
		ArrayList<Auto_NoticeBean> noticelist = new ArrayList<Auto_NoticeBean>();
		while (cursor.moveToNext()) {

			Auto_NoticeBean notice = new Auto_NoticeBean();
			notice.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			notice.setNoticeID(cursor.getString(cursor
					.getColumnIndex("notice_id")));
			notice.setNoticeTitle(cursor.getString(cursor
					.getColumnIndex("notice_title")));
			notice.setNoticeContent(cursor.getString(cursor
					.getColumnIndex("notice_content")));
			notice.setNoticeImageUrl(cursor.getString(cursor
					.getColumnIndex("notice_image_url")));
			notice.setNoticeHeadIcon(cursor.getString(cursor
					.getColumnIndex("notice_head_icon")));
			notice.setisRead(cursor.getInt(cursor
					.getColumnIndex("notice_is_read")));
			notice.setNoticeUptateTime(cursor.getString(cursor
					.getColumnIndex("notice_updatetime")));

			noticelist.add(notice);
		}
		if (cursor != null) {
			cursor.close();
		}

		return noticelist;
	}

	/**
	 * 查询公告数量
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @return
	 */
	public synchronized static int queryCountNotice(Context context, String gameid) {

		// 0 is returned both for a game with no notices and when the query throws.
		String sql = "select count(*) from user_notice where  game_id = ?";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[] { gameid });
			if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 查询此公告是否已存在于本地数据库
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @param notice
	 *            公告id
	 * @return
	 */
	public synchronized static int queryNotice(Context context, String gameid,
			String notice) {

		// A non-zero result means a row with this game_id and notice_id is already stored; 0 also
		// comes back if the query throws.
		String sql = "select count(*) from user_notice where  game_id = ?"
				+ " and notice_id = ?";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					new String[] { gameid, notice });

			if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 查询游戏未读消息数量
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @return
	 */
	public synchronized static int queryNoticeNoRread(Context context,
			String gameid) {

		// Counts rows still flagged 1, the value that setNoticeRead changes to 0.
		String sql = "select count(*) from user_notice where  game_id = ?"
				+ " and notice_is_read = 1";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[] { gameid });

			if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 删除游戏一定数量的公告
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @param num
	 *            条数
	 */
	public synchronized static void deleteNoticeNum(Context context,
			String gameid, int num) {

		// The inner select orders the whole table by notice_updatetime and takes the num oldest
		// notice_ids with no game filter; the outer delete then removes only this game's rows
		// whose notice_id is among them. With num 3, at most the rows of this game matching those
		// three ids are deleted.
		String sql = "delete from user_notice where game_id = ?"
				+ " and notice_id  in (select  notice_id  from user_notice order by notice_updatetime asc limit "
				+ num + ")";
		Auto_DbHelper.db_exec(context, sql, new String[] { gameid });
	}

	/**
	 * 删除游戏一条公告
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @param noticeid
	 *            公告id
	 */
	public synchronized static void deleteNotice(Context context,
			String gameid, String noticeid) {

		String sql = "delete from user_notice where game_id = ?"
				+ " and notice_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[] { gameid, noticeid });
	}

	/**
	 * 清除游戏所有公告
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 */
	public synchronized static void deleteAllNotice(Context context,
			String gameid) {

		String sql = "delete  from user_notice where game_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[] { gameid });
	}

	/**
	 * 设置游戏消息为 已读
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @param id
	 *            公告id
	 */
	public synchronized static void setNoticeRead(Context context,
			String gameid, String id) {

		// Writes 0, the read value, so the notice no longer counts in queryNoticeNoRread.
		String sql = "UPDATE user_notice set notice_is_read = 0 where game_id = ?"
				+ " and notice_id = ?";

		Auto_DbHelper.db_exec(context, sql, new String[] { gameid, id });
	}

	/**
	 * 更新游戏消息
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 * @param id
	 *            公告id
	 * @param notice
	 *            公告实体类
	 */
	public synchronized static void updateNotice(Context context,
			String gameid, String id, Auto_NoticeBean notice) {

		String sql = "UPDATE user_notice set ";
		ArrayList<String> whereValue = new ArrayList<String>();

		// Unlike the other text fields, the title is tested only for null, so an empty title is
		// still written and replaces the stored one.
		if (notice.getNoticeTitle() != null) {
			sql = sql + " notice_title = ?,";
			whereValue.add(notice.getNoticeTitle());
		}

		if (!TextUtils.isEmpty(notice.getNoticeContent())) {
			sql = sql + " notice_content = ?,";
			whereValue.add(notice.getNoticeContent());
		}

		if (!TextUtils.isEmpty(notice.getNoticeIamgeUrl())) {
			sql = sql + " notice_image_url = ?,";
			whereValue.add(notice.getNoticeIamgeUrl());
		}

		if (!TextUtils.isEmpty(notice.getNoticeHeadIcon())) {
			sql = sql + " notice_head_icon = ?,";
			whereValue.add(notice.getNoticeHeadIcon());
		}

		if (!TextUtils.isEmpty(notice.getNoticeUpdateTime())) {
			sql = sql + " notice_updatetime = ?, ";
			whereValue.add(notice.getNoticeUpdateTime());
		}

		// notice_is_read is written only when the update time is not empty. Without it, the
		// trailing comma of the last clause kept is removed before the where clause.
		if (!TextUtils.isEmpty(notice.getNoticeUpdateTime())) {
			sql = sql + " notice_is_read = ? ";
			whereValue.add(String.valueOf(notice.getisRead()));
		}

		// trim comes first because some clauses end in a comma followed by a space. Example: with
		// only a title set, sql is UPDATE user_notice set notice_title = ?, and the final comma is
		// cut before the where clause, leaving three bound values: title, gameid, id.
		sql = sql.trim();
		if (sql.endsWith(",")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		sql = sql + " where game_id = ? ";
		// gameid and id are added last, in the order of the two WHERE placeholders.
		whereValue.add(gameid);
		sql = sql + " and notice_id = ?";
		whereValue.add(id);
		
		String[] strArr = whereValue.toArray(new String[whereValue.size()]);
		
		Auto_DbHelper.db_exec(context, sql, strArr);
	}

}
