/*
 * Keeps one lazily built SQLiteOpenHelper for lorvovia.db at schema version 55 and runs callers'
 * SQL through it: statements go through execSQL, and single-value reads take the first column of
 * the first row. The platform calls onCreate or onUpgrade the first time getReadableDatabase or
 * getWritableDatabase opens the file, not when the helper is constructed. A new file gets ten
 * tables with their indexes. An older file has eight of those tables dropped and rebuilt, losing
 * their rows, while user_email and user_notice keep theirs.
 */
package com.LorvoVia.sdk.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.LorvoVia.sdk.utils.AUTODEBUG;

/**
 * Holds the single open helper for "lorvovia.db" and the shared static helpers that run SQL
 * through it. Every public method is static and synchronized on the class, so calls from different
 * threads run one at a time.
 */
public class Auto_DbHelper extends SQLiteOpenHelper {

	private static final String TAG = Auto_DbHelper.class.getSimpleName();
	/**
	 * Shared instance filled by db_create on first use; nothing in this class sets it back to
	 * null, and every static helper reaches the database only through it.
	 */
	private static Auto_DbHelper m_o_db = null;
	/**
	 * The platform compares this with the version stored in the file, and a lower stored version
	 * runs onUpgrade. Raising it therefore wipes eight tables on every installed copy the next
	 * time the file is opened.
	 */
	private final static int current_db_version = 55;//SQLiteDatabase the new default version=55
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The platform wraps this call in a transaction, so if any CREATE statement throws, none
		// of the tables remain and the file's version is not set.
		db_ini_database(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Runs on every upgrade whatever oldversion is, so the eight rebuilt tables lose their
		// rows even on a step from 54 to 55.
		db_ini_update(db);
		// user_notice survives the upgrade; a file older than 52 lacks its notice_is_read column.
		if(oldversion < 52){
			// Runs after the rebuild; user_notice is not rebuilt, so an old file keeps its table
			// and only needs the column. ALTER TABLE ADD fails on a column that already exists,
			// and the create statement already includes notice_is_read, so this check must stay
			// false for any file whose user_notice was built with it.
			addnoticeisread(db);
		}
	}
	
	/**
	 * 给数据库添加字段
	 * @param db
	 */
	private void addnoticeisread(SQLiteDatabase db) {
		// SQLite accepts NOT NULL on an added column only with a non-null default; existing notice
		// rows read '0' afterwards.
		db.execSQL("ALTER TABLE " + "user_notice" + " ADD "
				+ "notice_is_read" + " "
				+ "VARCHAR(10) DEFAULT '0' NOT NULL ");
	}
	
	/**
	 * In this class only db_create calls this, passing the application context, the fixed file
	 * name and current_db_version.
	 */
	public Auto_DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 执行sql
	 * 
	 * @param c
	 * @param str_sql
	 */
	synchronized public static void db_exec(Context c,String str_sql) {
		Auto_DbHelper cs = Auto_DbHelper.db_create(c);
		// The helper keeps the opened database and hands it back on later calls, so nothing is
		// closed here. The first call may run onCreate or onUpgrade before it returns.
		SQLiteDatabase ad = cs.getWritableDatabase();
		// execSQL is meant for statements that return no rows; an SQL error reaches the caller as
		// an SQLException.
		ad.execSQL(str_sql);
	}

	/**
	 * 执行sql
	 * 
	 * @param c
	 * @param str_sql
	 * @param selectionArgs Object[] 参数
	 */
	synchronized public static void db_exec(Context c,String str_sql, Object[] selectionArgs) {
		Auto_DbHelper cs = Auto_DbHelper.db_create(c);
		SQLiteDatabase ad = cs.getWritableDatabase();
		// Values in selectionArgs bind in order to the ? placeholders in str_sql, so they need no
		// quoting inside the statement text.
		ad.execSQL(str_sql, selectionArgs);
	}

	/**
	 * 拿一个值
	 * 
	 * @param c
	 * @param str_sql
	 */
	synchronized public static String db_get_value(Context c,String str_sql) {
		// An empty string is returned both when no row matches and when the first column is NULL,
		// so a caller cannot tell those cases from a stored empty text.
		String str_x = "";
		Cursor rs = null;

		try {
			Auto_DbHelper cs = Auto_DbHelper.db_create(c);
		
			SQLiteDatabase ad = cs.getReadableDatabase();
			// Only the first column of the first row is read, and further columns and rows are
			// ignored. A numeric column comes back in text form, for example 3 as "3".
			rs = ad.rawQuery(str_sql, null);

			if (rs.getCount() > 0) {
				rs.moveToFirst();
				str_x = rs.getString(0);
				if (str_x == null)
					str_x = "";
			}

		} finally {

			if (rs != null) {
				// The finally block runs even if getString throws, so the cursor is released. When
				// db_create or rawQuery throws, rs is still null and the exception propagates.
				rs.close();
			}
		}
		return str_x;
	}

	/**
	 * 拿一个值
	 * 
	 * @param c
	 *            , sql语句, String[] 参数
	 */
	synchronized public static String db_get_value(Context c,String str_sql, String[] selectionArgs) {
		String str_x = "";
		Cursor rs = null;
		try {
			Auto_DbHelper cs = Auto_DbHelper.db_create(c);
			SQLiteDatabase ad = cs.getReadableDatabase();
			// Example: "SELECT user_name FROM user_info WHERE user_id=?" with {"7"} returns that
			// user's name, or "" if no row has user_id 7.
			rs = ad.rawQuery(str_sql, selectionArgs);
			if (rs.getCount() > 0) {
				rs.moveToFirst();
			    	str_x = rs.getString(0);
				if (str_x == null)
					str_x = "";
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
		}
		return str_x;
	}

	/**
	 * 获取数据库单例
	 * 
	 * @param c
	 */
	synchronized public static Auto_DbHelper db_create(Context c) {
		// Both this method and the inner block lock the class. The first caller builds the helper,
		// and later callers get that same instance regardless of the Context they pass.
		if (m_o_db == null) {
			synchronized (Auto_DbHelper.class) {
				if (m_o_db == null) {
					// The application context is kept instead of the caller's, so the long-lived
					// helper holds no reference to a short-lived component such as an Activity.
					m_o_db = new Auto_DbHelper(c.getApplicationContext(), "lorvovia.db", null, current_db_version);
				}
			}
		}
		return m_o_db;
	}

	/**
	 * 拿一个整数值
	 * 
	 * @param c
	 *            , sql语句, String[] 参数
	 */
	synchronized public static int db_get_count(Context c,String str_sql, String[] selectionArgs) {

		// Returns 0 when the query yields no row. A NULL first column also reads as 0 through
		// getInt, so callers cannot separate it from a real zero.
		int str_x = 0;
		Cursor rs = null;
		try {
			Auto_DbHelper cs = Auto_DbHelper.db_create(c);
			SQLiteDatabase ad = cs.getReadableDatabase();
			// Example: "SELECT COUNT(*) FROM message WHERE current_userid=? AND is_read=0" with
			// {"12"} always yields one row, so the result is that user's unread count, possibly 0.
			rs = ad.rawQuery(str_sql, selectionArgs);
			if (rs.getCount() > 0) {
				rs.moveToFirst();
				str_x = rs.getInt(0);
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
		}
		return str_x;

	}

	private void db_ini_create_table_user_info(SQLiteDatabase db) {
		
		// Column types follow SQLite affinity rules: VARCHAR columns store text and DATETIME gets
		// NUMERIC affinity. When an insert omits adate, it is filled with the local-time string
		// from datetime('now','localtime').
		db.execSQL("create table [user_info]"
				+ "("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"					// id
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL," 	// 创建时间
				+ "[user_id] VARCHAR(32) DEFAULT '0' NOT NULL," 						// user_id
				+ "[user_name] VARCHAR(100) NULL," 									// user_name
				+ "[user_sign] VARCHAR(200) NULL," 									// 签名
				+ "[user_sex] VARCHAR(200) NULL," 										// 性别
				+ "[pic_for_user_avatar] VARCHAR(200) NULL," 							// 用户头像
				+ "[sort_key] VARCHAR(200) NULL," 										// 排序标记
				+ "[expand_info] VARCHAR(400) NULL," 									// 用户扩展信息 json: age, birthday, mobile_phone, address, species, join_times, total_online_time
				+ "[game_id] VARCHAR(20) NULL," 										// 游戏id
				+ "[user_is_manage] VARCHAR(10) DEFAULT '0' NOT NULL," 				// 用户是否为管理员
				+ "[last_online_time] VARCHAR(100) NULL," 								// 最后在线时间
				+ "[user_pop] VARCHAR(10) DEFAULT '0' NOT NULL," 						// 人气
				+ "[user_email_addr] VARCHAR(64) NULL," 								// 用户绑定邮箱地址
				+ "[user_game_level] VARCHAR(10) DEFAULT '0' NOT NULL"				// 用户游戏等级
				+ ");");
		
		// Index names are shared across the whole database. DROP TABLE removes a table's indexes,
		// which lets the rebuild in db_ini_update_add_table create this one again without a name
		// clash.
		db.execSQL("CREATE INDEX [user_id] on [user_info] ([user_id] asc );");

	}
	
	//message 表
	private void db_ini_create_table_message(SQLiteDatabase db){
		
		// LARGEINT contains INT, so SQLite gives these columns integer affinity; a value bound as
		// the text "5" is stored as the integer 5.
		db.execSQL("CREATE TABLE [message] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL," 
				+ "[current_userid] VARCHAR(32) NULL,"
				+ "[userid_send_id] VARCHAR(32) NULL,"
				+ "[userid_receive_id] VARCHAR(200) NULL,"
				+ "[message] text NULL," 
				+ "[message_session_uuid] LARGEINT DEFAULT 0 NOT NULL,"  //当前对话的uuid->可能是 广播组id ，讨论组id，好友的list ，私信id
				+ "[message_type] LARGEINT NULL ,"  // 0 (单聊text)  1 ( 单聊对方(畅聊) )    2(广播) 3(讨论组) 4(私信)  5（云语音）6(系统加好友通知)
				+ "[is_read] LARGEINT DEFAULT 0 NOT NULL,"
				+ "[is_send_ok] LARGEINT DEFAULT 0 NOT NULL,"
				+ "[message_sn_ex] VARCHAR(200) NULL,"
				+ "[message_md5_ex] VARCHAR(200) NULL,"
				+ "[idx_ex] LARGEINT DEFAULT 0 NOT NULL,"
				+ "[is_overdue] LARGEINT DEFAULT 0 NOT NULL,"
				+ "[message_content] text NULL,"
				+ "[topic_msg_type] LARGEINT DEFAULT 0 NOT NULL,"	//topic_msg_type 主要用于讨论组的消息类型 1正常 2 踢出 3 主持人操作 4 主持人提醒
				+ "[topic_msg_index] LARGEINT DEFAULT 0 NOT NULL,"	//topic_msg_index 主要用于广播
				+ "[topic_msg_sort_icon] LARGEINT DEFAULT 0 NOT NULL,"// topic_msg_sort_icon 讨论组使用标识  0 正常  1 置顶  2 管理员置顶
				+ "[send_state] LARGEINT DEFAULT 0 NOT NULL,"	// 消息发送状态 0 发送失败  1 发送中 2发送成功
				+ "[group_name] VARCHAR(200) NULL,"	// 群名称或广播名称
				+ "[b_me_had_goo] LARGEINT DEFAULT 0 NOT NULL,"	// 0 没有点赞 1 有点赞
				+ "[b_me_had_boo] LARGEINT DEFAULT 0 NOT NULL,"	// 0 没有点踩  1 有点踩
				+ "[b_me_had_report] LARGEINT DEFAULT 0 NOT NULL,"	// 0 没有举报  1 有举报
				+ "[is_reply] LARGEINT DEFAULT 0 NOT NULL"	// 0 不回复  1 回复
				+ ");");
		
		// Seven single-column indexes cover lookups by session, type, user, receiver and the sn,
		// idx and md5 fields, and each one adds work to every insert into this table.
		db.execSQL("CREATE INDEX [message_session_uuid_message] on [message] ([message_session_uuid] asc);");
		db.execSQL("CREATE INDEX [message_type_message] on [message] ([message_type] asc);");
		db.execSQL("CREATE INDEX [current_userid_message] on [message] ([current_userid] asc);");
		db.execSQL("CREATE INDEX [current_userid_receive_id] on [message] ([userid_receive_id] asc);");
		db.execSQL("CREATE INDEX [message_sn_ex_message] on [message] ([message_sn_ex] asc);");
		db.execSQL("CREATE INDEX [idx_ex_message] on [message] ([idx_ex]  asc);");
		db.execSQL("CREATE INDEX [message_md5_ex_message] on [message] ([message_md5_ex] asc);");
	}
	
	//message_send_error
	private void db_ini_create_table_msg_send_error(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [message_send_error] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[adate] DATETIME  DEFAULT (datetime('now','localtime')) NOT NULL,"
				+ "[current_userid] VARCHAR(32) NULL,"
				+ "[message_send_error_id] VARCHAR(100) NULL,"
				+ "[message_uuid]  VARCHAR(100) NULL,"
				+ "[reply_user_id] VARCHAR(100) NULL,"
				+ "[group_id] VARCHAR(100) NULL"
				+ ");");
    }
	
	//discussion_group_list
	private void db_ini_create_table_discussion_group_list(SQLiteDatabase db) {

		// Every column except id, adate, today_conversations, group_list_info_on_or_off,
		// group_status and group_vote_cur_score accepts NULL, so readers must handle NULL for the
		// rest.
		db.execSQL("CREATE TABLE [discussion_group_list] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL,"
				+ "[current_userid] VARCHAR(32) NULL,"
				+ "[today_conversations] INTEGER DEFAULT 0 NOT NULL,"
				+ "[group_last_update_time] VARCHAR(200) NULL,"
				+ "[group_list_info_on_or_off] INTEGER  DEFAULT  0 NOT NULL," //field 标识 info  on_off
				+ "[group_list_id] INTEGER  NULL,"
				+ "[group_name] VARCHAR(200) NULL,"
				+ "[group_adate] VARCHAR(100) NULL,"
				+ "[group_adate_create] VARCHAR(100) NULL,"
				+ "[group_sn] VARCHAR(200) NULL,"
				+ "[group_max_limit] INTEGER NULL,"
				+ "[group_bulletin_info] VARCHAR(200) NULL,"
				+ "[group_description] VARCHAR(200)  NULL,"
				+ "[group_url_for_zbar] VARCHAR(200) NULL,"
				+ "[group_url_for_cover] VARCHAR(200) NULL,"
				+ "[group_permission] INTEGER NULL,"
				+ "[group_current_total_number] INTEGER NULL,"
				+ "[group_url_for_icon] VARCHAR(200) NULL,"
				+ "[group_flag] VARCHAR(200) NULL,"
				+ "[group_category_id] INTEGER NULL,"
				+ "[group_url] VARCHAR(200)  NULL,"
				+ "[group_msg_block] INTEGER NULL,"
				+ "[group_msg_new] INTEGER NULL,"
				+ "[group_agree_status] INTEGER  NULL,"
				+ "[group_pro] TEXT NULL," //manage_info
				+ "[group_invitor] VARCHAR(50) NULL,"
				+ "[group_blacklist] INTEGER NULL,"
				+ "[group_blocker] INTEGER NULL,"
				+ "[group_special_flag] INTEGER NULL," //...0:非特殊邀请 1：自动添加的 2： 接回邀请的
				+ "[group_super_ids] VARCHAR(200) NULL,"
				+ "[group_status] INTEGER DEFAULT 0 NOT NULL," //0正常  1 在黑名单里等待  2解散 3 已经在黑名单里
				+ "[sort_key] VARCHAR(200) NULL," //排序标记
				+ "[group_vote_cur_score] INTEGER DEFAULT 0 NOT NULL"
				+ ");");

		db.execSQL("CREATE INDEX [group_list_current_userid] on [discussion_group_list] ([current_userid] asc );");
	}
	
	//user_friend
	private void db_ini_create_table_user_friend(SQLiteDatabase db) {
		// userid_for_myself, userid_for_friend and status are NOT NULL without defaults, so an
		// insert that omits any of them fails; relation_flag falls back to 3.
		db.execSQL("create table [user_friend] ("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL," // 创建时间
				+ "[userid_for_myself] VARCHAR(32) NOT NULL,"
				+ "[userid_for_friend] VARCHAR(32) NOT NULL,"
				+ "[friend_remark_name] VARCHAR(50) NULL,"//备注名
				+ "[same_game_number] INTEGER DEFAULT 0 NOT NULL," //同玩游戏数
				+ "[status] INTEGER NOT NULL," //状态
				+ "[recent_play_game_name] VARCHAR(200) NULL,"
				+ "[play_game_time] VARCHAR(200) NULL,"
				+ "[recent_play_game_id] INTEGER DEFAULT 0 NOT NULL,"
				+ "[stem_from_type] VARCHAR(200) NULL,"//加入方式
				+ "[parameter_a] VARCHAR(200) NULL,"
				+ "[third_nickname] VARCHAR(100) NULL,"
				+ "[third_idx] VARCHAR(100) NULL,"
				+ "[game_list_info] TEXT NULL,"
				+ "[sort_key] VARCHAR(200) NULL," //排序标记
				+ "[relation_flag] INTEGER DEFAULT 3 NOT NULL" //关系 （ userid_for_myself  userid_for_friend ）
				+ ");");
		db.execSQL("CREATE INDEX [userid_for_myself] on [user_friend] ([userid_for_myself] asc );");
	}
	
	//user_email
	private void db_ini_create_table_user_email(SQLiteDatabase db) {

		// Built only by onCreate, so an upgrade keeps its rows and its structure. Defaults written
		// as '0' on INTEGER or LARGEINT columns are stored as the integer 0 by affinity.
		db.execSQL("create table [user_email]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[game_id] VARCHAR(20) NULL," 					// 游戏id
				+ "[receiver_id] VARCHAR(20) DEFAULT '0' NOT NULL,"// 收件人id
				+ "[receiver_name] VARCHAR(100) NULL," // 收件人
				+ "[sender_id] VARCHAR(20) DEFAULT '0' NOT NULL,"
				+ "[sender_name] VARCHAR(100) NULL," 
				+ "[email_index] VARCHAR(32) DEFAULT '0' NOT NULL," // 邮件标识
				+ "[reply_index] VARCHAR(32) DEFAULT '0' NOT NULL," 	// 回复邮件标识
				+ "[email_type] INTEGER DEFAULT '0' NOT NULL,"	// 邮件类型
				+ "[email_content] text NULL," 	// 邮件对话信息
				+ "[redbg_content] text NULL,"  				// 红包对话信息（json）
				+ "[send_time] LARGEINT  DEFAULT '0' NOT NULL,"// 发送时间
				+ "[end_time] VARCHAR(100) NULL," 	// 结束时间
				+ "[is_del] INTEGER DEFAULT '0' NOT NULL," 	// 是否删除(0:未删除,1:已删除,2彻底删除)
				+ "[is_read] INTEGER DEFAULT '0' NOT NULL," 	// 是否阅读(0:未阅读,1:已阅读)
				+ "[is_receive] INTEGER DEFAULT '0' NOT NULL," 	// 是否领取红宝石(0:未领取,1:已领取)
				+ "[avatarimg] VARCHAR(100) NULL" 				//头像
				+ ");");

		db.execSQL("CREATE INDEX [email_index] on [user_email] ([email_index] asc );");
	}
	
	//user_game
	private void db_ini_create_table_user_game(SQLiteDatabase db) {

		// game_startnum defaults to the integer 5 and game_isopen to 1, while '0' defaults on
		// VARCHAR columns such as game_downurl stay the text "0".
		db.execSQL("create table [user_game]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"// id
				+ "[game_id] VARCHAR(20) NULL," 		// 游戏id
				+ "[game_name] VARCHAR(50) DEFAULT '0' NOT NULL," // 游戏名称
				+ "[game_info] text NULL," 	// 游戏详情
				+ "[game_iconid] VARCHAR(50) DEFAULT '0' NOT NULL,"// 游戏图标ID
				+ "[game_downnum] VARCHAR(20) NULL," 	// 游戏下载数量
				+ "[game_downurl] VARCHAR(100) DEFAULT '0' NOT NULL," 	// 游戏下载地址
				+ "[game_size] INTEGER  NULL," 					// 游戏包大小（单位为MB，默认没内容，游戏详情接口在详情的时候更新）
				+ "[game_iconpath] VARCHAR(100) DEFAULT '0' NOT NULL," 				// 游戏图标路径
				+ "[game_state] INTEGER NULL," 	// 游戏审核状态（1:未审核,2:正在审核,3:审核通过,-1:未分配权限）
				+ "[game_pkg] VARCHAR(50) NULL," 		// 游戏包
				+ "[game_version] VARCHAR(20) NULL," 						// 游戏版本号
				+ "[game_picpath] VARCHAR(100) DEFAULT '0' NOT NULL," 	// 游戏图片路径
				+ "[game_picname] VARCHAR(100),"					    //图片名字
				+ "[game_wealstate] INTEGER DEFAULT '0' NOT NULL," 	// 是否有福利(1:有福利，0:没有福利)
				+ "[game_wealdec] text NULL," 				//福利介绍
				+ "[game_isopen] INTEGER DEFAULT '1' NOT NULL," 	// 是否开放
				+ "[game_downgift] INTEGER NULL," 							// 下载了游戏就可以Get到的礼包
				+ "[game_startnum] INTEGER DEFAULT '5' NOT NULL," 		// 游戏星级
				+ "[game_updatetime] VARCHAR(100) DEFAULT '0' NOT NULL" 	// 游戏更新时间
				+ ");");
	}
	
	//公告
	private void db_ini_create_table_user_notice(SQLiteDatabase db) {

		// Rebuilt by neither upgrade step, so its rows survive. notice_is_read here has the same
		// type, default and NOT NULL rule as the column addnoticeisread adds to older files.
		db.execSQL("create table [user_notice]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"							// id
				+ "[game_id] VARCHAR(20) NULL," 	// 游戏id
				+ "[notice_id] VARCHAR(20) DEFAULT '0' NOT NULL," 						// 公告ID
				+ "[notice_title] VARCHAR(100) NULL," 									// 公告标题
				+ "[notice_content] text NULL," 								// 公告内容
				+ "[notice_image_url] VARCHAR(100)  NULL," 									// 公告图片
				+ "[notice_head_icon] VARCHAR(100) NULL," 										// 公告头像图标
				+ "[notice_updatetime] VARCHAR(100)  NULL," 									// 公告更新时间
				+ "[notice_is_read] VARCHAR(10) DEFAULT '0' NOT NULL" 										// 公告是否已读
				+ ");");
	}
	
	// user_login
	private void db_ini_create_table_user_login(SQLiteDatabase db) {
		// phone_num and login_email accept NULL despite their '0' defaults, so an explicit NULL is
		// kept while an omitted value becomes "0".
		db.execSQL("CREATE TABLE [user_login]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"// id
				+ "[game_id] VARCHAR(20) DEFAULT '0' NOT NULL," 		// 游戏id
				+ "[user_id] VARCHAR(32) DEFAULT '0' NOT NULL," // 用户id
				+ "[phone_num] VARCHAR(60) DEFAULT '0' NULL," 		// 用户手机号码
				+ "[user_pwd] VARCHAR(50) DEFAULT '0' NOT NULL," 		// 用户登录密码
				+ "[phone_mac] VARCHAR(50) DEFAULT '0' NOT NULL," 						// mac地址
				+ "[login_time] VARCHAR(50) DEFAULT '0' NOT NULL," 						// 登录时间
				+ "[login_email] VARCHAR(60) DEFAULT '0' NULL" 	 						// 登录账号邮箱
				+ ");");
	}	
	
	// message_notify_new
	private void db_ini_create_table_message_notify_center(SQLiteDatabase db) {
		// current_userid has INTEGER affinity here, unlike the VARCHAR(32) user columns in other
		// tables, so a digit string such as "12" is stored as the integer 12.
		db.execSQL("CREATE TABLE [message_notify_new]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"//id
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL," // 创建时间
				+ "[current_userid] INTEGER DEFAULT 0 NOT NULL,"
				+ "[notify_id] VARCHAR(100) NULL,"
				+ "[send_id] VARCHAR(100) NULL,"
				+ "[notify_adate] VARCHAR(100) NULL,"
				+ "[notify_type] INTEGER NULL," //通知类型1：其他用户邀请您为好友 2：你已同意XX的好友申请  
					//3：加好再申请 3  4：群聊对象扩容   5:讨论组成员变更   6:讨论组解散    7:私信获悉
					// 8：系统公告 9：加好友申请  ， 19 json list 的 强求栏目 item 的修改
				+ "[notify_content] text NULL,"
				+ "[notify_status] INTEGER DEFAULT 0 NOT NULL," //标记,0:未处理，1：已处理
				+ "[notify_extra] text NULL," //扩展字段
				+ "[main_sn] text NULL,"    
				+ "[display_flag] INTEGER NULL"
				+ ");");
		db.execSQL("CREATE INDEX [current_userid_message_notify_new] on [message_notify_new] ([current_userid] asc);");
	}

	/**
	 * No table declares a REFERENCES clause, so this order carries no dependency. Within each
	 * call, CREATE TABLE runs before its CREATE INDEX, which needs the table to exist.
	 */
	private void db_ini_database(SQLiteDatabase db) {
		db_ini_create_table_message(db);
		
		db_ini_create_table_user_info(db);
		
		db_ini_create_table_msg_send_error(db);
		
		db_ini_create_table_discussion_group_list(db);
		
		db_ini_create_table_user_friend(db);
		
		db_ini_create_table_user_email(db);
	
		db_ini_create_table_user_game(db);
		
		db_ini_create_table_user_notice(db);
		
		db_ini_create_table_user_login(db);
			
		db_ini_create_table_message_notify_center(db);
	}

	private void db_ini_drop_table(SQLiteDatabase db, String str_table_name) {
		// IF EXISTS lets the drop succeed when the table is absent, so the create that follows
		// still runs. The name is concatenated into the SQL, so only fixed table names belong
		// here.
		db.execSQL("DROP TABLE IF EXISTS [" + str_table_name + "];drop table ["
				+ str_table_name + "]");
	}
	
	private void db_ini_update_add_table(SQLiteDatabase db) {
		//删除并重建需要替换的表
		AUTODEBUG.d(TAG, "update lorvovia.db version =>" + String.valueOf(current_db_version));
		// Each drop is followed at once by its create, so indexes freed by the drop can be made
		// again under the same names. user_email and user_notice are not in this list and keep
		// their data.
		db_ini_drop_table(db, "user_info");
		db_ini_create_table_user_info(db);
		db_ini_drop_table(db, "message");
		db_ini_create_table_message(db);
		db_ini_drop_table(db, "message_send_error");
		db_ini_create_table_msg_send_error(db);
		db_ini_drop_table(db, "discussion_group_list");
		db_ini_create_table_discussion_group_list(db);
		db_ini_drop_table(db, "user_friend");
		db_ini_create_table_user_friend(db);
		db_ini_drop_table(db, "message_notify_new");
		db_ini_create_table_message_notify_center(db);
		db_ini_drop_table(db, "user_login");
		db_ini_create_table_user_login(db);
		db_ini_drop_table(db, "user_game");
		db_ini_create_table_user_game(db);
	}
	
	//升级-向现有表添加字段
	private void db_ini_update_add_table_column(SQLiteDatabase db) {
	}	

	//升级
	private void db_ini_update(SQLiteDatabase db) {
		//1.向表添加需要更新的列
		db_ini_update_add_table_column(db);
		//2.向数据库添加需要更新的表或者需要删除重建的表
		db_ini_update_add_table(db);
	}
	
}
