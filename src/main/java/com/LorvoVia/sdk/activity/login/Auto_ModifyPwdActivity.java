/*
 * Lets the user change their password. The old, new and repeated new password are checked in a
 * fixed order, and each failed check stops with a tip. Valid input is posted to the server URL
 * together with the userid taken from the intent in inflateMenuView. Success updates the locally
 * stored login password and closes the screen; an error parses the response and shows its
 * description. A spinner and a disabled OK button cover the request in both outcomes.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Auto_ModifyPwdActivity extends Auto_ActionbarBaseActivity {
	private static final String TAG = Auto_ModifyPwdActivity.class.getSimpleName();
	private Context mContext;
	private String userid;
	private EditText oldpwd;// 旧密码
	private EditText newpwd;// 新密码
	private EditText newpwdagain;// 新密码-再次
	private Button OKbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_modifypwd_activity"));

		oldpwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_modifypwd_old"));
		newpwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_modifypwd_new"));
		newpwdagain = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_modifypwd_new_again"));
		OKbtn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_id_modifypwd_btn"));

		OKbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String old = oldpwd.getText().toString().trim();
				String news = newpwd.getText().toString().trim();
				String newsagain = newpwdagain.getText().toString().trim();
				// Only the first failing check applies. A new password of 1 to 5 characters, for
				// example "abc" (length 3), gives the minimum-length tip. An empty new password
				// skips that check and goes on to isPassword. Every new-password failure clears
				// both new-password fields.
				if (old == null || old.length() == 0) {
					Auto_WindowHelper.showTips(mContext, "旧密码不能为空");
				} else if (news != null && news.length() < 6
						&& news.length() > 0) {
					Auto_WindowHelper.showTips(mContext, "密码最少6位");
					newpwd.setText("");
					newpwdagain.setText("");
				} else if (!Auto_StringUtil.isPassword(news)) {
					Auto_WindowHelper.showTips(mContext, "密码不合法");
					newpwd.setText("");
					newpwdagain.setText("");
				} else if (!news.equals(newsagain)) {
					Auto_WindowHelper.showTips(mContext, "两次输入的密码不一致");
					newpwd.setText("");
					newpwdagain.setText("");
				} else {
					final Auto_c_my_dialog dialog = Auto_c_my_dialog
							.getWeakSpinnerDialog(mContext);
					dialog.show();
					OKbtn.setEnabled(false);
					// The request carries the fixed mid value 1025, the userid and both passwords,
					// plus SDK version, game version and channel id.
					HashMap<String, Object> modyfyPwd = new HashMap<String, Object>();
					modyfyPwd.put("mid", 1025);
					modyfyPwd.put("userid", userid);
					modyfyPwd.put("old_password", old);
					modyfyPwd.put("password", news);
					// 信息扩展
					modyfyPwd.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
					modyfyPwd.put("game_version",
							Auto_UserHelper.getGame_version());
					modyfyPwd.put("channelid", Auto_UserHelper.getChannel_id());
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(),
							modyfyPwd, new Auto_IHttpClientPost() {
								@Override
								public void hcpoOk(String para) {
									AUTODEBUG.d(TAG, "hcpoOk para="+para);
									// The stored login password for this userid is replaced with
									// the new one before the success tip is shown.
									Auto_c_db_help_login.updateLoginpwd(
											mContext, userid, news);
									Auto_WindowHelper.showTips(mContext, "修改密码成功");
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									OKbtn.setEnabled(true);
									finish();
								}

								@Override
								public void hcpoError(String para) {
									AUTODEBUG.d(TAG, "hcpoError para="+para);
									// Only the old-password field is cleared on error. The
									// response is parsed, and its first element is expected to be
									// an Auto_BeanHttpError.
									oldpwd.setText("");
									Object[] obj = Auto_JsonParseHelper
											.parse(para);
									Auto_BeanHttpError err = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext,
											err.description);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									OKbtn.setEnabled(true);
								}
							});
				}
			}
		});
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected View inflateMenuView() {
		// userid is read from the intent here rather than in onCreate; the request sends whatever
		// value it holds.
		userid = getIntent().getStringExtra("userid");
		setTitlebarTitle("修改密码");
		hideTitlebarTitle(false);
		return null;
	}

}
