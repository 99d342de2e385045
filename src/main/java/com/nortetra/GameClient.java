/*
 * Serves as the single client-side entry point for a game server's requests. Each public request
 * method builds one message object, fills it from its arguments and from stored identity values
 * (MAC, GAME_ID, APP_ID, GAME_VERSION, phone model, the current user's id), and passes it to the
 * shared AsyncHttpManager through sendMsg. Replies are not returned here: each paired callBack_ or
 * do method passes a caller's handler to the singleton action class for that message type. init
 * must run before any request, because it loads the message-id map, fetches the HTTP manager and
 * reads the device and version values. loginOut and quit tear that state down again, and many
 * user-bound requests fall back to loginMac while no user is set.
 */
package com.nortetra;

import android.content.Context;

import com.nortetra.action.activity.GameActivityHolidayMessageAction;
import com.nortetra.action.activity.GameActivityPhoneMessageAction;
import com.nortetra.action.activity.GameActivityShareMessageAction;
import com.nortetra.action.ad.PushAdMessageAction;
import com.nortetra.action.apk.DownloadResourcesMessageAction;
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
import com.nortetra.action.friend.AddFriendMessageAction;
import com.nortetra.action.friend.ConfirmAddFriendMessageAction;
import com.nortetra.action.friend.DeleteFriendMessageAction;
import com.nortetra.action.friend.FindFriendMessageAction;
import com.nortetra.action.friend.FriendsListMessageAction;
import com.nortetra.action.friend.RandomFriendMessageAction;
import com.nortetra.action.ksrecord.KsRecordMessageAction;
import com.nortetra.action.newrank.GetFriendRankListMessageAction;
import com.nortetra.action.newrank.GetRankTopMessageAction;
import com.nortetra.action.newrank.GetRankingMessageAction;
import com.nortetra.action.randomtask.RandomTaskActInfoMessageAction;
import com.nortetra.action.ranking.CyberMessageAction;
import com.nortetra.action.ranking.ShowRankingMessageAction;
import com.nortetra.action.ranking.SumitGamePointMessageAction;
import com.nortetra.action.shootpractise.ShootPraActAwardMessageAction;
import com.nortetra.action.shootpractise.ShootPraActCloseTipsMessageAction;
import com.nortetra.action.shootpractise.ShootPraActStateMessageAction;
import com.nortetra.action.system.NetworkErrorMessageAction;
import com.nortetra.action.system.ServerTimeMessageAction;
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
import com.nortetra.action.user.CompleteInfoMessageAction;
import com.nortetra.action.user.GetFriendServerInfoMessageAction;
import com.nortetra.action.user.HeartbeatMessageAction;
import com.nortetra.action.user.LoginMACMessageAction;
import com.nortetra.action.user.LoginMessageAction;
import com.nortetra.action.user.RegisterMessageAction;
import com.nortetra.action.user.SignUpMessageAction;
import com.nortetra.action.user.UserDetailMessageAction;
import com.nortetra.action.user.UserServerInfoMessageAction;
import com.nortetra.action.zdzl.ZdzlChargeActInfoMessageAction;
import com.nortetra.action.zdzl.ZdzlChargeSubmitMessageAction;
import com.nortetra.activity.action.ActivityMsgAction;
import com.nortetra.activity.doAction.ActivityDao;
import com.nortetra.activity.message.ActivityMessage;
import com.nortetra.client.AsyncHttpManager;
import com.nortetra.doAction.activity.GameActivityHolidayDo;
import com.nortetra.doAction.activity.GameActivityPhoneDo;
import com.nortetra.doAction.activity.GameActivityShareDo;
import com.nortetra.doAction.ad.INotificactionAdDo;
import com.nortetra.doAction.ad.IReceiveAdDo;
import com.nortetra.doAction.apk.IDownloadReourcesDo;
import com.nortetra.doAction.cs.CsBuyItemDo;
import com.nortetra.doAction.cs.CsVipDaysDo;
import com.nortetra.doAction.cs.ICsFriedNianDo;
import com.nortetra.doAction.cs.ICsPvpDo;
import com.nortetra.doAction.cs.ICsRewardDo;
import com.nortetra.doAction.cs.ICsRivalListDo;
import com.nortetra.doAction.csmission.CsMissionInfoDo;
import com.nortetra.doAction.csmission.CsMissionVersionsDo;
import com.nortetra.doAction.csmissionreward.MissionRewardDo;
import com.nortetra.doAction.cspayact.CsPayActInfoDo;
import com.nortetra.doAction.cspayact.CsPayRankDo;
import com.nortetra.doAction.cspayact.CsPayRankNewDo;
import com.nortetra.doAction.cspayact.CsPaySubmitDo;
import com.nortetra.doAction.cspayact.CsPaySubmitNewDo;
import com.nortetra.doAction.cspvp.CsPvpActInfoDo;
import com.nortetra.doAction.cspvp.CsPvpGetRewardDo;
import com.nortetra.doAction.cspvp.CsPvpNicknameDo;
import com.nortetra.doAction.cspvp.CsPvpRankInfoDo;
import com.nortetra.doAction.cspvp.CsPvpRankListDo;
import com.nortetra.doAction.cspvp.CsPvpSubmitPointDo;
import com.nortetra.doAction.doubleluckyact.CsDoubleLuckActInfoDo;
import com.nortetra.doAction.endlessMode.EndlessModeActInfoDo;
import com.nortetra.doAction.endlessMode.EndlessModeLastRankDo;
import com.nortetra.doAction.endlessMode.EndlessModeLastRankListDo;
import com.nortetra.doAction.endlessMode.EndlessModeRankDo;
import com.nortetra.doAction.endlessMode.EndlessModeRankInfoDo;
import com.nortetra.doAction.endlessMode.EndlessModeSubmitScoreDo;
import com.nortetra.doAction.endlessMode.GetAwardDo;
import com.nortetra.doAction.exchange.IExchangeDo;
import com.nortetra.doAction.friend.IAddFriendDo;
import com.nortetra.doAction.friend.ICityFriendDo;
import com.nortetra.doAction.friend.IConfirmAddFriendDo;
import com.nortetra.doAction.friend.IDeleteFriendDo;
import com.nortetra.doAction.friend.IFindFriendDo;
import com.nortetra.doAction.friend.IFriendsListDo;
import com.nortetra.doAction.friend.IRandomFriendDo;
import com.nortetra.doAction.ksrecord.KsRecordMessageDo;
import com.nortetra.doAction.newrank.IGetFrinedRankListDo;
import com.nortetra.doAction.newrank.IGetRankTopDo;
import com.nortetra.doAction.newrank.IGetRankingDo;
import com.nortetra.doAction.randomtask.RandomTaskActInfoDo;
import com.nortetra.doAction.ranking.ICyberDo;
import com.nortetra.doAction.ranking.IShowRankingDo;
import com.nortetra.doAction.ranking.ISubmitFJPointDo;
import com.nortetra.doAction.ranking.ISumitGamePointDo;
import com.nortetra.doAction.shootpractise.ShootPraActAwardDo;
import com.nortetra.doAction.shootpractise.ShootPraActCloseTipsDo;
import com.nortetra.doAction.shootpractise.ShootPraActStateDo;
import com.nortetra.doAction.system.INetworkErrorDo;
import com.nortetra.doAction.system.IServerTimeDo;
import com.nortetra.doAction.system.ISystemInfoDo;
import com.nortetra.doAction.task.ITaskListDo;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksDo;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksInfoDo;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksSelfDo;
import com.nortetra.doAction.tinyArmy.TinyArmySubmitChargeDo;
import com.nortetra.doAction.tinyArmyMission.TinyArmyMissionDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieAllRanksDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieGetAwardDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieRanksDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieRanksSelfDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieSubmitPointDo;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieUpdateNameDo;
import com.nortetra.doAction.user.IAlterDo;
import com.nortetra.doAction.user.ICompleteInfoDo;
import com.nortetra.doAction.user.IDroppedDo;
import com.nortetra.doAction.user.IGetFriendServerInfoDo;
import com.nortetra.doAction.user.ILoginDo;
import com.nortetra.doAction.user.ILoginMacDo;
import com.nortetra.doAction.user.IRegisterDo;
import com.nortetra.doAction.user.ISignUpDo;
import com.nortetra.doAction.user.IUserDetailDo;
import com.nortetra.doAction.user.IUserServerDataDo;
import com.nortetra.doAction.zdzl.ZdzlChargeActInfoDo;
import com.nortetra.doAction.zdzl.ZdzlChargeSubmitDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.fish.action.GiftFlowMessageAction;
import com.nortetra.fish.action.GiftStageMessageAction;
import com.nortetra.fish.doAction.IGiftFlowDo;
import com.nortetra.fish.doAction.IGiftStageDo;
import com.nortetra.fish.message.GiftFlowMessage;
import com.nortetra.fish.message.GiftStageMessage;
import com.nortetra.manager.ChatManager;
import com.nortetra.manager.FriendsManager;
import com.nortetra.manager.GroupsManager;
import com.nortetra.manager.SystemInfoManager;
import com.nortetra.message.MessageNum;
import com.nortetra.message.activity.GameActivityHolidayMessage;
import com.nortetra.message.activity.GameActivityPhoneMessage;
import com.nortetra.message.activity.GameActivityShareMessage;
import com.nortetra.message.ad.ClickAdMessage;
import com.nortetra.message.ad.PushAdMessage;
import com.nortetra.message.apk.DownloadResourcesMessage;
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
import com.nortetra.message.friend.AddFriendMessage;
import com.nortetra.message.friend.ConfirmAddFriendMessage;
import com.nortetra.message.friend.DeleteFriendMessage;
import com.nortetra.message.friend.FindFriendMessage;
import com.nortetra.message.friend.FriendsListMessage;
import com.nortetra.message.friend.RandomFriendMessage;
import com.nortetra.message.ksrecord.KsRecordMessage;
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
import com.nortetra.message.user.CompleteInfoMessage;
import com.nortetra.message.user.GetFriendServerInfoMessage;
import com.nortetra.message.user.LoginMACMessage;
import com.nortetra.message.user.LoginMessage;
import com.nortetra.message.user.LoginOutMessage;
import com.nortetra.message.user.RegisterMessage;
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
import com.nortetra.mfnt.doAction.IGetPointDo;
import com.nortetra.mfnt.doAction.IGetRankListDo;
import com.nortetra.mfnt.doAction.IGetSignUpInfoDo;
import com.nortetra.mfnt.doAction.IMfntSignUpDo;
import com.nortetra.mfnt.doAction.ISubmitPointDo;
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
import com.nortetra.newfj.doAction.CheckInviteDo;
import com.nortetra.newfj.doAction.IGetRandomNickNameDo;
import com.nortetra.newfj.doAction.IGetRankPrizeDo;
import com.nortetra.newfj.doAction.IGetTaskListDo;
import com.nortetra.newfj.doAction.INewFJFeedbackDo;
import com.nortetra.newfj.doAction.IRandFriendDo;
import com.nortetra.newfj.doAction.ISubmitRankPrizeDo;
import com.nortetra.newfj.doAction.ISubmitTaskDo;
import com.nortetra.newfj.doAction.InviteUserDo;
import com.nortetra.newfj.doAction.LoginTimeDo;
import com.nortetra.newfj.doAction.SendGoldDo;
import com.nortetra.newfj.doAction.SendPowerDo;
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
import com.nortetra.pojo.User;
import com.nortetra.sanxiao.action.SXGetAllInfoMessageAction;
import com.nortetra.sanxiao.action.SXRegularUpMessageAction;
import com.nortetra.sanxiao.action.SXShareInfoMsgAction;
import com.nortetra.sanxiao.action.SXSmitImpInfoMessageAction;
import com.nortetra.sanxiao.action.SxSignUpMessageAction;
import com.nortetra.sanxiao.doAction.SXGetAllInfoMessageDo;
import com.nortetra.sanxiao.doAction.SXRegularUpMessageDo;
import com.nortetra.sanxiao.doAction.SXShareDo;
import com.nortetra.sanxiao.doAction.SXSignUpDo;
import com.nortetra.sanxiao.doAction.SXSmitImpInfoMessageDo;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;
import com.nortetra.sanxiao.message.SXRegularUpMessage;
import com.nortetra.sanxiao.message.SXShareInfoMsg;
import com.nortetra.sanxiao.message.SXSignUpMessage;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;
import com.nortetra.tank.action.GetGameConfigMessageAction;
import com.nortetra.tank.doaction.IGetGameConfigDo;
import com.nortetra.tank.message.GetGameConfigMessage;
import com.nortetra.timertask.GameTaskManager;
import com.nortetra.util.ClientUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端请求入口
 */
public class GameClient {

	/**
	 * Created lazily by getInstance and held statically, so every caller in the process shares one
	 * client, including its user, URL, identity fields and message map.
	 */
	private static GameClient gameClient = null;

	/**
	 * Set only by init; it stays null until init has run, and getContext returns whatever is held.
	 */
	private Context context;

	/**
	 * The first call constructs the client and later calls return the same object. Construction
	 * sets no URL, context or HTTP manager, so init has to follow before any request method is
	 * used, since each one calls sendMsg on httpManager.
	 */
	public static GameClient getInstance() {
		if (gameClient == null) {
			gameClient = new GameClient();
		}
		return gameClient;
	}

	/**
	 * Maps a protocol message id to its MessageNum constant. loadMessage fills it and loginOut
	 * empties it. Because it is keyed by getMessageId, two constants sharing one id would leave
	 * only the one iterated later in the map.
	 */
	private Map<Integer, MessageNum> messageMap = new HashMap<Integer, MessageNum>();

	/**
	 * 载入消息
	 */
	public void loadMessage() {
		// Walks the constants in declaration order and puts each under its id. Loading again does
		// not grow the map, because each put replaces the entry under the same key: with 40
		// constants on distinct ids, two loads still leave 40 entries.
		for (MessageNum message : MessageNum.values())
			this.messageMap.put(message.getMessageId(), message);
	}

	/**
	 * 获取消息头协议
	 * 
	 * @param messageId
	 *            消息ID
	 * @return
	 */
	public MessageNum getMessageNum(int messageId) {
		// Returns null for an id that was never loaded. It also returns null for every id after
		// loginOut has cleared the map, until loadMessage runs again, which init does. The int
		// argument is boxed to Integer for the lookup.
		return this.messageMap.get(messageId);
	}

	/**
	 * 当前登录用户
	 */
	private User user = null;

	/**
	 * Null before a user is set and again after loginOut. The user-bound request methods test this
	 * value to choose between sending and starting loginMac.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		// Only the first assignment sticks: while a user is held, later calls are ignored. To
		// switch accounts, call loginOut first, which sets the field back to null, and then pass
		// in the new user. Passing null while no user is held leaves it null.
		if (this.user == null) {
			this.user = user;
		}
	}

	/**
	 * Overwrites the three identity values that init reads from the device. init assigns the same
	 * fields, so setInfo has a lasting effect only when it runs after init. The channel argument
	 * is stored in APP_ID, which later messages send as a channel or scene id.
	 */
	public void setInfo(String mac, int id, int channel) {
		this.MAC = mac;
		this.GAME_ID = id;
		this.APP_ID = channel;
	}

	/**
	 * 客户端消息线程管理器
	 */
	private AsyncHttpManager httpManager = null;

	/** 短信购买，请求结果TRUE为已经查询到，false为未查询到 */
	private boolean newMessage = false;

	/**
	 * Readies the client and returns the static instance so a call can be chained onto
	 * getInstance. Every field a request needs is assigned here, which is why no request method
	 * works before this call: the message map, the HTTP manager, the device identity, the server
	 * URL, the phone model and the version string.
	 */
	public GameClient init(String URL, Context context) {
		this.loadMessage();
		this.httpManager = AsyncHttpManager.getInstance();
		this.context = context;
		// These three assignments replace anything stored earlier through setInfo, and they
		// replace the field defaults.
		MAC = ClientUtil.getIMEI(context);
		GAME_ID = ClientUtil.getGameId(context);
		APP_ID = ClientUtil.getAppId(context);
		this.URL = URL;
		phoneType = ClientUtil.getModel();
		// The numeric version code from ClientUtil becomes a string: code 23 becomes "23". That
		// string is what the version setters of several messages receive.
		GAME_VERSION = String.valueOf(ClientUtil.getVserionCode(context));
		return gameClient;
	}

	/**
	 * 退出CycGameClient
	 */
	public void quit() {
		// 关闭定时器
		GameTaskManager.getInstance().quit();
		// 清空聊天信息
		ChatManager.getInstance().clear();
		// 清空好友信息
		FriendsManager.getInstance().clear();
		// 清空群信息
		GroupsManager.getInstance().clear();
		// 清空系统信息
		SystemInfoManager.getInstance().clear();
		// 关闭HttpClinet
		AsyncHttpManager.getInstance().shutdown();
	}

	/**
	 * 服务器URL地址
	 */
	private String URL = null;

	/**
	 * Returns the server address passed to init; it is null before init.
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * Returns the context stored by init, or null if init has not run.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 获取登陆账号
	 * 
	 * @return 登陆账号数字码
	 */
	public String getMAC() {
		// Returns the field default until init replaces it with ClientUtil.getIMEI, or setInfo
		// replaces it with its mac argument. Many requests below identify the player by this value
		// instead of by a user id.
		return MAC;
	}

	/** 短信购买，请求结果TRUE为已经查询到，false为未查询到 */
	public boolean isNewMessage() {
		// Nothing in this class reads or changes the flag except this getter and setNewMessage. It
		// starts false.
		return newMessage;
	}

	/**
	 * 短信购买，请求结果TRUE为已经查询到，false为未查询到
	 */
	public void setNewMessage(boolean newMessage) {
		// Plain assignment, so any caller can reset the flag at any time.
		this.newMessage = newMessage;
	}

	/**
	 * 用户手机串号
	 */
	private String MAC = "357139052584690";

	/**
	 * 游戏ID
	 */
	public int GAME_ID = 1068;
	/**
	 * 母包游戏渠道ID
	 */
	public int APP_ID = -1;

	/**
	 * 手机型号
	 */
	private String phoneType = "";

	/**
	 * 游戏版本号
	 */
	private String GAME_VERSION = "";

	/**
	 * MAC登陆（自动注册）
	 */
	public void loginMac() {
		// Needs no logged-in user, because it identifies the device by MAC together with GAME_ID,
		// phone model and version. This is why the user-bound methods call it as their fallback.
		// loginMac does not call setUser itself, so the login result has to reach setUser by
		// another path before user-bound requests will send.
		LoginMACMessage macMessage = new LoginMACMessage();
		macMessage.setMAC(MAC);
		macMessage.setGameId(this.GAME_ID);
		macMessage.setPhoneType(phoneType);
		macMessage.setVersion(GAME_VERSION);
		httpManager.sendMsg(macMessage);
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 *            （ILoginMacDo）回调接口
	 */
	public void callBack_LoginMac(ILoginMacDo action) {
		// Passes the handler to the LoginMACMessageAction singleton. Register it before calling
		// loginMac or any method that falls back to it, so that a handler is in place when the
		// reply is handled.
		LoginMACMessageAction.getInstance().setLoginMacDoImpl(action);
	}

	/**
	 * 账号登陆
	 */
	public void loginByNamePwd(String userName, String pwd) {
		// Sends the name, password, GAME_ID and phone model. Unlike loginMac, no version string is
		// included.
		LoginMessage loginMessage = new LoginMessage();
		loginMessage.setName(userName);
		loginMessage.setPwd(pwd);
		loginMessage.setGameId(this.GAME_ID);
		loginMessage.setPhoneType(phoneType);
		httpManager.sendMsg(loginMessage);
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 */
	public void callBack_loginByNamePwd(ILoginDo action) {
		// Passes the handler to the LoginMessageAction singleton through setILogin.
		LoginMessageAction.getInstance().setILogin(action);
	}

	/*
	 * 修改昵称
	 * */
	public void updateNickName(String nickName) {
		// Reuses completeInfo with the stored sex, age, email and phone, so only the nickname can
		// differ. If the nickname equals the current one, completeInfo finds the info unchanged
		// and sends nothing. Without a user, a MAC login starts and the new name is not kept
		// anywhere.
		if (user == null) {
			loginMac();
		} else {
			completeInfo(nickName, user.getSex(), user.getAge(), user.getEmail(), user.getPhone());
		}
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 */
	public void callBack_UpdateNickName(ICompleteInfoDo action) {
		// Goes through callBack_CompleteInfo, so nickname updates and full profile updates
		// register through the same setter on CompleteInfoMessageAction.
		callBack_CompleteInfo(action);
	}

	/*
	 * 完善个人信息
	 * */
	public void completeInfo(String nickName, int sex, int age, String email, String phone) {
		// With no user there is nothing to compare against, so the request is dropped and a MAC
		// login is started. Nothing queues the original call, so the caller has to repeat it once
		// a user is set.
		if (user == null) {
			loginMac();
		} else {
			// Sends only when infoIsSame reports a difference. Calling this twice with identical
			// values costs one request at most, and none if the values already match the stored
			// user.
			if (!user.infoIsSame(nickName, sex, age, email, phone)) { // 信息有更改
				CompleteInfoMessage completeInfoMessage = new CompleteInfoMessage();
				completeInfoMessage.setUserId(user.getId());
				completeInfoMessage.setNickName(nickName);
				// The int is narrowed to a byte, so values outside -128 to 127 wrap around: 1
				// stays 1, but 200 would be sent as -56.
				completeInfoMessage.setSex((byte) sex);
				completeInfoMessage.setEmail(email);
				completeInfoMessage.setPhone(phone);
				completeInfoMessage.setAge(age);
				httpManager.sendMsg(completeInfoMessage);
			}
		}
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 */
	public void callBack_CompleteInfo(ICompleteInfoDo action) {
		CompleteInfoMessageAction.getInstance().setCompleteInfoDoImpl(action);
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param userId
	 *            用户id
	 */
	public void getUserDetail(int userId) {
		// The target id comes from the argument rather than the current user, so any user's
		// details can be requested, and no login is required.
		UserDetailMessage message = new UserDetailMessage();
		message.setUserId(userId);
		httpManager.sendMsg(message);
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 */
	public void callBack_GetUserDetail(IUserDetailDo action) {
		// Passes the handler to the UserDetailMessageAction singleton through setUserDetailDoImpl.
		UserDetailMessageAction.getInstance().setUserDetailDoImpl(action);
	}

	/**
	 * 退出
	 */
	public void loginOut() {
		// Call only while a user is set, because the user id is read without a null check. Order
		// matters: the message is built and handed to sendMsg before quit shuts the HTTP manager
		// down.
		LoginOutMessage loginOutMessage = new LoginOutMessage();
		loginOutMessage.setUserId(user.getId());
		System.out.println("退出弱联网--");
		httpManager.sendMsg(loginOutMessage);
		// quit shuts the client down after the logout message is handed over; a sent request still
		// finishes.
		this.quit();
		// Cleared so that setUser accepts a new user on the next login, since setUser ignores
		// calls while a user is held.
		user = null;
		// After this, getMessageNum returns null for every id until init runs again and reloads
		// the map through loadMessage.
		this.messageMap.clear();
	}

	/**
	 * 设置回调接口
	 * 
	 * @param action
	 */
	public void callBack_Dropped(IDroppedDo action) {
		// Dropped-connection handling is registered on HeartbeatMessageAction rather than on an
		// action of its own.
		HeartbeatMessageAction.getInstance().setDroppedDoImpl(action);
	}

	/**
	 * 获取好友列表
	 * 
	 */
	public void getFriendList() {
		// The same fallback applies here as in the other user-bound requests: no user means a MAC
		// login and no friend list request.
		if (user == null) {
			loginMac();
		} else {
			final FriendsListMessage message = new FriendsListMessage();
			message.setUserId(user.getId());
			// Once FriendsManager reports that it is initialized, the list is served locally
			// instead of through a second network request.
			if (!FriendsManager.getInstance().isInit()) {
				httpManager.sendMsg(message);
			} else {
				// Calls the action directly with the unsent message, so the registered
				// friends-list handler runs on the calling thread.
				try {
					FriendsListMessageAction.getInstance().doAction(message);
				} catch (NoInitDoActionException e) {
					// The exception is caught and only its stack trace is printed, so the caller
					// gets no signal that the local path failed.
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 添加回调
	 * 
	 * @param action
	 */
	public void callBack_getFriendList(IFriendsListDo action) {
		// Passes the handler to FriendsListMessageAction. It receives both the network reply and
		// the local doAction call made by getFriendList.
		FriendsListMessageAction.getInstance().setFriendsListDoImpl(action);
	}

	/**
	 * 添加好友
	 * 
	 * @param friendId
	 *            好友ID
	 */
	public void addFriend(int friendId) {

		// Requires a user, because the request carries the sender's own id.
		if (user == null) {
			loginMac();
		} else {
			// A request to add oneself only prints a console message. No request is sent and no
			// callback fires.
			if (friendId == user.getId()) {
				System.out.println("添加失败，不能添加自己为好友");
			} else {
				AddFriendMessage message = new AddFriendMessage();
				message.setUserId(user.getId());
				message.setFriendId(friendId);
				httpManager.sendMsg(message);
			}
		}

	}

	/**
	 * 添加回调
	 * 
	 * @param action
	 */
	public void callBack_AddFriend(IAddFriendDo action) {
		AddFriendMessageAction.getInstance().setAddFriendDoImpl(action);
	}

	/**
	 * 添加确定
	 * 
	 * @param friendId
	 *            好友ID
	 */
	public void confirmAddFriend(int friendId, boolean isAgree) {
		// Falls back to a MAC login when no user is set, so the confirmation is not sent.
		if (user == null) {
			loginMac();
		} else {
			ConfirmAddFriendMessage message = new ConfirmAddFriendMessage();
			message.setFriendId(friendId);
			message.setUserId(user.getId());
			// The boolean is encoded as a byte: true sends 1 and false sends 0.
			message.setIsAgree(isAgree ? (byte) 1 : (byte) 0);
			httpManager.sendMsg(message);
		}

	}

	/**
	 * 添加回调
	 * 
	 * @param action
	 */
	public void callBack_ConfirmAddFriend(IConfirmAddFriendDo action) {
		// Passes the handler to the ConfirmAddFriendMessageAction singleton through its setter.
		ConfirmAddFriendMessageAction.getInstance().setConfirmAddFriendDoImpl(action);
	}

	/**
	 * 删除好友
	 * 
	 * @param friendId
	 *            好友ID
	 */
	public void deleteFriend(int friendId) {

		// Needs the current user id as well as the friend id, so without a user it starts loginMac
		// instead of sending.
		if (user == null) {
			loginMac();
		} else {
			DeleteFriendMessage message = new DeleteFriendMessage();
			message.setUserId(user.getId());
			message.setFriendId(friendId);
			httpManager.sendMsg(message);
		}

	}

	/**
	 * 删除好友结果回调
	 * 
	 * @param action
	 */
	public void callBack_DeleteFriend(IDeleteFriendDo action) {
		// Passes the handler to the DeleteFriendMessageAction singleton through its setter.
		DeleteFriendMessageAction.getInstance().setDeleteFriendDoImpl(action);
	}

	/**
	 * 查找朋友
	 * 
	 * @param friendId
	 *            好友ID
	 */
	public void findFriend(int friendId) {

		// The only friend request that needs no login: the message carries just the searched id,
		// not the caller's id.
		FindFriendMessage message = new FindFriendMessage();
		message.setFriendId(friendId);
		httpManager.sendMsg(message);

	}

	/**
	 * 查找好友回调
	 * 
	 * @param action
	 */
	public void callBack_FindFriend(IFindFriendDo action) {
		// Passes the handler to the FindFriendMessageAction singleton through its setter.
		FindFriendMessageAction.getInstance().setFindFriendDoImpl(action);
	}

	/**
	 * 随机好友
	 */
	public void randomFriend() {
		// Without a user, a MAC login starts instead of the request.
		if (user == null) {
			loginMac();
		} else {
			RandomFriendMessage message = new RandomFriendMessage();
			message.setUserId(user.getId());
			// randomFriend and cityFriend send the same message class and differ only in this type
			// value: 0 here, 1 for cityFriend.
			message.setType(0);
			httpManager.sendMsg(message);
		}

	}

	/**
	 * 随机好友 回调
	 * 
	 * @param action
	 */
	public void callBack_doRandomFriend(IRandomFriendDo action) {
		// Random and same-city replies share RandomFriendMessageAction, but each kind registers
		// through its own setter: this one uses setRandomFriendImpl.
		RandomFriendMessageAction.getInstance().setRandomFriendImpl(action);
	}

	/**
	 * 同城好友
	 */
	public void cityFriend() {

		// Falls back to loginMac like randomFriend when no user is set.
		if (user == null) {
			loginMac();
		} else {
			RandomFriendMessage message = new RandomFriendMessage();
			message.setUserId(user.getId());
			// Type 1 selects the same-city list. It is otherwise identical to randomFriend's
			// message.
			message.setType(1);
			httpManager.sendMsg(message);
		}

	}

	/**
	 * 同城好友 回调
	 * 
	 * @param action
	 */
	public void callBack_CityFriend(ICityFriendDo action) {
		// Uses setCityFriendImpl on the same action as callBack_doRandomFriend, so both handlers
		// can be registered at once.
		RandomFriendMessageAction.getInstance().setCityFriendImpl(action);
	}

	/**
	 * 显示排行
	 */
	public void showRanking() {
		// Requires a user, because the ranking request carries the user id.
		if (user == null) {
			loginMac();
		} else {
			ShowRankingMessage message = new ShowRankingMessage();
			message.setGameId(GAME_ID);
			// APP_ID, the channel, is sent in the scene id field. Until init or setInfo assigns
			// it, that value is -1.
			message.setSceneId(APP_ID);
			message.setUserId(user.getId());
			message.setVersion(GAME_VERSION);
			httpManager.sendMsg(message);
		}

	}

	/**
	 * 显示排行 消息回调
	 * 
	 * @param action
	 */
	public void callBack_ShowRanking(IShowRankingDo action) {
		// Passes the handler to the ShowRankingMessageAction singleton through its setter.
		ShowRankingMessageAction.getInstance().setShowRankingDoImpl(action);
	}

	/**
	 * 客户端上传积分(其他游戏)
	 */
	public void sumitGamePoint(int point) {
		// Requires a user. Without one, loginMac runs and the score is not sent or kept.
		if (user == null) {
			loginMac();
		} else {
			SumitGamePointMessage message = new SumitGamePointMessage();
			message.setUserId(user.getId());
			message.setGameId(GAME_ID);
			// Same message class as sumitCsPoint, but here the scene id is the channel APP_ID and
			// the score goes in the single point field.
			message.setSceneId(APP_ID);
			message.setPoint(point);
			httpManager.sendMsg(message);
		}
	}

	/**
	 * 客户端上传积分(餐诗)
	 * 
	 * @param b1
	 *            爆头数
	 * @param b2
	 *            命中率
	 * @param b3
	 *            总伤害
	 * @param sceneId
	 *            场景ID
	 */
	public void sumitCsPoint(int b1, int b2, int b3, int sceneId) {
		// Shares SumitGamePointMessage with sumitGamePoint. The difference is what gets filled in,
		// not the message type.
		if (user == null) {
			loginMac();
		} else {
			SumitGamePointMessage message = new SumitGamePointMessage();
			message.setUserId(user.getId());
			message.setGameId(GAME_ID);
			// The caller chooses the scene id, and the three values go into b1, b2 and b3 instead
			// of the point field.
			message.setSceneId(sceneId);
			message.setB1(b1);
			message.setB2(b2);
			message.setB3(b3);
			httpManager.sendMsg(message);
		}
	}

	/**
	 * 积分提交结果
	 * 
	 * @param action
	 */
	public void callBack_SumitGamePoint(ISumitGamePointDo action) {
		// SumitGamePointMessageAction holds two handler slots. This one is set through
		// setSumitGamePointDoImpl.
		SumitGamePointMessageAction.getInstance().setSumitGamePointDoImpl(action);
	}

	/**
	 * 积分提交结果（FishJoy）
	 * 
	 * @param action
	 */
	public void callBack_SubmitFJPoint(ISubmitFJPointDo action) {
		// Sets the second slot on the same action as callBack_SumitGamePoint, through
		// setSubmitFJPointDoImpl.
		SumitGamePointMessageAction.getInstance().setSubmitFJPointDoImpl(action);
	}

	/**
	 * 修改用户信息回调
	 * 
	 * @param action
	 *            回调接口
	 */
	public void doAlter(IAlterDo action) {
		// Only registers a handler on AlterMessageAction. This class sends no alter request
		// itself.
		AlterMessageAction.getInstance().setAlterDoImpl(action);
	}

	/**
	 * 下载更新资源文件
	 */
	public boolean downloadResources(int gameId, String filePath) {
		// Sends the size of the local copy, so the request depends on what is already on disk.
		DownloadResourcesMessage message = new DownloadResourcesMessage();
		File file = new File(filePath);
		int fileSize = 0;
		// A missing file counts as size 0. An existing 2048-byte file sends 2048.
		if (file.exists()) {
			// The long length is narrowed to int, so a file over Integer.MAX_VALUE bytes would
			// wrap to a wrong value.
			fileSize = (int) file.length();
		}
		message.setGameId(gameId);
		message.setFileSize(fileSize);
		message.setFilePath(filePath);
		// Unlike the other requests, this goes through downloadResources on the HTTP manager and
		// returns its boolean to the caller.
		return httpManager.downloadResources(message);
	}

	/**
	 * 设置下载资源回调
	 * 
	 * @param action
	 */
	public void doDownloadResources(IDownloadReourcesDo action) {
		// Passes the handler to DownloadResourcesMessageAction through setDownloadReourcesDo.
		DownloadResourcesMessageAction.getInstance().setDownloadReourcesDo(action);
	}

	/**
	 * 设置推送广告回调
	 * 
	 * @param action
	 */
	public void doReceiveAd(IReceiveAdDo action) {
		// PushAdMessageAction has two handler slots: this one for received ads, and
		// doNotificationAd's for notification ads.
		PushAdMessageAction.getInstance().setReceiveAdDoImpl(action);
	}

	/**
	 * 设置推送广告通知回调
	 * 
	 * @param action
	 */
	public void doNotificationAd(INotificactionAdDo action) {
		// Sets the notification slot on the same action that doReceiveAd uses.
		PushAdMessageAction.getInstance().setNotificactionAdDoImpl(action);
	}

	/**
	 * 请求推送广告
	 * 
	 * @param type
	 */
	public void requestAd(int type) {
		// Needs no login: the device is identified by MAC, together with the game id and channel.
		PushAdMessage notifyAdMessage = new PushAdMessage();
		notifyAdMessage.setGameId(GAME_ID);
		notifyAdMessage.setMac(MAC);
		notifyAdMessage.setType(type);
		// APP_ID is sent as an int here, while several activity messages below send it as a
		// string.
		notifyAdMessage.setChannel(APP_ID);
		httpManager.sendMsg(notifyAdMessage);
	}

	/**
	 * 
	 * 用户对广告点击
	 * 
	 * @param id
	 *            广告ID
	 */
	public void clickAd(int id) {
		// Ad clicks identify the device by MAC and need no user.
		ClickAdMessage clickAdMessage = new ClickAdMessage();
		clickAdMessage.setMac(MAC);
		clickAdMessage.setAdId(id);
		// Ad type 0 marks an ordinary click. clickAlterAd sends 1 on the same message class.
		clickAdMessage.setAdType(0);
		httpManager.sendMsg(clickAdMessage);
	}

	/** 更换用户身份广告标识 */
	public void clickAlterAd(int alterId) {
		// Unlike clickAd, this identifies the player by user id, so a user is required.
		if (user == null) {
			loginMac();
		} else {
			ClickAdMessage alterAdMessage = new ClickAdMessage();
			alterAdMessage.setUserId(user.getId());
			alterAdMessage.setAdId(alterId);
			// Type 1 distinguishes this from the plain click sent by clickAd.
			alterAdMessage.setAdType(1);
			httpManager.sendMsg(alterAdMessage);
		}
	}

	/**
	 * 获取最新系统公告
	 * 
	 */
	public void callBack_SystemInfo(ISystemInfoDo action) {
		// Only registers the announcement handler on SystemMessageAction. No request is sent from
		// here.
		SystemMessageAction.getInstance().setSystemInfoDoImpl(action);
	}

	/**
	 * 网络错误提示回调
	 * 
	 * @param action
	 */
	public void doNetWorkError(INetworkErrorDo action) {
		// Passes the network-error handler to NetworkErrorMessageAction through
		// setiNetworkErrorDoImpl.
		NetworkErrorMessageAction.getInstance().setiNetworkErrorDoImpl(action);
	}

	/** 注册 */
	public void signUp() {
		// Needs no user: the device is identified by MAC, GAME_ID and the version string.
		SignUpMessage signUpMessage = new SignUpMessage();
		signUpMessage.setMac(MAC);
		signUpMessage.setGameId(GAME_ID);
		signUpMessage.setVersion(GAME_VERSION);
		httpManager.sendMsg(signUpMessage);
	}

	/**
	 * 设置注册回调
	 * 
	 * @param action
	 */
	public void callBack_SignUp(ISignUpDo action) {
		// Passes the handler to SignUpMessageAction through its setter.
		SignUpMessageAction.getInstance().setSignUpDoImpl(action);
	}

	/**
	 * 上传日志信息
	 * 
	 * @param type
	 * @param version
	 * @param log
	 */
	public void logAction(String type, String version, String log) {
		// The version comes from the argument rather than GAME_VERSION, so a log can be tagged
		// with any version string.
		LogActionMessage message = new LogActionMessage();
		message.setType(type);
		message.setLog(log);
		message.setVersion(version);
		httpManager.sendMsg(message);
	}

	/**
	 * 获取任务列表
	 * 
	 * @param level
	 *            等级
	 * @param taskId
	 *            任务ID
	 * @param type
	 *            类型
	 */
	public void getTaskList(int level, int taskId, int type) {
		// Identified by MAC and GAME_ID. This overload takes three ints and sends TaskMessage,
		// while the no-argument getTaskList sends a different message class.
		TaskMessage taskMessage = new TaskMessage();
		taskMessage.setGameId(GAME_ID);
		taskMessage.setMac(MAC);
		taskMessage.setLevel(level);
		taskMessage.setTaskId(taskId);
		taskMessage.setType(type);
		httpManager.sendMsg(taskMessage);
	}

	/**
	 * 客户端处理获取任务列表后的回调
	 * @param action
	 */
	public void callBack_TaskList(ITaskListDo action) {
		// Passes the handler to TaskMessageAction through setTaskDo.
		TaskMessageAction.getInstance().setTaskDo(action);
	}

	/** 获取网游列表 */
	public void getCyberGame() {
		// Needs no user. It sends the game id, the channel as scene id, and the version string.
		CyberMessage cyberMessage = new CyberMessage();
		cyberMessage.setGameId(GAME_ID);
		cyberMessage.setSceneId(APP_ID);
		cyberMessage.setVersion(GAME_VERSION);
		httpManager.sendMsg(cyberMessage);
	}

	/**
	 * 获取网游列表回调
	 * @param action
	 */
	public void callBack_CyberGame(ICyberDo action) {
		// Passes the handler to CyberMessageAction through setCyberDoImpl.
		CyberMessageAction.getInstance().setCyberDoImpl(action);
	}

	/**
	 * 请求服务器时间
	 */
	public void getServerTime() {
		// The message carries no fields set here, so it can be sent before any login.
		ServerTimeMessage message = new ServerTimeMessage();
		httpManager.sendMsg(message);
	}

	/**
	 * 请求服务器时间回调
	 * 
	 * @param action
	 */
	public void callBack_ServerTime(IServerTimeDo action) {
		// Passes the handler to ServerTimeMessageAction through setDoImpl.
		ServerTimeMessageAction.getInstance().setDoImpl(action);
	}

	/** 获取全部活动列表 */
	public void getAllActivityList() {
		// Identified by MAC rather than user id, so it works without a login.
		GameActivityHolidayMessage message = new GameActivityHolidayMessage();
		message.setMac(MAC);
		// The channel goes out as text: APP_ID 12 becomes "12", and the unset default becomes
		// "-1".
		message.setChannel(String.valueOf(this.APP_ID));
		message.setGameId(this.GAME_ID);
		message.setGameVersion(this.GAME_VERSION);
		httpManager.sendMsg(message);
	}

	/**
	 * 设置获取全部活动列表回调
	 * 
	 * @param action
	 */
	public void callBack_AllActivityList(GameActivityHolidayDo action) {
		// Passes the handler to GameActivityHolidayMessageAction through its setter.
		GameActivityHolidayMessageAction.getInstance().setGameActivityHolidayDoImpl(action);
	}

	/**
	 * 领取电话刷新奖励
	 */
	public void submitPhoneInfo(String phone) {
		// Needs no login. The phone argument is passed through unchecked, together with MAC, game
		// id and the channel string.
		GameActivityPhoneMessage message = new GameActivityPhoneMessage();
		message.setMac(MAC);
		message.setGameId(this.GAME_ID);
		message.setChannel(String.valueOf(this.APP_ID));
		message.setPhone(phone);
		httpManager.sendMsg(message);
	}

	/**
	 * 分享奖励
	 */
	public void submitShareInfo() {
		// Same identity fields as submitPhoneInfo, minus the phone number.
		GameActivityShareMessage message = new GameActivityShareMessage();
		message.setMac(MAC);
		message.setChannel(String.valueOf(this.APP_ID));
		message.setGameId(this.GAME_ID);
		httpManager.sendMsg(message);
	}

	/**
	 * 领取电话奖励回调
	 * 
	 * @param action
	 */
	public void callBack_SubmitPhoneInfo(GameActivityPhoneDo action) {
		// Passes the handler to GameActivityPhoneMessageAction through its setter.
		GameActivityPhoneMessageAction.getInstance().setGameActivityPhoneDoImpl(action);
	}

	/**
	 * 分享奖励回调
	 * 
	 * @param action
	 */
	public void callBack_SubmitShareInfo(GameActivityShareDo action) {
		// Passes the handler to GameActivityShareMessageAction through its setter.
		GameActivityShareMessageAction.getInstance().setGameActivityShareDoImpl(action);
	}

	/***
	 * 餐诗个人排行
	 * 
	 * @param headShot
	 * @param hitRate
	 * @param combat
	 * @param gunsId
	 * @param channelId
	 */
	public void getRivalList(int headShot, int hitRate, int combat, int gunsId, int channelId) {
		// Requires a user. The five values go into same-named message fields, with the caller's
		// channel id rather than APP_ID.
		if (user == null) {
			loginMac();
		} else {
			CsRankingMessage message = new CsRankingMessage();
			message.setUserId(user.getId());
			message.setHeadShot(headShot);
			message.setHitRate(hitRate);
			message.setCombat(combat);
			message.setGunsId(gunsId);
			message.setChannelId(channelId);
			httpManager.sendMsg(message);
		}
	}

	/**
	 * 餐诗排行回调
	 * @param doAction
	 */
	public void callBack_RivalList(ICsRivalListDo doAction) {
		// Passes the handler to CsRankingMessageAction through setDoAction.
		CsRankingMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 餐诗pvp排行
	 * 
	 * @param headShot
	 * @param hitRate
	 * @param combat
	 * @param gunsId
	 * @param rivalId
	 * @param rivalPlace
	 * @param regionId
	 * @param pvpResults
	 * @param channelId
	 */
	public void submitCsPvp(int headShot, int hitRate, int combat, int gunsId, int rivalId,int rivalPlace,int regionId, int pvpResults,
			int channelId) {
		// Requires a user. Each of the nine arguments maps to the same-named field of
		// CsPvpMessage, and the channel id again comes from the caller.
		if (user == null) {
			loginMac();
		} else {
			CsPvpMessage message = new CsPvpMessage();
			message.setUserId(user.getId());
			message.setHeadShot(headShot);
			message.setHitRate(hitRate);
			message.setCombat(combat);
			message.setGunsId(gunsId);
			message.setRivalId(rivalId);
			message.setRivalPlace(rivalPlace);
			message.setRegionId(regionId);
			message.setPvpResults(pvpResults);
			message.setChannelId(channelId);
			httpManager.sendMsg(message);
		}
	}

	/**
	 * 餐诗pvp排行回调
	 * 
	 * @param doAction
	 */
	public void doCsPvpSubmit(ICsPvpDo doAction) {
		// Passes the handler to CsPvpMessageAction through setDoAction.
		CsPvpMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 餐诗任务奖励接口
	 * 
	 * @param regionId
	 * @param channelId
	 */
	public void csReward(int regionId, int channelId) {
		// Requires a user. The region and channel come from the caller.
		if (user == null) {
			loginMac();
		} else {
			CsRewardMessage message = new CsRewardMessage();
			message.setUserId(user.getId());
			message.setRegionId(regionId);
			message.setChannelId(channelId);
			httpManager.sendMsg(message);
		}
	}

	/**
	 * 餐诗任务奖励接口回调
	 * 
	 * @param doAction
	 */
	public void doCsReward(ICsRewardDo doAction) {
		// This action's singleton is reached through getAction rather than getInstance.
		CsRewardMessageAction.getAction().setDoAction(doAction);
	}

	/**
	 * 兑换码
	 * 
	 * @param code
	 */
	public void exchangeCode(String code) {
		// Identified by MAC rather than user, so a code can be redeemed before login. APP_ID is
		// sent as the channel id.
		ExchangeMessage message = new ExchangeMessage();
		message.setCode(code);
		message.setMac(MAC);
		message.setGameId(GAME_ID);
		message.setGameVersion(GAME_VERSION);
		message.setChannelId(APP_ID);
		httpManager.sendMsg(message);
	}

	/**
	 * 设置回调
	 * 
	 * @param action
	 */
	public void callBack_exchangeCode(IExchangeDo action) {
		// Passes the handler to ExchangeMessageAction through setDoAction.
		ExchangeMessageAction.getInstance().setDoAction(action);
	}

	/**
	 * 三消——定时更新
	 * 
	 * @param mac
	 * @param gameId
	 * @param gameVersion
	 * @param channel
	 * @param physical
	 * @param gold
	 * @param prop
	 * @param pebbel
	 */
	public void regularUpdateSx(String mac, int gameId, String gameVersion, String channel, int physical, int gold,
			int[] prop, int pebbel) {
		// Identity values come from the arguments, not from the stored fields, so callers must
		// pass the same MAC, game id and version that init read if they want them to match.
		SXRegularUpMessage message = new SXRegularUpMessage();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setGameVersion(gameVersion);
		message.setChannel(channel);

		message.setPhysical(physical);
		message.setGold(gold);
		// The prop array is handed to the message without a copy being made here.
		message.setProp(prop);
		message.setPebbel(pebbel);

		httpManager.sendMsg(message);

	}

	/**
	 * 三消——定时更新
	 * 
	 */
	public void doRegularUpdateSx(SXRegularUpMessageDo sanXiaoMessageDo) {
		// Passes the handler to SXRegularUpMessageAction through setSanXiaoMessageDaoImpl.
		SXRegularUpMessageAction.getInstance().setSanXiaoMessageDaoImpl(sanXiaoMessageDo);
	}

	/**
	 * 三消——提交关卡
	 * 
	 * @param mac
	 * @param gameId
	 * @param gameVersion
	 * @param channel
	 * @param stars
	 */
	public void smitImpInfoSx(String mac, int gameId, String gameVersion, String channel, int[] stars) {
		// Like regularUpdateSx, identity comes from the arguments. The stars array is passed as
		// given.
		SXSmitImpInfoMessage message = new SXSmitImpInfoMessage();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setGameVersion(gameVersion);
		message.setChannel(channel);
		message.setStars(stars);
		httpManager.sendMsg(message);

	}

	/**
	 * 三消——提交关卡回调
	 * 
	 */
	public void doSmitImpInfoSx(SXSmitImpInfoMessageDo sanXiaoMessageDo) {
		// Passes the handler to SXSmitImpInfoMessageAction through setSanXiaoMessageDaoImpl.
		SXSmitImpInfoMessageAction.getInstance().setSanXiaoMessageDaoImpl(sanXiaoMessageDo);
	}

	/**
	 * 三消——获取个人信息
	 * 
	 * @param mac
	 * @param gameId
	 * @param gameVersion
	 * @param channel
	 */
	public void getAllInfoSx(String mac, int gameId, String gameVersion, String channel) {
		// Sends only the four identity arguments. No user id is involved.
		SXGetAllInfoMessage message = new SXGetAllInfoMessage();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setGameVersion(gameVersion);
		message.setChannel(channel);
		httpManager.sendMsg(message);

	}

	/**
	 * 三消——获取个人信息回调
	 * 
	 */
	public void doGetAllInfoSx(SXGetAllInfoMessageDo sanXiaoMessageDo) {
		// Passes the handler to SXGetAllInfoMessageAction through setSanXiaoMessageDaoImpl.
		SXGetAllInfoMessageAction.getInstance().setSanXiaoMessageDaoImpl(sanXiaoMessageDo);
	}

	/**
	 * 三消——注册
	 * 
	 * @param mac
	 * @param gameId
	 * @param gameVersion
	 * @param channel
	 * @param signUpFlag
	 */
	public void signUpSx(String mac, int gameId, String gameVersion, String channel, String signUpFlag) {
		// The message is filled from the client's stored MAC, GAME_ID and GAME_VERSION, with
		// APP_ID converted to a string. Only signUpFlag is taken from the arguments.
		SXSignUpMessage message = new SXSignUpMessage();
		message.setMac(this.MAC);
		message.setGameId(this.GAME_ID);
		message.setGameVersion(this.GAME_VERSION);
		message.setChannel(String.valueOf(this.APP_ID));
		message.setSignUpFlag(signUpFlag);
		httpManager.sendMsg(message);

	}

	/**
	 * 三消——注册回调
	 * 
	 * @param signUpDoImpl
	 */
	public void doSignUpSx(SXSignUpDo signUpDoImpl) {
		// Passes the handler to SxSignUpMessageAction through setSignUpDoImpl.
		SxSignUpMessageAction.getInstance().setSignUpDoImpl(signUpDoImpl);
	}

	/**
	 * 三消——分享有礼
	 * 
	 * @param mac
	 * @param gameId
	 * @param gameVersion
	 * @param channel
	 * @param saveFlag
	 */
	public void shareSx(String mac, int gameId, String gameVersion, String channel, String saveFlag) {
		// All identity values and saveFlag come from the arguments.
		SXShareInfoMsg message = new SXShareInfoMsg();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setGameVersion(gameVersion);
		message.setChannel(channel);
		message.setSaveFlag(saveFlag);
		httpManager.sendMsg(message);

	}

	/**
	 * 三消——分享有礼回调
	 * 
	 * @param shareDo
	 */
	public void doShareSx(SXShareDo shareDo) {
		// Passes the handler to SXShareInfoMsgAction through setShareDoImpl.
		SXShareInfoMsgAction.getInstance().setShareDoImpl(shareDo);
	}

	/** 获取全部活动列表 新版*/
	public void getAllActivityListNew(String mac, String channelId, int gameId, String gameVersion) {
		// Identity comes from the arguments, as in the three-match requests.
		ActivityMessage activityMessage = new ActivityMessage();
		activityMessage.setMac(mac);
		// A null channel id is sent as an empty string, so the message never carries null there.
		activityMessage.setChannelId(channelId == null ? "" : channelId);
		// The game id is sent as text: 7 becomes "7".
		activityMessage.setGameId(String.valueOf(gameId));
		activityMessage.setGameVersion(gameVersion);
		httpManager.sendMsg(activityMessage);
	}

	/**
	 * 设置获取全部活动列表 新版回调
	 * 
	 * @param activityDao
	 */
	public void doAllActivityListNew(ActivityDao activityDao) {
		// Passes the handler to ActivityMsgAction through setActivityDao.
		ActivityMsgAction.getInstance().setActivityDao(activityDao);
	}

	/** 餐诗-打年兽-请求年兽排行榜前三名 */
	public void getCsFriedNianTop(int channelId, int damageValue) {
		// Requires a user. The damage value and channel come from the caller.
		if (user == null) {
			loginMac();
		} else {
			FriedNianMessage friedNianMessage = new FriedNianMessage();
			friedNianMessage.setUserId(user.getId());
			friedNianMessage.setChannelId(channelId);
			friedNianMessage.setDamageValue(damageValue);
			httpManager.sendMsg(friedNianMessage);
		}
	}

	/**
	 * 餐诗-打年兽-请求年兽排行榜前三名回调
	 * 
	 * @param action
	 */
	public void doFriedNian(ICsFriedNianDo action) {
		// Passes the handler to FriedNianMessageAction through setDoAction.
		FriedNianMessageAction.getInstance().setDoAction(action);
	}

	/***
	 * 礼品包流量
	 * @param mobile
	 *            手机号码
	 * **/
	public void giftFlow(String mobile) {
		// Identified by MAC and needs no login. The number is passed through as given.
		GiftFlowMessage cyberMessage = new GiftFlowMessage();
		cyberMessage.setMac(MAC);
		cyberMessage.setPhone(mobile);
		httpManager.sendMsg(cyberMessage);
	}

	/**
	 * 礼品包流量回调
	 */
	public void doGifgFlow(IGiftFlowDo action) {
		// Passes the handler to GiftFlowMessageAction through setGiftFlowDoImpl.
		GiftFlowMessageAction.getInstance().setGiftFlowDoImpl(action);
	}

	/**
	 * 礼品包成就回调
	 * 
	 */
	public void callBack_giftStage(IGiftStageDo giftStageDo) {
		// Passes the handler to GiftStageMessageAction through setGiftStageDoImpl.
		GiftStageMessageAction.getInstance().setGiftStageDoImpl(giftStageDo);
	}

	/**
	 * 礼品包关卡
	 * 
	 */
	public void giftStage(int stage) {
		// Delegates with null name, phone and address, so a stage can be reported without
		// recipient details.
		this.giftStage(stage, null, null, null);
	}

	/**
	 * 
	 * @param stage
	 * @param name
	 *            收件人名称
	 * @param phone
	 *            收件人电话
	 * @param address
	 *            收件人地址
	 */
	public void giftStage(int stage, String name, String phone, String address) {
		// Identified by MAC. Any of the three recipient fields may be null, as the one-argument
		// overload shows.
		GiftStageMessage cyberMessage = new GiftStageMessage();
		cyberMessage.setMac(MAC);
		cyberMessage.setStage(stage);
		cyberMessage.setName(name);
		cyberMessage.setPhone(phone);
		cyberMessage.setAddress(address);
		httpManager.sendMsg(cyberMessage);
	}

	/**
	 * 获取用户的服务器存储
	 * @param userId 用户id
	 */
	public void getUserServerInfo(int userId) {
		// The user id comes from the argument, so this works without a stored user and can query
		// any id, together with GAME_ID.
		UserServerInfoMessage serverInfo = new UserServerInfoMessage();
		serverInfo.setUserId(userId);
		serverInfo.setGameId(GAME_ID);
		httpManager.sendMsg(serverInfo);
	}

	/**
	 * 获取服务器数据回调
	 */
	public void callBack_getUserServerInfo(IUserServerDataDo callBack) {
		// Passes the handler to UserServerInfoMessageAction through setCallBack.
		UserServerInfoMessageAction.getInstance().setCallBack(callBack);
	}

	/**
	 * 更新服务器数据
	 * @param userInfo 基础信息 如果没有需要初始化
	 * @param propsInfo 道具信息 如果没有需要初始化
	 * @param checkpointInfo 关卡信息 如果没有需要初始化
	 * @param expandInfo 扩展信息
	 */
	public void updateUserServerInfo(String userInfo, String propsInfo, String checkpointInfo, String expandInfo) {
		// Uses the same message class as getUserServerInfo. Here the four data strings are filled
		// in and the id comes from the stored user, so a user is required.
		if (user == null) {
			loginMac();
		} else {
			UserServerInfoMessage serverInfo = new UserServerInfoMessage();
			serverInfo.setUserInfo(userInfo);
			serverInfo.setExpandInfo(expandInfo);
			serverInfo.setCheckpointInfo(checkpointInfo);
			serverInfo.setPropsInfo(propsInfo);
			serverInfo.setUserId(user.getId());
			serverInfo.setGameId(GAME_ID);
			httpManager.sendMsg(serverInfo);
		}
	}

	/**
	 * 获取好友的服务器存储信息
	 */
	public void getFriendServerInfo() {
		// Requires a user. It sends the current user id with GAME_ID.
		if (user == null) {
			loginMac();
		} else {
			GetFriendServerInfoMessage serverInfo = new GetFriendServerInfoMessage();
			serverInfo.setUserId(user.getId());
			serverInfo.setGameId(GAME_ID);
			httpManager.sendMsg(serverInfo);
		}
	}

	/**
	 * 获取好友服务器信息回调
	 */
	public void callBack_getFriendServerInfo(IGetFriendServerInfoDo iGetFriendServerInfoDo) {
		// Passes the handler to GetFriendServerInfoMessageAction through setDoAction.
		GetFriendServerInfoMessageAction.getInstance().setDoAction(iGetFriendServerInfoDo);
	}

	/**
	 * 每日梦幻女团获取积分排行榜
	 * @param type 西柚、鲜橙、博士、国服
	 * @param time 本期、上期
	 */
	public void mfntGetPoint(int type, int time) {
		// Requires a user. Without one, loginMac runs instead.
		if (user == null) {
			loginMac();
		} else {
			MfntGetPoint mfntGetPoint = new MfntGetPoint();
			mfntGetPoint.setUserId(user.getId());
			mfntGetPoint.setChannleId(APP_ID);
			mfntGetPoint.setMatchType(type);
			// The type argument fills matchType and the time argument fills the message's type
			// field.
			mfntGetPoint.setType(time);
			httpManager.sendMsg(mfntGetPoint);
		}
	}

	/**
	 * 每日梦幻女团获取积分排行榜回调
	 */
	public void callBack_mfntGetPoint(IGetPointDo iGetPointDo) {
		// Passes the handler to MfntGetPointAction through setDoAction.
		MfntGetPointAction.getInstance().setDoAction(iGetPointDo);
	}

	/**
	 * 梦幻女团获取个人信息排行榜数据
	 * @param type 西柚、鲜橙、博士、国服
	 * @param num	获取数量
	 */
	public void mfntGetRankList(int type, int num) {
		// Needs no user. num is written to the message's type field, and type to matchType.
		MfntGetRankList mfntGetRankList = new MfntGetRankList();
		mfntGetRankList.setType(num);
		mfntGetRankList.setChannleId(APP_ID);
		mfntGetRankList.setMatchType(type);
		httpManager.sendMsg(mfntGetRankList);
	}

	/**
	 * 梦幻女团获取个人信息排行榜数据回调
	 */
	public void callBack_mfntGetRankList(IGetRankListDo iGetRankListDo) {
		// Passes the handler to MfntGetRankListAction through setDoAction.
		MfntGetRankListAction.getInstance().setDoAction(iGetRankListDo);
	}

	/**
	 * 梦幻女团提交积分
	 * @param type 西柚、鲜橙、博士、国服
	 * @param gameType 打本、日常
	 * @param score 总分
	 * @param stage 关卡对应的id
	 */
	public void mfntSubmitPoint(int type, int gameType, int score, String stage) {
		// Requires a user. Note the field mapping below, which does not follow the parameter
		// names.
		if (user == null) {
			loginMac();
		} else {
			MfntSubmitPoint mfntSubmitPoint = new MfntSubmitPoint();
			mfntSubmitPoint.setUserId(user.getId());
			mfntSubmitPoint.setChannleId(APP_ID);
			// gameType fills type, type fills matchType, score fills distance and stage fills
			// bossId.
			mfntSubmitPoint.setType(gameType);
			mfntSubmitPoint.setMatchType(type);
			mfntSubmitPoint.setDistance(score);
			mfntSubmitPoint.setBossId(stage);
			httpManager.sendMsg(mfntSubmitPoint);
		}
	}

	/**
	 * 梦幻女团提交积分回调
	 */
	public void callBack_mfntSubmitPoint(ISubmitPointDo iSubmitPointDo) {
		// Passes the handler to MfntSubmitPointAction through setDoAction.
		MfntSubmitPointAction.getInstance().setDoAction(iSubmitPointDo);
	}

	/**
	 * 梦幻女团竞速报名
	 * @param type 西柚、鲜橙、博士、国服
	 */
	public void mfntSignUp(int type) {
		// Requires a user. The type argument is sent as the sign-up type.
		if (user == null) {
			loginMac();
		} else {
			MfntSignUpMessage mfntSignUpMessage = new MfntSignUpMessage();
			mfntSignUpMessage.setUserId(user.getId());
			mfntSignUpMessage.setSignType(type);
			httpManager.sendMsg(mfntSignUpMessage);
		}
	}

	/**
	 * 梦幻女团竞速报名回调
	 */
	public void callBack_mfntSignUp(IMfntSignUpDo iSignUpDo) {
		// Passes the handler to MfntSignUpAction through setDoAction.
		MfntSignUpAction.getInstance().setDoAction(iSignUpDo);
	}

	/**
	 * 梦幻女团获取报名信息
	 */
	public void mfntGetSignUpInfo() {
		// Requires a user and sends only the user id.
		if (user == null) {
			loginMac();
		} else {
			MfntGetSignUpInfo mfntGetSignUpInfo = new MfntGetSignUpInfo();
			mfntGetSignUpInfo.setUserId(user.getId());
			httpManager.sendMsg(mfntGetSignUpInfo);
		}
	}

	/**
	 * 梦幻女团获取报名信息回调
	 */
	public void callBack_mfntGetSignUpInfo(IGetSignUpInfoDo iGetSignUpInfoDo) {
		// Passes the handler to MfntGetSignUpInfoAction through setDoAction.
		MfntGetSignUpInfoAction.getInstance().setDoAction(iGetSignUpInfoDo);
	}

	/**
	 * 提交积分数据
	 * @param type
	 * @param score
	 * @param count
	 */
	public void submitRankPoint(int type, int score, int count) {
		// Requires a user. No handler registration for this reply exists in this class.
		if (user == null) {
			loginMac();
		} else {
			SubmitPointMessage submitPointMessage = new SubmitPointMessage();
			submitPointMessage.setUserId(user.getId());
			submitPointMessage.setChannleId(APP_ID);
			submitPointMessage.setGameId(GAME_ID);
			submitPointMessage.setMatchType(type);
			submitPointMessage.setPoint(score);
			// The count argument is written to the userType field.
			submitPointMessage.setUserType(count);
			httpManager.sendMsg(submitPointMessage);
		}
	}

	/**
	 * 获取积分排行榜
	 * @param type
	 */
	public void getRankList(int type) {
		// Requires a user. It sends the user id, channel, game id and list type.
		if (user == null) {
			loginMac();
		} else {
			GetRankingMessage rankingMessage = new GetRankingMessage();
			rankingMessage.setUserId(user.getId());
			rankingMessage.setChannleId(APP_ID);
			rankingMessage.setGameId(GAME_ID);
			rankingMessage.setMatchType(type);
			httpManager.sendMsg(rankingMessage);
		}
	}

	/**
	 * 积分排行榜回调
	 */
	public void callBack_getRankList(IGetRankingDo callBack) {
		// Passes the handler to GetRankingMessageAction through setCallBack.
		GetRankingMessageAction.getInstance().setCallBack(callBack);
	}

	/**
	 * 获取好友积分排行榜
	 * @param type
	 */
	public void getFriendRankList(int type) {
		// Same fields as getRankList, on the friend-ranking message class.
		if (user == null) {
			loginMac();
		} else {
			GetFriendRankListMessage friendRankMessage = new GetFriendRankListMessage();
			friendRankMessage.setUserId(user.getId());
			friendRankMessage.setChannleId(APP_ID);
			friendRankMessage.setGameId(GAME_ID);
			friendRankMessage.setMatchType(type);
			httpManager.sendMsg(friendRankMessage);
		}
	}

	/**
	 * 好友积分排行榜回调
	 */
	public void callBack_getFriendRankList(IGetFrinedRankListDo callback) {
		// Passes the handler to GetFriendRankListMessageAction through setCallback.
		GetFriendRankListMessageAction.getInstance().setCallback(callback);
	}

	/**
	 * 获取积分排行榜前几名
	 * @param type 排行榜类型
	 * @param size 前几名 如3 则前三
	 */
	public void getRankTop(int type, int size) {
		// Needs no user: the top entries are requested by channel, game and list type only.
		GetRankTopMessage topRankMessage = new GetRankTopMessage();
		topRankMessage.setChannelId(APP_ID);
		topRankMessage.setGameId(GAME_ID);
		topRankMessage.setMatchType(type);
		topRankMessage.setRankNum(size);
		httpManager.sendMsg(topRankMessage);
	}

	/**
	 * 获取积分排行榜前几名 回调
	 */
	public void callBack_getRankTop(IGetRankTopDo callback) {
		// Passes the handler to GetRankTopMessageAction through setDoAction.
		GetRankTopMessageAction.getInstance().setDoAction(callback);
	}

	/**
	 * 获取排行榜奖励
	 * @param type 排行榜类型
	 */
	public void getRankPrize(int type) {
		// Requires a user. It queries the prize for one list type.
		if (user == null) {
			loginMac();
		} else {
			GetRankPrizeMessage prizeMessage = new GetRankPrizeMessage();
			prizeMessage.setUserId(user.getId());
			prizeMessage.setGameId(GAME_ID);
			prizeMessage.setChannleId(APP_ID);
			prizeMessage.setMatchType(type);
			httpManager.sendMsg(prizeMessage);
		}
	}

	/**
	 * 排行榜领奖回调
	 */
	public void callBack_getRankPrize(IGetRankPrizeDo callback) {
		// Passes the handler to GetRankPrizeMessageAction through setDoAction.
		GetRankPrizeMessageAction.getInstance().setDoAction(callback);
	}

	/**
	 * 领取积分排行榜奖励
	 * @param type 排行榜类型
	 */
	public void submitRankPrize(int type) {
		// Requires a user. The field is setChannelId here, where getRankPrize uses setChannleId.
		if (user == null) {
			loginMac();
		} else {
			SubmitRankPrizeMessage rankPrizeMessage = new SubmitRankPrizeMessage();
			rankPrizeMessage.setUserId(user.getId());
			rankPrizeMessage.setGameId(GAME_ID);
			rankPrizeMessage.setChannelId(APP_ID);
			rankPrizeMessage.setMatchType(type);
			httpManager.sendMsg(rankPrizeMessage);
		}
	}
	
	/**
	 * 领取积分排行榜奖励回调
	 */
	public void callBack_submitRankPrize(ISubmitRankPrizeDo callback) {
		// Passes the handler to SubmitRankPrizeMessageAction through setDoAction.
		SubmitRankPrizeMessageAction.getInstance().setDoAction(callback);
	}

	/**
	 * Passes the handler to CsBuyItemMessageAction through setDoAction.
	 */
	public void doBuyItem(CsBuyItemDo doAction) {
		CsBuyItemMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * Identified by MAC, so it needs no login.
	 */
	public void csBuyItem(int type) {
		CsBuyItemMessage message = new CsBuyItemMessage();
		message.setMac(MAC);
		message.setType(type);
		httpManager.sendMsg(message);
	}

	/**
	 * Identified by MAC. The day count is always sent as 0 from here, with only the type varying.
	 */
	public void csVipDays(int type) {
		CsVipDaysMessage message = new CsVipDaysMessage();
		message.setMac(MAC);
		message.setType(type);
		message.setDays(0);
		httpManager.sendMsg(message);
	}

	/**
	 * 获取每日任务列表
	 */
	public void getTaskList() {
		// Sends an empty GetTaskListMessage. It is distinct from the three-argument overload,
		// which sends TaskMessage.
		GetTaskListMessage taskMessage = new GetTaskListMessage();
		httpManager.sendMsg(taskMessage);
	}

	/**
	 * 获取每日任务列表 回调
	 */
	public void callBack_getTaskList(IGetTaskListDo callback) {
		// Passes the handler to GetTaskListMessageAction through setDoAction.
		GetTaskListMessageAction.getInstance().setDoAction(callback);
	}

	/**
	 * 提交每日任务
	 * @param taskId
	 */
	public void submitTask(int taskId) {
		// Requires a user. Without one, loginMac runs and the task is not submitted.
		if (user == null) {
			loginMac();
		} else {
			SubmitTaskMessage submitTaskMessage = new SubmitTaskMessage();
			submitTaskMessage.setUserId(user.getId());
			submitTaskMessage.setTaskId(taskId);
			httpManager.sendMsg(submitTaskMessage);
		}
	}
	
	/**
	 * 提交每日任务 回调
	 */
	public void callBack_submitTask(ISubmitTaskDo callback) {
		// Passes the handler to SubmitTaskMessageAction through setDoAction.
		SubmitTaskMessageAction.getInstance().setDoAction(callback);
	}
	
	/**
	 * 获取随机昵称
	 */
	public void getRandomNickName() {
		// The message carries no fields, so a name can be requested before login.
		GetRandomNickNameMessage getRandomNickNameMessage = new GetRandomNickNameMessage();
		httpManager.sendMsg(getRandomNickNameMessage);
	}
	
	/**
	 * 获取随机昵称 回调
	 */
	public void callBack_getRandomNickName(IGetRandomNickNameDo callback) {
		// Passes the handler to GetRandomNickNameMessageAction through setDoAction.
		GetRandomNickNameMessageAction.getInstance().setDoAction(callback);
	}
	
	/**
	 * 随机好友
	 * @param type
	 */
	public void getRandFriends(int type) {
		// Call only while a user is set, because the user id is read directly.
		RandFriendMessage randFriendMessage = new RandFriendMessage();
		randFriendMessage.setUserId(user.getId());
		randFriendMessage.setGameId(GAME_ID);
		randFriendMessage.setChannelId(APP_ID);
		randFriendMessage.setMatchType(type);
		httpManager.sendMsg(randFriendMessage);
	}

	/**
	 * 随机好友 回调
	 */
	public void callBack_getRandFriends(IRandFriendDo callback) {
		// Passes the handler to RandFriendMessageAction through setDoAction.
		RandFriendMessageAction.getInstance().setDoAction(callback);
	}
	
	/**
	 * 获取游戏配置
	 * @param keys 
	 * @param versions
	 */
	public void getGameConfig(String keys, String versions) {
		// Both strings are passed through as given and no identity fields are attached.
		GetGameConfigMessage getGameConfigMessage = new GetGameConfigMessage();
		getGameConfigMessage.setConfigName(keys);
		getGameConfigMessage.setVersion(versions);
		httpManager.sendMsg(getGameConfigMessage);
	}
	
	/**
	 * 获取游戏配置 回调
	 */
	public void callBack_getGameConfig(IGetGameConfigDo callback) {
		// Passes the handler to GetGameConfigMessageAction through setDoAction.
		GetGameConfigMessageAction.getInstance().setDoAction(callback);
	}
	
	/**
	 * 注册
	 */
	public void Register() {
		// Needs no user. Unlike signUp, it sends the phone model and no version string.
		RegisterMessage registerMessage = new RegisterMessage();
		registerMessage.setMac(MAC);
		registerMessage.setGameId(GAME_ID);
		registerMessage.setPhoneType(phoneType); //注册 传手机型号
		httpManager.sendMsg(registerMessage);
	}
	
	/**
	 * 注册回调
	 */
	public void callBack_Register(IRegisterDo callback) {
		// Passes the handler to RegisterMessageAction through setDoAction.
		RegisterMessageAction.getInstance().setDoAction(callback);
	}
	
	/**
	 * 提交意见反馈
	 * @param content
	 * @param version
	 */
	public void commitFeedback(String content, String version) {
		// Call only while a user is set. The version comes from the argument, not GAME_VERSION.
		NewFJFeedbackMessage newFJFeedbackMessage = new NewFJFeedbackMessage();
		newFJFeedbackMessage.setUserId(user.getId());
		newFJFeedbackMessage.setClientVersion(version);
		newFJFeedbackMessage.setContent(content);
		httpManager.sendMsg(newFJFeedbackMessage);
	}
	
	/**
	 * 提交意见反馈 回调
	 */
	public void callback_commitFeedback(INewFJFeedbackDo callback) {
		// Passes the handler to NewFJFeedbackMessageAction through setDoAction.
		NewFJFeedbackMessageAction.getInstance().setDoAction(callback);
	}

	/**
	 * Passes the handler to CsVipDaysMessageAction through setDoAction.
	 */
	public void doVipDays(CsVipDaysDo doAction) {
		CsVipDaysMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * Passes the handler to EndlessModeSubmitScoreMessageAction through setDoAction.
	 */
	public void doEndlessModeSubmitScore(EndlessModeSubmitScoreDo doAction) {
		EndlessModeSubmitScoreMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式上传数据
	 * @param totalScore	总积分数据（累计积分数据）
	 * @param stageScore	单次闯关数据
	 */
	public void endlessModeSubmitScore(int totalScore, int stageScore) {
		// Call only while a user is set. totalScore is sent as scoreSum and stageScore as
		// scoreMax.
		EndlessModeSubmitScoreMessage submitScoreMessage = new EndlessModeSubmitScoreMessage();
		submitScoreMessage.setUserId(user.getId());
		submitScoreMessage.setScoreSum(totalScore);
		submitScoreMessage.setScoreMax(stageScore);
		httpManager.sendMsg(submitScoreMessage);
	}

	/**
	 * Passes the handler to GetAwardMessageAction through setDoAction.
	 */
	public void doGetAward(GetAwardDo doAction) {
		GetAwardMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式排行领奖
	 * @param awardId	奖杯ID
	 * @param rewardType	奖励类型
	 */
	public void getAward(int awardId, int rewardType) {
		// Call only while a user is set, because the user id is read directly.
		GetAwardMessage getAwardMessage = new GetAwardMessage();
		getAwardMessage.setUserId(user.getId());
		getAwardMessage.setAwardId(awardId);
		getAwardMessage.setRewardType(rewardType);
		httpManager.sendMsg(getAwardMessage);
	}

	/**
	 * Passes the handler to EndlessModeRankMessageAction through setDoAction.
	 */
	public void doEndlessModeRank(EndlessModeRankDo doAction) {
		EndlessModeRankMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式获取积分排行榜
	 */
	public void endlessModeRank() {
		// Sends an empty message, so the list is requested without user or game id.
		EndlessModeRankMessage rankMessage = new EndlessModeRankMessage();
		httpManager.sendMsg(rankMessage);
	}

	/**
	 * Passes the handler to EndlessModeRankInfoMessageAction. The matching request sends
	 * EndlessModeScoreInfoMessage.
	 */
	public void doEndlessModeRankInfo(EndlessModeRankInfoDo doAction) {
		EndlessModeRankInfoMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式获取个人信息
	 */
	public void endlessModeRankInfo() {
		// Call only while a user is set. The message class is named after score info, not rank
		// info.
		EndlessModeScoreInfoMessage scoreInfoMessage = new EndlessModeScoreInfoMessage();
		scoreInfoMessage.setUserId(user.getId());
		httpManager.sendMsg(scoreInfoMessage);
	}

	/**
	 * Passes the handler to EndlessModeActInfoMessageAction through setDoAction.
	 */
	public void doEndlessModeActInfo(EndlessModeActInfoDo doAction) {
		EndlessModeActInfoMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式活动信息
	 */
	public void endlessActInfo() {
		// Needs only GAME_ID, so it works before login.
		EndlessModeActInfoMessage actInfoMessage = new EndlessModeActInfoMessage();
		actInfoMessage.setGameId(GAME_ID);
		httpManager.sendMsg(actInfoMessage);
	}

	/**
	 * Passes the handler to CsPvpNicknameMessageAction through setDoAction.
	 */
	public void doCsPvpNickname(CsPvpNicknameDo doAction) {
		CsPvpNicknameMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战设置昵称
	 * @param nickNameId	推荐昵称ID
	 * @param nickName		修改自定昵称
	 */
	public void csPvpNickname(int nickNameId, String nickName) {
		// Call only while a user is set. The suggested-name id is sent in the type field.
		CsPvpNicknameMessage nicknameMessage = new CsPvpNicknameMessage();
		nicknameMessage.setUserId(user.getId());
		nicknameMessage.setType(nickNameId);
		nicknameMessage.setName(nickName);
		// The state field is always 0 from this method.
		nicknameMessage.setState(0);
		httpManager.sendMsg(nicknameMessage);
	}

	/**
	 * Passes the handler to CsPvpSubmitPointMessageAction through setDoAction.
	 */
	public void doCsPvpSubmitPoint(CsPvpSubmitPointDo doAction) {
		CsPvpSubmitPointMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战 提交积分
	 * @param score	积分数据
	 */
	public void csPvpSubmitPoint(int score) {
		// Call only while a user is set. It sends both the user id and the MAC.
		CsPvpSubmitPointMessage message = new CsPvpSubmitPointMessage();
		message.setUserId(user.getId());
		message.setPoint(score);
		// Rank is always 0 from this method. Only the score varies.
		message.setRank(0);
		message.setMac(MAC);
		httpManager.sendMsg(message);
	}

	/**
	 * Passes the handler to CsPvpRankListMessageAction through setDoAction.
	 */
	public void doCsPvpRankList(CsPvpRankListDo doAction) {
		CsPvpRankListMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战 积分排行榜
	 */
	public void csPvpRankList() {
		// Call only while a user is set. It sends just the user id.
		CsPvpRankListMessage rankListMessage = new CsPvpRankListMessage();
		rankListMessage.setUserId(user.getId());
		httpManager.sendMsg(rankListMessage);
	}

	/**
	 * Passes the handler to CsPvpGetRewardMessageAction through setDoAction.
	 */
	public void doCsPvpGetReward(CsPvpGetRewardDo doAction) {
		CsPvpGetRewardMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战领奖
	 * @param type	积分排行榜 1previous 或者 持续排行奖励 2term
	 */
	public void csPvpGetReward(int type) {
		// Call only while a user is set. The type picks the reward kind and GAME_ID is attached.
		CsPvpGetRewardMessage rewardMessage = new CsPvpGetRewardMessage();
		rewardMessage.setUserId(user.getId());
		rewardMessage.setType(type);
		rewardMessage.setGameId(GAME_ID);
		httpManager.sendMsg(rewardMessage);
	}

	/**
	 * Passes the handler to CsPvpRankInfoMessageAction through setDoAction.
	 */
	public void doCsPvpRankInfo(CsPvpRankInfoDo doAction) {
		CsPvpRankInfoMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战玩家信息
	 * @param type	积分排行榜 1 持续排行 2
	 */
	public void csPvpRankInfo(int type) {
		// Call only while a user is set. It sends the user id and type.
		CsPvpRankInfoMessage rankInfoMessage = new CsPvpRankInfoMessage();
		rankInfoMessage.setUserId(user.getId());
		rankInfoMessage.setType(type);
		httpManager.sendMsg(rankInfoMessage);
	}

	/**
	 * Passes the handler to CsPvpActInfoMessageAction through setDoAction.
	 */
	public void doCsPvpActInfo(CsPvpActInfoDo doAction) {
		CsPvpActInfoMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 兵团战活动信息
	 * @param type
	 */
	public void csPvpActInfo(int type) {
		// Needs no user: it sends the game id and the caller's type.
		CsPvpActInfoMessage actInfoMessage = new CsPvpActInfoMessage();
		actInfoMessage.setGameId(GAME_ID);
		actInfoMessage.setType(type);
		httpManager.sendMsg(actInfoMessage);
	}

	/**
	 * Passes the handler to EndlessModeLastRankMessageAction through setDoAction.
	 */
	public void doEndlessModeLastRank(EndlessModeLastRankDo doAction) {
		EndlessModeLastRankMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式获取上一期个人信息
	 */
	public void endlessModeLastRank() {
		// Call only while a user is set, because the user id is read directly.
		EndlessModeLastRankMessage lastRankMessage = new EndlessModeLastRankMessage();
		lastRankMessage.setUserId(user.getId());
		httpManager.sendMsg(lastRankMessage);
	}

	/**
	 * Passes the handler to EndlessModeLastRankListMessageAction through setDoAction.
	 */
	public void doEndlessModeLastRankList(EndlessModeLastRankListDo doAction) {
		EndlessModeLastRankListMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 无尽模式获取上一期个人积分排行榜
	 */
	public void endlessModeLaseRankList() {
		// Sends an empty message, so no user is needed.
		EndlessModeLastRankListMessage rankListMessage = new EndlessModeLastRankListMessage();
		httpManager.sendMsg(rankListMessage);
	}

	/**
	 * Passes the handler to ShootPraActStateMessageAction through setDoAction.
	 */
	public void doShootPraActState(ShootPraActStateDo doAction) {
		ShootPraActStateMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 射击练习活动状态
	 */
	public void shootPraActState() {
		// The three shooting-practice requests each send only GAME_ID.
		ShootPraActStateMessage shootPraActStateMessage = new ShootPraActStateMessage();
		shootPraActStateMessage.setGameId(GAME_ID);
		httpManager.sendMsg(shootPraActStateMessage);
	}

	/**
	 * Passes the handler to ShootPraActAwardMessageAction through setDoAction.
	 */
	public void doShootPraActAward(ShootPraActAwardDo doAction) {
		ShootPraActAwardMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 射击练习活动领奖
	 */
	public void shootPraActAward() {
		// Only GAME_ID is sent. No user id or MAC identifies who claims the reward in this
		// message.
		ShootPraActAwardMessage shootPraActAwardMessage = new ShootPraActAwardMessage();
		shootPraActAwardMessage.setGameId(GAME_ID);
		httpManager.sendMsg(shootPraActAwardMessage);
	}

	/**
	 * Passes the handler to ShootPraActCloseTipsMessageAction through setDoAction.
	 */
	public void doShootPraActCloseTips(ShootPraActCloseTipsDo doAction) {
		ShootPraActCloseTipsMessageAction.getInstance().setDoAction(doAction);
	}

	/**
	 * 射击练习活动关闭提示
	 */
	public void shootPraActCloseTips() {
		// Only GAME_ID is sent, as for the other shooting-practice requests.
		ShootPraActCloseTipsMessage shootPraActCloseTipsMessage = new ShootPraActCloseTipsMessage();
		shootPraActCloseTipsMessage.setGameId(GAME_ID);
		httpManager.sendMsg(shootPraActCloseTipsMessage);
	}

	/**
	 * Passes the handler to CsMissionVersionsMessageAction through setDoAction.
	 */
	public void doCsMissionVersions(CsMissionVersionsDo csDo) {
		CsMissionVersionsMessageAction.getInstance().setDoAction(csDo);
	}

	/**
	 * 每日持续任务更新信息
	 */
	public void csMissionVersions() {
		// Sends an empty message with no identity fields.
		CsMissionVersionsMessage csMissionVersionsMessage = new CsMissionVersionsMessage();
		httpManager.sendMsg(csMissionVersionsMessage);
	}

	/**
	 * Passes the handler to CsMissionInfoMessageAction through setDoAction.
	 */
	public void doCsMissionInfo(CsMissionInfoDo csDo) {
		CsMissionInfoMessageAction.getInstance().setDoAction(csDo);
	}

	/**
	 * 每日持续任务信息
	 * @param missionId
	 */
	public void csMissionInfo(int missionId) {
		// Only the mission id is sent.
		CsMissionInfoMessage csMissionInfoMessage = new CsMissionInfoMessage();
		csMissionInfoMessage.setMissionId(missionId);
		httpManager.sendMsg(csMissionInfoMessage);
	}

	/**
	 * Passes the handler to MissionRewardMessageAction through setDoAction.
	 */
	public void doMissionReward(MissionRewardDo mDo) {
		MissionRewardMessageAction.getInstance().setDoAction(mDo);
	}

	/**
	 * 任务奖励
	 * @param type	每日任务 1  持续任务 2
	 */
	public void missionReward(int type) {
		// Sends GAME_ID and the type, with no user or MAC attached.
		MissionRewardMessage missionRewardMessage = new MissionRewardMessage();
		missionRewardMessage.setGameId(GAME_ID);
		missionRewardMessage.setType(type);
		httpManager.sendMsg(missionRewardMessage);
	}

	/**
	 * Passes the handler to CsPayActInfoMessageAction through setDoAction.
	 */
	public void doCsPayActInfo(CsPayActInfoDo cDo) {
		CsPayActInfoMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * 充值活动信息
	 * @param type 活动
	 */
	public void csPayActInfo(int type) {
		// Sends the activity type and GAME_ID only.
		CsPayActInfoMessage msgInfoMessage = new CsPayActInfoMessage();
		msgInfoMessage.setType(type);
		msgInfoMessage.setGameId(GAME_ID);
		httpManager.sendMsg(msgInfoMessage);
	}

	/**
	 * 双倍幸运活动信息
	 * @param cDo
	 */
	public void doCsDoubleLuckyAct(CsDoubleLuckActInfoDo cDo) {
		// This action's singleton is reached through getInstace, spelled as shown.
		CsDoubleLuckActInfoMessageAction.getInstace().setDoAction(cDo);
	}

	/**
	 * Sends only GAME_ID.
	 */
	public void csDoubleLuckyActInfo() {
		CsDoubleLuckActInfoMessage infoMessage = new CsDoubleLuckActInfoMessage();
		infoMessage.setGameId(GAME_ID);
		httpManager.sendMsg(infoMessage);
	}

	/**
	 * Passes the handler to CsPaySubmitMessageAction through setDoAction.
	 */
	public void doCsPaySubmit(CsPaySubmitDo cDo) {
		CsPaySubmitMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * 餐诗提交/更新充值信息
	 * @param count 充值数量
	 */
	public void csPaySubmit(int count) {
		// Identified by MAC. The count is sent in the money field.
		CsPaySubmitMessage csPaySubmitMessage = new CsPaySubmitMessage();
		csPaySubmitMessage.setMac(MAC);
		csPaySubmitMessage.setMoney(count);
		httpManager.sendMsg(csPaySubmitMessage);
	}

	/**
	 * Passes the handler to CsPayRankMessageAction through setDoAction.
	 */
	public void doCsPayRank(CsPayRankDo cDo) {
		CsPayRankMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * 餐诗活动排行信息
	 */
	public void csPayRank() {
		// Identified by MAC only.
		CsPayRankMessage csPayRankMessage = new CsPayRankMessage();
		csPayRankMessage.setMac(MAC);
		httpManager.sendMsg(csPayRankMessage);

	}

	/**
	 * Passes the handler to RandomTaskActInfoMessageAction through setDoAction.
	 */
	public void doCsRandomTaskActInfo(RandomTaskActInfoDo rDo) {
		RandomTaskActInfoMessageAction.getInstance().setDoAction(rDo);
	}

	/**
	 * 活动介绍
	 * @param type
	 */
	public void csRandomTaskActInfo(int type) {
		// Sends the type, game id and channel id, with no user.
		RandomTaskActInfoMessage randomTaskActInfoMessage = new RandomTaskActInfoMessage();
		randomTaskActInfoMessage.setType(type);
		randomTaskActInfoMessage.setGameId(GAME_ID);
		randomTaskActInfoMessage.setChannelId(APP_ID);
		httpManager.sendMsg(randomTaskActInfoMessage);
	}

	/**
	 * Passes the handler to InviteUserMessageAction through setDoAction.
	 */
	public void doInviteUser(InviteUserDo iDo) {
		InviteUserMessageAction.getInstance().setDoAction(iDo);
	}

	/**
	 * 邀请好友
	 * @param invite_id
	 */
	public void inviteUser(int invite_id) {
		// Call only while a user is set. It sends the inviter's id and the caller's id.
		InviteUserMessage inviteUserMessage = new InviteUserMessage();
		inviteUserMessage.setInvite_id(invite_id);
		inviteUserMessage.setUserId(user.getId());
		httpManager.sendMsg(inviteUserMessage);
	}

	/**
	 * Passes the handler to CheckInviteMessageAction through setDoAction.
	 */
	public void doCheckInvite(CheckInviteDo cDo) {
		CheckInviteMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * 查验邀请信息
	 */
	public void checkInvite() {
		// Call only while a user is set, because the user id is read directly.
		CheckInviteMessage cmAction = new CheckInviteMessage();
		cmAction.setUserId(user.getId());
		httpManager.sendMsg(cmAction);
	}

	/**
	 * Passes the handler to SendPowerMessageAction through setDoAction.
	 */
	public void doSendPower(SendPowerDo sDo) {
		SendPowerMessageAction.getInstance().setDoAction(sDo);
	}

	/**
	 * 赠送体力
	 * @param type
	 * @param otherid 对方id
	 */
	public void sendPower(int type, int otherid) {
		// Call only while a user is set. It sends the type, own id and recipient id.
		SendPowerMessage sendPowerMessage = new SendPowerMessage();
		sendPowerMessage.setType(type);
		sendPowerMessage.setUserId(user.getId());
		sendPowerMessage.setOtherId(otherid);
		httpManager.sendMsg(sendPowerMessage);

	}

	/**
	 * Passes the handler to LoginTimeMessageAction through setDoAction.
	 */
	public void doLoginTime(LoginTimeDo lDo) {
		LoginTimeMessageAction.getInstance().setDoAction(lDo);
	}

	/**
	 * 获取登录时间
	 * @param userId
	 */
	public void loginTime(int userId) {
		// The id comes from the argument, so no stored user is needed.
		LoginTimeMessage msgTimeMessage = new LoginTimeMessage();
		msgTimeMessage.setUserId(userId);
		httpManager.sendMsg(msgTimeMessage);
	}

	/**
	 * Passes the handler to SendGoldMessageAction through setDoAction.
	 */
	public void doSendGold(SendGoldDo sDo) {
		SendGoldMessageAction.getInstance().setDoAction(sDo);
	}
	/**
	 * 赠送金币
	 * @param type
	 * @param otherid
	 * @param send_num
	 */
	public void sendGold(int type, int otherid, int send_num) {
		// Call only while a user is set. send_num is passed through as given.
		SendGoldMessage sendGoldMessage = new SendGoldMessage();
		sendGoldMessage.setType(type);
		sendGoldMessage.setUserId(user.getId());
		sendGoldMessage.setOtherId(otherid);
		sendGoldMessage.setSend_num(send_num);
		httpManager.sendMsg(sendGoldMessage);
	}

	/**
	 * Passes the handler to CsPaySubmitNewMessageAction through setDoAction.
	 */
	public void doCsPaySubmitNew(CsPaySubmitNewDo cDo) {
		CsPaySubmitNewMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * Extends csPaySubmit with GAME_ID, the channel as a string and an activity id. Both methods
	 * identify the device by MAC.
	 */
	public void csPaySubmitNew(int count, int activityId) {
		CsPaySubmitNewMessage paySubmitNewMessage = new CsPaySubmitNewMessage();
		paySubmitNewMessage.setMac(MAC);
		paySubmitNewMessage.setMoney(count);
		paySubmitNewMessage.setGameId(GAME_ID);
		paySubmitNewMessage.setChannel(String.valueOf(APP_ID));
		paySubmitNewMessage.setActivityId(activityId);
		httpManager.sendMsg(paySubmitNewMessage);
	}

	/**
	 * Passes the handler to CsPayRankNewMessageAction through setDoAction.
	 */
	public void doCsPayRankNew(CsPayRankNewDo cDo) {
		CsPayRankNewMessageAction.getInstance().setDoAction(cDo);
	}

	/**
	 * Identified by MAC only, like csPayRank.
	 */
	public void csPayRankNew() {
		CsPayRankNewMessage rankNewMessage = new CsPayRankNewMessage();
		rankNewMessage.setMac(MAC);
		httpManager.sendMsg(rankNewMessage);
	}

	/**
	 * Passes the handler to ZdzlChargeSubmitMessageAction through setDoAction.
	 */
	public void doZdzlChargeSubmit(ZdzlChargeSubmitDo zDo) {
		ZdzlChargeSubmitMessageAction.getInstance().setDoAction(zDo);
	}

	/**
	 * 充值提交
	 * @param count
	 */
	public void zdzlChargeSubmit(int count) {
		// Identified by MAC. The count is sent in the money field.
		ZdzlChargeSubmitMessage msgMessage = new ZdzlChargeSubmitMessage();
		msgMessage.setMac(MAC);
		msgMessage.setMoney(count);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to ZdzlChargeActInfoMessageAction through setDoAction.
	 */
	public void doZdzlChargeActInfo(ZdzlChargeActInfoDo zDo) {
		ZdzlChargeActInfoMessageAction.getInstance().setDoAction(zDo);
	}

	/**
	 * 充值活动信息
	 */
	public void zdzlChargeActInfo() {
		// Sends GAME_ID and APP_ID, with no user.
		ZdzlChargeActInfoMessage chargeActInfoMessage = new ZdzlChargeActInfoMessage();
		chargeActInfoMessage.setGameId(GAME_ID);
		chargeActInfoMessage.setChannelId(APP_ID);
		httpManager.sendMsg(chargeActInfoMessage);
	}

	/**
	 * Passes the handler to TinyArmySubmitChargeMessageAction through setDoAction.
	 */
	public void doTinyArmyChargeSubmit(TinyArmySubmitChargeDo tDo) {
		TinyArmySubmitChargeMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 充值提交
	 * @param count
	 */
	public void tinyArmyChargeSubmit(int count) {
		// Identified by MAC. The count is sent in the money field.
		TinyArmySubmitChargeMessage msgMessage = new TinyArmySubmitChargeMessage();
		msgMessage.setMac(MAC);
		msgMessage.setMoney(count);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyChargeRanksMessageAction through setDoAction.
	 */
	public void doTinyArmyChargeRanks(TinyArmyChargeRanksDo tDo) {
		TinyArmyChargeRanksMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 排行榜
	 * @param type
	 */
	public void tinyArmyChargeRanks(int type) {
		// Sends only the type, so no identity is attached.
		TinyArmyChargeRanksMessage msgMessage = new TinyArmyChargeRanksMessage();
		msgMessage.setType(type);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyChargeRanksSelfMessageAction through setDoAction.
	 */
	public void doTinyArmyChargeRanksSelf(TinyArmyChargeRanksSelfDo tDo) {
		TinyArmyChargeRanksSelfMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 自己的充值排行信息
	 * @param type
	 */
	public void tinyArmyChargeRanksSelf(int type) {
		// Adds the MAC to the type so that the reply can concern this device.
		TinyArmyChargeRanksSelfMessage msgMessage = new TinyArmyChargeRanksSelfMessage();
		msgMessage.setType(type);
		msgMessage.setMac(MAC);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyChargeRanksInfoMessageAction through setDoAction.
	 */
	public void doTinyArmyChargeRanksInfo(TinyArmyChargeRanksInfoDo tDo) {
		TinyArmyChargeRanksInfoMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 获取充值排行信息
	 */
	public void tinyArmyChargeRanksInfo() {
		// Identified by MAC only.
		TinyArmyChargeRanksInfoMessage infoMessage = new TinyArmyChargeRanksInfoMessage();
		infoMessage.setMac(MAC);
		httpManager.sendMsg(infoMessage);
	}

	/**
	 * Passes the handler to TinyArmyZombieSubmitPointMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieSubmitPoint(TinyArmyZombieSubmitPointDo tDo) {
		TinyArmyZombieSubmitPointMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 僵尸来袭提交积分
	 * @param count
	 */
	public void tinyArmyZombieSubmitPoint(int count) {
		// Identified by MAC. The count is sent as the point value.
		TinyArmyZombieSubmitPointMessage msgMessage = new TinyArmyZombieSubmitPointMessage();
		msgMessage.setMac(MAC);
		msgMessage.setPoint(count);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyZombieRanksMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieRanks(TinyArmyZombieRanksDo tDo) {
		TinyArmyZombieRanksMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 排行榜
	 * @param type
	 */
	public void tinyArmyZombieRanks(int type) {
		// Sends only the type, with no identity.
		TinyArmyZombieRanksMessage msgMessage = new TinyArmyZombieRanksMessage();
		msgMessage.setType(type);
		httpManager.sendMsg(msgMessage);

	}

	/**
	 * Passes the handler to TinyArmyZombieRanksSelfMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieRanksSelf(TinyArmyZombieRanksSelfDo tDo) {
		TinyArmyZombieRanksSelfMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 自己的排行信息
	 * @param type
	 */
	public void tinyArmyZombieRanksSelf(int type) {
		// Sends the type and MAC.
		TinyArmyZombieRanksSelfMessage msgMessage = new TinyArmyZombieRanksSelfMessage();
		msgMessage.setType(type);
		msgMessage.setMac(MAC);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyZombieUpdateNameMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieUpdateName(TinyArmyZombieUpdateNameDo tDo) {
		TinyArmyZombieUpdateNameMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 保存名称
	 * @param name
	 */
	public void tinyArmyZombieUpdateName(String name) {
		// Identified by MAC. The name is passed through as given.
		TinyArmyZombieUpdateNameMessage msgMessage = new TinyArmyZombieUpdateNameMessage();
		msgMessage.setMac(MAC);
		msgMessage.setName(name);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyZombieGetAwardMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieGetAward(TinyArmyZombieGetAwardDo tDo) {
		TinyArmyZombieGetAwardMessageAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 奖励
	 * @param rank
	 */
	public void tinyArmyZombieGetAward(int rank) {
		// Identified by MAC. The rank argument selects the award.
		TinyArmyZombieGetAwardMessage msgMessage = new TinyArmyZombieGetAwardMessage();
		msgMessage.setMac(MAC);
		msgMessage.setRank(rank);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyZombieAllRanksMessageAction through setDoAction.
	 */
	public void doTinyArmyZombieAllRanks(TinyArmyZombieAllRanksDo tDo) {
		TinyArmyZombieAllRanksMessageAction.getInstance().setDoAction(tDo);
	}

	/** 全部排行信息 */
	public void tinyArmyZombieAllRanks() {
		// Identified by MAC only.
		TinyArmyZombieAllRanksMessage msgMessage = new TinyArmyZombieAllRanksMessage();
		msgMessage.setMac(MAC);
		httpManager.sendMsg(msgMessage);
	}

	/**
	 * Passes the handler to TinyArmyMissionAction through setDoAction.
	 */
	public void doTinyArmyMission(TinyArmyMissionDo tDo) {
		TinyArmyMissionAction.getInstance().setDoAction(tDo);
	}

	/**
	 * 当日任务介绍
	 * @param type
	 */
	public void tinyArmyMission(int type) {
		// Sends the type, MAC and APP_ID as the channel id.
		TinyArmyMissionMessage msgMissionMessage = new TinyArmyMissionMessage();
		msgMissionMessage.setType(type);
		msgMissionMessage.setMac(MAC);
		msgMissionMessage.setChannelId(APP_ID);
		httpManager.sendMsg(msgMissionMessage);
	}

	/**
	 * Passes the handler to KsRecordMessageAction through setDoAction.
	 */
	public void doKsRecord(KsRecordMessageDo kDo) {
		KsRecordMessageAction.getInstance().setDoAction(kDo);
	}

	/**
	 * 提交快手信息
	 * @param type 进包 1  支付 2
	 * @param msg
	 */
	public void ksRecord(int type, String msg) {
		// Sends only the type and text, with no MAC, user or game id attached.
		KsRecordMessage message = new KsRecordMessage();
		message.setType(type);
		message.setMsg(msg);
		httpManager.sendMsg(message);

	}

}
