/*
 * Binds each numeric message id to the message class that carries its data and to the action
 * object that handles it. Each constant stores three values through the constructor: an int id, a
 * subclass of AbstractMessage and an AbstractAction. The action is fetched once through its
 * getInstance call when the enum class is initialized, and every later call to getAction returns
 * that same object. getMessage instead builds a new message object by reflection on every call.
 * Constants are declared out of id order, and two entries (0x29 and 0x68) carry a null action, so
 * code that walks the table or dispatches through it must allow for both.
 */
package com.nortetra.message;

import com.nortetra.action.AbstractAction;
import com.nortetra.action.activity.GameActivityHolidayMessageAction;
import com.nortetra.action.activity.GameActivityMessageAction;
import com.nortetra.action.activity.GameActivityPhoneMessageAction;
import com.nortetra.action.activity.GameActivityShareMessageAction;
import com.nortetra.action.activity.GetActivitySwitchMessageAction;
import com.nortetra.action.ad.PushAdMessageAction;
import com.nortetra.action.apk.DownloadResourcesMessageAction;
import com.nortetra.action.apk.GameInfoMessageAction;
import com.nortetra.action.apk.URLDownloadMessageAction;
import com.nortetra.action.apk.UpdateApkMessageAction;
import com.nortetra.action.chat.AllChatMessageAction;
import com.nortetra.action.chat.DeleteChatMessageAction;
import com.nortetra.action.chat.OfflineChatMessageAction;
import com.nortetra.action.chat.SendChatMessageAction;
import com.nortetra.action.cs.CsBuyItemMessageAction;
import com.nortetra.action.cs.CsPvpMessageAction;
import com.nortetra.action.cs.CsRankingMessageAction;
import com.nortetra.action.cs.CsRewardMessageAction;
import com.nortetra.action.cs.CsVipDaysMessageAction;
import com.nortetra.action.cs.FriedNianMessageAction;
import com.nortetra.action.csmission.CsMissionInfoMessageAction;
import com.nortetra.action.csmission.CsMissionVersionsMessageAction;
import com.nortetra.action.csmissionreward.MissionRewardMessageAction;
import com.nortetra.action.cspayact.CsPayActInfoMessageAction;
import com.nortetra.action.cspayact.CsPayRankMessageAction;
import com.nortetra.action.cspayact.CsPayRankNewMessageAction;
import com.nortetra.action.cspayact.CsPaySubmitMessageAction;
import com.nortetra.action.cspayact.CsPaySubmitNewMessageAction;
import com.nortetra.action.cspvp.CsPvpActInfoMessageAction;
import com.nortetra.action.cspvp.CsPvpGetRewardMessageAction;
import com.nortetra.action.cspvp.CsPvpNicknameMessageAction;
import com.nortetra.action.cspvp.CsPvpRankInfoMessageAction;
import com.nortetra.action.cspvp.CsPvpRankListMessageAction;
import com.nortetra.action.cspvp.CsPvpSubmitPointMessageAction;
import com.nortetra.action.doubleluckyact.CsDoubleLuckActInfoMessageAction;
import com.nortetra.action.endlessMode.EndlessModeActInfoMessageAction;
import com.nortetra.action.endlessMode.EndlessModeLastRankListMessageAction;
import com.nortetra.action.endlessMode.EndlessModeLastRankMessageAction;
import com.nortetra.action.endlessMode.EndlessModeRankInfoMessageAction;
import com.nortetra.action.endlessMode.EndlessModeRankMessageAction;
import com.nortetra.action.endlessMode.EndlessModeSubmitScoreMessageAction;
import com.nortetra.action.endlessMode.GetAwardMessageAction;
import com.nortetra.action.exchange.ExchangeMessageAction;
import com.nortetra.action.fish.FishMessageAction;
import com.nortetra.action.friend.AddFriendMessageAction;
import com.nortetra.action.friend.ConfirmAddFriendMessageAction;
import com.nortetra.action.friend.DeleteFriendMessageAction;
import com.nortetra.action.friend.FindFriendMessageAction;
import com.nortetra.action.friend.FriendsListMessageAction;
import com.nortetra.action.friend.RandomFriendMessageAction;
import com.nortetra.action.group.AddGroupMessageAction;
import com.nortetra.action.group.ChangeGroupPostMessageAction;
import com.nortetra.action.group.ConfirmInviteGroupMessageAction;
import com.nortetra.action.group.CreateGroupMessageAction;
import com.nortetra.action.group.DisbandGroupMessageAction;
import com.nortetra.action.group.FindGroupMessageAction;
import com.nortetra.action.group.GroupMemberMessageAction;
import com.nortetra.action.group.InviteGroupMessageAction;
import com.nortetra.action.group.MyGroupMessageAction;
import com.nortetra.action.grouptheme.CreateThemeMessageAction;
import com.nortetra.action.grouptheme.DeleteReplyItemMessageAction;
import com.nortetra.action.grouptheme.DeleteThemeMessageAction;
import com.nortetra.action.grouptheme.EditorThemeMessageAction;
import com.nortetra.action.grouptheme.GroupThemeMessageAction;
import com.nortetra.action.grouptheme.PraiseThemeMessageAction;
import com.nortetra.action.grouptheme.ReplyThemeMessageAction;
import com.nortetra.action.grouptheme.ThemeDetailMessageAction;
import com.nortetra.action.ksrecord.KsRecordMessageAction;
import com.nortetra.action.lottery.LotteryMessageAction;
import com.nortetra.action.newrank.GetFriendRankListMessageAction;
import com.nortetra.action.newrank.GetRankTopMessageAction;
import com.nortetra.action.newrank.GetRankingMessageAction;
import com.nortetra.action.newrank.SubmitPointMessageAction;
import com.nortetra.action.randomtask.RandomTaskActInfoMessageAction;
import com.nortetra.action.ranking.CyberMessageAction;
import com.nortetra.action.ranking.ShowRankingMessageAction;
import com.nortetra.action.ranking.SumitGamePointMessageAction;
import com.nortetra.action.shootpractise.ShootPraActAwardMessageAction;
import com.nortetra.action.shootpractise.ShootPraActCloseTipsMessageAction;
import com.nortetra.action.shootpractise.ShootPraActStateMessageAction;
import com.nortetra.action.system.LogActionMessageAction;
import com.nortetra.action.system.ServerTimeMessageAction;
import com.nortetra.action.system.SystemInfoListMessageAction;
import com.nortetra.action.system.SystemMessageAction;
import com.nortetra.action.task.TaskMessageAction;
import com.nortetra.action.tinyArmy.TinyArmyChargeRanksInfoMessageAction;
import com.nortetra.action.tinyArmy.TinyArmyChargeRanksMessageAction;
import com.nortetra.action.tinyArmy.TinyArmyChargeRanksSelfMessageAction;
import com.nortetra.action.tinyArmy.TinyArmySubmitChargeMessageAction;
import com.nortetra.action.tinyArmyMission.TinyArmyMissionAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieAllRanksMessageAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieGetAwardMessageAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieRanksMessageAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieRanksSelfMessageAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieSubmitPointMessageAction;
import com.nortetra.action.tinyArmyZombie.TinyArmyZombieUpdateNameMessageAction;
import com.nortetra.action.user.AlterMessageAction;
import com.nortetra.action.user.ChangeGameStatusMessageAction;
import com.nortetra.action.user.CompleteInfoMessageAction;
import com.nortetra.action.user.GetFriendServerInfoMessageAction;
import com.nortetra.action.user.HeartbeatMessageAction;
import com.nortetra.action.user.LoginMACMessageAction;
import com.nortetra.action.user.LoginMessageAction;
import com.nortetra.action.user.LoginOutMessageAction;
import com.nortetra.action.user.OnlineStateMessageAction;
import com.nortetra.action.user.PostMoodMessageAction;
import com.nortetra.action.user.RegisterMessageAction;
import com.nortetra.action.user.ResetPasswordMessageAction;
import com.nortetra.action.user.SignUpMessageAction;
import com.nortetra.action.user.UserDetailMessageAction;
import com.nortetra.action.user.UserServerInfoMessageAction;
import com.nortetra.action.zdzl.ZdzlChargeActInfoMessageAction;
import com.nortetra.action.zdzl.ZdzlChargeSubmitMessageAction;
import com.nortetra.activity.action.ActivityMsgAction;
import com.nortetra.activity.message.ActivityMessage;
import com.nortetra.dinopets.action.GetSohuVipMessageAction;
import com.nortetra.dinopets.message.GetSohuVipMessage;
import com.nortetra.fish.action.GiftFlowMessageAction;
import com.nortetra.fish.action.GiftStageMessageAction;
import com.nortetra.fish.message.GiftFlowMessage;
import com.nortetra.fish.message.GiftStageMessage;
import com.nortetra.message.activity.GameActivityHolidayMessage;
import com.nortetra.message.activity.GameActivityMessage;
import com.nortetra.message.activity.GameActivityPhoneMessage;
import com.nortetra.message.activity.GameActivityShareMessage;
import com.nortetra.message.activity.GetActivitySwitchMessage;
import com.nortetra.message.ad.ClickAdMessage;
import com.nortetra.message.ad.PushAdMessage;
import com.nortetra.message.apk.DownloadResourcesMessage;
import com.nortetra.message.apk.GameInfoMessage;
import com.nortetra.message.apk.URLDownloadMessage;
import com.nortetra.message.apk.UpdateApkMessage;
import com.nortetra.message.chat.AllChatMessage;
import com.nortetra.message.chat.DeleteChatMessage;
import com.nortetra.message.chat.OfflineChatMessage;
import com.nortetra.message.chat.SendChatMessage;
import com.nortetra.message.cs.CsBuyItemMessage;
import com.nortetra.message.cs.CsPvpMessage;
import com.nortetra.message.cs.CsRankingMessage;
import com.nortetra.message.cs.CsRewardMessage;
import com.nortetra.message.cs.CsVipDaysMessage;
import com.nortetra.message.cs.FriedNianMessage;
import com.nortetra.message.csmisisonreward.MissionRewardMessage;
import com.nortetra.message.csmission.CsMissionInfoMessage;
import com.nortetra.message.csmission.CsMissionVersionsMessage;
import com.nortetra.message.cspayact.CsPayActInfoMessage;
import com.nortetra.message.cspayact.CsPayRankMessage;
import com.nortetra.message.cspayact.CsPayRankNewMessage;
import com.nortetra.message.cspayact.CsPaySubmitMessage;
import com.nortetra.message.cspayact.CsPaySubmitNewMessage;
import com.nortetra.message.cspvp.CsPvpActInfoMessage;
import com.nortetra.message.cspvp.CsPvpGetRewardMessage;
import com.nortetra.message.cspvp.CsPvpNicknameMessage;
import com.nortetra.message.cspvp.CsPvpRankInfoMessage;
import com.nortetra.message.cspvp.CsPvpRankListMessage;
import com.nortetra.message.cspvp.CsPvpSubmitPointMessage;
import com.nortetra.message.doubleluckyact.CsDoubleLuckActInfoMessage;
import com.nortetra.message.endlessMode.EndlessModeActInfoMessage;
import com.nortetra.message.endlessMode.EndlessModeLastRankListMessage;
import com.nortetra.message.endlessMode.EndlessModeLastRankMessage;
import com.nortetra.message.endlessMode.EndlessModeRankMessage;
import com.nortetra.message.endlessMode.EndlessModeScoreInfoMessage;
import com.nortetra.message.endlessMode.EndlessModeSubmitScoreMessage;
import com.nortetra.message.endlessMode.GetAwardMessage;
import com.nortetra.message.exchange.ExchangeMessage;
import com.nortetra.message.fish.FishMessage;
import com.nortetra.message.friend.AddFriendMessage;
import com.nortetra.message.friend.ConfirmAddFriendMessage;
import com.nortetra.message.friend.DeleteFriendMessage;
import com.nortetra.message.friend.FindFriendMessage;
import com.nortetra.message.friend.FriendsListMessage;
import com.nortetra.message.friend.RandomFriendMessage;
import com.nortetra.message.group.AddGroupMessage;
import com.nortetra.message.group.ChangeGroupPostMessage;
import com.nortetra.message.group.ConfirmInviteGroupMessage;
import com.nortetra.message.group.CreateGroupMessage;
import com.nortetra.message.group.DisbandGroupMessage;
import com.nortetra.message.group.FindGroupMessage;
import com.nortetra.message.group.GroupMemberMessage;
import com.nortetra.message.group.InviteGroupMessage;
import com.nortetra.message.group.MyGroupMessage;
import com.nortetra.message.grouptheme.CreateThemeMessage;
import com.nortetra.message.grouptheme.DeleteReplyItemMessage;
import com.nortetra.message.grouptheme.DeleteThemeMessage;
import com.nortetra.message.grouptheme.EditorThemeMessage;
import com.nortetra.message.grouptheme.GroupThemeMessage;
import com.nortetra.message.grouptheme.PraiseThemeMessage;
import com.nortetra.message.grouptheme.ReplyThemeMessage;
import com.nortetra.message.grouptheme.ThemeDetailMessage;
import com.nortetra.message.json.TextJsonMessage;
import com.nortetra.message.ksrecord.KsRecordMessage;
import com.nortetra.message.lottery.LotteryMessage;
import com.nortetra.message.newrank.GetFriendRankListMessage;
import com.nortetra.message.newrank.GetRankTopMessage;
import com.nortetra.message.newrank.GetRankingMessage;
import com.nortetra.message.newrank.SubmitPointMessage;
import com.nortetra.message.randomtask.RandomTaskActInfoMessage;
import com.nortetra.message.ranking.CyberMessage;
import com.nortetra.message.ranking.ShowRankingMessage;
import com.nortetra.message.ranking.SumitGamePointMessage;
import com.nortetra.message.shootpractise.ShootPraActAwardMessage;
import com.nortetra.message.shootpractise.ShootPraActCloseTipsMessage;
import com.nortetra.message.shootpractise.ShootPraActStateMessage;
import com.nortetra.message.system.LogActionMessage;
import com.nortetra.message.system.ServerTimeMessage;
import com.nortetra.message.system.SystemInfoListMessage;
import com.nortetra.message.system.SystemMessage;
import com.nortetra.message.task.TaskMessage;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksInfoMessage;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksMessage;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksSelfMessage;
import com.nortetra.message.tinyArmy.TinyArmySubmitChargeMessage;
import com.nortetra.message.tinyArmyMission.TinyArmyMissionMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieAllRanksMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieGetAwardMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieRanksMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieRanksSelfMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieSubmitPointMessage;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieUpdateNameMessage;
import com.nortetra.message.user.AlterMessage;
import com.nortetra.message.user.ChangeGameStatusMessage;
import com.nortetra.message.user.CompleteInfoMessage;
import com.nortetra.message.user.GetFriendServerInfoMessage;
import com.nortetra.message.user.HeartbeatMessage;
import com.nortetra.message.user.LoginMACMessage;
import com.nortetra.message.user.LoginMessage;
import com.nortetra.message.user.LoginOutMessage;
import com.nortetra.message.user.OnlineStateMessage;
import com.nortetra.message.user.PostMoodMessage;
import com.nortetra.message.user.RegisterMessage;
import com.nortetra.message.user.ResetPasswordMessage;
import com.nortetra.message.user.SignUpMessage;
import com.nortetra.message.user.UserDetailMessage;
import com.nortetra.message.user.UserServerInfoMessage;
import com.nortetra.message.zdzl.ZdzlChargeActInfoMessage;
import com.nortetra.message.zdzl.ZdzlChargeSubmitMessage;
import com.nortetra.mfnt.action.MfntGetPointAction;
import com.nortetra.mfnt.action.MfntGetRankListAction;
import com.nortetra.mfnt.action.MfntGetSignUpInfoAction;
import com.nortetra.mfnt.action.MfntSignUpAction;
import com.nortetra.mfnt.action.MfntSubmitPointAction;
import com.nortetra.mfnt.message.MfntGetPoint;
import com.nortetra.mfnt.message.MfntGetRankList;
import com.nortetra.mfnt.message.MfntGetSignUpInfo;
import com.nortetra.mfnt.message.MfntSignUpMessage;
import com.nortetra.mfnt.message.MfntSubmitPoint;
import com.nortetra.newfj.action.CheckInviteMessageAction;
import com.nortetra.newfj.action.GetRandomNickNameMessageAction;
import com.nortetra.newfj.action.GetRankPrizeMessageAction;
import com.nortetra.newfj.action.GetTaskListMessageAction;
import com.nortetra.newfj.action.InviteUserMessageAction;
import com.nortetra.newfj.action.LoginTimeMessageAction;
import com.nortetra.newfj.action.NewFJFeedbackMessageAction;
import com.nortetra.newfj.action.RandFriendMessageAction;
import com.nortetra.newfj.action.SendGoldMessageAction;
import com.nortetra.newfj.action.SendPowerMessageAction;
import com.nortetra.newfj.action.SubmitRankPrizeMessageAction;
import com.nortetra.newfj.action.SubmitTaskMessageAction;
import com.nortetra.newfj.message.CheckInviteMessage;
import com.nortetra.newfj.message.GetRandomNickNameMessage;
import com.nortetra.newfj.message.GetRankPrizeMessage;
import com.nortetra.newfj.message.GetTaskListMessage;
import com.nortetra.newfj.message.InviteUserMessage;
import com.nortetra.newfj.message.LoginTimeMessage;
import com.nortetra.newfj.message.NewFJFeedbackMessage;
import com.nortetra.newfj.message.RandFriendMessage;
import com.nortetra.newfj.message.SendGoldMessage;
import com.nortetra.newfj.message.SendPowerMessage;
import com.nortetra.newfj.message.SubmitRankPrizeMessage;
import com.nortetra.newfj.message.SubmitTaskMessage;
import com.nortetra.sanxiao.action.SXGetAllInfoMessageAction;
import com.nortetra.sanxiao.action.SXRegularUpMessageAction;
import com.nortetra.sanxiao.action.SXShareInfoMsgAction;
import com.nortetra.sanxiao.action.SXSmitImpInfoMessageAction;
import com.nortetra.sanxiao.action.SxSignUpMessageAction;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;
import com.nortetra.sanxiao.message.SXRegularUpMessage;
import com.nortetra.sanxiao.message.SXShareInfoMsg;
import com.nortetra.sanxiao.message.SXSignUpMessage;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;
import com.nortetra.tank.action.GetGameConfigMessageAction;
import com.nortetra.tank.message.GetGameConfigMessage;

/**
 * 消息ID枚举
 */
public enum MessageNum {
	/**
	 * 登陆信息
	 */
	Message_Login(0x0001, LoginMessage.class, LoginMessageAction.getInstance()),

	/**
	 * MAC登陆
	 */
	Message_MAC_Login(0x0002, LoginMACMessage.class, LoginMACMessageAction.getInstance()),

	/**
	 * 心跳信息
	 */

	Message_Heartbeat(0x0003, HeartbeatMessage.class, HeartbeatMessageAction.getInstance()),

	/**
	 * 重置密码
	 */
	Message_Reset_password(0x0004, ResetPasswordMessage.class, ResetPasswordMessageAction.getInstance()),
	/**
	 * 完善信息
	 */
	Message_Complete_Info(0x0005, CompleteInfoMessage.class, CompleteInfoMessageAction.getInstance()),

	/**
	 * 修改密码
	 */
	Message_Alter(0x0006, AlterMessage.class, AlterMessageAction.getInstance()),
	/**
	 * 好友列表
	 */
	Message_Friend_List(0x0007, FriendsListMessage.class, FriendsListMessageAction.getInstance()),

	/**
	 * 请求加好友
	 */
	Message_Add_Friend(0x0008, AddFriendMessage.class, AddFriendMessageAction.getInstance()),
	/**
	 * 确认加好友
	 */
	Message_Add_Friend_Confirm(0xA, ConfirmAddFriendMessage.class, ConfirmAddFriendMessageAction.getInstance()),
	/**
	 * 查找好友
	 */
	Message_Find_Friend(0x000B, FindFriendMessage.class, FindFriendMessageAction.getInstance()),

	/**
	 * 删除好友
	 */
	Message_Delete_Friend(0x0009, DeleteFriendMessage.class, DeleteFriendMessageAction.getInstance()),
	/**
	 * 发送心情文字
	 */
	Message_Post_Mood(0xC, PostMoodMessage.class, PostMoodMessageAction.getInstance()),

	/**
	 * 上传游戏分数
	 */
	Message_Sumit_Point(0x0D, SumitGamePointMessage.class, SumitGamePointMessageAction.getInstance()),
	/**
	 * Id 0xE (14) comes right after the score upload at 0x0D and is served by the ShowRanking
	 * message and action pair from the ranking package. The table keeps no ascending order, so
	 * values() and ordinal() follow declaration order, not id order. Any lookup from a received id
	 * has to compare getMessageId against each constant rather than index by position.
	 */
	Message_Ranking(0xE, ShowRankingMessage.class, ShowRankingMessageAction.getInstance()),

	/**
	 * 退出游戏
	 */

	Message_Login_OUT(0x000F, LoginOutMessage.class, LoginOutMessageAction.getInstance()),

	/**
	 * 所有聊天消息
	 */
	Message_All_Chat(0x10, AllChatMessage.class, AllChatMessageAction.getInstance()),

	/**
	 * 聊天
	 */
	Message_Send_Chat(0x00011, SendChatMessage.class, SendChatMessageAction.getInstance()),

	/**
	 * 删除聊天(屏蔽或解除屏蔽)
	 */
	Message_Delete_Chat(0x00013, DeleteChatMessage.class, DeleteChatMessageAction.getInstance()),
	/**
	 * 抽奖信息
	 */
	Message_Lottery(0x14, LotteryMessage.class, LotteryMessageAction.getInstance()),

	/**
	 * 发表部落信息
	 */
	Message_Publish_Message(0x0015, ReplyThemeMessage.class, ReplyThemeMessageAction.getInstance()),

	/**
	 * 创建主题
	 */
	Message_Create_Theme(0x0016, CreateThemeMessage.class, CreateThemeMessageAction.getInstance()),

	/**
	 * 获取主题详情
	 */
	Message_Theme_Detail(0x17, ThemeDetailMessage.class, ThemeDetailMessageAction.getInstance()),

	/**
	 * Id 0x18 (24) pairs the delete-theme message with its action. The ids 0x19 and 0x1B appear
	 * nowhere in this table, so a received id with either value matches no constant here.
	 */
	Message_Delete_Theme(0x18, DeleteThemeMessage.class, DeleteThemeMessageAction.getInstance()),
	/**
	 * Id 0x1D (29) is declared before 0x1F, 0x1A and 0x1C. This is one of several places where
	 * declaration order and id order part ways, which is why position in values() must not be read
	 * as the id.
	 */
	Message_My_Group(0x001D, MyGroupMessage.class, MyGroupMessageAction.getInstance()),

	/**
	 * Id 0x1F (31) is served by the create-group pair. 0x1E does not appear in the table, so the
	 * group ids are not contiguous.
	 */
	Message_Create_Group(0x001F, CreateGroupMessage.class, CreateGroupMessageAction.getInstance()),
	/**
	 * Id 0x1A (26) is the invite step. Its answer comes in as 0x21, declared just below under
	 * Message_Confirm_Invite.
	 */
	Message_Invite_Group(0x001A, InviteGroupMessage.class, InviteGroupMessageAction.getInstance()),

	/**
	 * Id 0x21 (33) handles the reply to a group invite sent under 0x1A. The two ids are separate
	 * entries with separate actions, and nothing in this enum links them.
	 */
	Message_Confirm_Invite(0x0021, ConfirmInviteGroupMessage.class, ConfirmInviteGroupMessageAction.getInstance()),
	/**
	 * Id 0x1C (28) maps to the change-post pair from the group package.
	 */
	Message_Change_Post(0x1C, ChangeGroupPostMessage.class, ChangeGroupPostMessageAction.getInstance()),

	/**
	 * Id 0x22 (34) maps to the group-theme message and action from the grouptheme package, not the
	 * group package, though the constant name starts with Group.
	 */
	Message_Group_Theme(0x0022, GroupThemeMessage.class, GroupThemeMessageAction.getInstance()),

	/**
	 * 解散组
	 */
	Message_DISBAND_Group(0x20, DisbandGroupMessage.class, DisbandGroupMessageAction.getInstance()),

	/**
	 * 下载资源
	 */
	Message_Download_Resources(0x23, DownloadResourcesMessage.class, DownloadResourcesMessageAction.getInstance()),

	/**
	 * Id 0x24 (36) is served by the update-apk pair from the apk package. It sits beside 0x23
	 * (download resources) and 0x26 (URL download) from the same package.
	 */
	Message_Update_Apk(0x24, UpdateApkMessage.class, UpdateApkMessageAction.getInstance()),
	/**
	 * Id 0x25 (37) uses PushAdMessage with PushAdMessageAction, though the constant is named
	 * Message_Receive_Ad. Callers reference the constant name, so the name and the classes have to
	 * be read together.
	 */
	Message_Receive_Ad(0x25, PushAdMessage.class, PushAdMessageAction.getInstance()),
	/**
	 * Id 0x26 (38) maps to the URL download pair from the apk package.
	 */
	Message_URL_DOWNLOAD(0x26, URLDownloadMessage.class, URLDownloadMessageAction.getInstance()),
	/**
	 * Id 0x27 (39) pairs the group-member message and action from the group package.
	 */
	Message_Group_Member(0x27, GroupMemberMessage.class, GroupMemberMessageAction.getInstance()),
	/**
	 * 随机好友
	 */
	Message_Random_Friend(0x28, RandomFriendMessage.class, RandomFriendMessageAction.getInstance()),

	/**
	 * Id 0x29 (41) has a message class but a null action, so getAction on this constant returns
	 * null. Any code that calls a method on the returned action must test for null first, or it
	 * throws NullPointerException on this id; the same holds for Message_JSONTEST at 0x68.
	 */
	Message_Click_Ad(0x29, ClickAdMessage.class, null),

	/**
	 * 离线聊天
	 */
	Message_Offline_chat(0x2A, OfflineChatMessage.class, OfflineChatMessageAction.getInstance()),
	/**
	 * 部落点赞
	 */
	Message_Theme_Praise(0x2B, PraiseThemeMessage.class, PraiseThemeMessageAction.getInstance()),

	/**
	 * Id 0x2C (44) maps to the game-info pair from the apk package. 0x35 and 0x37 are absent
	 * further down, so the run of ids after 0x34 jumps to 0x36 and then 0x38.
	 */
	Message_Game_Info(0x2C, GameInfoMessage.class, GameInfoMessageAction.getInstance()),
	/**
	 * 信息
	 */
	Message_System_Info(0x2D, SystemMessage.class, SystemMessageAction.getInstance()),
	/**
	 * 小喇叭信息
	 */
	Message_System_Info_List(0x2E, SystemInfoListMessage.class, SystemInfoListMessageAction.getInstance()),
	/**
	 * 请求加入战队
	 */
	Message_Request_Group(0x2F, AddGroupMessage.class, AddGroupMessageAction.getInstance()),
	/**
	 * 更换游戏状态
	 */
	Message_Change_Game_Status(0x30, ChangeGameStatusMessage.class, ChangeGameStatusMessageAction.getInstance()),
	/**
	 * 获取用户详细信息
	 */
	Message_User_Detail(0x31, UserDetailMessage.class, UserDetailMessageAction.getInstance()),
	/**
	 * 查找战队
	 */
	Message_Find_Group(0x32, FindGroupMessage.class, FindGroupMessageAction.getInstance()),
	/**
	 * 删除最近一条回复
	 */
	Message_Delete_Reply(0x33, DeleteReplyItemMessage.class, DeleteReplyItemMessageAction.getInstance()),
	/**
	 * 修改/删除 主题回复
	 */
	Message_Editor_Theme(0x34, EditorThemeMessage.class, EditorThemeMessageAction.getInstance()),

	/**
	 * 用户在线状态. 也用作发送小喇叭消息
	 */
	Message_Online_State(0x36, OnlineStateMessage.class, OnlineStateMessageAction.getInstance()),
	/**
	 * 活动开启消息
	 */
	Message_Activity_Switch(0x38, GetActivitySwitchMessage.class, GetActivitySwitchMessageAction.getInstance()),
	/**
	 * 签到
	 */
	Message_SIGNUP(0x39, SignUpMessage.class, SignUpMessageAction.getInstance()),
	/**
	 * 日志
	 */
	Message_LOGACTION(0x3A, LogActionMessage.class, LogActionMessageAction.getInstance()),
	/**
	 * 活动信息
	 */
	Message_GAME_ACTIVITY(0x3B, GameActivityMessage.class, GameActivityMessageAction.getInstance()),
	/**
	 * 任务
	 */
	Message_GAME_TASK(0x3C, TaskMessage.class, TaskMessageAction.getInstance()),

	/**
	 * 王者争霸 获取信息，领取奖励
	 */
	Message_GAME_CYBER(0x3D, CyberMessage.class, CyberMessageAction.getInstance()),
	/**
	 * 服务器时间请求/响应
	 */
	Message_SERVER_TIME(0x3F, ServerTimeMessage.class, ServerTimeMessageAction.getInstance()),
	/**
	 * 捕鱼礼包
	 */
	Message_FISH_GIFT(0x40, FishMessage.class, FishMessageAction.getInstance()),

	/**
	 * 捕鱼节日活动领取奖励
	 */
	Message_GAME_HOLIDAY(0x41, GameActivityHolidayMessage.class, GameActivityHolidayMessageAction.getInstance()),
	/**
	 * 输入手机号码参与A豆活动
	 */
	Message_SUMIT_PHONE(0x42, GameActivityPhoneMessage.class, GameActivityPhoneMessageAction.getInstance()),
	/**
	 * 超神机甲 活动信息信息
	 */
	Message_CS_RANKING(0x43, CsRankingMessage.class, CsRankingMessageAction.getInstance()),
	/**
	 * 超神机甲 活动排名信息
	 */
	Message_CS_PVP(0x44, CsPvpMessage.class, CsPvpMessageAction.getInstance()),
	/**
	 * 超神机甲 领取奖励
	 */
	Message_CS_REWAED(0x45, CsRewardMessage.class, CsRewardMessageAction.getInstance()),
	/**
	 * 兑换码
	 */
	Message_EXCHANGE(0x3E, ExchangeMessage.class, ExchangeMessageAction.getInstance()),
	/**
	 * 三消，普通升级
	 */
	Message_SANXIAO_Regular_Update(0x65, SXRegularUpMessage.class, SXRegularUpMessageAction.getInstance()),
	/**
	 * 三消，推荐好友的升级 ，关闭
	 */
	Message_SANXIAO__Update(0x66, SXSmitImpInfoMessage.class, SXSmitImpInfoMessageAction.getInstance()),
	/**
	 * 三消，获取所有的信息
	 */
	Message_SANXIAO_GET_ALL(0x67, SXGetAllInfoMessage.class, SXGetAllInfoMessageAction.getInstance()),
	/**
	 * 测试json
	 */
	Message_JSONTEST(0x0068, TextJsonMessage.class, null),

	/**
	 * 油炸尼安
	 */
	Message_FRIED_NIAN(0x69, FriedNianMessage.class, FriedNianMessageAction.getInstance()),
	/**
	 * 流量领取奖励
	 */
	Message_FISH_FLOW(0x6B, GiftFlowMessage.class, GiftFlowMessageAction.getInstance()),
	/**
	 * 三消,邀请码
	 */
	Message_SANXIAO_SIGNUP(0x6A, SXSignUpMessage.class, SxSignUpMessageAction.getInstance()),
	/**
	 * 三消，分享Id
	 */
	Message_SANXIAO_SHARE(0x6C, SXShareInfoMsg.class, SXShareInfoMsgAction.getInstance()),
	/**
	 * 所有活动信息
	 */
	Message_Activitys(0x06D, ActivityMessage.class, ActivityMsgAction.getInstance()),
	/**
	 * 进入户外玩乐前 获取个人信息
	 */
	Message_USER_SERVER_DATA(0x06E, UserServerInfoMessage.class, UserServerInfoMessageAction.getInstance()),
	/**
	 * 新排行 提交游戏分数
	 */
	Message_NEW_RANK_SUBMIT_POINT(0x70, SubmitPointMessage.class, SubmitPointMessageAction.getInstance()),
	/**
	 * 新排行获取排行榜信息 日榜= 0，周榜 = 1，月榜 = 2,周一~周日 = 3~9,12月~1月 = 10~11
	 */
	Message_NEW_RANK_SHOW_RANKING(0x71, GetRankingMessage.class, GetRankingMessageAction.getInstance()),

	/**
	 * 捕鱼获取当前礼包购买阶段信息和领取情况
	 */
	Message_FISH_GIFt_STAGE(0x6F, GiftStageMessage.class, GiftStageMessageAction.getInstance()),
	/**
	 * 新排行好友排行榜
	 */
	Message_NEW_RANK_SHOW_FRIEND_RANKING(0x72, GetFriendRankListMessage.class, GetFriendRankListMessageAction.getInstance()),

	/**
	 * 超神机甲,商城购买商品
	 */
	Message_CS_BUY_ITEM(0x7C, CsBuyItemMessage.class, CsBuyItemMessageAction.getInstance()),

	/**
	 * 民法杯 提交游戏分数
	 */
	Message_MFNT_SUBMIT_POINT(0x73, MfntSubmitPoint.class, MfntSubmitPointAction.getInstance()),
	/**
	 * 民法杯 排行榜，已经领奖
	 */
	Message_MFNT_GET_RANK_LIST(0x74, MfntGetRankList.class, MfntGetRankListAction.getInstance()),
	/**
	 * 民法杯 赛季最高积分
	 */
	Message_MFNT_GET_POINT(0x75, MfntGetPoint.class, MfntGetPointAction.getInstance()),
	/**
	 * 民法杯 报名
	 */
	Message_MFNT_SIGN_UP(0x76, MfntSignUpMessage.class, MfntSignUpAction.getInstance()),
	/**
	 * 民法杯 报名信息
	 */
	Message_MFNT_GET_SIGN_UP_INFO(0x77, MfntGetSignUpInfo.class, MfntGetSignUpInfoAction.getInstance()),
	/**
	 * 获取好友服务器信息(在几区)
	 */
	Message_GET_FRIEND_SERVER_INFO(0x78, GetFriendServerInfoMessage.class, GetFriendServerInfoMessageAction.getInstance()),
	/**
	 * 获取可完成的任务列表
	 */
	Message_GET_TASK_LIST(0x79, GetTaskListMessage.class, GetTaskListMessageAction.getInstance()),
	/**
	 * 玩家提交完成任务
	 */
	Message_SUBMIT_TASK(0x7A, SubmitTaskMessage.class, SubmitTaskMessageAction.getInstance()),
	/**
	 * 进入排行榜时获取当前各个区，前10的积分
	 */
	Message_GET_RANK_TOP(0x7B, GetRankTopMessage.class, GetRankTopMessageAction.getInstance()),

	/**
	 * 获取一个随机昵称
	 */
	Message_GET_RANDOM_NICKNAME(0x7D, GetRandomNickNameMessage.class, GetRandomNickNameMessageAction.getInstance()),

	/**
	 * 捕鱼分享送炮(一天一登)
	 */
	Message_FISH_SHARE(0x7E, GameActivityShareMessage.class, GameActivityShareMessageAction.getInstance()),
	/**
	 * Id 0x81 (129) is declared ahead of 0x7F and 0x80, which follow it. A loop over values()
	 * therefore meets 0x81 before those two lower ids.
	 */
	Message_CS_VIP_DAYS(0x81, CsVipDaysMessage.class, CsVipDaysMessageAction.getInstance()),

	/**
	 * 获取排名榜奖励
	 */
	Message_GET_RANK_PRIZE(0x7F, GetRankPrizeMessage.class, GetRankPrizeMessageAction.getInstance()),
	/**
	 * 提交排名榜奖励
	 */
	Message_SUBMIT_RANK_PRIZE(0x80, SubmitRankPrizeMessage.class, SubmitRankPrizeMessageAction.getInstance()),

	//**战斗无止境:上传游戏分数
	Message_EndlessModeSUBMITSCORE(0x85, EndlessModeSubmitScoreMessage.class, EndlessModeSubmitScoreMessageAction.getInstance()),
	/**
	 * Id 0x86 (134) is handled by the GetAward message and action from the endlessMode package.
	 * The constant name has no endless-mode prefix, but the classes it binds come from that
	 * package.
	 */
	Message_GETAWARD(0x86, GetAwardMessage.class, GetAwardMessageAction.getInstance()),
	/**
	 * Id 0x87 (135) is named Message_PVPRANK, yet it binds the endless-mode rank message and
	 * action, not any class from the cspvp package.
	 */
	Message_PVPRANK(0x87, EndlessModeRankMessage.class, EndlessModeRankMessageAction.getInstance()),
	/**
	 * Id 0x88 (136) pairs EndlessModeScoreInfoMessage with EndlessModeRankInfoMessageAction. The
	 * message and action class names differ, so both must be changed together if either is
	 * swapped.
	 */
	Message_EndlessModeRankInfo(0x88, EndlessModeScoreInfoMessage.class, EndlessModeRankInfoMessageAction.getInstance()),
	/**
	 * Id 0x89 (137) closes the contiguous endless-mode block 0x85 to 0x89. Its last-rank entries
	 * resume later at 0x90 and 0x91.
	 */
	Message_EndlessModeActInfo(0x89, EndlessModeActInfoMessage.class, EndlessModeActInfoMessageAction.getInstance()),

	/**
	 * 0x8A to 0x8F (138 to 143) form a contiguous block of six cspvp entries. Each pairs a cspvp
	 * message class with the action of the matching name.
	 */
	Message_CSPVPNAME_MSG(0x8A, CsPvpNicknameMessage.class, CsPvpNicknameMessageAction.getInstance()),
	/**
	 * The constant keeps the spelling Messge_CSPVPSUBMITPOINT_MSG. Code elsewhere refers to it by
	 * that exact name, so a rename has to change every reference with it.
	 */
	Messge_CSPVPSUBMITPOINT_MSG(0x8B, CsPvpSubmitPointMessage.class, CsPvpSubmitPointMessageAction.getInstance()),
	/**
	 * Id 0x8C (140) binds the cspvp rank-list pair.
	 */
	Message_CSPVPRANKLIST_MSG(0x8C, CsPvpRankListMessage.class, CsPvpRankListMessageAction.getInstance()),
	/**
	 * Id 0x8D (141) binds the cspvp reward pair.
	 */
	Message_CSPVPGETREWARD_MSG(0x8D, CsPvpGetRewardMessage.class, CsPvpGetRewardMessageAction.getInstance()),
	/**
	 * Id 0x8E (142) binds the cspvp rank-info pair.
	 */
	Message_CSPVPRANKINFO_MSG(0x8E, CsPvpRankInfoMessage.class, CsPvpRankInfoMessageAction.getInstance()),
	/**
	 * Id 0x8F (143) ends the cspvp block. The next constant, 0x90, goes back to the endless-mode
	 * classes.
	 */
	Message_CSPVPACTINFO_MSG(0x8F, CsPvpActInfoMessage.class, CsPvpActInfoMessageAction.getInstance()),
	
	//**最后一场结算.
	Message_ENDLESSMODELASTRANK_MSG(0x90, EndlessModeLastRankMessage.class, EndlessModeLastRankMessageAction.getInstance()),
	/**
	 * Id 0x91 (145) pairs the endless-mode last-rank-list classes, next to 0x90 for the single
	 * last-rank entry. After it the declarations drop back to 0x82.
	 */
	Message_ENDLESSMODELASTRANKLIST_MSG(0x91, EndlessModeLastRankListMessage.class, EndlessModeLastRankListMessageAction.getInstance()),

	/**
	 * 随机好友
	 */
	Message_NEWFJ_RAND_FRIEND(0x82, RandFriendMessage.class, RandFriendMessageAction.getInstance()),
	/**
	 * Id 0x83 (131) binds the game-config message and action from the tank package, declared
	 * between 0x82 and 0x84.
	 */
	Message_GET_GAME_CONFIG(0x83, GetGameConfigMessage.class, GetGameConfigMessageAction.getInstance()),
	/*** 注册 */
	Message_REGISTER_MSG(0x84, RegisterMessage.class, RegisterMessageAction.getInstance()),
	/*** 靶场活动界面消息*/
	Message_SHOOTPRAACTSTATE_MSG(0x92, ShootPraActStateMessage.class, ShootPraActStateMessageAction.getInstance()),
	/**
	 * Id 0x94 (148) is declared before 0x93. Both belong to the shootpractise package, so state,
	 * award and close tips are listed as 0x92, 0x94, 0x93.
	 */
	Message_SHOOTPRAACTAWARD_MSG(0x94, ShootPraActAwardMessage.class, ShootPraActAwardMessageAction.getInstance()),
	/*** 靶场活动提示*/
	Message_SHOOTPRAACTCLOSE_MSG(0x93, ShootPraActCloseTipsMessage.class, ShootPraActCloseTipsMessageAction.getInstance()),
	/*** 获取每日任务版本号*/
	Messaget_CSMISSIONVERSIONS_MSG(0x95, CsMissionVersionsMessage.class, CsMissionVersionsMessageAction.getInstance()),
	/*** 获取每日任务信息*/
	Message_CSMISSIONINFO_MSG(0x96, CsMissionInfoMessage.class, CsMissionInfoMessageAction.getInstance()),
	/**
	 * Id 0x97 (151) maps to the feedback pair from the newfj package, placed between the csmission
	 * entries 0x96 and 0x98.
	 */
	Message_NEWFJ_FEEDBACK_MSG(0x97, NewFJFeedbackMessage.class, NewFJFeedbackMessageAction.getInstance()),
	/*** 奖励 */
	Message_CSMISSIONREWARD_MSG(0x98, MissionRewardMessage.class, MissionRewardMessageAction.getInstance()),
	/**
	 * Id 0x99 (153) starts the cspayact entries. Its submit and rank entries follow at 0x9B and
	 * 0x9C, and newer variants follow at 0xA3 and 0xA4.
	 */
	Message_CSPAYACTINFO_MSG(0x99, CsPayActInfoMessage.class, CsPayActInfoMessageAction.getInstance()),
	
	/*** 获取双倍幸运活动信息*/
	Message_CSDOUBLELUCKYACT_MSG(0x9A, CsDoubleLuckActInfoMessage.class, CsDoubleLuckActInfoMessageAction.getInstace()),
	/**
	 * Id 0x9B (155) is the cspayact submit entry. A separate constant at 0xA3 binds
	 * CsPaySubmitNewMessage, so the two versions are distinct ids with distinct handlers.
	 */
	Message_CSPAYSUBMIT_MSG(0x9B, CsPaySubmitMessage.class, CsPaySubmitMessageAction.getInstance()),
	/**
	 * Id 0x9C (156) is the cspayact rank entry. 0x9D, the next number, is not declared here but
	 * near the end of the table, just before 0xb3.
	 */
	Message_CSPAYRANK_MSG(0x9C, CsPayRankMessage.class, CsPayRankMessageAction.getInstance()),
	/*** 邀请分享 */
	Message_NEWFJ_INVITEUSER_MSG(0x9E, InviteUserMessage.class, InviteUserMessageAction.getInstance()),
	/*** 测试是否可以邀请  */
	Message_NEWFJ_CHECKINVITE_MSG(0x9F, CheckInviteMessage.class, CheckInviteMessageAction.getInstance()),
	/*** 好友赠送体力  */
	Message_NEWFJ_SENDPOWER_MSG(0xA0, SendPowerMessage.class, SendPowerMessageAction.getInstance()),
	/**
	 * Id 0xA1 (161) binds the login-time pair from the newfj package.
	 */
	Message_NEWFJ_LOGINTIME_MSG(0xA1, LoginTimeMessage.class, LoginTimeMessageAction.getInstance()),
	
	/*** 礼券兑换 */
	Message_NEWFJ_SENDGOLD_MSG(0xA2, SendGoldMessage.class, SendGoldMessageAction.getInstance()),
	/**
	 * Id 0xA3 (163) is the second submit entry for cspayact. It uses its own message and action
	 * classes, apart from the 0x9B pair.
	 */
	Message_CSPAYSUBMITNEW_MSG(0xA3, CsPaySubmitNewMessage.class, CsPaySubmitNewMessageAction.getInstance()),
	/**
	 * Id 0xA4 (164) pairs CsPayRankNewMessage with its action, beside the older rank entry at
	 * 0x9C.
	 */
	Message_CSPAYRANKNEW_MSG(0xA4, CsPayRankNewMessage.class, CsPayRankNewMessageAction.getInstance()),
	
	//**佣兵守阵营
	Message_ZDZLCHARGESUBMIT_MSG(0xA5, ZdzlChargeSubmitMessage.class, ZdzlChargeSubmitMessageAction.getInstance()),
	/**
	 * Id 0xA6 (166) completes the two zdzl entries, 0xA5 for submit and 0xA6 for activity info.
	 */
	Message_ZDZLCHARGEACTINFO_MSG(0xA6, ZdzlChargeActInfoMessage.class, ZdzlChargeActInfoMessageAction.getInstance()),
	
	//**小小军团,充值有礼
	Message_TINYARMYSUBMITCHARGE_MSG(0xA7, TinyArmySubmitChargeMessage.class, TinyArmySubmitChargeMessageAction.getInstance()),
	/**
	 * Id 0xA8 (168) is the tinyArmy charge-ranks entry in the block 0xA7 to 0xAa.
	 */
	Message_TINYARMYCHARGERANKS_MSG(0xA8, TinyArmyChargeRanksMessage.class, TinyArmyChargeRanksMessageAction.getInstance()),
	/**
	 * Id 0xA9 (169) serves the tinyArmy charge-ranks-self pair.
	 */
	Message_TINYARMYCHARGERANKSSELF_MSG(0xA9, TinyArmyChargeRanksSelfMessage.class, TinyArmyChargeRanksSelfMessageAction.getInstance()),
	/**
	 * The literal 0xAa mixes letter case, which Java accepts, so it equals 0xAA, or 170. Hex digit
	 * case never changes the value, so 0xAa and 0xAA are the same id.
	 */
	Message_TINYARMYCHARGERANKSINFO_MSG(0xAa, TinyArmyChargeRanksInfoMessage.class, TinyArmyChargeRanksInfoMessageAction.getInstance()),
	
	//**小小军团,僵尸战来袭
	Message_TINYARMYZOMBIERANKS_MSG(0xAb, TinyArmyZombieRanksMessage.class, TinyArmyZombieRanksMessageAction.getInstance()),
	/**
	 * Id 0xAc (172) continues the tinyArmyZombie block that runs from 0xAb to 0xb0 with mixed-case
	 * hex literals. Each holds the same value as its upper-case form.
	 */
	Message_TINYARMYZOMBIERANKSSELF_MSG(0xAc, TinyArmyZombieRanksSelfMessage.class, TinyArmyZombieRanksSelfMessageAction.getInstance()),
	/**
	 * Id 0xAd (173) pairs the tinyArmyZombie award message and action.
	 */
	Message_TINYARMYZOMBIEGETAWARD_MSG(0xAd, TinyArmyZombieGetAwardMessage.class, TinyArmyZombieGetAwardMessageAction.getInstance()),
	/**
	 * Id 0xAe (174) pairs the tinyArmyZombie submit-point message and action.
	 */
	Message_TINYARMYZOMBIESUBMITPOINT_MSG(0xAe, TinyArmyZombieSubmitPointMessage.class, TinyArmyZombieSubmitPointMessageAction.getInstance()),
	/**
	 * Id 0xAf (175) pairs the tinyArmyZombie update-name message and action.
	 */
	Message_TINYARMYZOMBIEUPDATENAME_MSG(0xAf, TinyArmyZombieUpdateNameMessage.class, TinyArmyZombieUpdateNameMessageAction.getInstance()),
	/**
	 * Id 0xb0 (176) ends the tinyArmyZombie block with the all-ranks pair.
	 */
	Message_TINYARMYZOMBIEALLRANK_MSG(0xb0, TinyArmyZombieAllRanksMessage.class, TinyArmyZombieAllRanksMessageAction.getInstance()),

	/**
	 * Id 0xb2 (178) is declared before 0xb1. Its action class is named TinyArmyMissionAction,
	 * without the MessageAction suffix most entries use.
	 */
	Message_TINYARMYMISSION_MSG(0xb2, TinyArmyMissionMessage.class, TinyArmyMissionAction.getInstance()),
	/**
	 * Id 0xb1 (177) binds a message and action pair from the dinopets package.
	 */
	Message_GET_SOHU_VIP(0xb1, GetSohuVipMessage.class, GetSohuVipMessageAction.getInstance()),
	/**
	 * 随机任务活动介绍 (MessageConstant.CSRANDOMTASKACTINFO_MSG)
	 */
	Message_CSRANDOMTASKACTINFO_MSG(0x9D, RandomTaskActInfoMessage.class, RandomTaskActInfoMessageAction.getInstance()),
	/**
	 * Id 0xb3 (179) is the highest id in the table, and this constant ends with the semicolon that
	 * closes the constant list. A new entry must go before that semicolon, with a comma after this
	 * constant, or the fields and methods below will not compile. Each id in the table appears on
	 * only one constant, but the enum does not check this; a repeated id would only be caught by
	 * whatever code matches incoming ids.
	 */
	Message_KSRECORD_MSG(0xb3, KsRecordMessage.class, KsRecordMessageAction.getInstance());
	
	/**
	 * 消息Id
	 */
	private int messageId;
	/**
	 * 消息类
	 */
	private Class<? extends AbstractMessage> message;
	/**
	 * 消息处理Action
	 */
	private AbstractAction action;

	/**
	 * 构造方法
	 */
	MessageNum(final int messageId,
			final Class<? extends AbstractMessage> clazz, final AbstractAction action) {
		// The id is stored exactly as given in the constant. A literal such as 0x00011 is the same
		// int as 0x11, so leading zeros in the hex never change which id a constant carries.
		this.messageId = messageId;
		// Only the Class object is kept here. No message instance exists until getMessage is
		// called, so each constant holds no message state between calls.
		this.message = clazz;
		// The action was obtained from getInstance when this constant was built during enum class
		// initialization. If that call throws, the enum class fails to initialize and no constant
		// can be used. A null here, as for 0x29 and 0x68, is stored without any check.
		this.action = action;
	}

	/**
	 * 获取消息ID
	 */
	public int getMessageId() {
		// Returns the int given in the constant's declaration. For example,
		// Message_Add_Friend_Confirm declared with 0xA returns 10, and
		// Message_TINYARMYCHARGERANKSINFO_MSG with 0xAa returns 170.
		return this.messageId;
	}

	/**
	 * 获取消息Action
	 */
	public AbstractAction getAction() {
		// Returns the single action object stored at initialization, so every message with this id
		// is handled by that same instance. For Message_Click_Ad and Message_JSONTEST the result
		// is null, because those constants pass null in place of an action.
		return this.action;
	}

	/**
	 * 获取消息实例
	 */
	public AbstractMessage getMessage() {
		// Unlike getAction, this method builds a new object on every call. Data read into one
		// message therefore does not carry over into the next message of the same id.
		AbstractMessage message;
		// Class.newInstance needs a no-argument constructor that the caller can access, and it
		// runs that constructor by reflection.
		try {
			// The declared type Class<? extends AbstractMessage> makes the result an
			// AbstractMessage without a cast. The concrete type is whatever class the constant
			// named.
			message = this.message.newInstance();
		} catch (Exception e) {
			// Any Exception raised while creating the instance lands here, whether the class
			// cannot be instantiated, the constructor cannot be accessed, or the constructor
			// itself throws. It is reported only by printing the stack trace, so the caller learns
			// of the failure only through the null that follows.
			e.printStackTrace();
			// Setting null here lets the method return in both the success and failure paths.
			// Callers must therefore be ready for a null message instead of an exception.
			message = null;
		}
		// This is either the new instance or null when creation failed. Errors thrown by the
		// constructor, as opposed to Exceptions, are not caught and propagate to the caller.
		return message;
	}

}
