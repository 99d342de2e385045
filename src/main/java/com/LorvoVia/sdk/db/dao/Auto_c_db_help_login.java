/*
 * Stores and reads the platform login record in the user_login table. addLogin inserts a row, and
 * the update methods change the password, phone number or email of rows with a given user_id.
 * deleteLogin clears the table, isLogin reports whether any row exists, and getLoginInfo copies
 * the first row into an Auto_LoginBean. Methods are static synchronized, so they are serialized on
 * this class object.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

/**
 *平台登陆用户信息数据库操作
 * 
 *
 */
public class Auto_c_db_help_login {

	/**
	 * 插入平台用户登陆数据
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param login
	 *            登陆数据对象
	 */
	public synchronized static void addLogin(Context context,
			Auto_LoginBean login) {

		// The bean's login number goes to phone_num and its password to user_pwd; the seven
		// placeholders follow the column list, so bindArgs must keep that sequence.
		String sql = "insert into user_login (game_id,user_id,phone_num,user_pwd,phone_mac,login_time,login_email)VALUES (?,?,?,?,?,?,?)";
		String[] bindArgs = new String[] { login.getGame_id(),
				login.getUser_id(), login.getLogin_num(),
				login.getLogin_pwd(), login.getLogin_mac(),login.getLogin_time(),login.getLogin_email()};
		Auto_DbHelper.db_exec(context, sql, bindArgs);

	}

	/**
	 * 删除用户登陆数据
	 * 
	 * @param context
	 *            上下文
	 */
	public synchronized static void deleteLogin(Context context) {
		String sql = "delete  from user_login";
		// Removes all rows, after which isLogin returns false.
		Auto_DbHelper.db_exec(context, sql);
	}
	
	
	/**
	 * 更新游戏密码数据
	 * @param context
	 * @param id
	 * @param pwd
	 */
	public synchronized static void updateLoginpwd(Context context,
			String id,String pwd) {
		String sql = "UPDATE user_login set user_pwd = ? where user_id = ?";
		// Bind order is pwd then id, matching the SET placeholder before the WHERE placeholder.
		Auto_DbHelper.db_exec(context, sql, new String[] { pwd, id });

	}
	
	
	/**
	 * 更新游戏号码数据
	 * @param context
	 * @param id
	 * @param name
	 */
	public synchronized static void updateLoginnum(Context context,
			String id,String name) {
		String sql = "UPDATE user_login set phone_num = ? where user_id = ?";
		// The name argument is stored in phone_num; order is value first, user_id second.
		Auto_DbHelper.db_exec(context, sql, new String[] { name, id });

	}
	
	
	
	
	/**
	 * 更新游戏邮箱数据
	 * @param context
	 * @param id
	 * @param name
	 */
	public synchronized static void updateLoginEmail(Context context,
			String id,String name) {

		String sql = "UPDATE user_login set login_email = ? where user_id = ?";

		Auto_DbHelper.db_exec(context, sql, new String[] { name, id });
	}
	
	
	

	
	
	

	/**
	 * 查询此用户登陆信息是否存在
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public synchronized static boolean isLogin(Context context) {

		String sql = "select count(*) from user_login";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, null);
			
			if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			count = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Any row at all counts as logged in; a query that throws is treated like an empty table
		// and gives false.
		return count != 0;
	}

	/**
	 * 获取用户的登陆信息
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public synchronized static Auto_LoginBean getLoginInfo(Context context) {
		
		String sql = " select  * from user_login ";
		Cursor cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, null);
		Auto_LoginBean mlogin = new Auto_LoginBean();
		// With no rows the bean comes back with its fields unset rather than null. With several
		// rows only the first is read, and the query has no ORDER BY, so SQLite does not fix which
		// row that is.
		if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				mlogin.setGame_id(cursor.getString(cursor
						.getColumnIndex("game_id")));
				mlogin.setUser_id(cursor.getString(cursor
						.getColumnIndex("user_id")));
				mlogin.setLogin_num(cursor.getString(cursor
						.getColumnIndex("phone_num")));
				mlogin.setLogin_pwd(cursor.getString(cursor
						.getColumnIndex("user_pwd")));
				mlogin.setLogin_mac(cursor.getString(cursor
						.getColumnIndex("phone_mac")));
				mlogin.setLogin_time(cursor.getString(cursor
						.getColumnIndex("login_time")));
				
				mlogin.setLogin_email(cursor.getString(cursor
						.getColumnIndex("login_email")));

			
		}
		if (cursor != null) {
			cursor.close();
		}
		return mlogin;
	}

}
