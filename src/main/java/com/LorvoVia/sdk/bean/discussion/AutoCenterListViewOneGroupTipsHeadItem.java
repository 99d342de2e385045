/*
 * Builds and binds a list header row that shows a new-message count and an avatar for an
 * Auto_BeanNewMessage. GetView inflates the layout once and caches it with its child views in a
 * holder. fill_data then writes the count text, loads the head image through the universal image
 * loader, and attaches a click that calls toNotify on the bound message, casting the constructor's
 * context to Activity. GetView must run before fill_data, because the holder only exists once
 * GetView has run.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoCenterListViewOneGroupTipsHeadItem {

	private static class ViewHolder {
		public LinearLayout tipsArea;
		public TextView number;
		public ImageView imgView;
	}

	private ViewHolder holder;
	private View convertView;
	
	private Auto_BeanNewMessage mainMsgItem;
	private Context mContext;
	
	public AutoCenterListViewOneGroupTipsHeadItem(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the same cached view on every call; the context argument is used only for the first
	 * inflation, while resource ids are looked up with the constructor's context.
	 */
	public View GetView(Context context) {
		if (convertView == null) {
			holder = new ViewHolder();
			int leftItemLayout = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_one_group_list_tips_head");
			convertView = LayoutInflater.from(context).inflate(leftItemLayout,
					null);
			
			holder.tipsArea = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_rel"));
			
			holder.imgView = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_img"));
			
			holder.number = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_tex"));
		}
		return convertView;
	}
	
	public void fill_data(Context context, Auto_BeanNewMessage main) {
		
		mainMsgItem = main;
		
		holder.tipsArea.setOnClickListener(enterNotifyActivityClick);
		
		holder.number.setText(mainMsgItem.getNewMessageCount() + "条新消息");
		ImageLoader.getInstance().displayImage(mainMsgItem.getHeadUrl(), holder.imgView,
				Auto_ImageLoaderHelper.getInstance().getOptions(1));
		
	}
	
	private View.OnClickListener enterNotifyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mainMsgItem.toNotify((Activity) mContext);
		}
	};
}
