/*
 * Binds one reply message to the views of a reused list row and wires its long-press actions. The
 * constructor finds the row's views by resource name and builds one shared avatar display setup.
 * setData then fills the avatar and name from the user-info cache, the time, and the text, and
 * installs long-press listeners. Those listeners read replyMsgInfo and user_info through the outer
 * instance when the press happens, not when they were created. updateUserInfo can later swap in a
 * freshly cached user and redraw the name and avatar without rebinding the message.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.LorvoVia.sdk.view.Auto_CallOtherTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

/**
 * 聊天消息内容
 */
public class Auto_TopicDetailListViewReplyMsgItem {

	private Activity mActivity;
	private LinearLayout replyMsgArea;
	private ImageView m_reply_user_head_img;
	private TextView m_reply_user_name;
	private ImageView m_reply_user_manage_icon;
	private Auto_CallOtherTextView m_reply_content_text;
	private TextView m_reply_time;
	private DisplayImageOptions options_head;

	private int commDefaulthead;

	/**
	 * Holds the last avatar URL handed to the image loader; every setUserInfo run overwrites it.
	 */
	private String url = "";
	/**
	 * Replaced on every setData, so after the row is reused the listeners act on the newly bound
	 * message.
	 */
	private Auto_MessageItem replyMsgInfo;
	/**
	 * May be null when the sender is not cached yet; the long-press path for other users' messages
	 * checks this before posting.
	 */
	private Auto_BeanUserInfoOneItem user_info;


	public Auto_TopicDetailListViewReplyMsgItem(Activity activity,
			View convertView) {
		mActivity = activity;
		// Every view is looked up by its resource name at runtime, so the row layout must define
		// views under exactly these names.
		replyMsgArea = (LinearLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_ll_reply_listview_msg_area"));
		m_reply_user_head_img = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_id_reply_listview_msg_user_head_img"));
		m_reply_user_name = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_id_reply_listview_msg_nomal_top_name"));
		m_reply_user_manage_icon = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_iv_reply_listview_user_manage"));
		m_reply_content_text = (Auto_CallOtherTextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_id_reply_listview_msg_nomal_top_text"));
		m_reply_time = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_id_reply_listview_msg_nomal_top_time"));
		commDefaulthead = Auto_ResourceUtils.getDrawableResId(activity, "auto_default_avatar_ridius");
		// The default avatar covers loading, empty-URI and failed loads. resetViewBeforeLoading
		// clears a recycled row's old picture. RGB_565 stores 2 bytes per pixel instead of 4 for
		// ARGB_8888, and the 200 radius rounds the corners.
		options_head = new DisplayImageOptions.Builder()
		.showImageOnLoading(commDefaulthead)
		.showImageForEmptyUri(commDefaulthead)
		.showImageOnFail(commDefaulthead)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
		m_reply_content_text.setAvoidClickRepeat(true);
	}

	
	public void setData(Auto_MessageItem message_detail_main,Auto_MessageItem replyMsgInfo){
		this.replyMsgInfo = null;
		this.replyMsgInfo = replyMsgInfo;
		
		// The cached user may be absent; then the avatar shows the default and the name is empty,
		// until updateUserInfo is called with the same sender id.
		user_info = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mActivity, replyMsgInfo.getUser_send_id());
		
		if (user_info != null) {
			setUserInfo();
		} else {
			// Cancelling first stops a still-running load started for this view's previous message
			// from replacing the default avatar later.
			ImageLoader.getInstance().cancelDisplayTask(m_reply_user_head_img);
			m_reply_user_head_img.setImageResource(commDefaulthead);
			m_reply_user_name.setText("");
		}

		String time_str = Auto_ServerTimeHelper.changeChatTime(replyMsgInfo.getmMessageContent().getMessage_svr_send_time_long());
		m_reply_time.setText(time_str);

		// Only type 2001 fills the text view, and parseInt throws on a null or non-numeric type.
		// For other types the text view is hidden.
		if(Integer.parseInt(replyMsgInfo.getMessage_type()) == 2001 ){
			
			//内容
			if(replyMsgInfo.getmMessageContent().getMessage_text() != null && replyMsgInfo.getmMessageContent().getMessage_text().length() > 0){
				m_reply_content_text.setVisibility(View.VISIBLE);
				
				String str_message = replyMsgInfo.getmMessageContent().getMessage_text();
				// The cleaned text is written back into the message object, so later reads such as
				// the clipboard copy see it. Every rebind runs the replacement again on the
				// already cleaned text.
				str_message = Auto_StringUtil.replaceAllSTR___SPLITET(str_message);
				replyMsgInfo.getmMessageContent().setMessage_text(str_message);
		
				m_reply_content_text.setText(replyMsgInfo.getmMessageContent().getMessage_text());
				// A new listener is attached on every bind, replacing the one from the row's
				// previous message.
				m_reply_content_text.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						// When the shared static flag is set, this press is swallowed once: the
						// flag is reset and false is returned so the event is not consumed.
						if(Auto_CallOtherUtil.isClickingAt){
							Auto_CallOtherUtil.isClickingAt = false;
							return false;
						}

						// A long press on the user's own message copies its text. On anyone else's
						// message it posts the sender's id and nickname as an
						// Auto_BeanDetailWindowReplyCallback to EventBus subscribers.
						if (Auto_TopicDetailListViewReplyMsgItem.this.replyMsgInfo.getmMessageContent().isB_is_my_message()) {

							itemLongPressDialog(Auto_TopicDetailListViewReplyMsgItem.this.replyMsgInfo);

						}else{
							if(user_info == null){
								return false;
							}
							
							Auto_BeanDetailWindowReplyCallback bean = new Auto_BeanDetailWindowReplyCallback();
							bean.setUserId(user_info.getUserid());
							bean.setUserNickName(user_info.getNickname());
							EventBus.getDefault().post(bean);
						}
						return true;
					}
				});
				
			}else{
				m_reply_content_text.setVisibility(View.GONE);
			}
		}else{
			m_reply_content_text.setVisibility(View.GONE);
		}

		
		// The same decision is attached to the whole message area, so it also fires outside the
		// text and for message types whose text view is hidden.
		replyMsgArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if(Auto_CallOtherUtil.isClickingAt){
					Auto_CallOtherUtil.isClickingAt = false;
					return false;
				}

				
				if (Auto_TopicDetailListViewReplyMsgItem.this.replyMsgInfo.getmMessageContent().isB_is_my_message()) {

					itemLongPressDialog(Auto_TopicDetailListViewReplyMsgItem.this.replyMsgInfo);

				}else{
					if(user_info == null){
						return false;
					}
					
					Auto_BeanDetailWindowReplyCallback bean = new Auto_BeanDetailWindowReplyCallback();
					bean.setUserId(user_info.getUserid());
					bean.setUserNickName(user_info.getNickname());
					EventBus.getDefault().post(bean);
				}
				return true;
			}
		});

		m_reply_user_name.setOnClickListener(enterUserInfo);
		m_reply_user_head_img.setOnClickListener(enterUserInfo);

	}
	
	/**
	 * A user whose manage field is "0" gets the nickname, passed through convertSymbol, and their
	 * own avatar. Any other value, null included, gets the resource string and the fixed
	 * "auto_email_system.png" avatar. The last displayImage call for the view decides the picture,
	 * and the manage icon is hidden in both cases.
	 */
	private void setUserInfo() {
		if(user_info != null){
			url = Auto_CharHelper.AvatarUrl(mActivity,user_info.getPicforuseravatar());
			ImageLoader.getInstance().displayImage(url, m_reply_user_head_img, options_head);
			
			if ("0".equals(user_info.getUserIsManage())) {
				m_reply_user_name.setText(Auto_CharHelper.convertSymbol(user_info.getNickname()));//设置用户名 .
				url = Auto_CharHelper.AvatarUrl(mActivity,user_info.getPicforuseravatar());
				ImageLoader.getInstance().displayImage(url, m_reply_user_head_img, options_head);
			} else {
				m_reply_user_name.setText(Auto_ResourceUtils.getStringResId(mActivity, "auto_manager_nickname"));// 设置管理小贴士 .
				url = Auto_CharHelper.AvatarUrl(mActivity,"auto_email_system.png");
				ImageLoader.getInstance().displayImage(url, m_reply_user_head_img, options_head);
			}
			
			m_reply_user_manage_icon.setVisibility(View.GONE);
			
		}else{
			// Reached only through updateUserInfo when the cache still has no entry. Here only the
			// background is set; the image content is left unchanged.
			m_reply_user_head_img.setBackgroundResource(commDefaulthead);
		}
	}
	
	/**
	 * The lookup uses the id passed in, not replyMsgInfo's sender. The result also replaces the
	 * user the long-press listeners will read.
	 */
	public void updateUserInfo(String user_id) {
		user_info = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mActivity, user_id);
		setUserInfo();
	}
	
	/**
	 * 点击用户名或头像时不做处理
	 */
	View.OnClickListener enterUserInfo = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}
	};


	/*********************************************************聊天内容长按 start******************************************************/
	
	public void itemLongPressDialog(final Auto_MessageItem msgItem) {

		// Mention markup is filtered out before the text goes to the clipboard, then a toast is
		// shown and the phone vibrates briefly.
		Auto_PhoneHelper.copyText2Clipboard(mActivity, Auto_CallOtherUtil.filterCallOther(msgItem.getmMessageContent().getMessage_text()));
		Auto_WindowHelper.showTips(mActivity, "拷贝成功");
		Auto_PhoneHelper.startShaking(mActivity, 100, 200);
		
	}

	
	/*********************************************************聊天内容长按 end******************************************************/

}
