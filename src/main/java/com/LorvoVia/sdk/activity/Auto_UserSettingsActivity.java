/*
 * Shows the signed-in user's profile: avatar, nickname, signature, and either the phone number or
 * the bound email. It also sends taps on each row to the matching edit screen and handles logging
 * out. onCreate finds the views and attaches listeners once, while onResume re-reads the user
 * record from local storage each time the screen returns to the foreground and refreshes the
 * displayed fields. The userInfo field is shared by every row listener and is filled only in
 * onResume, which Android runs before the user can tap anything.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPhoneActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPwdActivity;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_QuitEvent;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class Auto_UserSettingsActivity extends Auto_ActionbarBaseActivity {
	private TextView phone, sign, name, email_tv;
	private View binded_email;
	private Button quit;
	private RelativeLayout pwd_modify, name_modify, sign_modify, img_modify,
			phone_modify;
	private ImageView img;
	private Context mContext;
	private ImageLoader m_iamge_loader;// 图片加载类
	private DisplayImageOptions options_head;
	/**
	 * Built as a bit set in onCreate: email adds 1 and phone adds 2, so with both features enabled
	 * the value is 1 | 2 = 3.
	 */
	private int login_method = 0; // 可用的登录方式：1 邮箱，2 手机
	/**
	 * Holds the record that is shown and handed to the edit screens; it is replaced on every
	 * resume.
	 */
	private Auto_BeanUserInfoOneItem userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_user_settings_activity"));
		m_iamge_loader = ImageLoader.getInstance();
		options_head = Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT);

		name = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_settings_name_edit"));
		sign = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_settings_sign_edit"));
		img = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_settings_img_edit"));

		phone = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_settings_phone_edit"));
		binded_email = findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_userinfo_binded_email_layout"));
		email_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_userinfo_binded_email"));

		quit = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_settings_quit_btn"));
		quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		// The two checks are independent, so either bit, both bits or neither can end up set.
		if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL")) {
			login_method = login_method | 1;
		}
		if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE")) {
			login_method = login_method | 2;
		}

		pwd_modify = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_settings_pwd"));
		pwd_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_ModifyPwdActivity.class);
				// Only the user id is passed here, while the name, sign and image rows pass the
				// whole userInfo object.
				intent.putExtra("userid", userInfo.getUserid());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		name_modify = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_settings_name"));
		name_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_UserEditActivity.class);
				// All three edit rows open the same editor, and the "modifytype" extra ("name",
				// "sign" or "img") selects which field it changes.
				intent.putExtra("userinfo", userInfo);
				intent.putExtra("modifytype", "name");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		sign_modify = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_settings_sign"));
		sign_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_UserEditActivity.class);
				intent.putExtra("userinfo", userInfo);
				intent.putExtra("modifytype", "sign");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		img_modify = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_settings_img"));
		img_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_UserEditActivity.class);
				intent.putExtra("userinfo", userInfo);
				intent.putExtra("modifytype", "img");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		phone_modify = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext, "auto_id_settings_phone"));
		phone_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_ModifyPhoneActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The "operation" extra tells the shared phone screen that this is a change of an
				// existing phone number.
				intent.putExtra("operation", "alterPhone");
				intent.putExtra("userid", userInfo.getUserid());
				intent.putExtra("gameid", userInfo.getGameId());
				startActivity(intent);
			}
		});

		// Only one of the email and phone rows is shown, chosen by the current login type; for any
		// other value, such as the empty string set on logout, both keep their layout defaults.
		if ("email".equals(Auto_AccountHttphelper.getStr_login_type())) {
			binded_email.setVisibility(View.VISIBLE);
			phone_modify.setVisibility(View.GONE);
		} else if ("phone".equals(Auto_AccountHttphelper.getStr_login_type())) {
			binded_email.setVisibility(View.GONE);
			phone_modify.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog only confirms the action, and all of the logout steps run inside the
	 * positive-button handler.
	 */
	private void showDialog() {
		// 用户选择是否退出账号
		new Auto_CustomDialog.Builder(mContext).setMessage("确定要退出账户吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 退出账号
						Auto_c_db_help_login.deleteLogin(mContext);
						Auto_AccountHttphelper.setStr_login_type("");
						Intent intent = new Intent(mContext,
								Auto_LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// Posting the quit event lets other subscribers to the default EventBus
						// react to the logout, and then this screen closes itself.
						EventBus.getDefault().post(new Auto_QuitEvent("quit"));
						finish();
					}
				}).create().show();
	}

	@Override
	public void onResume() {
		// getLocalDatas must run first because setData reads the userInfo it assigns.
		getLocalDatas();
		setData();
		super.onResume();
	}

	private void getLocalDatas() {
		// The database record keyed by the current user id is preferred; when no row exists, the
		// in-memory user is converted into the same item type so the later code always has an
		// object to read.
		userInfo = Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		if(userInfo == null){
			userInfo = Auto_UserHelper.getUser(mContext).toUserInfoOneItem();
		}
		Auto_LoginBean login_bean = Auto_c_db_help_login.getLoginInfo(mContext);
		phone.setText(login_bean.getLogin_num());
		// The email saved at login wins, and the profile's email is used only when the login
		// record has none.
		email_tv.setText(login_bean.getLogin_email() == null ? userInfo
				.getUserEmail() : login_bean.getLogin_email());
	}

	private void setData() {
		// The stored avatar value is turned into a full URL before loading, and the
		// rounded-rectangle display options set in onCreate are applied to the image.
		String headUrl = Auto_CharHelper.AvatarUrl(mContext,
				userInfo.getPicforuseravatar());
		m_iamge_loader
				.displayImage(headUrl, img, options_head);
		sign.setText(userInfo.getSignature());
		name.setText(userInfo.getNickname());
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		//返回
		finish();
	}

	@Override
	protected View inflateMenuView() {
		// The title bar shows "设置" (settings), and returning null means no custom menu view is
		// added.
		setTitlebarTitle("设置");
		hideTitlebarTitle(false);
		return null;
	}

}
