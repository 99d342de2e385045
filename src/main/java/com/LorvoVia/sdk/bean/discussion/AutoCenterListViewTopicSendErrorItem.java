/*
 * Builds a list row for a message whose sending failed and makes it open Auto_TopicDetailActivity
 * for that message when tapped. GetView inflates the row once and caches it. fill_data stores the
 * main message item of the given Auto_c_bean_message_main and attaches the click listener.
 * fill_data must follow GetView, which creates the holder it uses.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class AutoCenterListViewTopicSendErrorItem {

	private static class c_view_holder {
		public LinearLayout msgSendErrorItem;
	}

	private c_view_holder holder;
	private View convertView;
	
	private Auto_MessageItem mainMsgItem;
	private Context mContext;
	
	public AutoCenterListViewTopicSendErrorItem(Context context) {
		mContext = context;
	}
	
	public View GetView(Context context) {
		if (convertView == null) {
			holder = new c_view_holder();
			int leftItemLayout = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_listview_msg_error_item");
			convertView = LayoutInflater.from(context).inflate(leftItemLayout,
					null);
			
			holder.msgSendErrorItem = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_main_topic_msg_send_area"));
		}
		return convertView;
	}
	
	public void fill_data(Context context, Auto_c_bean_message_main main) {
		
		mainMsgItem = main.getMainMsgItem();
		
		holder.msgSendErrorItem.setOnClickListener(enterReplyActivityClick);
		
	}
	
	private View.OnClickListener enterReplyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Intent in = new Intent(mContext,
					Auto_TopicDetailActivity.class);
			// Uses the message stored by the latest fill_data; the input method is not shown, and
			// mContext must be an Activity for the cast to succeed.
			in.putExtra("msg_sn", mainMsgItem.getMessage_sn_ex());
			in.putExtra("b_show_input_method", false);
			((Activity) mContext).startActivity(in);
		}
	};
}
