/*
 * Builds and binds the pinned-topic row of a discussion list: message text with emoticon spans, up
 * to four pictures, and a click that opens Auto_TopicDetailActivity. The constructor prepares one
 * shared set of image display options and pixel widths. GetView inflates the layout once and
 * caches it with its child views in a holder. fill_data takes the main message item from an
 * Auto_c_bean_message_main and fills the holder. The click listener reads mainTopMsgInfo when
 * tapped, so it opens whichever message was bound last.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AutoCenterListViewTopTopicMsgItem {

	private static class ViewHolder {
		public LinearLayout msgArea;
		public TextView msgContent;
		public LinearLayout msgImgArea;
		public LinearLayout theSecondColumnImg;
		public ImageView msgImg1;
		public ImageView msgImg2;
		public ImageView msgImg3;
		public ImageView msgImg4;
	}

	private ViewHolder holder;
	private View convertView;
	private Context mContext;
	private Auto_MessageItem mainTopMsgInfo;
	private ImageLoader iamgeLoader;
	private DisplayImageOptions options_image;
	/**
	 * Pixel width for 258dp, passed to Auto_CharHelper.SrvPicUrl for every remote picture in
	 * fill_data, whatever the picture count.
	 */
	private int single_pic_width;
	private int mul_pic_width = 0; 
	public AutoCenterListViewTopTopicMsgItem(Context context) {
		mContext = context;
		iamgeLoader = ImageLoader.getInstance();
		// Shared by every picture: the color resource looked up here is shown while loading, for
		// an empty URI and on failure; results are cached in memory and on disk, each view is
		// reset before loading, and bitmaps are decoded as RGB_565 at exact scale.
		int color8d8d8d = Auto_ResourceUtils.getColorResId(mContext,"auto_color_8d8d8d");
		options_image = new DisplayImageOptions.Builder()
				.showImageOnLoading(color8d8d8d)
				.showImageForEmptyUri(color8d8d8d)
				.showImageOnFail(color8d8d8d).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The dp sizes are converted to pixels once per instance, through Auto_PhoneHelper and the
		// constructor's context.
		single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258.0f);
		mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77.0f);
	}

	/**
	 * Inflates only on the first call and returns the cached view afterwards; all holder fields
	 * are filled here, and fill_data skips every view update while holder is still null.
	 */
	public View GetView(Context context) {
		if (convertView == null) {
			holder = new ViewHolder();
			int leftItemLayout = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_listview_top_msg_item");
			convertView = LayoutInflater.from(context).inflate(leftItemLayout,
					null);
			holder.msgArea = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_top_topic_msg_area"));
			holder.msgContent = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_top_topic_msg_content"));
			holder.msgImgArea = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_top_topic_msg_img_area"));
			
			holder.theSecondColumnImg = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_top_topic_the_second_column_img"));
			
			holder.msgImg1 = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img1"));
			holder.msgImg2 = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img2"));
			holder.msgImg3 = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img3"));
			holder.msgImg4 = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_top_topic_msg_img4"));
		}
		return convertView;
	}

	/**
	 * The text is built before the holder check, so the main message item and its content must be
	 * non-null even when no view has been created yet.
	 */
	public void fill_data(Auto_c_bean_message_main mainTopInfo) {
		mainTopMsgInfo = null;
		mainTopMsgInfo = mainTopInfo.getMainMsgItem();
		// Split markers are replaced through Auto_StringUtil first; then each bracketed token
		// without whitespace, such as [abc], that matches \[\S*?\] is turned into an emoticon
		// span.
		String str = Auto_StringUtil.replaceAllSTR___SPLITET(mainTopMsgInfo.getmMessageContent().getMessage_text());
		SpannableString spannableString =Auto_SmallEmotionDefine.getExpressionString(mContext, str,"\\[\\S*?\\]");

		if (holder != null) {
			holder.msgContent.setText(spannableString);
			String picPath = mainTopMsgInfo.getmMessageContent().getMlist_message_pic();

			// Every picture view is hidden and the second column is made visible first, because
			// the cached row may still show pictures from the message bound before.
			holder.msgImgArea.setVisibility(View.GONE);
			holder.msgImg1.setVisibility(View.GONE);
			holder.msgImg2.setVisibility(View.GONE);
			holder.msgImg3.setVisibility(View.GONE);
			holder.msgImg4.setVisibility(View.GONE);
			
			holder.theSecondColumnImg.setVisibility(View.VISIBLE);
			
			// Pictures arrive as one comma-separated string; null or empty leaves the whole
			// picture area hidden.
			if (picPath != null && picPath.length() > 0) {
				
				String[] mlist_pic = picPath.split(",");
				// A string made only of commas, for example ",,", splits to length 0 because
				// trailing empty strings are dropped, so the area stays hidden.
				if (mlist_pic.length > 0) {
					holder.msgImgArea.setVisibility(View.VISIBLE);
					
					// A single picture hides the second column layout, and only msgImg1 is loaded.
					if (mlist_pic.length == 1) {
						holder.theSecondColumnImg.setVisibility(View.GONE);
						
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.GONE);
						holder.msgImg3.setVisibility(View.GONE);
						holder.msgImg4.setVisibility(View.GONE);
						
						String path = mlist_pic[0];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg1,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg1, options_image);
						}
					}else if (mlist_pic.length == 2) {
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.GONE);
						holder.msgImg4.setVisibility(View.GONE);
						
						String path = mlist_pic[0];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg1,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg1, options_image);
						}
						
						path = mlist_pic[1];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg2,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg2, options_image);
						}
					}else if (mlist_pic.length == 3) {
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.VISIBLE);
						holder.msgImg4.setVisibility(View.GONE);
						
						String path = mlist_pic[0];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg1,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg1, options_image);
						}
						
						path = mlist_pic[1];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg2,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg2, options_image);
						}
						
						path = mlist_pic[2];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg3,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg3, options_image);
						}
					}else {
						holder.msgImg1.setVisibility(View.VISIBLE);
						holder.msgImg2.setVisibility(View.VISIBLE);
						holder.msgImg3.setVisibility(View.VISIBLE);
						holder.msgImg4.setVisibility(View.VISIBLE);
						
						String path = mlist_pic[0];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg1,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg1, options_image);
						}
						
						path = mlist_pic[1];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg2,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg2, options_image);
						}
						
						path = mlist_pic[2];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg3,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg3, options_image);
						}
						
						path = mlist_pic[3];
						if (path != null && path.contains("http")) {
							path = Auto_CharHelper.SrvPicUrl(path,single_pic_width, 0);
							iamgeLoader.displayImage(path, holder.msgImg4,options_image);
						} else {
							iamgeLoader.displayImage("file:///" + path,
									holder.msgImg4, options_image);
						}
					}
				}
			}
			// The listener is attached on each bind with a holder, after mainTopMsgInfo was
			// updated, so a tap opens the message bound now.
			holder.msgArea.setOnClickListener(enterReplyActivityClick);
		}
	}

	private View.OnClickListener enterReplyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Intent in = new Intent(mContext,
					Auto_TopicDetailActivity.class);
			// Opens the detail screen for this message with the input method not shown; the cast
			// needs mContext to be an Activity.
			in.putExtra("msg_sn", mainTopMsgInfo.getMessage_sn_ex());
			in.putExtra("b_show_input_method", false);
			((Activity) mContext).startActivity(in);
		}
	};
}
