/*
 * Builds and fills one list row for a discussion topic: author avatar and name, send time, message
 * text with a coloured bracketed prefix, at most one inline picture, and a reply count. GetView
 * must run before fill_data, because fill_data, update_user_info and every listener write into the
 * ViewHolder that GetView creates. fill_data stores the message in fields that the click listeners
 * read only when tapped, so a tap always acts on the message most recently bound to the row.
 * update_user_info redraws the author views once the user cache holds the sender. The static link
 * movement method handles taps on clickable spans in the text.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_RedEnvelopesTopicActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.adapter.Auto_DiscussionListViewAdapter;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.photo.UI.Auto_LargeImageActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns one row view, created lazily by GetView, plus the state of the message last
 * passed to fill_data; the listener fields below are created once per instance and reused across
 * rebinds.
 */
public class AutoCenterListViewTopicMsgItem {
	protected static final String TAG = AutoCenterListViewTopicMsgItem.class.getSimpleName();
	private Context mContext;
	private View convertView;
	/**
	 * Stays null until the first GetView call; fill_data, update_user_info and all listeners
	 * dereference it, so none of them may run before GetView.
	 */
	private ViewHolder holder;
	private Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener listener;
	/**
	 * Main item of the message last given to fill_data; the picture listener, update_user_info and
	 * the like helpers all read it rather than taking it as a parameter.
	 */
	private Auto_MessageItem mainMsgItem;
	private Auto_BeanUserInfoOneItem userInfoMain;
	private int position;
	private PopupWindow popupWindow;
	private ImageLoader m_iamge_loader;
	private DisplayImageOptions options_head;
	private DisplayImageOptions options_image;
	/**
	 * One loading listener instance is shared by every picture load this row starts.
	 */
	private Auto_DiscussionHolderImageLoadingListener m_simple_lisener = new Auto_DiscussionHolderImageLoadingListener(); 
	/**
	 * Gate used by postGooBooSvr: it is set to false while a like request is in flight and back to
	 * true by either callback, so repeated taps cannot start overlapping requests.
	 */
	private boolean clickable = true;
	String idFlag = null;
	/**
	 * Pixel widths computed once in the constructor; single_pic_width sizes the server URL for the
	 * one-picture case.
	 */
	int single_pic_width = 0;
	int mul_pic_width = 0;
	Map<String,String> map;
	/**
	 * Message last bound by fill_data; the detail, comment and red-envelope listeners read its
	 * serial number and receiver id at tap time.
	 */
	private Auto_c_bean_message_main message_one;
	/**
	 * Last URL built for either the content picture or the avatar; both paths overwrite it, so it
	 * only holds a value between its assignment and the load that follows.
	 */
	String url = "";

	/**
	 * Builds the two image-loading configurations and the picture widths; the row view itself is
	 * not created until GetView.
	 */
	public AutoCenterListViewTopicMsgItem(Context context) {
		mContext = context;
		m_iamge_loader = ImageLoader.getInstance();
		// Avatar placeholder is looked up by resource name at run time and reused for the loading,
		// empty-URI and failure states.
		int defalut_image_id = Auto_ResourceUtils.getDrawableResId(mContext, "auto_default_avatar_ridius");
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// for each cached avatar; the rounded displayer with radius 200 draws the avatar with
		// rounded corners.
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(defalut_image_id)
				.showImageForEmptyUri(defalut_image_id)
				.showImageOnFail(defalut_image_id)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(200)).build();
		// Content pictures use a plain colour resource as their placeholder instead of a drawable.
		int color_default_id = Auto_ResourceUtils.getColorResId(mContext, "auto_color_8d8d8d");
		options_image = new DisplayImageOptions.Builder()
				.showImageOnLoading(color_default_id)
				.showImageForEmptyUri(color_default_id)
				.showImageOnFail(color_default_id)
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Both widths go through Auto_PhoneHelper.screenDpToPx, so they follow the screen density
		// of this context.
		single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258.0F);
		mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77.0F);
	}
	
	/**
	 * Opens the full-screen picture viewer on the given list and index. The options bundle is
	 * passed only when it exists and the device runs API 16 or later, because
	 * startActivity(Intent, Bundle) is unavailable before that level; otherwise the viewer opens
	 * without the scale animation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void enter_scan_picture(Activity a, boolean b_finish,String userid,boolean pic_update,ArrayList<String> pathes, int index,
			String type, ActivityOptionsCompat opt, String session_id, String message_sn) {
		Intent in = new Intent(a, Auto_LargeImageActivity.class);
		in.putExtra("pathes", pathes);
		in.putExtra("selector_index", index);
		// The count comes from the list itself, so pathes must be non-null or this line throws.
		in.putExtra("all_picture_count", pathes.size());
		in.putExtra("type", type);
		in.putExtra("session_id", session_id);
		in.putExtra("message_sn", message_sn);
		in.putExtra("userid", userid);
		in.putExtra("b_pic_update",pic_update);
		if (opt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			a.startActivity(in, opt.toBundle());
		} else {
			a.startActivity(in);
		}
		// Finishing happens after startActivity, so the new screen is already requested when the
		// caller goes away.
		if (b_finish)
			a.finish();
	}

	public void setOnItemOptionalClickListener(Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener listener) {
	}
	
	/**
	 * 构建Item
	 */
	public View GetView() {
		// The view is inflated and looked up only on the first call; later calls return the same
		// view without rebinding any data.
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout and every id below are resolved by resource name rather than through R
			// constants.
			int left_item_layout = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_listview_center_show_msg_item");
			convertView = LayoutInflater.from(mContext).inflate(left_item_layout, null);
			holder.mainTopicShowArea = (LinearLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_main_topic_show_area"));
			holder.mainTopicRightShowArea = (RelativeLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_main_topic_right_area"));
			holder.mainTopicMsgTextArea = (RelativeLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_main_topic_txt_area"));
			holder.mainUserHeadImg = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_main_topic_user_head_img"));
			holder.mainUserNameTv = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_main_topic_user_name"));
			holder.mainUserManageIcon = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_main_topic_user_manage_icon"));
			holder.mainTopicTimeTv = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_main_topic_time"));
			holder.mainTopicContentTv = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_main_topic_msg_txt"));
			holder.mainReadFullText = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_main_topic_read_full_text"));
			holder.mainTopicReplyNunber = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_main_topic_reply_number"));
			holder.mainTopicSortIcon = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_main_topic_sort_icon"));
			holder.noStatusIconView = convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_view_main_topic_no_status"));
			holder.mainImageLayout = convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_fl_group_main_listview_middle_img_area"));
			holder.mainTopicOneImage = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_main_middle_listview_main_topic_iamge_img"));
			// Keeps the single picture's aspect ratio when only its width is constrained.
			holder.mainTopicOneImage.setAdjustViewBounds(true);
		}
		return convertView;
	}

	/**
	 * Binds one message to the row in a fixed order: user info, background, time, text, topic
	 * icon, then per-type picture and click handling, and finally the shared author and expand
	 * listeners. The holder must already exist from GetView.
	 */
	public void fill_data(Context c, Auto_c_bean_message_main main,Auto_c_group_bean group_bean, int position) {
		
		this.position = position;
		this.message_one = null;
		this.message_one = main;
		this.mainMsgItem = null;
		mainMsgItem = main.getMainMsgItem();
		map = new HashMap<String, String>();
		idFlag = null;
		this.userInfoMain = null;
		
		// On a cache miss a placeholder bean with empty nickname and avatar is shown, so the row
		// still renders; update_user_info can replace it once the cache holds this sender.
		userInfoMain = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext,mainMsgItem.getUser_send_id());
		if (userInfoMain != null) {
			showMainMsgUserInfo(map,idFlag,userInfoMain);
		} else {
			userInfoMain = new Auto_BeanUserInfoOneItem();
			userInfoMain.setUserid(mainMsgItem.getUser_send_id());
			userInfoMain.setNickname("");
			userInfoMain.setPicforuseravatar("");
			showMainMsgUserInfo(map,idFlag,userInfoMain);
		}
		
		// A send state of 2 selects the resource named auto_discussion_sending_color and any other
		// value the normal one; both branches set the background so a rebound row never keeps the
		// previous message's colour.
		if(mainMsgItem.getSendState() == 2){
			holder.mainTopicShowArea.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_discussion_sending_color"));
		}else{
			holder.mainTopicShowArea.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_inner_color"));
		}
		String str_time = Auto_ServerTimeHelper.changeChatTime(mainMsgItem.getmMessageContent().getMessage_svr_send_time_long());
		holder.mainTopicTimeTv.setText(str_time);
		// Image area and text start hidden on every bind; the branches below show only what this
		// message has, so a reused row keeps no stale content.
		holder.mainImageLayout.setVisibility(View.GONE);
		holder.mainTopicContentTv.setVisibility(View.GONE); 
		// The type string must be numeric; null or non-numeric text makes parseInt throw
		// NumberFormatException and the bind stops here.
		int msg_type = Integer.parseInt(mainMsgItem.getMessage_type());
		/* 主内容显示区	*/
		if(mainMsgItem.getmMessageContent().getMessage_text()!=null && mainMsgItem.getmMessageContent().getMessage_text().length()>0){
			// The normalised text is written back into the message, so later reads, including the
			// next bind of the same item, see the replaced text.
			String str = Auto_StringUtil.replaceAllSTR___SPLITET(mainMsgItem.getmMessageContent().getMessage_text());
			mainMsgItem.getmMessageContent().setMessage_text(str);
			// Text made of a single newline or a single space counts as empty and stays hidden.
			holder.mainTopicContentTv.setVisibility(mainMsgItem.getmMessageContent().getMessage_text().equals("\n") || mainMsgItem.getmMessageContent().getMessage_text().equals(" ")?View.GONE:View.VISIBLE);
			// The prefix is the group name in brackets, except that type 3001 uses a fixed
			// red-envelope prefix instead.
			String text_head = "["+mainMsgItem.getGrounName()+"]";
			if(3001==msg_type){
				text_head = "[红包]";
			}
			// The pattern matches the shortest bracketed run without whitespace, so in
			// "[Cars]hello[smile]" both "[Cars]" and "[smile]" are candidates for the emotion
			// lookup, the prefix included when the group name has no spaces.
			SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(c, text_head+mainMsgItem.getmMessageContent().getMessage_text(),"\\[\\S*?\\]");
			// Colours only the prefix: for "[Cars]" the span covers offsets 0 to 6, i.e. the six
			// prefix characters; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
			// uncoloured.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff8800")), 0, text_head.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.mainTopicContentTv.setText(spannableString);
			holder.mainTopicContentTv.setMovementMethod(link);//实现此句才能让点击生效，此句一定要加上
			// Line count is only known after layout, so it is read in a pre-draw callback; isDraw
			// makes the measurement happen once for this listener, and returning true lets the
			// draw proceed.
			holder.mainTopicContentTv.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() { 
				boolean isDraw = false;
				@Override
				public boolean onPreDraw() { 
					if (!isDraw) { 
						isDraw=true;
						// The full line count is saved before any clamp so the expand toggle can
						// later restore it.
						holder.mainTopicRows = holder.mainTopicContentTv.getLineCount();
						// More than five lines collapses the text and shows the toggle; for
						// example 8 lines gives maxLines 5 with mainTopicRows 8 kept for
						// expanding, while 5 or fewer lines hides the toggle.
						if(holder.mainTopicRows > 5){ 
							holder.mainTopicContentTv.setMaxLines(5);
							holder.mainReadFullText.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_str_read_full_txt"));
							holder.mainReadFullText.setVisibility(View.VISIBLE);//可见
						}else{
							holder.mainReadFullText.setVisibility(View.GONE);
						}
					} 
					return isDraw; 
				} 
			}); 
		}else{ 
			// Without text there is nothing to expand, so the toggle is hidden.
			holder.mainReadFullText.setVisibility(View.GONE);
		}
		// Both icons are reset first so only a topic type of exactly "5" shows the sort icon.
		holder.noStatusIconView.setVisibility(View.GONE);
		holder.mainTopicSortIcon.setVisibility(View.GONE);
		if("5".equals(mainMsgItem.getTopicMsgType())){
			holder.mainTopicSortIcon.setVisibility(View.VISIBLE);
			holder.mainTopicSortIcon.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_white_topic_fine_icon"));
		}else{
			holder.noStatusIconView.setVisibility(View.GONE);
		}
		// Types 2001 and 2002 get the picture, detail navigation and comment count; type 3001
		// routes every area to the red-envelope screen; any other type binds no per-type click
		// handlers here.
		switch (msg_type) {
		case 2001:
		case 2002:
			String[] mlist_pic = null;
			// The empty check matters because splitting an empty string returns one empty element,
			// which would count as a single picture; "a.jpg,b.jpg" splits into two.
			if(TextUtils.isEmpty(mainMsgItem.getmMessageContent().getMlist_message_pic())){
				mlist_pic = new String[]{};
			}else{
				mlist_pic = mainMsgItem.getmMessageContent().getMlist_message_pic().split(",");
			}
			if(mlist_pic!=null && mlist_pic.length>0){
				holder.mainTopicMsgTextArea.setMinimumHeight(0);
				holder.mainImageLayout.setVisibility(View.VISIBLE);
					// Only exactly one picture is drawn inline; with two or more the image area
					// stays visible but the single ImageView is hidden.
					if(mlist_pic.length == 1){
						holder.mainTopicOneImage.setVisibility(View.VISIBLE);
						String path = mlist_pic[0];
						// The tag holds the path last loaded into this view, so a rebind with the
						// same path skips the reload; the condition reduces to the saved path
						// being null or different.
						String save_path = (String) holder.mainTopicOneImage.getTag();
						if ((save_path ==null) || (save_path!=null && !save_path.equals(path))){
							if (path!=null && path.contains("http")){
								url = Auto_CharHelper.SrvPicUrl(path, single_pic_width, 0);
								m_iamge_loader.displayImage(url, holder.mainTopicOneImage,options_image,m_simple_lisener);
							}else{
								m_iamge_loader.displayImage("file:///"+path, holder.mainTopicOneImage,options_image,m_simple_lisener);
							}
							holder.mainTopicOneImage.setTag(path);
							// The view id is read back as the picture index by
							// view_picture_click_listener, so the single picture always opens the
							// viewer at index 0.
							holder.mainTopicOneImage.setId(0);
						}
						holder.mainTopicOneImage.setOnClickListener(view_picture_click_listener);
						// The long-click handler returns true, which consumes the long press so no
						// click follows it.
						holder.mainTopicOneImage.setOnLongClickListener(longClickListener);
					}else{
						holder.mainTopicOneImage.setVisibility(View.GONE);
					}
			}else{
				holder.mainTopicMsgTextArea.setMinimumHeight(0);
			}
			// Every area of the row opens the topic detail screen, so a tap anywhere except the
			// count and author views navigates.
			holder.mainTopicRightShowArea.setOnClickListener(enterReplyActivityClick);
			holder.mainTopicMsgTextArea.setOnClickListener(enterReplyActivityClick);
			holder.mainTopicContentTv.setOnClickListener(enterReplyActivityClick);
			holder.mainImageLayout.setOnClickListener(enterReplyActivityClick);
			holder.mainTopicShowArea.setOnClickListener(enterReplyActivityClick);
			int nums_reply = mainMsgItem.getmMessageContent().getM_nums_reply();
			// Shows the reply count after a fixed label, e.g. 3 replies gives "评论:3".
			holder.mainTopicReplyNunber.setText("评论:"+nums_reply);
			holder.mainTopicReplyNunber.setVisibility(View.VISIBLE);
			holder.mainTopicReplyNunber.setOnClickListener(commentClick);
			break;
		case 3001:
			holder.mainTopicMsgTextArea.setMinimumHeight(0);
			holder.mainTopicRightShowArea.setOnClickListener(enterRedEnvActivityClick);
			holder.mainTopicMsgTextArea.setOnClickListener(enterRedEnvActivityClick);
			holder.mainTopicContentTv.setOnClickListener(enterRedEnvActivityClick);
			holder.mainImageLayout.setOnClickListener(enterRedEnvActivityClick);
			holder.mainTopicShowArea.setOnClickListener(enterRedEnvActivityClick);
			// INVISIBLE rather than GONE keeps the count's layout space, so red-envelope rows line
			// up with other rows.
			holder.mainTopicReplyNunber.setVisibility(View.INVISIBLE);
			break;				
		default:
			break;
		}
		// The author and expand listeners are rebound on every fill so they act on the current
		// holder.
		setItemViewEvent();
	}
	/**
	 * Reads message_one at tap time, so it opens the message last bound to this row; mContext must
	 * be an Activity or the cast throws.
	 */
	private OnClickListener enterReplyActivityClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(mContext, Auto_TopicDetailActivity.class);
			in.putExtra("msg_sn", message_one.getMainMsgItem().getMessage_sn_ex());
			in.putExtra("b_show_input_method", false);
			((Activity) mContext).startActivity(in);
		}
	};
	/** The comment count opens the board's inline reply bar on this topic. */
	private OnClickListener commentClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds an event carrying the topic's serial number and receiver id and posts it on
			// the default EventBus, so whichever subscriber is registered for this type reacts; no
			// screen is opened here.
			Auto_BeanBottomInputItemCallback bean = new Auto_BeanBottomInputItemCallback();
			bean.setMsgId(message_one.getMainMsgItem().getMessage_sn_ex());
			bean.setRecivedId(message_one.getMainMsgItem().getUser_receive_id());
			EventBus.getDefault().post(bean);
		}
	};
	/**
	 * Opens the red-envelope screen with the topic serial number and the receiver id as the group
	 * id; like the detail listener it needs mContext to be an Activity.
	 */
	private OnClickListener enterRedEnvActivityClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(mContext, Auto_RedEnvelopesTopicActivity.class);
			in.putExtra("msg_sn", message_one.getMainMsgItem().getMessage_sn_ex());
			in.putExtra("group_id", message_one.getMainMsgItem().getUser_receive_id());
			in.putExtra("b_show_input_method", false);
			((Activity) mContext).startActivity(in);
		}
	};
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	};
	/**
	 * Rebuilds the picture list from the message at tap time and opens the viewer at the index
	 * stored as the tapped view's id, animating from that view's bounds. The viewer opens without
	 * finishing this screen and with empty session and serial values.
	 */
	private OnClickListener view_picture_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = v.getId();
			ArrayList<String> pathes = new ArrayList<String>();
			// This listener is attached only in the one-picture branch of fill_data, where the
			// picture string was found non-empty.
			String[] mlist_pic = mainMsgItem.getmMessageContent().getMlist_message_pic().split(",");
			for(String s:mlist_pic){
				pathes.add(s);
			}
			ActivityOptionsCompat opt = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
			enter_scan_picture((Activity)mContext, false,Auto_UserHelper.getUserid(mContext),false, pathes, index,"scan_picture", opt, "","");
		}
	};
	
	/**
	 * The expand toggle compares its shown text with two literal strings, so it only acts while
	 * the string resources it sets show exactly those texts.
	 */
	private void setItemViewEvent() {
		holder.mainUserHeadImg.setOnClickListener(user_head_click_listener);
		holder.mainUserNameTv.setOnClickListener(user_head_click_listener);
		holder.mainReadFullText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					String str = holder.mainReadFullText.getText().toString().trim();
					// Collapsing restores five lines and the "read full" label; the line count
					// read afterwards is taken from the current layout.
					if(str.equals("收起全文")){
						holder.mainTopicContentTv.setMaxLines(5);
						holder.mainReadFullText.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_str_read_full_txt"));
						holder.mainTopicRows = holder.mainTopicContentTv.getLineCount();
					}else if(str.equals("展开全文")){
						// Expanding uses the line count saved in the pre-draw callback as the new
						// maximum.
						holder.mainTopicContentTv.setMaxLines(holder.mainTopicRows);
						holder.mainReadFullText.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_str_recover_txt"));
					}
			}
		});
	}
		
	/**
	 * Redraws the author views once the cache has data for user_id. It acts only when the cache
	 * returns an entry, fill_data has already run and the user is this message's sender, and it
	 * applies the same rules as showMainMsgUserInfo to the fetched info.
	 */
	public void update_user_info(String user_id){
		Auto_BeanUserInfoOneItem user_info = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext, user_id);
		if(null != user_info && userInfoMain!=null && mainMsgItem.getUser_send_id().equals(user_id)){
			int msg_type = Integer.parseInt(mainMsgItem.getMessage_type());
			if(3001 == msg_type){
				if(mainMsgItem.getM_me_had_report_bl()){
					// The tag records which fixed drawable is showing, so the image is reset only
					// when the state actually changes.
					if(!"auto_redenv_disable".equals(holder.mainUserHeadImg.getTag())){
						holder.mainUserHeadImg.setTag("auto_redenv_disable");
						holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_redenv_disable"));
					}
				}else{
					if(!"auto_reden_enable".equals(holder.mainUserHeadImg.getTag())){
						holder.mainUserHeadImg.setTag("auto_reden_enable");
						holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_reden_enable"));
					}
				}
				// A management value that is non-empty and not "0" shows the manager name string;
				// "0", empty or null shows the sender's own nickname.
				if (!"0".equals(user_info.getUserIsManage()) && !TextUtils.isEmpty(user_info.getUserIsManage())) {
					holder.mainUserNameTv.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
				} else {
					holder.mainUserNameTv.setText(Auto_CharHelper.convertSymbol(user_info.getNickname()));
				}
			}else{
				if (!"0".equals(user_info.getUserIsManage()) && !TextUtils.isEmpty(user_info.getUserIsManage())) {
					holder.mainUserNameTv.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
					if(!"auto_email_system".equals(holder.mainUserHeadImg.getTag())){
						holder.mainUserHeadImg.setTag("auto_email_system");
						holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_system"));
					}
				} else {
					holder.mainUserNameTv.setText(Auto_CharHelper.convertSymbol(user_info.getNickname()));
					url = Auto_CharHelper.AvatarUrl(mContext, user_info.getPicforuseravatar());
					// The avatar is reloaded only when the URL differs from the one stored in the
					// tag, which avoids restarting the same load on each refresh.
					if (null !=url && !url.equals(holder.mainUserHeadImg.getTag())) {
						holder.mainUserHeadImg.setTag(url);
						m_iamge_loader.displayImage(url, holder.mainUserHeadImg,options_head);
					}
				}
			}
		}
	}
	
	/**
	 * Marks the message as liked and adds one to its count locally; no request is sent from here.
	 */
	private void giveZan(Auto_MessageItem msgItem) {
		msgItem.setM_me_had_goo_bl(true);
		msgItem.getmMessageContent().setM_nums_goo(msgItem.getmMessageContent().getM_nums_goo()+1);
	}
	
	/**
	 * Clears the liked flag and lowers the count without going below zero (0 gives -1, clamped to
	 * 0). When needSendRequest is true it also sends the change with mode 0, and both callbacks
	 * ignore the result.
	 */
	private void cancelZan(boolean needSendRequest, Auto_MessageItem msgItem) {
		msgItem.setM_me_had_goo_bl(false);
		int tempint = msgItem.getmMessageContent().getM_nums_goo()-1;
		msgItem.getmMessageContent().setM_nums_goo(tempint<0?0:tempint);
		if (needSendRequest) {
			Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 0, msgItem.getMessage_sn_ex(),
					msgItem, new Auto_i_goo_boo_post() {
						@Override
						public void goo_boo_post_success(Object o){
						}
						@Override
						public void goo_boo_post_failed() {
						}
					});
		}
	}

	/**
	 * For type 3001 the avatar becomes one of two fixed drawables chosen by the report flag and
	 * only the name follows the manager rule. For other types a manager gets a fixed system
	 * avatar, and everyone else gets their nickname and a loaded avatar. The avatar URL is read
	 * from userInfoMain, which fill_data sets to the same object it passes here.
	 */
	private void showMainMsgUserInfo(Map<String, String> map, String idFlag, Auto_BeanUserInfoOneItem userInfo) {
		int msg_type = Integer.parseInt(mainMsgItem.getMessage_type());
		if(3001 == msg_type){
			if(mainMsgItem.getM_me_had_report_bl()){
				if(!"auto_redenv_disable".equals(holder.mainUserHeadImg.getTag())){
					holder.mainUserHeadImg.setTag("auto_redenv_disable");
					holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_redenv_disable"));
				}
			}else{
				if(!"auto_reden_enable".equals(holder.mainUserHeadImg.getTag())){
					holder.mainUserHeadImg.setTag("auto_reden_enable");
					holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_reden_enable"));
				}
			}
			if (!"0".equals(userInfo.getUserIsManage()) && !TextUtils.isEmpty(userInfo.getUserIsManage())) {
				holder.mainUserNameTv.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
			} else {
				holder.mainUserNameTv.setText(Auto_CharHelper.convertSymbol(userInfo.getNickname()));
			}
		}else{
			if (!"0".equals(userInfo.getUserIsManage()) && !TextUtils.isEmpty(userInfo.getUserIsManage())) {
				holder.mainUserNameTv.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
				if(!"auto_email_system".equals(holder.mainUserHeadImg.getTag())){
					holder.mainUserHeadImg.setTag("auto_email_system");
					holder.mainUserHeadImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_email_system"));
				}
			} else {
				holder.mainUserNameTv.setText(Auto_CharHelper.convertSymbol(userInfo.getNickname()));
				url = Auto_CharHelper.AvatarUrl(mContext, userInfoMain.getPicforuseravatar());
				if (null !=url && !url.equals(holder.mainUserHeadImg.getTag())) {
					holder.mainUserHeadImg.setTag(url);
					m_iamge_loader.displayImage(url, holder.mainUserHeadImg,options_head);
				}
			}
		}
	}

	/**
	 * Runs only with a network and no request pending. It flips the like state locally first, then
	 * sends mode 1; success re-enables taps, while failure re-enables them and runs cancelZan,
	 * which clears the flag and lowers the count.
	 */
	private void postGooBooSvr() {
		if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext) && clickable) {
			clickable = false;
			if (mainMsgItem.getM_me_had_goo_bl()) {
				cancelZan(false, mainMsgItem);
			} else {
				giveZan(mainMsgItem);
			}
			Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 1, mainMsgItem.getMessage_sn_ex(),
					mainMsgItem, new Auto_i_goo_boo_post() {
						@Override
						public void goo_boo_post_success(Object o){
							clickable = true;
						}
						@Override
						public void goo_boo_post_failed() {
							clickable = true;
							cancelZan(false, mainMsgItem);
						}
					});
		}
	}

	private OnClickListener user_head_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * View references looked up once in GetView and reused by every later bind.
	 */
	private static class ViewHolder {
		public TextView mainUserNameTv;
		public TextView mainTopicTimeTv;
		public TextView mainTopicContentTv;
		public TextView mainReadFullText;
		public TextView mainTopicReplyNunber;
		public ImageView mainUserHeadImg;
		public RelativeLayout mainTopicRightShowArea;
		public LinearLayout mainTopicShowArea;
		public RelativeLayout mainTopicMsgTextArea;
		private ImageView mainUserManageIcon;
		public View mainImageLayout;
		public ImageView mainTopicOneImage;
		public ImageView mainTopicSortIcon;
		public View noStatusIconView;
		/**
		 * Full line count of the message text measured in the pre-draw callback; the expand toggle
		 * uses it as the maximum line count.
		 */
		public int mainTopicRows;
	}
	
	/* 点击链接时捕获找不到可处理应用的异常并提示 */
	public static LinkMovementMethod link = new LinkMovementMethod(){
        @Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event){
            // Only press and release are handled here; moves, cancels and other actions go
            // straight to the default handling at the end.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point into text-layout coordinates by removing padding and
                // adding scroll; a touch at x=120 with left padding 20 and no scroll lands 100
                // pixels into the layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Only the first clickable span at the touched offset is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						try {
							// The release fires the span; if no app can handle its intent, a tip
							// is shown instead of letting the exception escape.
							link[0].onClick(widget);
						} catch (ActivityNotFoundException e) {
							Auto_WindowHelper.showTips(widget.getContext(),
									widget.getContext().getString(Auto_ResourceUtils.getStringResId(widget.getContext(),"auto_url_click_app_not_found")));
						}
					} else if (action == MotionEvent.ACTION_DOWN) {
						// The press selects the span's text, which highlights it until release.
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					// A touch on a span is consumed so the row's own click listeners do not also
					// run.
					return true;
				}
                else {
                    // Touching outside any span clears an earlier highlight before normal handling
                    // continues.
                    Selection.removeSelection(buffer);
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    };
}
