/*
 * Runs a three-step phone registration screen: request a verification code for a phone number,
 * check the code, then set a password and register. One button listener branches on the step field
 * and sends a request through Auto_HttpClientEx.hcPost. Each success callback moves step forward,
 * reconfigures the shared numtext field (hint, input type and length watcher) and recolours the
 * three step labels. The swapped myTextWatcher and the agreement checkbox together decide when the
 * button is enabled, and myCountDown locks the resend button for a while. Views are bound in
 * onActivityCreated, which needs mContext from onCreateView and non-null fragment arguments.
 */
package com.LorvoVia.sdk.fragment.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_UserAgreementActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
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

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：马上注册界面
 * 
 */
public class Auto_phoneRegisterFragment extends Auto_BaseMenuFragment {
	private static final String TAG = Auto_phoneRegisterFragment.class.getSimpleName();
	private Context mContext;
	private EditText numtext;
	private EditText pwd;
	private Button regist;
	/**
	 * Current wizard stage: 1 is phone entry, 2 is code entry and 3 is password entry. Only the
	 * success callbacks in myOnClickListener raise it, and nothing lowers it.
	 */
	private int step = 1;// 注册的3步
	private Button send;
	private TextView steptext1;
	private TextView steptext2;
	private TextView steptext3;
	/**
	 * Kept so the current watcher can be removed before a new one with different length limits is
	 * attached; otherwise both would act on numtext.
	 */
	private myTextWatcher myWatcher;
	/**
	 * Resend lockout timer. A new one is created on each successful code request, and it is
	 * cancelled when the code is verified and in onDestroy.
	 */
	private myCountDown myCount;
	/**
	 * Phone number captured when step 1 is submitted. Steps 2 and 3 and the resend button send
	 * this value because numtext is cleared and reused for other input.
	 */
	private String phonenum;
	private LinearLayout agreement;
	private CheckBox checkBox;
	/**
	 * Read from the fragment arguments and defaults to "regist". Only that value shows the
	 * agreement row, adds the type field to requests and posts the success event.
	 */
	private String operation;
	/**
	 * Filled from the user_register_result field of the step 3 response when that field is present
	 * and non-null.
	 */
	private String userid;
	private TextView agreementtext;
	private TextView link;
	/**
	 * Resend lockout in milliseconds: 180000 ms with the 1000 ms tick used below gives a
	 * three-minute countdown.
	 */
	private int COUNTTIME = 180000;
	/**
	 * Taken from the fragment arguments and sent with the final registration request; a missing
	 * argument leaves it null.
	 */
	private String gameid;

	// onCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is set here, before onActivityCreated, because every view lookup and resource
		// id resolution there goes through it.
		mContext = getActivity();
		// The layout is resolved by resource name at runtime, so this name must exist among the
		// app's layout resources.
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_phone_register_fragment"), container, false);
	}

	// onActivityCreated
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		numtext = (EditText) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_num_edit"));
		pwd = (EditText) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_pwd_edit"));
		steptext1 = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step1"));
		steptext2 = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step2"));
		steptext3 = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step3"));
		// The initial state shows step 1 as active: its label is white and enabled, and the other
		// two use the default colour and are disabled. Each step transition repeats this pattern
		// for the new step.
		steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_white")));
		steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		steptext1.setEnabled(true);
		steptext2.setEnabled(false);
		steptext3.setEnabled(false);
		numtext.setFocusableInTouchMode(true);
		numtext.setFocusable(true);
		numtext.requestFocus();
		pwd.setFocusableInTouchMode(true);
		pwd.setFocusable(true);
		pwd.requestFocus();
		regist = (Button) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_btn"));
		regist.setOnClickListener(myOnClickListener);
		// The button starts disabled; the text watcher or the checkbox listener enables it once
		// the input qualifies.
		regist.setEnabled(false);

		send = (Button) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_send_btn"));
		// The resend button stays hidden until step 1 succeeds and step 2 begins.
		send.setVisibility(View.GONE);

		agreement = (LinearLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_agreement"));
		checkBox = (CheckBox) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_check"));
		agreementtext = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_agrement_text"));
		link = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_link"));

		// On API 11 and above the checkbox gets an explicit right margin and both agreement texts
		// are resized. setTextSize with unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's
		// pixel value is used as is.
		if (Build.VERSION.SDK_INT >= 11) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			float dimen = mContext.getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoresitagreementleft"));
			layoutParams.setMargins(0, 0, (int) dimen, 0);
			checkBox.setLayoutParams(layoutParams);
			link.setTextSize(0, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
			agreementtext.setTextSize(0, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
		}

		link.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(mContext, Auto_UserAgreementActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});

		// Step 1 watcher: minLen 0 selects exact-length mode. The button is enabled only at
		// exactly 11 characters and, while the agreement row is visible, only if the box is also
		// ticked.
		myWatcher = new myTextWatcher(11, 0, numtext);
		numtext.addTextChangedListener(myWatcher);

		// Resend handler for step 2. It asks for a new code for the saved phonenum with the same
		// fields as the step 1 request and, on success, restarts the countdown that keeps this
		// button disabled.
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				dialog.show();

				send.setEnabled(false);
				HashMap<String, Object> map = new HashMap<String, Object>();
				String mac = Auto_PhoneHelper.getDeviceId(mContext);

				map.put("mid", 1022);
				map.put("MAC", mac);
				map.put("phone", phonenum);
				map.put("type", "getverifynum");
				map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
				map.put("game_version", Auto_UserHelper.getGame_version());
				map.put("channelid", Auto_UserHelper.getChannel_id());

				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
						new Auto_IHttpClientPost() {
							@Override
							public void hcpoOk(String para) {
								try {
									AUTODEBUG.d(TAG, "hcpoOk para=" + para);

									JSONObject res = (JSONObject) Auto_JsonParseHelper.parse(para)[0];
									if (res.has("verify_num")
											&& !res.isNull("verify_num")) {
										res.getString("verify_num");
									}

									// Success restarts the 180-second countdown. Its onTick keeps
									// send disabled and shows the remaining seconds.
									myCount = new myCountDown(COUNTTIME, 1000);
									myCount.start();

								} catch (JSONException e) {
									e.printStackTrace();
									// On a JSON failure the same response is parsed again, and its
									// first element is treated as an Auto_BeanHttpError to show
									// the server's description.
									Object[] obj = Auto_JsonParseHelper.parse(para);
									Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description);
								}
							}

							@Override
							public void hcpoError(String para) {
								AUTODEBUG.d(TAG, "hcpoError para=" + para);
								// An error clears numtext, which during step 2 holds the code
								// being typed, then shows the error description.
								numtext.setText("");
								Object[] obj = Auto_JsonParseHelper.parse(para);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description, true, false);
							}
						});

				// These lines run when hcPost returns, not inside the callbacks, so the spinner is
				// dismissed and send re-enabled at that point. A countdown started by the success
				// callback disables send again on its next tick.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				send.setEnabled(true);
			}
		});

		// Ticking only matters while the agreement row is visible. Ticking enables the button only
		// if numtext already holds a valid mobile number, and unticking always disables it.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (agreement.getVisibility() == View.VISIBLE) {
					if (isChecked) {
						String num = numtext.getText().toString().trim();
						if (Auto_StringUtil.isMobileNO(num)) {
							regist.setEnabled(true);
						}
					} else {
						regist.setEnabled(false);
					}
				}
			}
		});

		// getArguments() must be non-null here; a missing operation falls back to "regist".
		operation = getArguments().getString("operation");
		if (operation == null) {
			operation = "regist";
		}
		if (operation.equals("regist")) {
			agreement.setVisibility(View.VISIBLE);
		}
		gameid = getArguments().getString("gameid");
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * onPause
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * loadServerData 重载的父类方法，详见{@link Auto_BaseMenuFragment#loadServerData}
	 */
	@Override
	protected void loadServerData(ILoadServerDataListener callback) {
		super.loadServerData(callback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops onTick and onFinish from updating the send button after the fragment is
		// destroyed.
		if (this.myCount != null)
			this.myCount.cancel();
		super.onDestroy();
	}

	/**
	 * Single handler for the main button. It branches on step, and each branch's success callback
	 * is what moves the wizard forward. Every branch that sends a request disables the button
	 * while that request is pending.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String mac = Auto_PhoneHelper.getDeviceId(mContext);

			// num is the trimmed numtext content: the phone number in step 1, the code in step 2
			// and the first password entry in step 3.
			String num = numtext.getText().toString().trim();
			if(step == 1){
				// An invalid number shows a tip and sends nothing, and the button stays enabled.
				if (!Auto_StringUtil.isMobileNO(num)) {
					Auto_WindowHelper.showTips(mContext, "请输入正确的11位手机号码");
				} else {
					final Auto_c_my_dialog dialog = Auto_c_my_dialog
							.getWeakSpinnerDialog(mContext);
					dialog.show();
	
					regist.setEnabled(false);
	
					phonenum = num;
					map.put("mid", 1022);
					map.put("MAC", mac);
					map.put("phone", num);
					map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
					map.put("game_version", Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());
	
					// Only a registration adds type getverifynum; for other operations the request
					// carries no type field.
					if (operation.equals("regist")) {
						map.put("type", "getverifynum");
					}
	
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
								@Override
								public void hcpoOk(String para) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + para);
	
										JSONObject res = (JSONObject) Auto_JsonParseHelper.parse(para)[0];
										if (res.has("verify_num")
												&& !res.isNull("verify_num")) {
											res.getString("verify_num");
										}
	
										// Advance to step 2. numtext is cleared before the watcher
										// swap, so the old 11-character watcher runs once on empty
										// text and disables the button. The new watcher then needs
										// exactly 6 characters for the code.
										step = 2;
										regist.setText("输入验证码");
										numtext.setHint("请输入验证码");
										numtext.setText("");
										numtext.removeTextChangedListener(myWatcher);
										myWatcher = new myTextWatcher(6, 0,
												numtext);
										numtext.addTextChangedListener(myWatcher);
	
										pwd.setVisibility(View.GONE);
										agreement.setVisibility(View.GONE);
										send.setVisibility(View.VISIBLE);
	
										// The countdown starts at once, so the newly shown resend
										// button is locked for the first three minutes.
										myCount = new myCountDown(COUNTTIME,
												1000);
										myCount.start();
	
										steptext1.setTextColor(mContext
												.getResources()
												.getColor(
														Auto_ResourceUtils
																.getColorResId(
																		mContext,
																		"auto_default_text_color")));
										steptext2.setTextColor(mContext
												.getResources()
												.getColor(
														Auto_ResourceUtils
																.getColorResId(
																		mContext,
																		"auto_color_white")));
										steptext3.setTextColor(mContext
												.getResources()
												.getColor(
														Auto_ResourceUtils
																.getColorResId(
																		mContext,
																		"auto_default_text_color")));
										steptext1.setEnabled(false);
										steptext2.setEnabled(true);
										steptext3.setEnabled(false);
	
									} catch (JSONException e) {
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(para);
										Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description);
									}
	
									// On success the button re-enables once the new watcher sees 6
									// characters. After a JSON failure it stays disabled until an
									// edit to numtext lets the step 1 watcher enable it again.
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
	
								@Override
								public void hcpoError(String para) {
									AUTODEBUG
											.d(TAG, "hcpoError para=" + para);
									// Clearing the number also makes the watcher see length 0, so
									// the user must retype a full number to retry.
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(para);
									Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description, true, false);
	
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});
				}
			}else if (step == 2) {
				final Auto_c_my_dialog dialog = Auto_c_my_dialog
						.getWeakSpinnerDialog(mContext);
				dialog.show();

				regist.setEnabled(false);

				// Verification sends only mid, the typed code, the saved phone and type verify,
				// without the device and version fields of the other requests.
				map.put("mid", 1022);
				map.put("verify_num", num);
				map.put("phone", phonenum);
				map.put("type", "verify");

				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
						new Auto_IHttpClientPost() {
							@Override
							public void hcpoOk(String para) {
								AUTODEBUG.d(TAG, "hcpoOk para=" + para);

								// Any OK response moves to step 3 without reading its body.
								// numtext becomes the first password field with a 6–16 character
								// range watcher and a password input type, and pwd is shown for
								// the confirmation.
								step = 3;
								regist.setText("设置密码");
								regist.setEnabled(false);
								numtext.setText("");
								numtext.setHint("请输入6-16位的密码");
								numtext.removeTextChangedListener(myWatcher);
								myWatcher = new myTextWatcher(16, 6,
										numtext);
								numtext.addTextChangedListener(myWatcher);
								numtext.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_PASSWORD);

								pwd.setVisibility(View.VISIBLE);
								send.setVisibility(View.GONE);
								agreement.setVisibility(View.GONE);

								steptext1.setTextColor(mContext
										.getResources()
										.getColor(
												Auto_ResourceUtils
														.getColorResId(
																mContext,
																"auto_default_text_color")));
								steptext2.setTextColor(mContext
										.getResources()
										.getColor(
												Auto_ResourceUtils
														.getColorResId(
																mContext,
																"auto_default_text_color")));
								steptext3.setTextColor(mContext
										.getResources()
										.getColor(
												Auto_ResourceUtils
														.getColorResId(
																mContext,
																"auto_color_white")));
								steptext1.setEnabled(false);
								steptext2.setEnabled(false);
								steptext3.setEnabled(true);

								// Once the code is accepted, resending is no longer needed, so the
								// countdown is cancelled and send is hidden.
								if (myCount != null) {
									myCount.cancel();
								}

								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}

							@Override
							public void hcpoError(String para) {
								AUTODEBUG.d(TAG, "hcpoError para=" + para);
								// A rejected code clears numtext, and the 6-character watcher then
								// keeps the button disabled until a full code is typed again.
								numtext.setText("");
								Object[] obj = Auto_JsonParseHelper.parse(para);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description, true, false);

								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								regist.setEnabled(false);
							}
						});
			} else if (step == 3) {

				// password is the confirmation from pwd; num is the first entry from numtext.
				String password = pwd.getText().toString().trim();

				// Checks run in order: a length of 1–5 gives the minimum-length tip, then
				// Auto_StringUtil.isPassword, then equality with the confirmation. For example,
				// "abc" fails the first check. An empty entry skips the length check and is judged
				// by isPassword. Each failure clears both fields.
				if (num != null && num.length() < 6 && num.length() > 0) {
					Auto_WindowHelper.showTips(mContext, "密码最少6位");

					numtext.setText("");
					pwd.setText("");
				} else if (!Auto_StringUtil.isPassword(num)) {
					Auto_WindowHelper.showTips(mContext, "密码不合法");

					numtext.setText("");
					pwd.setText("");
				}else if (!num.equals(password)) {
					Auto_WindowHelper.showTips(mContext, "两次输入的密码不一致");

					numtext.setText("");
					pwd.setText("");
				} else {
					final Auto_c_my_dialog dialog = Auto_c_my_dialog
							.getWeakSpinnerDialog(mContext);
					dialog.show();

					regist.setEnabled(false);

					// Registration uses mid 1023 and adds gameid. The password, device description
					// and type are added only for the regist operation.
					map.put("mid", 1023);
					map.put("MAC", mac);
					map.put("gameid", gameid);
					map.put("phone", phonenum);
					map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
					map.put("game_version", Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());

					if (operation.equals("regist")) {
						map.put("type", "register");
						map.put("password", num);
						// phoneType joins the device model with the SDK level, giving a value
						// shaped like MODEL(28) on API 28.
						map.put("phoneType", Build.MODEL + "("
								+ Build.VERSION.SDK_INT + ")");
					}

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
								@Override
								public void hcpoOk(String para) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + para);

										JSONObject res = (JSONObject) Auto_JsonParseHelper.parse(para)[0];
										if (res.has("user_register_result")
												&& !res.isNull("user_register_result")) {
											userid = res.getString("user_register_result");
										}
										
									} catch (JSONException e) {
										// A JSON failure shows the error and re-enables the button
										// so the same passwords can be resubmitted. It then
										// returns before anything is stored or the activity
										// finishes.
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(para);
										Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description);
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
										regist.setEnabled(true);
										return;
									}
									
									// For a registration, an Auto_loginSuccessBean with status 0
									// carrying the phone and password is posted on the default
									// EventBus for any subscriber.
									if (operation.equals("regist")){
										Auto_loginSuccessBean message = new Auto_loginSuccessBean(phonenum, num);
										message.setStatus(0);
										EventBus.getDefault().post(message);
										Auto_WindowHelper.showTips(mContext, "恭喜您，注册成功，请登陆");
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(true);

									// Storing the phone and password and finishing the host
									// activity happen after every successful parse, whatever the
									// operation is.
									Auto_PreferencesUtils.setString(mContext, "phonenum", phonenum);
									Auto_PreferencesUtils.setString(mContext, "passward", num);
									getActivity().finish();
								}

								@Override
								public void hcpoError(String para) {
									AUTODEBUG.d(TAG, "hcpoError para=" + para);

									// A server error clears only numtext, leaving pwd filled. The
									// button stays disabled until the range watcher sees 6–16
									// characters again.
									numtext.setText("");

									Object[] obj = Auto_JsonParseHelper.parse(para);
									Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError) obj[0]).description, true, false);

									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});
				}
			}
		}
	};

	/**
	 * Enables regist based on the length of editText and trims input that is too long. With minLen
	 * above 0 it accepts any length from minLen to maxLen. With minLen 0 it needs exactly maxLen
	 * and, while the agreement row is visible, a ticked box too.
	 */
	private class myTextWatcher implements TextWatcher {
		private int maxLen = 0;
		private int minLen = 0;
		private EditText editText = null;

		public myTextWatcher(int maxLen, int minLen, EditText editText) {
			this.maxLen = maxLen;
			this.minLen = minLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable editable = editText.getText();
			int len = editable.length();
			if (minLen > 0) {
				if (len >= minLen && len <= maxLen) {
					regist.setEnabled(true);
				} else {
					regist.setEnabled(false);
				}
			} else {
				// In exact mode, a full-length entry with the agreement visible but unticked
				// leaves the button state unchanged; the checkbox listener enables it later when
				// the box is ticked.
				if (len == maxLen) {
					if (agreement.getVisibility() == View.VISIBLE) {
						if (checkBox.isChecked()) {
							regist.setEnabled(true);
						}
					} else {
						regist.setEnabled(true);
					}
				} else {
					regist.setEnabled(false);
				}
			}

			// Text that is too long is cut to maxLen and the cursor is clamped. Pasting 13 digits
			// into an 11-limit field keeps the first 11 and moves a cursor at 13 to 11. setText
			// re-enters this method with length maxLen, which runs the enable check again.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext , "auto_text_max_length")));
			}
		}
	}

	/**
	 * Counts down the resend lockout on the send button. onTick shows whole seconds left, so
	 * 179999 ms remaining displays 179, and onFinish re-enables the button with its original
	 * label.
	 */
	private class myCountDown extends CountDownTimer {

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send.setEnabled(true);
			send.setText("发送验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send.setEnabled(false);
			send.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

	}
}
