/*
 * Shows the account login form and sends logins to the server. The login_method bitmask is built
 * from two enabled checks, ACCOUNT_WITHEMAIL giving 0x1 and ACCOUNT_WITHPHONE giving 0x2. It picks
 * the account hint and which password recovery path is offered. Login button clicks and
 * login-success events from EventBus both go through loginSDKWithAccount. That method validates
 * the input, shows a spinner, disables the button and calls Auto_AccountHttphelper. On success it
 * reports to LORVOVIA_INTERFACE, saves the credentials that onResume fills back in, and finishes;
 * on failure it clears the form and shows the server's error text.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import de.greenrobot.event.EventBus;

public class Auto_LoginActivity extends Auto_ActionbarBaseActivity {
	private static final String TAG = Auto_LoginActivity.class.getSimpleName();
	private Context mContext;
	private EditText phonenum;
	private EditText passward;
	private TextView find; // 找回密码
	private TextView regist;// 注册
	private Button login; // 登录
	private String gameid;
	private boolean login_in_sdk = false;

	private int login_method = 0; //登陆的选项，0x1 用email="ACCOUNT_WITHEMAIL", 0x2 用phone="ACCOUNT_WITHPHONE"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;

		// The extra is read only when an intent is present; otherwise login_in_sdk keeps its false
		// default.
		if (getIntent()!=null) {
			login_in_sdk = getIntent().getBooleanExtra("login_in_sdk", false);
		}
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_login_activity"));

		// The bits add up, so with both options enabled login_method is 0x1 | 0x2 = 0x3 and the
		// combined phone/email hint is chosen below.
		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL"))
			login_method |= 0x1;
		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE"))
			login_method |= 0x2;

		gameid = Auto_UserHelper.getGameId(mContext);

		phonenum = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_login_num"));
		passward = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_login_pwd"));

		phonenum.setFocusableInTouchMode(true);
		phonenum.setFocusable(true);
		phonenum.requestFocus();

		passward.setFocusableInTouchMode(true);
		passward.setFocusable(true);
		// The password field requests focus after the account field, so it ends up holding the
		// initial focus.
		passward.requestFocus();

		// If neither option is enabled (login_method 0), no hint is set here and the layout's own
		// hint stays.
		if((login_method & 0x3)==0x3) phonenum.setHint("请输入手机号/邮箱");
		else if((login_method & 0x1)>0) phonenum.setHint("请输入邮箱");
		else if((login_method & 0x2)>0) phonenum.setHint("请输入手机号");

		phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The account is checked only when the field loses focus, and empty text is not
				// flagged; a value that is neither a mobile number nor an email shows the
				// invalid-account tip.
				if (!hasFocus) {
					String phone = phonenum.getText().toString().trim();
					if (phone != null && phone.length() > 0
							&&!Auto_StringUtil.isMobileNO(phone)
							&&!Auto_CharHelper.isEmailVaild(phone)) {
						Auto_WindowHelper.showTips(mContext, "帐号无效");
					}
				}
			}
		});

		find = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_login_find_pwd"));
		find.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		find.getPaint().setAntiAlias(true);

		regist = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_login_regist"));
		regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		regist.getPaint().setAntiAlias(true);

		login = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_login_btn"));

		regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, Auto_RegistActivity.class);
				intent.putExtra("operation", "regist");
				intent.putExtra("gameid", gameid);
				mContext.startActivity(intent);
			}
		});

		find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String account = phonenum.getText().toString().trim();

				// The phone path is tried first and only when phone accounts are enabled, so a
				// mobile number with phone disabled falls through to the email check and then to
				// the invalid-account tip.
				if((login_method & 0x2)>0 && Auto_StringUtil.isMobileNO(account)) {
					Intent intent = new Intent(mContext,
							Auto_ModifyPhoneActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("operation", "find");
					intent.putExtra("phone_num", account);
					intent.putExtra("gameid", gameid);
					mContext.startActivity(intent);
				}else if((login_method & 0x1)>0 && Auto_CharHelper.isEmailVaild(account)){
					forgetPasswordWithEmail(account);
				}else
					Auto_WindowHelper.showTips(mContext, "帐号无效");
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String num = phonenum.getText().toString().trim();
				String pwd = passward.getText().toString().trim();
				loginSDKWithAccount(num, pwd);
			}
		});

		// Registration lets onEventMainThread receive login-success events and is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		// Fills the form from the values saved after the last successful login, with empty strings
		// when nothing was saved.
		String num = Auto_PreferencesUtils.getStringValue(mContext, "phonenum",
				"");
		phonenum.setText(num);
		String pawd = Auto_PreferencesUtils.getStringValue(mContext,
				"passward", "");
		passward.setText(pawd);
		super.onResume();
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		// The title bar menu starts a separate login through loginLORVOVIA with the shared
		// loginBean; success forwards the JSON string and closes this screen, while failure only
		// reports it and leaves the screen open.
		Auto_AccountHttphelper.loginLORVOVIA(mContext, gameid, true,
				LORVOVIA_INTERFACE.loginBean, new AUTOTHINKLOGIN_CB() {

					@Override
					public void onLoginSucceed(String jonstr) {
						LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIASucceed(jonstr);
						finish(); // 登录成功后，在会登录前的界面
					}

					@Override
					public void onLoginFailed() {
						LORVOVIA_INTERFACE.getInstance()
								.onLoginLORVOVIAFail();
					}
				});

	}

	@Override
	protected View inflateMenuView() {
		// The menu view is the tourist label layout, underlined like the other links, and the back
		// icon is hidden on this screen.
		View view = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_login_title"),
				null);
		((TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_login_tourist"))).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线
		((TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_login_tourist"))).getPaint().setAntiAlias(true);
		setTitlebarTitle("登陆");
		hideTitlebarTitle(false);
		hideBackIcon(true);
		return view;
	}

	/**
	 * Email recovery opens the email activity with the typed address as the "email" extra.
	 */
	private void forgetPasswordWithEmail(String email){
		Intent intent = new Intent(this,
				Auto_emailRegisterActivity.class);
		intent.putExtra("email", email);
		Auto_WindowHelper.enterNextActivity(this, intent);
	}

	/**
	 * Handles a login-success event on the main thread: it puts the event's account and password
	 * into the form and runs the same login path as the button.
	 */
	public void onEventMainThread(Auto_loginSuccessBean loginSuccessBean) {
		login.setEnabled(false);
		phonenum.setText(loginSuccessBean.getmAccount());
		passward.setText(loginSuccessBean.getmPassword());
		loginSDKWithAccount(loginSuccessBean.getmAccount(),
				loginSuccessBean.getmPassword());
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loginSDKWithAccount(String num, String pwd) {
		final String mac = Auto_PhoneHelper.getDeviceId(mContext);
		if (num == null || num.length() == 0) {
			Auto_WindowHelper.showTips(mContext, "帐号不能为空");
			return;
		}

		if (pwd == null || pwd.length() == 0) {
			Auto_WindowHelper.showTips(mContext, "密码不能为空");
			return;
		}

		// Checks run in order: empty account, then empty password, then format; for example "abc"
		// passes both empty checks but is neither a mobile number nor an email, so it stops here
		// with the invalid-account tip.
		if(!Auto_StringUtil.isMobileNO(num)
				&&!Auto_CharHelper.isEmailVaild(num)) {
			Auto_WindowHelper.showTips(mContext, "帐号无效");
			return;
		}

		// The spinner and the disabled button stay in place until one of the callbacks below
		// dismisses and re-enables them.
		final Auto_c_my_dialog dialog = Auto_c_my_dialog
				.getWeakSpinnerDialog(mContext);
		dialog.show();

		login.setEnabled(false);
		// A mobile-number match wins, so the type is "phone" for numbers and "email" for every
		// other value that got past the format check.
		final String type = Auto_StringUtil.isMobileNO(num)?"phone":"email";
		Auto_AccountHttphelper.loginByPhoneNumber(mContext,gameid,mac,num, pwd, type,
				LORVOVIA_INTERFACE.loginBean, new Auto_IAsyncCallback() {

					@Override
					public void onSuccess(Object[] params) {
						// On success the discussion service is started and params[0] is expected
						// to be the user info bean, whose JSON form goes to the SDK success
						// callback.
						Intent intent = new Intent(mContext,
								Auto_DiscussionService.class);
						mContext.startService(intent);
						Auto_BeanUserInfoOneItem userinfo = (Auto_BeanUserInfoOneItem) params[0];
						LORVOVIA_INTERFACE.getInstance()
								.onLoginLORVOVIASucceed(userinfo.userOneBeanToJsonStr());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						login.setEnabled(true);
						// These saved values are what onResume puts back into the form the next
						// time the screen is shown.
						Auto_PreferencesUtils.setString(mContext, "phonenum",
								num);
						Auto_PreferencesUtils.setString(mContext, "passward",
								pwd);
						finish();// 登录成功后，在会登录前的界面
					}

					@Override
					public void onFailure(Object[] params) {
						// On failure both fields are cleared, and params[0] is expected to be an
						// Auto_BeanHttpError whose description is shown.
						phonenum.setText("");
						passward.setText("");
						login.setEnabled(true);
						LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Auto_BeanHttpError betherror = (Auto_BeanHttpError) params[0];
						Auto_WindowHelper.showTips(mContext,
								betherror.description);
					}
				});

	}

}
