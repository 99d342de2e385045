/*
 * Holds the integer type IDs that label each kind of message, as public static final int constants
 * with no methods and no state. IDs 1 to 69 run in order, and then the set resumes at 101 and runs
 * to 179. Each value in those two ranges is used exactly once, so no two constants share an ID,
 * even where two comments read the same (both 40 and 130 are commented as random friend). Past 69
 * the declaration order does not follow the numbers; for example, FISH_SHARE = 126 sits between
 * 107 and 111.
 */
package com.nortetra.common;

/**
 * 消息类型ID
 *
 */

public class MessageConstant {

    /**
     * 登陆消息(用户名＋密码)
     */
    public static final int LOGIN_USER_PWD = 1;

    /**
     * 登陆消息(uuid)
     */
    public static final int LOGIN_MAC = 2;

    /**
     * 心跳消息
     */
    public static final int HEART_BEAT_MSG = 3;

    /**
     * 用户验证
     */
    public static final int RESET_PASSWORD_MSG = 4;

    /**
     * 完善信息
     */
    public static final int COMPLETE_INFO_MSG = 5;

    /**
     * 保存用户信息
     */
    public static final int ALTER_MSG = 6;

    /**
     * 获取好友列表
     */
    public static final int ALL_FRIENDS_MSG = 7;

    /**
     * 添加好友
     */
    public static final int ADD_FRIEND_MSG = 8;

    /**
     * 删除好友
     */
    public static final int DELETE_FRIEND_MSG = 9;

    /**
     * 确认是否后添加
     */
    public static final int CONFIRM_ADD_FREIEND = 10;

    /**
     * 查找好友
     */
    public static final int FIND_FRIEND_MSG = 11;

    /**
     * 好友求助
     */
    public static final int POST_MOOD_MSG = 12;

    /**
     * 提交分数
     */
    public static final int SUMIT_POINT_MSG = 13;

    /**
     * 排行榜
     */
    public static final int SHOW_RANKING_MSG = 14;

    /**
     * 用户注销
     */
    public static final int LOGIN_OUT_MSG = 15;

    /**
     * 获取聊天记录
     */
    public static final int CHAT_LIST_MSG = 16;

    /**
     * 发送聊天
     */
    public static final int SEND_CHAT_MSG = 17;

    /**
     * 接收离线消息
     */
    public static final int RECEIVE_CHAT_MSG = 18;

    /**
     * 删除聊天记录
     */
    public static final int DELETE_CHAT_MSG = 19;

    /**
     * 抽奖
     */
    public static final int LOTTERY_MSG = 20;

    /**
     * 回贴
     */
    public static final int REPLY_THEME_MSG = 21;

    /**
     * 发主题
     */
    public static final int CREATE_THEME_MSG = 22;

    /**
     * 所有主题
     */
    public static final int THEME_DETAIL_MSG = 23;

    /**
     * 删除主题
     */
    public static final int DELETE_THEME_MSG = 24;

    /**
     * 修改分组信息
     */
    public static final int CHANGE_GROUP_INFO_MSG = 25;

    /**
     * 邀请好友
     */
    public static final int INVITE_MEMBER_MSG = 26;

    /**
     * 删除分组成员
     */
    public static final int DELETE_GROUP_MEMBER_MSG = 27;

    /**
     * 修改分组次数
     */
    public static final int CHANGE_GROUP_POST_MSG = 28;

    /**
     * 获取分组信息
     */
    public static final int MY_GROUP_MSG = 29;

    /**
     * 获取所有好友信息
     */
    public static final int GROUP_MEMBER_MSG = 30;

    /**
     * 创建分组
     */
    public static final int CREATE_GROUP_MSG = 31;

    /**
     * 群解散
     */
    public static final int DISBAND_GROUP_MSG = 32;

    /**
     * 同意/拒绝加入群组
     */
    public static final int CONFIRM_INVITE_MSG = 33;

    /**
     * 回贴/主题
     */
    public static final int Group_THEME_MSG = 34;

    /**
     * 下载完成的消息包
     */
    public static final int DOWNLOAD_RESOURCES_MSG = 35;

    /**
     * 更新客户端
     */
    public static final int UPDATE_APK_MSG = 36;

    /**
     * 推送广告消息
     */
    public static final int PUSH_AD_MSG = 37;

    /**
     * 向服务器请求地址
     */
    public static final int URL_DOWNLOAD_MSG = 38;

    /**
     * 申请加群成员
     */
    public static final int GROUP_MEMBERS = 39;

    /**
     * 随机好友
     */
    public static final int RNADON_RRIEND = 40;

    /**
     * 上传广告点击数
     */
    public static final int CLICK_AD = 41;

    /**
     * 上传离线聊天记录
     */
    public static final int OFFLINE_CHAT = 42;

    /**
     * 爱心点赞
     */
    public static final int THEME_PRAISE = 43;

    /**
     * 资源包版本
     */
    public static final int GAME_INFO_MSG = 44;

    /**
     * 系统信息
     */
    public static final int SYSTEN_MSG = 45;

    /**
     * 获取系统消息列表
     */
    public static final int SYSTEN_LIST_MSG = 46;

    /**
     * 加群请求
     */
    public static final int REQUEST_ADD_GROUP = 47;

    /**
     * 修改游戏状态
     */
    public static final int CHANGE_GAME_STATUS = 48;

    /**
     * 获取用户详细信息/备注
     */
    public static final int USER_DETAIL_MSG = 49;

    /**
     * 查找群组
     */
    public static final int FIND_GROUP_MSG = 50;

    /**
     * 删除回贴
     */
    public static final int DELETE_REPLY_MSG = 51;

    /**
     * up帖子/取消up
     */
    public static final int EDITOR_THEME_MSG = 52;

    /**
     * 上传头像
     */
    public static final int UPLOAD_HEAD = 53;

    /**
     * 修改在线状态
     */
    public static final int ONLINE_STATE_MSG = 54;

    /**
     * 获取icon
     */
    public static final int GET_ICON = 55;

    /**
     * 获取活动开关
     */
    public static final int GET_ACTIVITY_SWITCH = 56;

    /**
     * 签到
     */
    public static final int SIGN_UP_MSG = 57;

    /**
     * 用户行为
     */
    public static final int LOG_ACTION_MSG = 58;

    /**
     * 活动信息
     */
    public static final int GAME_ACTIVITY_MSG = 59;

    /**
     * 任务信息
     */
    public static final int GAME_TASK_MSG = 60;

    /**
     * 画帖子
     */
    public static final int GAME_CYBER_MSG = 61;

    /**
     * 兑换码请求
     */
    public static final int GAME_EXCHANGE_CODE_MSG = 62;

    /**
     * 获取服务器时间
     */
    public static final int GET_SERVER_TIME = 63;

    /**
     * 钓鱼
     */
    public static final int FISH_MSG = 64;

    /**
     * 假期活动
     */
    public static final int GAME_HOLIDAY = 65;

    /**
     * 提交手机
     */
    public static final int SUMIT_PHONE = 66;

    /**
     * PVP请求排名
     */
    public static final int CS_PVP_RANKING = 67;

    /**
     * PVP提交分数
     */
    public static final int CS_PVP_SUBMIT = 68;

    /**
     * 领取排名奖励
     */
    public static final int CS_REWARD = 69;

    /**
     * JSON_TEST has no comment of its own, and its value, 104, is not the lowest of its block:
     * SX_GOLD = 101 and SX_STARS = 102 are declared below it. So the next free ID cannot be read
     * off the last line above a new constant. Check the whole class before picking a number.
     * Reusing 104 or any other taken value would give two message kinds the same ID, and a switch
     * that lists both as case labels would fail to compile.
     */
    public static final int JSON_TEST = 104;

    /**
     * SX_ALLINFO takes 103, one of four IDs from 101 to 104 that are declared here out of numeric
     * order, reading 104, 103, 101, 102. Only the value identifies the message kind and the
     * position of the line does not, so lines can be moved freely as long as each number stays the
     * same.
     */
    public static final int SX_ALLINFO = 103;

    /**
     * SX_GOLD = 101 is the lowest ID of the second range. No constant in this class takes a value
     * from 70 to 100, so the first range ends at CS_REWARD = 69. A new ID placed in that gap would
     * not clash with anything declared here, though it would break the two-range layout described
     * above.
     */
    public static final int SX_GOLD = 101;

    /**
     * SX_STARS = 102 fills the slot between SX_GOLD and SX_ALLINFO. Together with JSON_TEST, the
     * four lines cover 101 to 104 with no gap and no repeat.
     */
    public static final int SX_STARS = 102;

    /**
     * Unlike its neighbours, Fried_Nian_MSG = 105 is written in mixed case. Java names are
     * case-sensitive, so code must spell it exactly this way. Its value continues the run straight
     * on to SX_SIGN_UP = 106.
     */
    public static final int Fried_Nian_MSG = 105;

    /**
     * 签到8日抽奖
     */
    public static final int SX_SIGN_UP = 106;

    /**
     * 新手礼包流水
     */
    public static final int FISH_GIFT_FLOW_MSG = 107;
    /**
     * 新手礼包分享
     */
    public static final int FISH_SHARE = 126;

    /**
     * 首次转到第几关卡
     */
    public static final int FISH_STAGE_GIFT_MSG = 111;

    /**
     * 分享
     */
    public static final int SX_IS_SHARE = 108;

    /**
     * 角色头像获取
     */
    public static final int USER_SERVER_DATA_MSG = 110;

    /**
     * 火爆升级获取活动列表
     */
    public static final int ACTIVITY_LIST = 109;

    /**
     * 排行榜提交分数
     */
    public static final int NEW_RANK_SUBMIT_POINT = 112;
    /**
     * 排行榜获取
     */
    public static final int NEW_RANK_SHOW_RANKING = 113;
    /**
     * 好友排行榜获取
     */
    public static final int NEW_RANK_SHOW_FRIEND_RANKING = 114;

    /**
     * 国庆上传排行榜
     */
    public static final int MFNT_SUBMIT_POINT = 115;

    /**
     * 国庆获取排行榜
     */
    public static final int MFNT_GET_RANK_LIST = 116;
    /**
     * 获取自己积分和排名
     */
    public static final int MFNT_GET_POINT = 117;

    /**
     * 国庆活动报名
     */
    public static final int MFNT_SIGN_UP = 118;

    /**
     * 国庆活动获取报名信息
     */
    public static final int MFNT_GET_SIGN_UP_INFO = 119;

    /**
     * V票活动------获取好友列表无数据时随机10个
     */
    public static final int GET_FRIEND_SERVER_INFO = 120;

    /**
     * V票活动------获取任务列表
     */
    public static final int GET_TASK_LIST = 121;
    /**
     * V票活动------任务提交
     */
    public static final int SUBMIT_TASK = 122;

    /**
     * 获取排行榜
     */
    public static final int GET_RANK_TOP = 123;

    /**
     * 商品信息
     */
    public static final int CS_BUYITEM_MESSAGE = 124;

    /**
     * 角色名随机
     */
    public static final int GET_RANDOM_NICKNAME = 125;

    /**
     * 获取排行榜奖励
     */
    public static final int GET_RANK_PRIZE = 127;

    /**
     * 提交排行榜
     */
    public static final int SUBMIT_RANK_PRIZE = 128;



    /**
     * VIP 状态
     */
    public static final int CS_VIP_DAYS = 129;

    /**
     * 随机好友
     */
    public static final int NEWFJ_RAND_FRIEND = 130;

    /**
     * 获取游戏支付配置信息
     */
    public static final int GET_GAME_CONFIG = 131;

    /**
     * 注册高速版注册接口
     */
    public static final int REGISTER_MSG = 132;

    /**
     * 提交排行榜
     */
    public static final int EndlessModeSUBMITSCORE = 133;
    /**
     * 获取排行榜
     */
    public static final int EndlessModeRANK = 135;
    /**
     * 领取奖励
     */
    public static final int GETAWARD = 134;
    /**
     * 获取排行信息
     */
    public static final int EnlessModeRankInfo = 136;
    /**
     * 获取活动信息
     */
    public static final int EndlessModeActInfo = 137;

    /***************   我爱点不点 cs **********/
    /**
     * pvp活动信息
     */
    public static final int CSPVPACTINFO_MSG = 143;
    /**
     * pvp排名信息
     */
    public static final int CSPVPRANKINFO_MSG = 142;
    /**
     * 领取奖励
     */
    public static final int CSPVPGETREWARD_MSG = 141;
    /**
     * pvp排行榜排行
     */
    public static final int CSPVPRANKLIST_MSG = 140;
    /**
     * pvp提交分数
     */
    public static final int CSPVPSUBMITPOINT_MSG = 139;
    /**
     * 修改名字
     */
    public static final int CSPVPNAME_MSG = 138;

    /*************************ENDLESSMODELASTRANK_MSG*************************************************************/
    /**
     * 上期排名
     */
    public static final int ENDLESSMODELASTRANK_MSG = 144;

    /**
     * 上期排行榜
     */
    public static final int ENDLESSMODELASTRANKLIST_MSG = 145;

    /**
     * 射击练习活动状态
     */
    public static final int SHOOTPRAACTSTATE_MSG = 146;

    /**
     * 射击练习活动关闭
     */
    public static final int SHOOTPRAACTCLOSE_MSG = 147;

    /**
     * 领取奖励
     */
    public static final int SHOOTPRAACTAWARD_MSG = 148;

    /******************* 我爱点不点的第三个接口********************************/
    /*****
     * 随机任务 匹配关卡信息
     ******/
    public static final int CSMISSIONINFO_MSG = 150;

    /*****
     * 获取随机任务 所属版本
     ******/
    public static final int CSMISSIONVERSIONS_MSG = 149;
    /*****
     * 游戏发送任务 id 给服务器 ，发送奖励 到背包
     ******/
    public static final int CSMISSIONREWARD_MSG = 152;

    /********
     * 获取消息信息成功，将信息返回 给用户反馈，发送到服务器。
     *********/
    public static final int NEWFJ_FEEDBACK_MSG = 151;
    /*****
     * 双旦客户端如果收到这条消息，那么就将用户的复制链接粘贴
     *******/
    public static final int CSDOUBLELUCKYACT_MSG = 154;
    /*****
     * 获取充值活动信息
     ******/
    public static final int CSPAYACTINFO_MSG = 153;
    /****
     * 客户端向服务器提交数据
     *****/
    public static final int CSPAYSUBMIT_MSG = 155;
    /****
     * 获取充值消耗排行榜
     *****/
    public static final int CSPAYRANK_MSG = 156;
    /****
     * 获取活动配置信息
     *****/
    public static final int CSRANDOMTASKACTINFO_MSG = 157;


    /**
     * NEWFJ_INVITEUSER_MSG = 158 follows CSRANDOMTASKACTINFO_MSG = 157 and opens the run from 158
     * to 166, which is listed in ascending order. The TINYARMY block further down is not in order:
     * it reads 170, 167, 168, 169, 172, 176, 173, 171, 174, 178, 175. The last gaps in that block
     * are filled by GET_SOHU_VIP = 177 and the constant below it, 179.
     */
    public static final int NEWFJ_INVITEUSER_MSG = 158;
    /****
     * 邀請好友 判斷用戶是否被邀請
     *****/
    public static final int NEWFJ_CHECKINVITE_MSG = 159;
    /****
     * 邀請好友  領取好友精力值
     *****/
    public static final int NEWFJ_SENDPOWER_MSG = 160;
    /****
     * 邀請好友  登錄時間
     *****/
    public static final int NEWFJ_LOGINTIME_MSG = 161;
    /****
     * 邀請好友   發送給好友的精力
     *****/
    public static final int NEWFJ_SENDGOLD_MSG = 162;
    /****
     * 充值活动点击领取，服务器修改领取状态
     *****/
    public static final int CSPAYSUBMITNEW_MSG = 163;
    /****
     * 充值消耗排行榜 满足条件后启动该接口
     *****/
    public static final int CSPAYRANKNEW_MSG = 164;
    /****
     * 装电子打怪兽
     *****/
    public static final int ZDZLCHARGESUBMIT_MSG = 165;
    /****
     * 获取装电子活动信息
     *****/
    public static final int ZDZLCHARGEACTINFO_MSG = 166;

    /***********************************电子打怪兽****************************************/
    /**获取装电子排行榜*/
    public static final int TINYARMYCHARGERANKSINFO_MSG = 170;
    /**客户端发送充值领取成功信息 到充值排行榜*/
    public static final int TINYARMYSUBMITCHARGE_MSG = 167;
    /**电子装机 充值排行榜*/
    public static final int TINYARMYCHARGERANKS_MSG = 168;
    /**获取装电子 排行榜*/
    public static final int TINYARMYCHARGERANKSSELF_MSG = 169;

    /** 获取打怪兽排行榜*/
    public static final int TINYARMYZOMBIERANKSSELF_MSG = 172;
    /** 获取击杀怪兽数目和奖励*/
    public static final int TINYARMYZOMBIEALLRANK_MSG = 176;
    /** 领取奖励*/
    public static final int TINYARMYZOMBIEGETAWARD_MSG = 173;
    /** 提交带分数据并获取击杀排行榜*/
    public static final int TINYARMYZOMBIERANKS_MSG = 171;
    /** 排行榜信息提交*/
    public static final int TINYARMYZOMBIESUBMITPOINT_MSG = 174;
    /** 任务*/
    public static final int TINYARMYMISSION_MSG = 178;
    /** 更新用户名*/
    public static final int TINYARMYZOMBIEUPDATENAME_MSG = 175;
    /***********************************电子打怪兽 完****************************************/
    /**
     * 获取搜狐VIP
     */
    public static final int GET_SOHU_VIP = 177;

	/**
	 * KSRECORD_MSG = 179 is the highest ID in the class, so 180 is the lowest value above every
	 * existing constant. Each field is a static final int set to a literal, so classes compiled
	 * against this one keep the number itself rather than a reference to the field. Renumbering
	 * this or any other constant therefore means rebuilding every class that uses it; otherwise
	 * old and new IDs would mix at run time.
	 */
	public static final int KSRECORD_MSG = 179;


}
