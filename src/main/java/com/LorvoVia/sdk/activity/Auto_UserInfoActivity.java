/*
 * Shows the signed-in user's profile. On each resume it reloads the record from the local
 * user-info database, falling back to the user held by Auto_UserHelper, and writes it into the
 * views found in onCreate. The edit button picks an editing or settings screen from two feature
 * switches and the tourist flag, and passes the loaded record along. Optional extension rows are
 * filled only when the layout resources for them exist, and a posted Auto_QuitEvent closes the
 * screen.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_QuitEvent;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_EXPARAM;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Auto_UserInfoActivity extends Auto_ActionbarBaseActivity{
	
	private Context mContext;
	   private ImageView userHeadImg;
	   private ImageLoader m_iamge_loader;
	   private DisplayImageOptions options_head;
	   private TextView userName;
	   private TextView userId;
	   private TextView userSign;
	   private TextView userLevel;
	   private TextView userPop;
	   private ImageView editBtn;
	   /**
	    * Replaced on every onResume, so edits made in the screens the edit button opens appear
	    * once this screen is back in front.
	    */
	   private Auto_BeanUserInfoOneItem userInfo;
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      mContext = this;
	      setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_userinfo_activity"));
	      
	      // Registered before the views exist; from here on, a posted Auto_QuitEvent reaches
	      // onEventMainThread and finishes the activity.
	      EventBus.getDefault().register(this);
	      initView();
	      
	      // The loader and round-rect options are set here because setData, which uses them, first
	      // runs in onResume, after onCreate has finished.
	      m_iamge_loader = ImageLoader.getInstance();
	      options_head = Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT);
	   }
	   
	   @Override
	   public void onResume() {
	      super.onResume();
	      getLocalDatas();
	      setData();
	   }
	   
	   private void getLocalDatas() {
		   // Looks the record up by the current user id; when the database returns null, the
		   // record is built from the user object that Auto_UserHelper keeps.
		   userInfo = Auto_c_db_help_user_info.user_get_info(mContext,Auto_UserHelper.getUserid(mContext));
	      if (userInfo == null) {
	    	  userInfo = Auto_UserHelper.getUser(mContext).toUserInfoOneItem();
	      }
	   }
	   
	   private void initView() {
	      userHeadImg = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_img"));
	      userName = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_name"));
	      userId = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_id"));
	      userSign = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_sign"));
	      userLevel = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_level"));
	      userPop = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_pop"));
	      editBtn = (ImageButton) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_user_edit_btn"));
	      editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Three outcomes. With account login enabled, a tourist goes to the edit screen
				// unless ENABLE_CONTRLTOURIST is on, in which case only a tip is shown, and a
				// non-tourist goes to settings. With account login off, everyone gets the edit
				// screen with modifytype all.
				if (Auto_PhoneHelper.isEnabled(mContext, "ENABLE_ACCOUNTLOGIN")) {
                    if (Auto_HomeActivity.isTourist) {
                        if (!Auto_PhoneHelper.isEnabled(mContext, "ENABLE_CONTRLTOURIST")) {
                        	intent.setClass(mContext, Auto_UserEditActivity.class);
                        	intent.putExtra("modifytype", "all");
                        } else {
                        	Auto_WindowHelper.showTips(mContext, "当前版本不可编辑");
                        }
                    } else {
                    	intent.setClass(mContext, Auto_UserSettingsActivity.class);
                    }
				}else{
					intent.setClass(mContext, Auto_UserEditActivity.class);
					intent.putExtra("modifytype", "all");
				}
				/**============把userinfo传过去============**/
				if(intent.getComponent() != null){
					// The component is still null only in the tip branch, so nothing is launched
					// there; otherwise the record travels as the userinfo extra and the screen
					// starts under request code 4.
					intent.putExtra("userinfo", userInfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent,4);
				}
			}
	      });
	   }
	   
	   private void setData() {
		   // The avatar field is turned into a full URL by Auto_CharHelper before the loader
		   // fetches it with the rounded options.
		   String headUrl = Auto_CharHelper.AvatarUrl(mContext, userInfo.getPicforuseravatar());
	      m_iamge_loader.displayImage(headUrl, userHeadImg, options_head);
	      userId.setText(userInfo.getUserid());
	      // An empty or null signature shows a fixed placeholder sentence instead.
	      if(TextUtils.isEmpty(userInfo.getSignature())){
	    	  userSign.setText("这个人很懒，什么也没留下！");
	      } else {
	    	  userSign.setText(userInfo.getSignature());
	      }
	      userName.setText(userInfo.getNickname());
	      userLevel.setText(userInfo.getGamelevel());
	      userLevel.setText(userInfo.getGamelevel());
	      userPop.setText(userInfo.getPopularity());
	      showUserInfoExpand();
	   }
	   
	   /**
	    * 展示扩展数据
	    */
	   private void showUserInfoExpand(){
		  // The extension block is optional in the layout: a lookup result of zero or less, for
		  // either the layout or its root id, skips the whole block.
		  if(Auto_ResourceUtils.getLayoutResId(mContext, "auto_userinfo_layout_expand") > 0){
			  
			  int expand_root_id = Auto_ResourceUtils.getIdsResId(mContext, "auto_userinfo_expand_layout");
			  if(expand_root_id > 0){
				  //判断字段是否为空，如果为空就不显示
				  if(TextUtils.isEmpty(userInfo.getExpandInfo())){
					  findViewById(expand_root_id).setVisibility(View.GONE);
				  }else{
					  findViewById(expand_root_id).setVisibility(View.VISIBLE);
					  //显示内部的扩展信息
					  List<LORVOVIA_EXPARAM> array = LORVOVIA_EXPARAM.parseExParams(userInfo.getExpandInfo());
					  if(array != null){
						  // Caps the rows at 10. For example, 13 parsed params fill
						  // auto_userinfo_expand_1 to _10 and drop the rest, while 4 fill _1 to _4
						  // and leave the other slots as they were.
						  int show_count = 10; //最多显示的项
						  if(array.size() <= show_count)
							  show_count = array.size();
						  for(int i=0; i < show_count; i++){
							  LORVOVIA_EXPARAM param = array.get(i);
							  int contrl_id = Auto_ResourceUtils.getIdsResId(mContext, "auto_userinfo_expand_" + (i+1));
							  if(contrl_id > 0){
								  TextView expand = ((TextView)findViewById(contrl_id));
								  expand.setVisibility(View.VISIBLE);
								  // A null entry hides its slot; otherwise key and value are
								  // joined with nothing between them.
								  if(param == null)
									  expand.setVisibility(View.GONE);
								  else
									  expand.setText(param.key +""+ param.value);
							  }
						  }
					  }
				  }
			  }
		  }
	   }
	   
	   /**
	    * Called by EventBus on the main thread when an Auto_QuitEvent is posted.
	    */
	   public void onEventMainThread(Auto_QuitEvent event) {
	      finish();
	   }
	   
	   @Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected View inflateMenuView() {
		// Sets the title and returns null, so the bar gets no menu view.
		setTitlebarTitle("个人信息");
		hideTitlebarTitle(false);
		return null;
	}

}
