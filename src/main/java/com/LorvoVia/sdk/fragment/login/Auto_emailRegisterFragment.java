/*
 * Collects an email address, a password and its confirmation, checks them locally and posts them
 * to the server as a registration request. On success it posts a login bean on the EventBus, saves
 * the credentials in preferences and finishes the host activity. The email field's text watcher
 * and the agreement checkbox listener both toggle the register button, using the shared isChecked
 * flag and email_str. email_str and password_str are shared by the watcher, the click handler, the
 * network callback and onPause/onResume, which put the saved values back into the fields when the
 * fragment returns.
 */
package com.LorvoVia.sdk.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_UserAgreementActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 邮箱注册界面
 *
 */
public class Auto_emailRegisterFragment extends Auto_BaseMenuFragment {
	// 协议同意按钮
	private CheckBox agreeMent_chb;
	// 密码输入文本框
	private EditText password_edt;
	// 邮箱绑定文本框
	private TextView email_bind; 
	// 邮箱输入文本框
	private EditText email_edt; 
	//密码确定输入框
	private EditText password_edt_confirm; 
	// 小奥游戏用户协议
	private TextView game_agreeMent; 
	private Activity mContext;
	/**
	 * Starts true so the text watcher can enable the button as soon as email text is typed, even
	 * before the checkbox is touched.
	 */
	private boolean isChecked=true;
	// 邮箱地址获取
	private String  email_str; 
	// 密码获取
	private String  password_str;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		// Cached here because the listeners, the network callback and the span all use it later.
		mContext = getActivity(); 
		View view = inflater.inflate(
				Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_register_fragment"),
				container, false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		agreeMent_chb = (CheckBox) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_jallatro_game_checkbox"));
		password_edt = (EditText) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_password_input_edt"));
		email_bind = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_email_bind_btn"));
		email_edt = (EditText) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_email_input_edt"));
		password_edt_confirm = (EditText) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_password_input_edt_confirm"));
		game_agreeMent = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_jallatro_game_agreement"));
		agreeMent_chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean checked) {
				isChecked=checked;
				// Unticking disables an enabled button; ticking re-enables a disabled button only
				// when some email text exists, so ticking with an empty email field leaves the
				// button as it is.
				if (!isChecked && email_bind.isEnabled()) {
					email_bind.setEnabled(isChecked);
				}else if (!email_bind.isEnabled() && !TextUtils.isEmpty(email_str)) {
					email_bind.setEnabled(isChecked);
				}
			}
		});
		//注册点击事件
		email_bind.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				 // Trimmed, so surrounding spaces are neither validated nor sent.
				 password_str = password_edt.getText().toString().trim();
				 String  password_confirm=password_edt_confirm.getText().toString().trim();
				 // Checks run in order (email format, empty password, password rule, confirmation
				 // match); the first failure shows a tip and returns, so the request goes out only
				 // after all four pass.
				 if(!Auto_CharHelper.isEmailVaild(email_str)) {
					 Auto_WindowHelper.showTips(mContext.getApplicationContext(), "无效邮箱地址");
					 return;
				 }
				 if(TextUtils.isEmpty(password_str)){
					 Auto_WindowHelper.showTips(mContext.getApplicationContext(), "密码不能为空");
					 return;
				 }
				 if(!Auto_CharHelper.passWordValidation(password_str)) {
					 Auto_WindowHelper.showTips(mContext.getApplicationContext(), "密码无效，密码为6--18位");
					 // A failed password rule clears only the first field, while a mismatch below
					 // clears both.
					 password_edt.setText("");
					 return;
				 }
				 if(!password_str.equals(password_confirm)) {
					 Auto_WindowHelper.showTips(mContext.getApplicationContext(), "两个输入密码不一致");
					 password_edt.setText("");
					 password_edt_confirm.setText("");
					 return;
				 }
				 sendCheckEmailToServer();
			}
		});
		//注册邮箱编辑框监听事件
		email_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//等待账号发生改变，则存储新的账号
				email_str=s.toString();
				// While the box is unticked, edits only record the text and the button stays as
				// the checkbox listener left it.
				if (isChecked) {
					if(TextUtils.isEmpty(email_str)){
						if (email_bind.isEnabled()) {
							email_bind.setEnabled(false);
						}
					}else{
						if (!email_bind.isEnabled()) {
							email_bind.setEnabled(true);
						}
					}
				}
			}
		});
		//设置协议点击跳转显示在某些关键字上
		SpannableString spanableInfo = new SpannableString("我已阅读并同意小奥游戏用户协议");   
		// The span runs from the start of the keyword to the end of the string, so only the
		// agreement title is clickable.
		int firsStar = spanableInfo.toString().indexOf("小奥游戏");    
		int firstEnd = spanableInfo.length(); 
		spanableInfo.setSpan(mClickableSpan,firsStar,firstEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		game_agreeMent.setText(spanableInfo);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		game_agreeMent.setMovementMethod(LinkMovementMethod.getInstance());
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		// Only non-empty saved values are restored; setting email_edt fires the text watcher,
		// which reassigns email_str and updates the button.
		if (!TextUtils.isEmpty(email_str)) {
			//设置编辑框数据
			email_edt.setText(email_str);
		}
		if (!TextUtils.isEmpty(password_str)) {
			password_edt.setText(password_str);
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		//切换界面是，存储当前编辑位置文件	
		String tmp_str = email_edt.getText().toString().trim();
		// An empty field does not overwrite the saved copy, so the last non-empty value survives a
		// pause.
		if (!TextUtils.isEmpty(tmp_str)) {
			email_str = tmp_str;
		}
		String ttmp_str = password_edt.getText().toString().trim();
		if (!TextUtils.isEmpty(ttmp_str)) {
			password_str = ttmp_str;
		}
		super.onPause();
	}
	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		
		super.loadServerData(listener);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	
	
	// 发送邮箱注册信息到服务器
		private void sendCheckEmailToServer() {
			
			// The fields sent are the ones shared with the click handler, so they hold the values
			// that were just validated.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mid", 1035);	
			map.put("MAC",Auto_PhoneHelper.getDeviceId(mContext));
			map.put("email", email_str);
			map.put("password",password_str);
			map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
			map.put("game_version", Auto_UserHelper.getGame_version());
			map.put("channelid", Auto_UserHelper.getChannel_id()); // 渠道Id
			
			Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_HttpPostSimpleCallback(mContext,true) {
				@Override
				public void onSuccess(Object objects) { 
					super.onSuccess(objects);
					Auto_WindowHelper.showTips(mContext,"邮箱注册成功，正在自动登录");	
					// The bean carries the same email and password with status 0, so an EventBus
					// subscriber can log in with them; the pair is then stored under the
					// "phonenum" and "passward" keys before the activity closes.
					Auto_loginSuccessBean bean = new Auto_loginSuccessBean(email_str,password_str);
					bean.setStatus(0);
					EventBus.getDefault().post(bean);
					Auto_PreferencesUtils.setString(mContext, "phonenum", email_str);
					Auto_PreferencesUtils.setString(mContext, "passward", password_str);
					getActivity().finish();
				}
 
				@Override
				public void onFailure(Auto_BeanHttpError error) { 
					super.onFailure(error);
					// A failed request shows the server's error description and leaves the form as
					// it is.
					Auto_WindowHelper.showTips(mContext, error.description,true,false);
				}	
			
			});
		}
		
		// 小奥游戏用户协议跳转显示
		private ClickableSpan mClickableSpan = new ClickableSpan() {  
		      
		    @Override  
		    public void updateDrawState(TextPaint ds) {  
		        super.updateDrawState(ds);  
		        ds.setColor(Color.BLUE); 
		        ds.setUnderlineText(false);
		    }  
		    @Override  
		    public void onClick(View widget) {   
		    		Intent sIntent = new Intent(mContext, Auto_UserAgreementActivity.class);
					startActivity(sIntent);  
		    }  
		    
		};
}
