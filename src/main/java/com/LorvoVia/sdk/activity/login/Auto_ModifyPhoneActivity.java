/*
 * Runs a three-step phone flow for registering, recovering a password or changing the phone
 * number, chosen by the "operation" intent extra that inflateMenuView reads, with "regist" as the
 * default. The submit listener branches on the step field. Step 1 checks the phone and requests a
 * code, step 2 posts the code for verification, and step 3 posts a password or the old phone and
 * then finishes the activity. Each success callback advances step, swaps the text watcher on the
 * single numtext field for one with new length limits, and recolors the three step labels. A
 * countdown keeps the resend button disabled for three minutes after each code request.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_ModifyPhoneActivity extends Auto_ActionbarBaseActivity {
	private static final String TAG = Auto_ModifyPhoneActivity.class.getSimpleName();
	/**
	 * Set only when step 1 validation passes, then reused as "phone" by the resend, step 2 and
	 * step 3 requests, because numtext is cleared and reused at each step.
	 */
	private String phonenum;
	/**
	 * Comes from the intent in inflateMenuView and is sent only with the step 3 request.
	 */
	private String gameid;
	/**
	 * Starts as the intent value; a step 3 response with a non-null "user_register_result"
	 * replaces it before updateLoginnum uses it.
	 */
	private String userid;
	private Context mContext;
	private EditText numtext;// 绑定的手机号码
	private EditText pwd;// 设置的密码
	private TextView steptext1;// 步骤1
	private TextView steptext2;// 步骤2
	private TextView steptext3;// 步骤3
	private Button regist;// 提交按钮
	private Button send;// 发送验证码按钮
	/**
	 * Holds 1, 2 or 3 and advances only inside success callbacks, so a failed request leaves the
	 * user on the same step.
	 */
	private int step=1;// 当前步骤
	/**
	 * Kept so the current watcher can be removed before a new one is attached; otherwise the old
	 * length rules would keep truncating input and toggling submit.
	 */
	private myTextWatcher myWatcher;// 用于限制输入
	private LinearLayout agreement;// 服务协议
	private CheckBox checkBox;
	private TextView agreementtext;
	private myCountDown myCount;// 倒计时
	private int COUNTTIME=3*60*1000;// 倒计时3分钟
	private TextView link;
	/**
	 * Expected to be "regist", "find" or "alterPhone"; any other value matches no branch, so no
	 * "type" parameter is sent.
	 */
	private String operation;// 当前操作（修改、找回、注册）
	
	/**
	 * 倒计时类
	 */
	private class myCountDown extends CountDownTimer{

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Re-enables send and restores its label so the user can ask for another code.
		 */
		public void onFinish() {
			send.setEnabled(true);
			send.setText("发送验证码");

		}
		/**
		 * Integer division shows whole seconds, for example 125400 ms left displays 125. Disabling
		 * on every tick also overrides any earlier enable, such as the one at the end of the send
		 * click handler.
		 */
		public void onTick(long millisUntilFinished) {
			send.setEnabled(false);
			send.setText("重新获取("+millisUntilFinished/1000+")");
		}
	}
	
	/**
	 * Finds every view by resource name and puts the screen in its step 1 look, with label 1
	 * white, labels 2 and 3 default and disabled, and submit disabled until the watcher or
	 * checkbox enables it. It then wires the agreement link, send button and checkbox.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext=this;
		// Layouts and ids are looked up by name at run time, so each string must match a resource
		// name exactly.
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_modify_phone_activity"));
		numtext = (EditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_num_edit"));
		pwd = (EditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_pwd_edit"));
		steptext1= (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_step1"));
		steptext2= (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_step2"));
		steptext3= (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_step3"));
		
		numtext.setFocusableInTouchMode(true);
		numtext.setFocusable(true);
		numtext.requestFocus();
		pwd.setFocusableInTouchMode(true);
		pwd.setFocusable(true);
		pwd.requestFocus();
		regist = (Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_btn"));
		regist.setOnClickListener(myOnClickListener);
		regist.setEnabled(false);
		send = (Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_send_btn"));
		// Hidden during step 1; it is shown only after the step 1 code request succeeds.
		send.setVisibility(View.GONE);
		agreement=(LinearLayout)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_agreement"));
		checkBox=(CheckBox)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_check"));
		agreementtext=(TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_agrement_text"));
		link=(TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_regist_link"));
		
		steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_color_white")));
		steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
		steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
		
		steptext1.setEnabled(true);
		steptext2.setEnabled(false);
		steptext3.setEnabled(false);
		
		// On API 11 and later, the checkbox right margin and the font sizes come from dimension
		// resources; older versions keep the layout defaults.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			float left = mContext.getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext,"autoresitagreementleft"));
			params.setMargins(0, 0, (int)left, 0);
			checkBox.setLayoutParams(params);
			
			// COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit
			// would convert the value a second time.
			link.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext,"autoFontSizeSecond")));
			agreementtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext,"autoFontSizeSecond")));
		};
		link.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Auto_UserAgreementActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mContext.startActivity(intent);
			}
		});
		// maxLen 11 with minLen 0 puts the watcher in phone mode, which enables submit only at
		// exactly 11 characters.
		myWatcher = new myTextWatcher(11,0,numtext);
		numtext.addTextChangedListener(myWatcher);
		
		/**
		 * 发送验证码
		 */
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//显示loading
				final Auto_c_my_dialog dialog=Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				dialog.show();
				send.setEnabled(false);
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				String mac = Auto_PhoneHelper.getDeviceId(mContext);
				
				// A resend always uses type "getverifynum" with the stored phonenum. Step 1
				// differs: it sends "getchecknum" for "find".
				params.put("mid", 1022);
				params.put("MAC", mac);
				params.put("phone", phonenum);
				params.put("type", "getverifynum");
				params.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
				params.put("game_version", Auto_UserHelper.getGame_version());
				params.put("channelid", Auto_UserHelper.getChannel_id());
				
				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost(){

					@Override
					public void hcpoOk(String response) {
						try {
							AUTODEBUG.d(TAG, "hcpoOk para="+response);			
							Object[] objs = Auto_JsonParseHelper.parse(response);
							JSONObject jobj=(JSONObject)objs[0];
							
							if(jobj.has("verify_num")&& !jobj.isNull("verify_num")){
								jobj.getString("verify_num");
							}
							// Each successful resend replaces myCount with a fresh 180 second
							// countdown.
							myCount = new myCountDown(COUNTTIME, 1000);
					        myCount.start();
						} catch (JSONException e) {
					    	e.printStackTrace();
					    	// When the body is not the expected JSON, the response is parsed again
					    	// and its first element is read as an error bean whose description is
					    	// shown.
					    	Object[] objs=Auto_JsonParseHelper.parse(response);
					    	Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
					    	Auto_WindowHelper.showTips(mContext, error.description);				
					    }
					}
					@Override
					public void hcpoError(String response) {
						AUTODEBUG.d(TAG, "hcpoError para="+response);
						numtext.setText("");
						Object[] objs=Auto_JsonParseHelper.parse(response);
						Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
						Auto_WindowHelper.showTips(mContext, error.description);	
					}
				});
				// Runs as soon as hcPost returns, and the callbacks above do not touch this
				// dialog, so this is the only place it is dismissed.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				send.setEnabled(true);
			}
		});		
		// Acts only while the agreement row is visible, which is the registration step 1. Checking
		// enables submit only if the current text passes isMobileNO, and unchecking always
		// disables it.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(agreement.getVisibility()==View.VISIBLE){
					if(isChecked){
						if(Auto_StringUtil.isMobileNO(numtext.getText().toString().trim())){
							regist.setEnabled(true);
						}
					}else{
						regist.setEnabled(false);
					}
				}	
			}
		});
	}
		
	/**
	 * Shared by all three steps. Each branch shows a spinner, disables submit and posts to the
	 * same server URL, with mid 1022 for requesting and verifying the code and 1023 for the final
	 * request.
	 */
	private View.OnClickListener myOnClickListener= new View.OnClickListener() {
		public void onClick(View v) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			String mac = Auto_PhoneHelper.getDeviceId(mContext);
			
			// Its meaning depends on step: the phone in step 1, the code in step 2, and the
			// password or old phone in step 3.
			final String num = numtext.getText().toString().trim();// 获取输入信息
			
			if(step==1){// 第一步
				// 校验手机号码是否合法
				if(!Auto_StringUtil.isMobileNO(num)){
					Auto_WindowHelper.showTips(mContext, "请输入正确的11位手机号码");
				}else{			
					//显示loading
					final Auto_c_my_dialog dialog=Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
					dialog.show();
					regist.setEnabled(false);
					
					// Stored before the request so that later steps still have the number after
					// numtext is cleared.
					phonenum=num;// 保存此时输入的手机号码
					
					params.put("mid", 1022);
					params.put("MAC", mac);
					params.put("phone", num);
					params.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
					params.put("game_version", Auto_UserHelper.getGame_version());
					params.put("channelid", Auto_UserHelper.getChannel_id());
					// Recovery requests "getchecknum"; registration and phone change both request
					// "getverifynum".
					if(operation.equals("regist")){
						params.put("type", "getverifynum");
					}else if(operation.equals("find")){
						params.put("type", "getchecknum");
					}else if(operation.equals("alterPhone")){
						params.put("type", "getverifynum");
					}
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost(){

						@Override
						public void hcpoOk(String response) {
							try {
								AUTODEBUG.d(TAG, "hcpoOk para="+response);			
								Object[] objs = Auto_JsonParseHelper.parse(response);
								JSONObject jobj=(JSONObject)objs[0];
								
								if(jobj.has("verify_num")&& !jobj.isNull("verify_num")){
									jobj.getString("verify_num");
								}
								// Step 2 uses a 6-character watcher in exact-length mode. The
								// agreement row is hidden, so submit enables at 6 characters
								// without the checkbox.
								step=2;
								regist.setText("输入验证码");
								numtext.setHint("请输入验证码");
								numtext.setText("");
								numtext.removeTextChangedListener(myWatcher);
								myWatcher = new myTextWatcher(6,0,numtext);
								numtext.addTextChangedListener(myWatcher);
								pwd.setVisibility(View.GONE);
								agreement.setVisibility(View.GONE);
								send.setVisibility(View.VISIBLE);// 显示发送验证码按钮
								myCount = new myCountDown(COUNTTIME, 1000);// 初始化倒计时器，1000ms读秒，180000为限制验证时间
						        myCount.start();// 开始倒计时
						        
						        steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
						        steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_color_white")));
						        steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
						        
						        steptext1.setEnabled(false);
						        steptext2.setEnabled(true);
						        steptext3.setEnabled(false);
							} catch (JSONException e) {
						    	e.printStackTrace();
						    	Object[] objs=Auto_JsonParseHelper.parse(response);
						    	Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
						    	Auto_WindowHelper.showTips(mContext, error.description);				
						    }
							// Reached on success and after a parse failure; in the failure case
							// step stays 1.
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
						}
						@Override
						public void hcpoError(String response) {
							AUTODEBUG.d(TAG, "hcpoError para="+response);
							numtext.setText("");
							Object[] objs=Auto_JsonParseHelper.parse(response);
							Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
							Auto_WindowHelper.showTips(mContext, error.description);	
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
							// numtext is cleared, so the user must retype, and the watcher enables
							// submit again once the length fits.
							regist.setEnabled(false);
						}
					});
				}
			}else if(step ==2){// 第二步
				//显示loading
				final Auto_c_my_dialog dialog=Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				dialog.show();
				regist.setEnabled(false);
				
				// Verification sends only mid, the code, the stored phone and the type, with no
				// device or version fields.
				params.put("mid", 1022);
				params.put("verify_num", num);
				params.put("phone", phonenum);
				params.put("type", "verify");

				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost(){

					@Override
					public void hcpoOk(String response) {
						AUTODEBUG.d(TAG, "hcpoOk para="+response);
						// Step 3 is entered on any OK response; the body is only logged, not
						// parsed.
						step = 3;
						// Phone change reuses numtext for the old phone with an 11-character exact
						// watcher. The other operations switch it to a 6 to 16 character password
						// and show pwd as the confirmation field.
						if(operation.equals("alterPhone")){
							regist.setText("确定");
							regist.setEnabled(false);
							numtext.setText("");
							numtext.setHint("请输入11手机号");
							numtext.removeTextChangedListener(myWatcher);
							myWatcher = new myTextWatcher(11,0,numtext);
							numtext.addTextChangedListener(myWatcher);
							numtext.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
							pwd.setVisibility(View.GONE);
							send.setVisibility(View.GONE);
							agreement.setVisibility(View.GONE);
							
							// The field ends as plain text, replacing the password type set a few
							// lines above.
							numtext.setInputType(EditorInfo.TYPE_CLASS_TEXT);
						}else{
							regist.setText("设置密码");
							regist.setEnabled(false);
							numtext.setText("");
							numtext.setHint("请输入6-16位的密码");
							numtext.removeTextChangedListener(myWatcher);
							// minLen 6 selects range mode, so submit is disabled at 5 characters,
							// enabled from 6 to 16, and input past 16 is truncated to 16.
							myWatcher = new myTextWatcher(16,6,numtext);
							numtext.addTextChangedListener(myWatcher);
							numtext.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
							pwd.setVisibility(View.VISIBLE);
							send.setVisibility(View.GONE);
							agreement.setVisibility(View.GONE);
						}				
						steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
						steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
						steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_color_white")));
						
						steptext1.setEnabled(false);
				        steptext2.setEnabled(false);
				        steptext3.setEnabled(true);
						
				        // A verified code needs no resend, so the countdown stops here while send
				        // is also hidden.
				        if(myCount!=null){
							myCount.cancel();
						}
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
					}
					public void hcpoError(String response) {
						AUTODEBUG.d(TAG, "hcpoError para="+response);
						numtext.setText("");
						Object[] objs=Auto_JsonParseHelper.parse(response);
						Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
						Auto_WindowHelper.showTips(mContext, error.description);
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						regist.setEnabled(false);
					}
				});
			}else if(step==3){// 第三步
				// Local checks apply only to password operations, in this order: a length of 1 to
				// 5, then isPassword, then equality with pwd. An empty num skips the first check
				// and is judged by isPassword. Each failure clears both fields and returns before
				// any request.
				if(!operation.equals("alterPhone")){
					String password = pwd.getText().toString().trim();// 重复一次密码
					
					// 校验密码是否合法
					if(num!=null&&num.length()<6&&num.length()>0){
						Auto_WindowHelper.showTips(mContext, "密码最少6位");
						numtext.setText("");
						pwd.setText("");
						return;
					}else if(!Auto_StringUtil.isPassword(num)){
						Auto_WindowHelper.showTips(mContext, "密码不合法");
						numtext.setText("");
						pwd.setText("");
						return;
					}else if(!num.equals(password)){
						Auto_WindowHelper.showTips(mContext, "两次输入的密码不一致");
						numtext.setText("");
						pwd.setText("");
						return;
					}
				}
				//显示loading
				final Auto_c_my_dialog dialog=Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				dialog.show();
				regist.setEnabled(false);
				
				// Each operation adds its own type and payload. For phone change, num goes out as
				// "old_phone"; registration also sends the device model with the SDK level, for
				// example model X on API 30 gives "X(30)".
				params.put("mid", 1023);
				params.put("MAC", mac);
				params.put("gameid", gameid);
				params.put("phone", phonenum);
				params.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
				params.put("game_version", Auto_UserHelper.getGame_version());
				params.put("channelid", Auto_UserHelper.getChannel_id());
				if(operation.equals("regist")){
					params.put("type", "register");
					params.put("password", num);
					params.put("phoneType", android.os.Build.MODEL+"("+android.os.Build.VERSION.SDK_INT+")");
				}else if(operation.equals("find")){
					params.put("type", "lookforPWD");
					params.put("password", num);// 设置新密码
				}else if(operation.equals("alterPhone")){
					params.put("type", "alterPhone");
					params.put("old_phone", num);
				}
				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost(){

					@Override
					public void hcpoOk(String response) {
						try {
							AUTODEBUG.d(TAG, "hcpoOk para="+response);
							Object[] objs = Auto_JsonParseHelper.parse(response);
							JSONObject jobj=(JSONObject)objs[0];
							
							// If the key is absent or null, userid keeps the value it got from the
							// intent.
							if(jobj.has("user_register_result")&& !jobj.isNull("user_register_result")){
								userid=jobj.getString("user_register_result");
							}
						} catch (JSONException e) {
					    	e.printStackTrace();
					    	Object[] objs=Auto_JsonParseHelper.parse(response);
					    	Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
					    	Auto_WindowHelper.showTips(mContext, error.description);				
					    }
						// Runs after the try block whether or not parsing failed, so a JSON error
						// still leads to the success tip, the preference writes and finish.
						if(operation.equals("regist")){
							Auto_WindowHelper.showTips(mContext, "恭喜您，注册成功，请登陆");
						}else if(operation.equals("find")){
							Auto_WindowHelper.showTips(mContext, "密码设置成功，请登陆");
						}else if(operation.equals("alterPhone")){
							Auto_c_db_help_login.updateLoginnum(mContext, userid, phonenum);
							Auto_WindowHelper.showTips(mContext, "手机号更改成功");
						}
						//关闭loading
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						regist.setEnabled(true);
						
						
						// Written before finish so the values outlive this screen; the keys
						// "phonenum" and "passward" are used exactly as spelled.
						Auto_PreferencesUtils.setString(mContext, "phonenum", phonenum);
						if(!operation.equals("alterPhone")){// alterPhone: num is the old phone, not a password
							Auto_PreferencesUtils.setString(mContext, "passward", num);
						}
						
						finish();
					}
					@Override
					public void hcpoError(String response) {
						AUTODEBUG.d(TAG, "hcpoError para="+response);
						numtext.setText("");
						Object[] objs=Auto_JsonParseHelper.parse(response);
						Auto_BeanHttpError error=(Auto_BeanHttpError) objs[0];
						Auto_WindowHelper.showTips(mContext, error.description);
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						// step stays 3 and numtext is cleared, so the user must enter the value
						// again.
						regist.setEnabled(false);
					}			
				});
			}
		}
	};
	
		
	/**限制输入手机号和密码*/
	private class myTextWatcher implements TextWatcher{
		/**
		 * minLen above 0 selects range mode, enabling submit for lengths from minLen to maxLen; 0
		 * selects exact mode, enabling submit only at length maxLen.
		 */
		private int maxLen=0;
		private int minLen=0;
		private EditText editText = null;
		public myTextWatcher(int maxLen,int minLen,EditText editText){
			this.maxLen=maxLen;
			this.minLen=minLen;
			this.editText=editText;
		}
		public void afterTextChanged(Editable arg0) {
			
		}
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		/**
		 * Reads the full text from editText rather than the arguments, applies the enable rule for
		 * its mode, and then truncates anything over maxLen.
		 */
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Editable editable = editText.getText();
			int len = editable.length();
			
			if(this.minLen>0){// 设置密码
				
				if(len>=this.minLen&&len<=this.maxLen){				
					regist.setEnabled(true);
				}else{
					regist.setEnabled(false);
				}
				
			}else{// 输入手机号码
				
				// While the agreement row is visible, an exact length is not enough on its own:
				// the checkbox must also be checked.
				if(len==this.maxLen){// 输入长度刚好
					if(agreement.getVisibility()==View.VISIBLE){
						
						if(checkBox.isChecked()){				
							regist.setEnabled(true);
						}
						
					}else{				
						regist.setEnabled(true);
					}
				}else{				
					regist.setEnabled(false);
				}
				
			}
			
			// Keeps the first maxLen characters, so pasting 13 digits in phone mode leaves 11. The
			// setText call fires this method again with len equal to maxLen, which reruns the
			// enable rule and stops the truncation there.
			if(len>this.maxLen){// 防止输入超过长度
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				//取出超过最大输入长度的内容
				String newStr = str.substring(0,this.maxLen);
				editText.setText(newStr);
				editable = editText.getText();
				
				int newLen = editable.length();
				// The cursor is clamped to the shorter text so setSelection stays in range.
				if(selEndIndex > newLen){
				selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				
				Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_text_max_length")));
			}
		}
	}
	
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 返回键
	 */
	@Override
	protected void onTitlebarBackIconClick(View v) {
		// The countdown is cancelled first so its ticks stop updating send after the screen
		// closes.
		if(myCount!=null){
			myCount.cancel();
		}
		this.finish();
	}
	/**
	 * Reads operation, gameid and userid from the intent, sets the title and agreement visibility,
	 * and returns null. It dereferences agreement, numtext and the step labels, so those views
	 * must already have been found.
	 */
	@Override
	protected View inflateMenuView() {
		operation = getIntent().getStringExtra("operation");
		
		// A missing extra falls back to registration.
		if(operation==null){
			operation="regist";
		}
		if(operation.equals("regist")){
			setTitlebarTitle("注册");
			agreement.setVisibility(View.VISIBLE);
		}else if(operation.equals("find")){
			setTitlebarTitle("找回密码");
			agreement.setVisibility(View.GONE);
			// agreement is hidden just above, so the watcher enables submit at once if the
			// prefilled phone_num has exactly 11 characters.
			numtext.setText(getIntent().getStringExtra("phone_num"));
		}else if(operation.equals("alterPhone")){
			setTitlebarTitle("更改手机号");
			agreement.setVisibility(View.GONE);
			
			// Only labels 1 and 3 are renamed; label 2 keeps its text from the layout.
			steptext1.setText("1输入新手机号");
			steptext3.setText("3输入旧手机号");
		}
		gameid=getIntent().getStringExtra("gameid");
		userid=getIntent().getStringExtra("userid");

		hideTitlebarTitle(false);
		return null;
	}


}
