/*
 * Reads and writes the user_game table. addGame inserts a full row, getGame lists rows whose
 * game_isopen is 1, and updateGame rewrites selected columns of the row with a given game_id. The
 * count, gift and delete methods query or remove rows. Reads open a cursor from
 * Auto_DbHelper.db_create(...).getReadableDatabase() and close it themselves, while writes pass
 * SQL and positional String arguments to Auto_DbHelper.db_exec. Every method is static
 * synchronized, so calls into this class are serialized on its class object, but not against the
 * login or notice helpers.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

/**
 * 本地游戏列表数据库操作
 * 
 * 
 */
public class Auto_c_db_help_game {

	/**
	 * 插入游戏数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param game
	 *            游戏对象
	 */
	public synchronized static void addGame(Context context, Auto_GameBean game) {

		// The 18 columns and 18 placeholders are matched by position, so a column added here needs
		// its value at the same index in bindArgs.
		String sql = "insert into user_game (game_id,game_name,game_info,game_iconid,game_downnum,game_downurl,game_size,game_iconpath,game_state,game_pkg,game_version,game_updatetime,game_picpath,game_picname,game_wealstate,game_wealdec,game_isopen,game_startnum)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// All bind arguments go in as a String array, so numeric getters are converted with
		// String.valueOf; for example a size of 2048 is bound as "2048".
		String[] bindArgs = new String[] { game.getGameId(),
				game.getGameName(), game.getGameInfo(), game.getGameIconID(),
				String.valueOf(game.getGameDownNum()),
				game.getGameDownURL(), String.valueOf(game.getGameSize()),
				game.getGameIconPath(),
				String.valueOf(game.getGameState()),
				game.getGamePkg(),
				game.getGameVersion(),
				game.getGameUpdateTime(),
				game.getGamePicPath(),
				game.getGamePicName(),
				String.valueOf(game.getGameWealState()),
				game.getGameWealDec(),
				String.valueOf(game.getGameIsOpen()),
				String.valueOf(game.getGameStartNum())};
		Auto_DbHelper.db_exec(context, sql, bindArgs);
	}

	/**
	 * 查询游戏数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @return ArrayList<Auto_GameBean> 游戏对象集合
	 */
	public synchronized static ArrayList<Auto_GameBean> getGame(Context context) {

		// Only rows with game_isopen equal to 1 are returned; a game stored with any other value
		// stays in the table but is left out of the list.
		String sql = "select * from user_game where game_isopen = 1";
		
		Cursor cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, null);
		
		ArrayList<Auto_GameBean> gamelist = new ArrayList<Auto_GameBean>();
		// Each row becomes a new Auto_GameBean, with columns looked up by name so table column
		// order does not matter; an empty result gives an empty list rather than null.
		while (cursor.moveToNext()) {

			Auto_GameBean game = new Auto_GameBean();
			game.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			game.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
			game.setGameInfo(cursor.getString(cursor.getColumnIndex("game_info")));
			game.setGameIconID(cursor.getString(cursor.getColumnIndex("game_iconid")));
			game.setGameDownNum(cursor.getString(cursor.getColumnIndex("game_downnum")));
			game.setGameDowURL(cursor.getString(cursor.getColumnIndex("game_downurl")));
			// game_size, game_state, game_wealstate, game_isopen and game_startnum are read with
			// getInt, the other columns as strings.
			game.setGameSize(cursor.getInt(cursor.getColumnIndex("game_size")));
			game.setGameIconPath(cursor.getString(cursor.getColumnIndex("game_iconpath")));
			game.setGameState(cursor.getInt(cursor.getColumnIndex("game_state")));
			game.setGamePkg(cursor.getString(cursor.getColumnIndex("game_pkg")));
			game.setGameVersion(cursor.getString(cursor.getColumnIndex("game_version")));
			game.setGameUpdateTime(cursor.getString(cursor.getColumnIndex("game_updatetime")));
			game.setGamePicPath(cursor.getString(cursor.getColumnIndex("game_picpath")));
			game.setGamePicName(cursor.getString(cursor.getColumnIndex("game_picname")));
			game.setGameWealState(cursor.getInt(cursor.getColumnIndex("game_wealstate")));
			game.setGameWealDec(cursor.getString(cursor.getColumnIndex("game_wealdec")));
			game.setGameIsOpen(cursor.getInt(cursor.getColumnIndex("game_isopen")));
			game.setGameStartNum(cursor.getInt(cursor.getColumnIndex("game_startnum")));
			gamelist.add(game);
		}
		if (cursor != null) {
			cursor.close();
		}

		return gamelist;
	}

	/**
	 * 更新游戏数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param game
	 *            游戏对象
	 */
	public synchronized static void updateGame(Context context,
			Auto_GameBean game) {

		// The SET list is built from the bean: text fields are added only when non-empty, so an
		// empty value leaves the stored column as it was instead of clearing it. Each placeholder
		// appended to sql has its value appended to whereValue in the same step, which keeps the
		// bind order in line with the SQL.
		String sql = "UPDATE user_game set ";
		ArrayList<String> whereValue = new ArrayList<String>();
		if (!TextUtils.isEmpty(game.getGameName())) {
			sql = sql + " game_name = ?,";
			whereValue.add(game.getGameName());
		}
		if (!TextUtils.isEmpty(game.getGameInfo())) {
			sql = sql + " game_info = ?,";
			whereValue.add(game.getGameInfo());
		}
		if (!TextUtils.isEmpty(game.getGameIconID())) {
			sql = sql + " game_iconid = ?,";
			whereValue.add(game.getGameIconID());
		}

		if (!TextUtils.isEmpty(game.getGameDownNum())) {
			sql = sql + " game_downnum = ?,";
			whereValue.add(game.getGameDownNum());
		}
		
		if (!TextUtils.isEmpty(game.getGameDownURL())) {
			sql = sql + " game_downurl = ?, ";
			whereValue.add(game.getGameDownURL());
		}

		// A size of 0 is taken as no value, so this method cannot set game_size to 0.
		if (game.getGameSize() != 0) {

			sql = sql + " game_size = ?, ";

			whereValue.add(String.valueOf(game.getGameSize()));
		}
		if (!TextUtils.isEmpty(game.getGameDownURL())) {
			sql = sql + " game_downurl = ?, ";
			whereValue.add(game.getGameDownURL());
		}
		if (!TextUtils.isEmpty(game.getGameIconPath())) {
			sql = sql + " game_iconpath = ?, ";
			whereValue.add(game.getGameIconPath());
		}
		if (!TextUtils.isEmpty(game.getGamePkg())) {
			sql = sql + " game_pkg = ?, ";
			whereValue.add(game.getGamePkg());
		}
		if (!TextUtils.isEmpty(game.getGameVersion())) {
			sql = sql + " game_version = ?, ";
			whereValue.add(game.getGameVersion());
		}

		if (!TextUtils.isEmpty(game.getGameUpdateTime())) {
			sql = sql + " game_updatetime = ?, ";
			whereValue.add(game.getGameUpdateTime());
		}
		if (!TextUtils.isEmpty(game.getGamePicPath())) {
			sql = sql + " game_picpath = ?, ";
			whereValue.add(game.getGamePicPath());
		}
		if (!TextUtils.isEmpty(game.getGamePicName())) {
			sql = sql + " game_picname = ?, ";
			whereValue.add(game.getGamePicName());
		}

		// game_wealstate, game_isopen and game_startnum are always written whatever their value,
		// and game_startnum comes last with no trailing comma, so the statement stays valid when
		// every optional clause above is skipped.
		sql = sql + " game_wealstate = ?, ";
		whereValue.add(String.valueOf(game.getGameWealState()));

		if (!TextUtils.isEmpty(game.getGameWealDec())) {
			sql = sql + " game_wealdec = ?, ";
			whereValue.add(game.getGameWealDec());
		}

		// Writing any value other than 1 here removes the game from getGame's results.
		sql = sql + " game_isopen = ?, ";
		whereValue.add(String.valueOf(game.getGameIsOpen()));

		sql = sql + " game_startnum = ? ";
		whereValue.add(String.valueOf(game.getGameStartNum()));

		// Example: with only the name set, the SQL becomes set game_name = ?, game_wealstate = ?,
		// game_isopen = ?, game_startnum = ? where game_id = ?, and five values are bound in that
		// order.
		sql = sql + " where game_id = ? ";

		// game_id is added last because its placeholder is the last one in the statement.
		whereValue.add(game.getGameId());
		
		String[] strArr = whereValue.toArray(new String[whereValue.size()]);

		Auto_DbHelper.db_exec(context, sql, strArr);
	}

	/**
	 * 查询数据库游戏数量
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            游戏id
	 * @return
	 */
	public synchronized static int queryCountGame(Context context, String id) {

		// Counts every row of user_game; an exception during the query yields 0, the same result
		// as an empty table.
		String sql = "select count(*) from user_game";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, null);
			if (cursor != null) {
				// count(*) always yields exactly one row, so moveToFirst lands on it.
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
	 * 查询此游戏是否存在
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            游戏id
	 * @return
	 */
	public synchronized static int queryGameID(Context context, String id) {

		// Returns how many rows carry this game_id; 0 means either no such row or that the query
		// threw, since the catch also returns 0.
		String sql = "select count(*) from user_game where game_id = ?";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[] { id });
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
	 * 更新游戏礼包状态
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏id
	 */
	public synchronized static void updateGameGift(Context context, String gameid) {

		// Sets game_downgift to 1 on every row with this game_id; with no match the update changes
		// nothing.
		String sql = "UPDATE user_game set game_downgift = 1 where game_id = ?";

		Auto_DbHelper.db_exec(context, sql, new String[] { gameid });
	}

	/**
	 * @param context
	 *            上下文
	 * @param id
	 *            游戏id
	 * @return
	 */
	public synchronized static int checkGameGift(Context context, String id) {

		// Returns the stored game_downgift value, which updateGameGift sets to 1. If no row
		// matches, moveToFirst fails on the empty cursor, getInt throws, and the catch returns 0.
		String sql = "select game_downgift from user_game where game_id = ?";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[] { id });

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
	 * 删除游戏
	 * 
	 * @param context
	 *            上下文
	 * @param gameid
	 *            游戏 id
	 */
	public synchronized static void deleteGameId(Context context, String gameid) {

		String sql = "delete from user_game where game_id = ?";
		// Removes every row with this game_id.
		Auto_DbHelper.db_exec(context, sql, new String[] { gameid });

	}

	/**
	 * 删除数据库游戏信息
	 * 
	 * @param context
	 *            上下文
	 */
	public synchronized static void deleteAllGame(Context context) {
		String sql = "delete from user_game ";
		// This call passes no bind arguments, and the statement empties the whole table.
		Auto_DbHelper.db_exec(context, sql);
	}

}
