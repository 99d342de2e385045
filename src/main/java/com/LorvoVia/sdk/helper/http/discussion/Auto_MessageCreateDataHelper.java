/*
 * Builds outgoing chat message items locally, for either a main post or a reply to one. Each
 * factory fills an Auto_MessageContent marked as the user's own, with zero counters and a send-ok
 * flag. A private helper then serialises that content to JSON, stores it in an Auto_MessageItem
 * and copies the ids. Main and reply items differ in which serial numbers are generated, which are
 * passed in, and where the item stores them.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;

/**
 * 创建消息。
 */
public class Auto_MessageCreateDataHelper {

	/**
	 * 主消息
	 */
	public static Auto_MessageItem factoryCreateMainMsg(Context context,
			String main_msg, String[] mainListPic, String send_user_id,
			String recived_group_id, long svrNewTime) {

		// The counters start at zero because the message has not yet been seen by anyone else.
		Auto_MessageContent mBeanMessageContent = new Auto_MessageContent();
		mBeanMessageContent.setB_is_my_message(true);
		mBeanMessageContent.setM_nums_boo(0);
		mBeanMessageContent.setM_nums_goo(0);
		mBeanMessageContent.setM_nums_reply(0);
		mBeanMessageContent.setSend_user_id(send_user_id);
		mBeanMessageContent.setRecived_group_id(recived_group_id);

		// 设置消息类型 文本消息
		mBeanMessageContent.setMessage_type(2001);
		mBeanMessageContent
				.setB_send_data_ok(true);
		// 回复消息序号 设置为 "0"
		mBeanMessageContent.setMessage_reply_sn("0");
		// 图片 列表 转字符串
		String tempPicString = "";
		// Pictures are joined with a trailing comma, so {"a","b"} becomes "a,b,". Any non-null
		// array, even an empty one, switches the type to the picture value 2002.
		if (mainListPic != null) {
			for (String str : mainListPic) {
				tempPicString += (str + ",");
			}
			// 设置消息类型 图片消息
			mBeanMessageContent.setMessage_type(2002);
		}
		mBeanMessageContent.setMlist_message_pic(tempPicString);

		mBeanMessageContent.setMessage_svr_sn("0");

		// A fresh uuid becomes the main serial number. A reply later passes it back as msgsnex to
		// link itself to this post.
		mBeanMessageContent.setMessage_main_sn(Auto_PhoneHelper.uuidCreate());
		mBeanMessageContent.setMessage_uuid("1");

		mBeanMessageContent.setMessage_text(main_msg);

		// The raw server time is kept as a long, and a display string is also derived from it.
		mBeanMessageContent.setMessage_svr_send_time_long(svrNewTime);
		mBeanMessageContent.setMessage_svr_send_time(Auto_ServerTimeHelper
				.changeChatTime(svrNewTime));
		mBeanMessageContent.setB_send_data_ok(true);

		return factoryMainMsgItem(context, mBeanMessageContent);
	}

	/**
	 * The item takes its sender, receiver, type and session uuid from the content. Its sn_ex is
	 * the main serial number, its md5_ex is fixed at "0", and the whole content is stored as a
	 * JSON string.
	 */
	private static Auto_MessageItem factoryMainMsgItem(Context context,
			Auto_MessageContent mBeanMessageContent) {
		Auto_MessageItem item = new Auto_MessageItem();
		item.setUser_send_id(mBeanMessageContent.getSend_user_id());
		item.setUser_receive_id(mBeanMessageContent.getRecived_group_id());

		String msgItemString = Auto_MessageContent.toJsonString(mBeanMessageContent);
		item.setMessage(msgItemString);
		item.setMessage_session_uuid(mBeanMessageContent.getMessage_uuid());
		item.setMessage_type(mBeanMessageContent.getMessage_type() + "");

		item.setMessage_sn_ex(mBeanMessageContent.getMessage_main_sn());

		// idx_ex is the helper's current server time, not the svrNewTime passed to the factory.
		item.setIdx_ex(Auto_ServerTimeHelper.getInstance(context)
				.getServerTimeInMillis());
		item.setMessage_md5_ex("0");
		item.setmMessageContent(mBeanMessageContent);
		return item;
	}

	/**
	 * 回复消息
	 */
	public static Auto_MessageItem factoryCreateReplyMsg(Context context,
			String main_msg, String[] mainListPic, String send_user_id,
			String recived_group_id, String msgsnex, long svrNewTime) {

		// Replies never carry pictures, so the type stays 2001 and the picture string is empty.
		Auto_MessageContent mBeanMessageContent = new Auto_MessageContent();
		mBeanMessageContent.setB_is_my_message(true);
		mBeanMessageContent.setM_nums_boo(0);
		mBeanMessageContent.setM_nums_goo(0);
		mBeanMessageContent.setM_nums_reply(0);
		mBeanMessageContent.setSend_user_id(send_user_id);
		mBeanMessageContent.setRecived_group_id(recived_group_id);

		// 设置消息类型 文本消息
		mBeanMessageContent.setMessage_type(2001);
		mBeanMessageContent
				.setB_send_data_ok(true);

		mBeanMessageContent.setMessage_text(main_msg);

		mBeanMessageContent.setMessage_svr_send_time_long(svrNewTime);
		mBeanMessageContent.setMessage_svr_send_time(Auto_ServerTimeHelper
				.changeChatTime(svrNewTime));

		String tempPicString = "";
		mBeanMessageContent.setMlist_message_pic(tempPicString);

		// The parent's serial number is kept as the main serial number, a new uuid becomes the
		// reply serial number, and the session uuid is "-2" instead of the "1" that main posts
		// use.
		mBeanMessageContent.setMessage_main_sn(msgsnex);
		mBeanMessageContent.setMessage_svr_sn("0");
		mBeanMessageContent.setMessage_reply_sn(Auto_PhoneHelper.uuidCreate());
		mBeanMessageContent.setMessage_uuid("-2");

		return factoryReplyMsgItem(context, mBeanMessageContent);
	}

	/**
	 * Unlike the main-item helper, sn_ex holds the reply serial number and md5_ex holds the
	 * parent's main serial number.
	 */
	private static Auto_MessageItem factoryReplyMsgItem(Context context,
			Auto_MessageContent mBeanMessageContent) {
		Auto_MessageItem item = new Auto_MessageItem();
		item.setUser_send_id(mBeanMessageContent.getSend_user_id());
		item.setUser_receive_id(mBeanMessageContent.getRecived_group_id());
		String msgItemString = Auto_MessageContent.toJsonString(mBeanMessageContent);
		item.setMessage(msgItemString);
		item.setMessage_session_uuid(mBeanMessageContent.getMessage_uuid());
		item.setMessage_type(mBeanMessageContent.getMessage_type() + "");
		item.setMessage_sn_ex(mBeanMessageContent.getMessage_reply_sn());
		item.setIdx_ex(Auto_ServerTimeHelper.getInstance(context)
				.getServerTimeInMillis());
		item.setMessage_md5_ex(mBeanMessageContent.getMessage_main_sn());
		item.setmMessageContent(mBeanMessageContent);
		return item;
	}
}
