package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.comm.Auto_AppDefine;

/**
 * In-process broadcasts between the SDK screens and Auto_DiscussionService; each carries an
 * Auto_BroadcastData as the Parcelable extra "content".
 */
public class Auto_BroadcastHelper {

	/** Asks the service to upload a message saved in the DB (type 1280). */
	public static void sendTalkMessage(Context context, String msgId, String userId, String groupId, String msgType) {
		// The service reads msgId and userId from the data; group and type ride along as extra
		// fields.
		Auto_BroadcastData data = new Auto_BroadcastData(Auto_BroadcastData.Type.SEND_DISCUSSION, msgId, userId);
		data.setGroupId(groupId);
		data.setMsgType(msgType);
		// Both requests to the service share one action; it tells them apart by the data type.
		send(context, "define_activity_broadcast_action_myself_send_2_svr", data);
	}

	/** Asks the service to fetch a user's profile (type 1281). */
	public static void sendDownLoadUser(Context context, String userId) {
		send(context, "define_activity_broadcast_action_myself_send_2_svr",
				new Auto_BroadcastData(Auto_BroadcastData.Type.DOWNLOAD_USER_INFO, null, userId));
	}

	/** Tells the screens a user's profile is now in the cache (type 1538). */
	public static void sendDownloadUserOk(Context context, String userId) {
		send(context, "define_activity_broadcast_action_svr_2_myself",
				new Auto_BroadcastData(Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK, null, userId));
	}

	private static void send(Context context, String action, Auto_BroadcastData data) {
		// With no context the broadcast is silently dropped.
		if (context == null) {
			return;
		}
		// Receivers must register for the action as built by Auto_AppDefine.addPrefix here, or
		// they won't match.
		Intent intent = new Intent(Auto_AppDefine.addPrefix(context, action));
		intent.putExtra("content", data);
		// A local broadcast reaches only receivers in this process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
