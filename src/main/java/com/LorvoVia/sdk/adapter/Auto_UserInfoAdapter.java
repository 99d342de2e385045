/*
 * Fills each user or friend row of a list and handles adding and removing friends. makeView
 * inflates a row once and sets which parts show from bits of showType. On every bind it shows
 * cached profile data through updateUserInfo, the add-friend button state and the alphabet header.
 * Tapping the add-friend area sends an add request, and a long press, enabled only under bit 0x80,
 * confirms and sends a delete request. AttentHttpCallback applies the server's new relation, saves
 * it, redraws, and broadcasts LORVOVIA_FRIEND_UPDATE so adapters subscribed through bit 0x20
 * update the same user.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.span.Auto_HightlightDecorator;
import com.LorvoVia.sdk.utils.span.Auto_SpanFormatterImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友列表
 */
public class Auto_UserInfoAdapter extends Auto_UserAdapter {

	private static final String TAG = Auto_UserInfoAdapter.class
			.getSimpleName();

	// LorvoVia 联系人
	// 互动 及 LorvoVia 通讯录
	// 窗口共用列表adapter
	public static final int TYPE_RECOMMEND = 1;
	public static final int TYPE_TOP_FRIENDS = 2;
	public static final int ENTRY_CHAT = 1;
	public static final int ENTRY_FRIENDS = 2;
	public static final int TYPE_AT = 3;
	private Context mContext;

	private ItemOnClickLister itemOnClickListener = null;
	/**
	 * When non-empty, matches in nicknames are highlighted; the setter does not redraw, so call
	 * notifyDataSetChanged after changing it.
	 */
	private String mKeyWord = null;

	public Auto_UserInfoAdapter(Context context,
			List<? extends Auto_BeanUserInfoOneItem> infos, int showType) {
		super(context, infos, showType);
		this.mContext = context;
	}

	public void setmKeyWord(String mKeyWord) {
		this.mKeyWord = mKeyWord;
	}

	public void setItemOnClickListener(
			ItemOnClickLister itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	protected void updateUserInfo(UserViewHolder userholder,
			Auto_BeanUserInfoOneItem item) {
		// Only holders built by makeView are updated; the base adapter also calls this from its
		// broadcast refresh.
		if (item != null && userholder instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) userholder;
			// head img
			String head = Auto_CharHelper.AvatarUrl(context,
					item.getPicforuseravatar());
			// The URL is kept in the image's tag so rebinding the same avatar skips a new load
			// request.
			if (head != null && !head.equals(holder.headImg.getTag())) {
				holder.headImg.setTag(head);
				ImageLoader.getInstance().displayImage(head, holder.headImg,
						Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_RIDIUS));
			}

			// nickname
			String name = item.getNickname();
			SpannableString sbs = new SpannableString(
					Auto_CharHelper.convertSymbol(name));
			// Symbols are converted first, then the keyword highlight is applied to that result.
			if (!TextUtils.isEmpty(mKeyWord)) {
				Auto_HightlightDecorator hld = new Auto_HightlightDecorator(
						new Auto_SpanFormatterImpl(), mKeyWord);
				sbs = (SpannableString) hld.formatSpan(mContext, sbs);
			}

			holder.nicknameTex.setText(sbs);
			// The two labels read level and popularity.
			holder.extra1.setText("等级：" + item.getGamelevel());
			holder.extra2.setText("人气：" + item.getPopularity());
		}
	}

	@Override
	public View makeView(Context context, final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// Everything up to setTag runs only for a newly inflated row. showType is set only in the
		// constructor, so the visibility and listener choices made here stay valid when the row is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Auto_ResourceUtils.getLayoutResId(mContext,
							"auto_user_item"), null);
			holder = new ViewHolder();
			holder.friendAlphaLayout = convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_alpha_layout"));
			holder.friendLine = convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(
							context,
							"auto_contact_item_line"));
			holder.friendAlphaTex = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_alpha_tex"));

			holder.friendItemLayout = (RelativeLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_item_layout"));
			holder.friendStatuImg = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_attent_type_img"));
			holder.headImg = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_head_img"));
			holder.nicknameTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_nickname_tex"));
			holder.extra1 = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra1"));
			holder.extra2 = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra2"));
			holder.extra3 = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra3"));
			holder.stateTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_online_status_tex"));
			holder.attentLayout = convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_attent_layout"));
			holder.attentTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_attent_tex"));
			// The holder handles add-friend taps through its position field, which is refreshed on
			// every bind.
			holder.attentLayout.setOnClickListener(holder);

			// Bit 0x10 keeps the add-friend area, 4 the status text and 8 the two extra labels; a
			// cleared bit hides that part.
			if ((showType & 0x10) <= 0) {
				holder.attentLayout.setVisibility(View.GONE);
			}
			if ((showType & 4) <= 0) {
				holder.stateTex.setVisibility(View.GONE);
			}
			if ((showType & 8) <= 0) {
				holder.extra1.setVisibility(View.GONE);
				holder.extra2.setVisibility(View.GONE);
			}

			// Bit 0x80 gives the friend-list layout: the right padding grows by the index bar
			// width, and a long press opens the delete dialog. Without it the header, divider and
			// status icon are hidden.
			if ((showType & 0x80) > 0) {
				holder.friendItemLayout.setPadding(
						holder.friendItemLayout.getPaddingLeft(),
						holder.friendItemLayout.getPaddingTop(),
						holder.friendItemLayout.getPaddingRight()
								+ convertView
										.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(
																mContext,
																"auto_contact_right_index_view_width")),
						holder.friendItemLayout.getPaddingBottom());
				holder.friendItemLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,"auto_inner_color"));
				holder.friendItemLayout.setOnLongClickListener(holder);
			} else {
				holder.friendItemLayout.setOnLongClickListener(null);
				holder.friendAlphaLayout.setVisibility(View.GONE);
				holder.friendLine.setVisibility(View.GONE);
				holder.friendStatuImg.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind because the listener captures this call's position.
		holder.friendItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemOnClick(position);
				}
			}
		});

		Auto_BeanUserInfoOneItem info = getItem(position);
		// Kept current so the reused holder's click and long-press act on the row now shown.
		holder.position = position;

		// Prefers the cached profile and falls back to the list item when the cache has none.
		Auto_BeanUserInfoOneItem cacheInfo = Auto_CacheUserInfoListHelper
				.getInstance().getUserInfo(context, info.getUserid());
		if (cacheInfo == null) {
			cacheInfo = info;
		}
		updateUserInfo(holder, cacheInfo);

		// 更新显示加为好友
		if ((showType & 0x10) > 0
				&& info instanceof Auto_BeanFriend) {
			holder.attentLayout.setVisibility(View.VISIBLE);
			// The signed-in user's own row never shows the add button.
			if (Auto_UserHelper.getUserid(mContext).equals(info.getUserid())) {
				holder.attentLayout.setVisibility(View.GONE);
			}

			// A friend gets the disabled background and the added label; any other relation gets
			// the add button and its label.
			if (((Auto_BeanFriend) info).getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND) {
				holder.attentLayout.setBackgroundResource(Auto_ResourceUtils
						.getDrawableResId(mContext, "auto_contact_disable_bg"));
				holder.attentTex
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								context.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(
																mContext,
																"autoFontSizeSecond")));
				holder.attentTex.setText("已添加");
			} else {
				holder.attentLayout.setBackgroundResource(Auto_ResourceUtils
						.getDrawableResId(mContext,
								"auto_window_comm_btn_shape"));
				holder.attentTex
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								context.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(
																mContext,
																"autoFontSizeSecond")));
				holder.attentTex.setText("加好友");
			}
			int color = context.getResources().getColor(
					Auto_ResourceUtils.getColorResId(mContext,
							"auto_default_text_color"));
			holder.attentTex.setTextColor(color);

		}

		// 更新字母索引
		if ((showType & 0x80) > 0
				&& info instanceof Auto_BeanFriend) {
			Auto_BeanFriend friend = (Auto_BeanFriend) info;
			String currentAlpha = friend.getAlpha();
			String previewAlpha = null;
			// 取得上一个元素，如果当前元素的字母和上一个元素的字母不同，就显示本元素的字母索引
			if (position - 1 >= 0) {
				previewAlpha = ((Auto_BeanFriend) getItem(position - 1))
						.getAlpha();
			} else {
				previewAlpha = " ";
			}

			if (!previewAlpha.equals(currentAlpha)) {
				holder.friendAlphaLayout.setVisibility(View.VISIBLE);
				holder.friendAlphaTex.setText(currentAlpha);
			} else {
				holder.friendAlphaLayout.setVisibility(View.GONE);
			}
			// The divider line shows only under the last row.
			if (position == getCount() - 1) {
				holder.friendLine.setVisibility(View.VISIBLE);
			} else {
				holder.friendLine.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds one row's views and handles its clicks; position points at the row's current item.
	 */
	private class ViewHolder extends UserViewHolder implements View.OnClickListener,
			View.OnLongClickListener {
		ImageView headImg;
		TextView nicknameTex;
		TextView extra1;
		TextView extra2;
		ImageView extra3;
		View attentLayout;
		TextView attentTex;
		TextView stateTex;
		int position;

		// view for friends
		View friendAlphaLayout;
		TextView friendAlphaTex;
		RelativeLayout friendItemLayout;
		ImageView friendStatuImg;
		View friendLine;

		@Override
		public void onClick(View v) {
			AUTODEBUG
					.i("Auto_UserInfoAdapter", "CLASS_NAME:" + position);
			if (getItem(position) instanceof Auto_BeanFriend) {
				Auto_BeanFriend friend = (Auto_BeanFriend) getItem(position);
				// Only RELATION_NO sends an add request; any other relation shows a tip that they
				// are already friends.
				if (friend.getRelationFlag() == Auto_BeanFriend.RELATION_NO) {
					Auto_AccountHttphelper.addFriends(context,
							Auto_UserHelper.getUserid(context),
									friend.getUserid(),
									new AttentHttpCallback(
											context, true,
											false, friend));
				} else {
					Auto_WindowHelper.showTips(context, "已是好友");
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so no click follows it.
			showCancelAttentDialog((Auto_BeanFriend) getItem(position));
			return true;
		}

	}

	/**
	 * Shared by add and delete requests; isCancel only chooses the fallback failure message.
	 */
	public class AttentHttpCallback extends Auto_HttpSimpleAsyncCallback {
		private boolean isCancel;// 是否是取消好友
		private Auto_BeanFriend friend;

		public AttentHttpCallback(Context context, boolean isShowDialog,
				boolean tisCancel, Auto_BeanFriend tfriend) {
			super(context, isShowDialog);
			this.isCancel = tisCancel;
			this.friend = tfriend;
		}

		@Override
		public void onSuccess(Object[] objs) {
			super.onSuccess(objs);
			// objs[0] holds the new relation as an Integer. It replaces the item's flag, is saved
			// under the signed-in user, and is broadcast so every subscribed list updates that
			// user.
			int state = (Integer) objs[0];
			friend.setRelationFlag(state);
			Auto_FriendDao.saveToDB(context, Auto_UserHelper.getUserid(context),
					friend);
			notifyDataSetChanged();
			LocalBroadcastManager
					.getInstance(context)
					.sendBroadcast(
							new Intent("LORVOVIA_FRIEND_UPDATE")
									.putExtra("userid", friend.getUserid())
									.putExtra("relation",
											friend.getRelationFlag()));
		}

		@Override
		public void onFailure(Object[] objs) {
			super.onFailure(objs);
			// A server error's own description is shown when present; otherwise the message
			// depends on isCancel.
			if (objs[0] instanceof Auto_BeanHttpError) {
				Auto_BeanHttpError error = (Auto_BeanHttpError) objs[0];
				Auto_WindowHelper.showTips(context, error.description);
			} else {
				if (isCancel) {
					Auto_WindowHelper.showTips(context, "删除好友失败");
				} else {
					Auto_WindowHelper.showTips(context, "添加好友失败");
				}
			}
		}
	}

	public interface ItemOnClickLister {
		public void onItemOnClick(int position);
	}

	/**
	 * Asks before removing a friend; the title and the confirm button use the same string
	 * resource. Confirming sends the delete request with isCancel true.
	 */
	private void showCancelAttentDialog(final Auto_BeanFriend item) {
		Auto_CustomDialog.Builder builder = new Auto_CustomDialog.Builder(context);
		int titleStr = Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_dialog_title");
		final int msgStr=Auto_ResourceUtils.getStringResId(mContext, "auto_str_user_info_space_tips_content");
		final int okStr=Auto_ResourceUtils.getStringResId(mContext, "auto_str_user_info_space_dialog_title");
		builder.setTitle(titleStr);
		builder.setMessage(msgStr);
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(okStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						Auto_AccountHttphelper.DelFriend(context, Auto_UserHelper
								.getUserid(context), item.getUserid(),
										new AttentHttpCallback(context,
												true, true, item));
					}
				});
		builder.create().show();
	}
}
