/*
 * Lists replies under a topic, pairing each reply with the shared topic message. Each recycled row
 * keeps an Auto_TopicDetailListViewReplyMsgItem in its tag, and that object fills the row's views.
 * getView then switches divider lines so that only the last row shows the bottom line.
 */
package com.LorvoVia.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_TopicDetailListViewReplyMsgItem;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;

public class Auto_TopicDetailListViewAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater inflater;
	private List<Auto_MessageItem> list_data;
	private Auto_MessageItem message_detail;

	public Auto_TopicDetailListViewAdapter(Activity activity,
			List<Auto_MessageItem> tlist_data,
			Auto_MessageItem tmessage_detail) {
		mActivity = activity;
		list_data = tlist_data;
		message_detail = tmessage_detail;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null reply list counts as empty rather than failing.
		return list_data == null ? 0 : list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Auto_TopicDetailListViewReplyMsgItem holder;
		if (convertView == null) {
			int layout = Auto_ResourceUtils.getLayoutResId(mActivity,
					"auto_topic_detail_listview_reply_msg_item");
			convertView = inflater.inflate(layout, parent, false);
			holder = new Auto_TopicDetailListViewReplyMsgItem(mActivity,
					convertView);
			convertView.setTag(holder);
		} else {
			holder = (Auto_TopicDetailListViewReplyMsgItem) convertView.getTag();
		}
		// Each bind passes both the topic message and this reply to the row holder.
		holder.setData(message_detail, list_data.get(position));
		// Both lines are set on every bind because rows are recycled. With 3 replies, rows 0 and 1
		// show the inner line and row 2 shows the bottom line.
		if (position == (list_data.size() - 1)) {
			convertView
					.findViewById(
							Auto_ResourceUtils.getIdsResId(mActivity,
									"auto_toipc_detail_reply_list_line"))
					.setVisibility(View.GONE);
			convertView
					.findViewById(
							Auto_ResourceUtils.getIdsResId(mActivity,
									"auto_toipc_detail_reply_list_botton_line"))
					.setVisibility(View.VISIBLE);
		} else {
			convertView
					.findViewById(
							Auto_ResourceUtils.getIdsResId(mActivity,
									"auto_toipc_detail_reply_list_line"))
					.setVisibility(View.VISIBLE);
			convertView
					.findViewById(
							Auto_ResourceUtils.getIdsResId(mActivity,
									"auto_toipc_detail_reply_list_botton_line"))
					.setVisibility(View.GONE);
		}
		return convertView;
	}
}
