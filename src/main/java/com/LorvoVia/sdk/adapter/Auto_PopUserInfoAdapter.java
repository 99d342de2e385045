/*
 * Shows user records in rows with avatar, nickname, level, popularity, distance and an optional
 * badge image, and lets the viewer add or remove friends. Bits of the inherited showType decide
 * which parts of a row are visible when the row is inflated. The 0x80 bit also turns on
 * alphabetical section headers and long-press deletion. makeView builds or reuses a row, binds
 * text through updateUserInfo, then sets the friend-button state. Add and delete requests report
 * back through PopAttentHttpCallback, which updates the friend, saves it, refreshes the list and
 * broadcasts the change.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Auto_PopUserInfoAdapter extends Auto_UserAdapter {

	private static final String TAG = Auto_PopUserInfoAdapter.class.getSimpleName();
	private PopItemOnClickLister itemOnClickListener;
	
	private Context mContext;
	/**
	 * The item click listener starts as null, so row taps do nothing until setItemOnClickListener
	 * is called.
	 */
	public Auto_PopUserInfoAdapter(Context context, List<? extends Auto_BeanUserInfoOneItem> infos,
			int showType) {
		super(context, infos, showType);
		itemOnClickListener = null;
		mContext = context;
	}

	public void setItemOnClickListener(PopItemOnClickLister itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * Returns early for a null item or a holder of another type; otherwise fills avatar, nickname
	 * and the level, popularity and distance labels.
	 */
	@Override
	protected void updateUserInfo(Auto_UserAdapter.UserViewHolder userHolder,
			Auto_BeanUserInfoOneItem item) {
		if (item == null || !(userHolder instanceof ViewHolder)) {
			return;
		}
		ViewHolder holder = (ViewHolder) userHolder;
		String head = Auto_CharHelper.AvatarUrl(context, item.getPicforuseravatar());
		// The avatar URL is kept in the image view's tag, so the loader runs only when a recycled
		// row shows a different URL.
		if (head != null && !head.equals(holder.headImg.getTag())) {
			holder.headImg.setTag(head);
			ImageLoader.getInstance().displayImage(head, holder.headImg,
					Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_RIDIUS));

		}
		String name = item.getNickname();
		holder.nicknameTex.setText(Auto_CharHelper.convertSymbol(name));

		holder.extra1.setText("等级："+ item.getGamelevel());
		holder.extra2.setText("人气："+ item.getPopularity());
		// Distance is shown as the raw value followed by a meters suffix.
		holder.extra4.setText("距离：" + item.getDistance() + "米");
	}

	/**
	 * Rows are reused through convertView; the flag checks and listener wiring below run only when
	 * a row is first inflated.
	 */
	@Override
	public View makeView(final Context context, final int position,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_item"),
					null);
			holder = new ViewHolder();
			holder.friendAlphaLayout = convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_alpha_layout"));
			holder.friendLine = convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_item_line"));
			holder.friendAlphaTex = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_alpha_tex"));
			holder.friendItemLayout = (RelativeLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_item_layout"));
			holder.friendStatuImg = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_contact_attent_type_img"));
			holder.headImg = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_head_img"));
			holder.nicknameTex = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_nickname_tex"));
			holder.extra1 = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra1"));
			holder.extra2 = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra2"));
			holder.extra3 = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra3"));
			holder.extra4 = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_extra4"));
			holder.stateTex = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_online_status_tex"));
			holder.attentLayout = convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_attent_layout"));
			holder.attentTex = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(context,
							"auto_user_attent_tex"));

			holder.attentLayout.setOnClickListener(holder);

			// Each check tests one showType bit. For example, showType 0x18 keeps the add-friend
			// button (0x10) and the level and popularity labels (8). It hides the status text (bit
			// 4 clear) and the distance label (0x80 clear).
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
			if ((showType & 0x80) <= 0) {
				holder.extra4.setVisibility(View.GONE);
			}
			// With 0x80 set, the right padding grows by the width of the alphabet index view. The
			// row also gets the inner background and long-press deletion. Without 0x80, the
			// section header, divider and status icon are hidden.
			if ((showType & 0x80) > 0) {
				holder.friendItemLayout.setPadding(
						holder.friendItemLayout.getPaddingLeft(),
						holder.friendItemLayout.getPaddingTop(),
						holder.friendItemLayout.getPaddingRight()
								+ convertView.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(mContext,"auto_contact_right_index_view_width")),
						holder.friendItemLayout.getPaddingBottom());
				holder.friendItemLayout
						.setBackgroundResource(Auto_ResourceUtils
								.getColorResId(mContext,"auto_inner_color"));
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
		// Re-set on every bind so the reported position matches the item now shown in this
		// recycled row.
		holder.friendItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemOnClick(position);
				}
			}
		});
		Auto_BeanUserInfoOneItem info = getItem(position);
		// Stored so the holder's click handlers act on the item currently bound, not the one the
		// row was first built for.
		holder.position = position;
		updateUserInfo(holder, info);

		if (!TextUtils.isEmpty(info.getEx_param1())) {
			holder.extra3.setVisibility(View.VISIBLE);
			String ex_param1 = Auto_CharHelper.convertSymbol(info.getEx_param1());
			// The badge is a drawable looked up by name. The tag remembers the last name, so the
			// resource is set only when it changes.
			if (ex_param1 != null
					&& !ex_param1.equals(holder.extra3.getTag())) {
				holder.extra3.setTag(ex_param1);
				holder.extra3.setImageResource(Auto_ResourceUtils.getResId(
						mContext, "drawable", ex_param1));
			}
		} else {
			holder.extra3.setVisibility(View.INVISIBLE);
		}

		// Only friend records get the add button. It is made invisible, but still takes space,
		// when the record is the signed-in user.
		if (info instanceof Auto_BeanFriend) {
			holder.attentLayout.setVisibility(View.VISIBLE);
			if( Auto_UserHelper.getUserid(mContext).equals(info.getUserid()) )
			{
				holder.attentLayout.setVisibility(View.INVISIBLE);
			}
			// An existing friend gets the disabled background with the "added" label. Anyone else
			// gets the normal button with the "add friend" label. Both use the same font size and
			// text color.
			if (((Auto_BeanFriend) info).getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND) {// 显示是否关注
				holder.attentLayout
						.setBackgroundResource(Auto_ResourceUtils
								.getDrawableResId(mContext,"auto_contact_disable_bg"));
				holder.attentTex
						.setTextSize(
								0,
								context.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(mContext,"autoFontSizeSecond")));
				holder.attentTex.setText("已添加");
			} else {
				holder.attentLayout
						.setBackgroundResource(Auto_ResourceUtils
								.getDrawableResId(mContext,"auto_window_comm_btn_shape"));
				holder.attentTex
						.setTextSize(
								0,
								context.getResources()
										.getDimensionPixelSize(
												Auto_ResourceUtils
														.getDimensResId(mContext,"autoFontSizeSecond")));
				holder.attentTex.setText("加好友");
			}
			int color = context.getResources().getColor(
					Auto_ResourceUtils.getColorResId(mContext,
							"auto_default_text_color"));
			holder.attentTex.setTextColor(color);
		}
		// Section headers show when the previous item's alpha differs from this one. The first row
		// compares against a single space. For alphas A, A, B, headers appear at positions 0 and
		// 2. The previous item is cast to Auto_BeanFriend, so this path expects every item to be
		// one.
		if ((showType & 0x80) > 0
				&& info instanceof Auto_BeanFriend) {
			Auto_BeanFriend friend = (Auto_BeanFriend) info;
			String currentAlpha = friend.getAlpha();
			String previewAlpha = " ";
			if (position - 1 >= 0) {
				previewAlpha = ((Auto_BeanFriend) getItem(position - 1)).getAlpha();
			}
			if (!previewAlpha.equals(currentAlpha)) {
				holder.friendAlphaLayout.setVisibility(View.VISIBLE);
				holder.friendAlphaTex.setText(currentAlpha);
			} else {
				holder.friendAlphaLayout.setVisibility(View.GONE);
			}
			// The divider line is shown only under the last row and hidden on all others, since
			// rows are recycled.
			if (position == getCount() - 1) {
				holder.friendLine.setVisibility(View.VISIBLE);
			} else {
				holder.friendLine.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Row views plus the bound position; the holder also serves as the add button's click listener
	 * and the row's long-press listener.
	 */
	private class ViewHolder extends Auto_UserAdapter.UserViewHolder
			implements View.OnClickListener, View.OnLongClickListener {
		View friendAlphaLayout;
		TextView friendAlphaTex;
		View friendLine;
		TextView stateTex;
		RelativeLayout friendItemLayout;
		View attentLayout;
		ImageView friendStatuImg;
		TextView attentTex;
		ImageView headImg;
		TextView nicknameTex;
		TextView extra1;
		TextView extra2;
		ImageView extra3;
		TextView extra4;
		int position;

		@Override
		public void onClick(View v) {
			AUTODEBUG.i("Auto_UserInfoAdapter", "CLASS_NAME" + ":" + position);
			if (Auto_PopUserInfoAdapter.this.getItem(position) instanceof Auto_BeanFriend) {
				Auto_BeanFriend friend = (Auto_BeanFriend) Auto_PopUserInfoAdapter.this.getItem(position);
				if (friend.getRelationFlag() == Auto_BeanFriend.RELATION_NO) {// 加关注
					Auto_AccountHttphelper.addFriends(context, Auto_UserHelper.getUserid(context), friend.getUserid(),
							new PopAttentHttpCallback(context, true, false, friend));
				} else {
					Auto_WindowHelper.showTips(context, "已是好友");
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			showCancelAttentDialog((Auto_BeanFriend) Auto_PopUserInfoAdapter.this.getItem(position));
			return true;
		}
	}

	/**
	 * Asks for confirmation. Cancel just dismisses; the positive button dismisses and sends a
	 * delete request whose callback has isCancel true.
	 */
	private void showCancelAttentDialog(final Auto_BeanFriend item) {
		Auto_CustomDialog.Builder builder = new Auto_CustomDialog.Builder(
				context);
		int titleStr = Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_dialog_title");
		int msgStr = Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_tips_content");
		int okStr = Auto_ResourceUtils.getStringResId(mContext,
				"auto_str_user_info_space_dialog_title");
		builder.setTitle(titleStr);
		builder.setMessage(msgStr).setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(okStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Auto_AccountHttphelper.DelFriend(
								context,
								Auto_UserHelper.getUserid(context),
								item.getUserid(),
								new PopAttentHttpCallback(context, true, true, item));
					}
				}).create().show();
	}

	/**
	 * Handles the result of an add or delete request. On success, the returned state is written to
	 * the friend, saved to the database, the list is refreshed and an LORVOVIA_FRIEND_UPDATE
	 * broadcast carrying userid and relation is sent.
	 */
	public class PopAttentHttpCallback extends Auto_HttpSimpleAsyncCallback {
		/**
		 * Chooses the failure message: delete failure when true, add failure when false.
		 */
		private boolean isCancel;
		private Auto_BeanFriend friend;

		public PopAttentHttpCallback(Context context, boolean isShowDialog,
				boolean tisCancel, Auto_BeanFriend tfriend) {
			super(context, isShowDialog);
			isCancel = tisCancel;
			friend = tfriend;
		}

		@Override
		public void onSuccess(Object[] objects) {
			super.onSuccess(objects);
			// The first result object is taken as the new relation flag. It is written into the
			// same friend object the list holds, so the refresh shows it.
			int state = (Integer) objects[0];
			friend.setRelationFlag(state);
			Auto_FriendDao
					.saveToDB(Auto_PopUserInfoAdapter.this.context,
							Auto_UserHelper.getUserid(Auto_PopUserInfoAdapter.this.context), friend);
			notifyDataSetChanged();
			LocalBroadcastManager
					.getInstance(Auto_PopUserInfoAdapter.this.context)
					.sendBroadcast(
							new Intent("LORVOVIA_FRIEND_UPDATE")
									.putExtra("userid", friend.getUserid())
									.putExtra("relation",
											friend.getRelationFlag()));
		}

		@Override
		public void onFailure(Object[] objects) {
			super.onFailure(objects);
			// A server error's own description wins over the generic add or delete failure text.
			if (objects[0] instanceof Auto_BeanHttpError) {
				Auto_WindowHelper.showTips(Auto_PopUserInfoAdapter.this.context,
						((Auto_BeanHttpError) objects[0]).description);
			} else {
				if (isCancel) {
					Auto_WindowHelper.showTips(Auto_PopUserInfoAdapter.this.context, "删除好友失败");
				} else {
					Auto_WindowHelper.showTips(Auto_PopUserInfoAdapter.this.context, "添加好友失败");
				}
			}
		}
	}

	/**
	 * Receives the position of a tapped row; set through setItemOnClickListener.
	 */
	public interface PopItemOnClickLister {
		public void onItemOnClick(int position);
	}
}
