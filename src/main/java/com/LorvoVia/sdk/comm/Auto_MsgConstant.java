/*
 * Integer codes for message types; each of the 36 values is distinct and lies between 1000 and
 * 1039, with 1009, 1010, 1016 and 1017 taken by no constant here. Declaration order does not
 * follow numeric order, so a new code must be checked against every existing value.
 */
package com.LorvoVia.sdk.comm;

/**
 * 消息处理类型
 */
public class Auto_MsgConstant {

	/** 登录完成后开始下载表情包 */
	public static final int EMOTION_DOWNLOAD = 1001;

	/** 注册完成之后，登录 */
	public static final int LOGIN_WITH_IMEI = 1000;

	/** 赞完成后销毁其对话框 */
	public static final int BBS_DISCUSSION_GOO_NEW = 1002;

	/** 进入商会，则退出对话框 */
	public static final int BBS_GROUP_LIST_NEW = 1003;

	/** 商会内容发表成功之后 */
	public static final int BBS_DISCUSSION_ADD = 1004;
	
	/**获得最新数量三个界面公启*/
	public static final int BBS_GET_DISCUSSION_INFO = 1005;
	
	/**动态更新玩家详情*/
	public static final int GET_USER_DETAIL_INFO = 1006;
	
	/**在用户详情中更改用户信息之后的更新*/
	public static final int USER_DETAIL_MSG_UPDATE = 1007;
	
	/**热点公告发布成功之后*/
	public static final int HOT_NOTICE = 1008;
	
	/**获取所有玩家*/
	public static final int GET_ALL_PLAYER = 1011;
	
	/**获取所有朋友*/
	public static final int GET_ALL_FRIENDS = 1012;
	
	/**获取增加的朋友*/
	public static final int GET_ADD_FRIENDS = 1013;
	
	/**获取少的朋友*/
	public static final int GET_DEL_FRIENDS = 1014;
	
	/**获取热点游戏情况*/
	public static final int HOT_GAMES_OUT = 1015;
	
	/**GAME里面删除自己后，update负面板的小红点，当前小红点有几个game未启动*/
	public static final int GAMEOUT_DOWN_NUM = 1021;
	
	/**红包馆主动获取红包成功*/
	public static final int REDBG_CHECK = 1020;

	/**
	 * Declared after 1020 but valued below it; 1018 and 1019 fill the gap between HOT_GAMES_OUT
	 * and REDBG_CHECK.
	 */
	public static final int TOPIC_REPORT = 1018;

	/**朋友发现*/
	public static final int FRIEND_FIND = 1019;
	
	/**
	 * Codes 1026 to 1028 are declared before the phone-account codes 1022 to 1025 that they follow
	 * numerically.
	 */
	public static final int BBS_GET_MY_DISCUSSION_INFO = 1026;
	
	public static final int SEND_EMAIL_OR_REPLY = 1027;
	
	public static final int EMAIL_LISTDETAIL_REPLY = 1028;

	/**注册账号开始登录激活玩家缓存*/
	public static final int USER_PHONE_REGISTER = 1023;
	
	/**验证码请求成功，计时器开始*/
	public static final int USER_PHONE_VERIFY = 1022;
	
	public static final int USER_PHONE_LOGIN = 1024;
	
	public static final int USER_PHONE_ALTERPWD = 1025;
	
	/**
	 * From here declaration order matches numeric order, 1029 through 1039, so appending 1040 at
	 * the end keeps the codes unique.
	 */
	public static final int GET_RECOMMAND_PLAYER = 1029;
	
	
	public static final int GET_NEAR_USER = 1030;
	/*抢微豆红包*/
	public static final int GRAB_RED_ENVELOPE = 1031;
	
	public static final int GET_BIGHOM_MSG = 1032;
	
	public static final int EMAIL_ADDR_CHECK = 1033;
	
	public static final int SDK_CONTROL_ENABLE = 1034;
	
	public static final int EMAIL_ADDR_REGISTER = 1035;
	
	public static final int EMAIL_FORGET_PASSWORD = 1036;
	
	public static final int EMAIL_NEW_RECERVER = 1037;

	public static final int GET_DOWNGAME_WEAL = 1038;
	/*用户签到*/
	public static final int USER_OKU_SIGN = 1039;
}
