/*
 * Binds a grid of avatar images and keeps a single selection. convert loads each image from a URL
 * built from the bean's picture name and draws the bean's select flag. It also records the last
 * bound selected view in old_image. A click calls updateCurAvatar, which clears the previous
 * choice and marks the new one in both bean and view, and GetHeadAvatar returns the current
 * choice.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.LorvoVia.sdk.activity.Auto_CommonViewHolder;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_SelectAvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Auto_UserAvatarSelectAdapter extends Auto_CommonAdapter<Auto_HeadAvatarBean> {

	private Context mContext;
	/**
	 * The chosen bean, reported by GetHeadAvatar.
	 */
	private Auto_HeadAvatarBean mCurAvatar ;
	/**
	 * View currently drawn as selected; it is cleared on the next different pick.
	 */
	private Auto_SelectAvatarView old_image ;
	
	public Auto_UserAvatarSelectAdapter(Context context, List<Auto_HeadAvatarBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext = context ;
	}

	/**
	 * The selection starts at CurAvatar. The other constructor leaves mCurAvatar
	 * null.
	 */
	public Auto_UserAvatarSelectAdapter(Context context,List<Auto_HeadAvatarBean> mDatas,Auto_HeadAvatarBean CurAvatar){
		super(context, mDatas, Auto_ResourceUtils.getLayoutResId(context, "auto_selectedavatar"));
		mContext = context ;
		mCurAvatar = CurAvatar;
	}
	@Override
	public void convert(Auto_CommonViewHolder helper, final Auto_HeadAvatarBean item, int position) {
		final Auto_SelectAvatarView v_image = (Auto_SelectAvatarView) helper.getView(Auto_ResourceUtils.getIdsResId(mContext, "id_avatar_image"));
		String headUrl = Auto_CharHelper.AvatarUrl(mContext,item.getPicName());
		ImageLoader.getInstance().displayImage(headUrl, v_image, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
		
		// "1" draws the selected state and "0" the plain one, in step with the bean's flag.
		if(item.getSelect() == Auto_HeadAvatarBean.AVATAR_SELECTED){
			v_image.setOnSelectedStatus("1");
			old_image = v_image;
		}else{
			v_image.setOnSelectedStatus("0");
		}
		v_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateCurAvatar(v_image, item);
			}
		});
	}
	
	private void updateCurAvatar(Auto_SelectAvatarView v_image,Auto_HeadAvatarBean curAvatar){
		if(mCurAvatar != null){
			// Compared by reference, so tapping the current choice again changes nothing. Example:
			// with A selected, tapping B clears A's view and flag, sets B's, and makes B current.
			if(curAvatar != mCurAvatar){
				if(mCurAvatar.getSelect() == Auto_HeadAvatarBean.AVATAR_SELECTED){
					// old_image may not be set yet if the row of mCurAvatar has not been bound.
					if(old_image != null){
						old_image.setOnSelectedStatus("0");
					}
					mCurAvatar.setSelect(Auto_HeadAvatarBean.AVATAR_UNSELECTED);
				}
				if(curAvatar.getSelect() == Auto_HeadAvatarBean.AVATAR_UNSELECTED){
					v_image.setOnSelectedStatus("1");
					curAvatar.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
				}
				mCurAvatar = curAvatar;
				old_image = v_image;
			}
		}else{
			// With no earlier choice, only the tapped item is marked and nothing is cleared.
			if(curAvatar.getSelect() == Auto_HeadAvatarBean.AVATAR_UNSELECTED){
				v_image.setOnSelectedStatus("1");
				curAvatar.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
			}
			mCurAvatar = curAvatar;
			old_image = v_image;
		}
	}
	
	public Auto_HeadAvatarBean GetHeadAvatar(){
		
		return mCurAvatar;
	}
}
