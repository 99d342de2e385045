/*
 * Lets the user change their nickname, signature and avatar. The intent's "modifytype" extra
 * ("name", "sign", "img" or "all") chooses which sections are visible and which title is used. The
 * "userinfo" extra supplies the current values. Avatar choices come from the file names in the
 * assets folder "avatarImg". The ok button in the custom title view runs comfirmEditingUserInfo,
 * which sends only real changes to the server. On success it updates the cached user info,
 * notifies the SDK interface on a worker thread and closes the screen.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.adapter.Auto_UserAvatarSelectAdapter;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Auto_UserEditActivity
 * @Description: 编辑个人信息
 */
public class Auto_UserEditActivity extends Auto_ActionbarBaseActivity {

	private final static String TAG = Auto_UserEditActivity.class.getSimpleName();
	private EditText name, sign;
	private GridView gridview;
	/**
	 * Read from "modifytype". onCreate and inflateMenuView both call equals on it, so the extra
	 * must be present.
	 */
	private String type;
	private LinearLayout top, mid;
	private View linefirst, linesecond;

	private Context mContext;
	private List<Auto_HeadAvatarBean> mImageBean;
	private Auto_BeanUserInfoOneItem userinfo;
	private Auto_UserAvatarSelectAdapter gridAdapter;
	private Auto_HeadAvatarBean mCurAvatar;
	private ImageButton ok_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_edit_activity"));

		name = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_name"));
		sign = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_sign"));
		top = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_top"));
		mid = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_mid"));

		linefirst = findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_line_frist"));
		linesecond = findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_line_second"));

		name.setFocusableInTouchMode(true);
		name.setFocusable(true);
		name.requestFocus();

		sign.setFocusableInTouchMode(true);
		sign.setFocusable(true);
		sign.requestFocus();

		gridview = (GridView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_img"));
		userinfo = (Auto_BeanUserInfoOneItem) getIntent().getSerializableExtra("userinfo");
		type = getIntent().getStringExtra("modifytype");

		// The "name" mode shows only the top section, "sign" only the middle, "img" only the
		// avatar grid, and "all" shows everything. Any other value leaves the layout's default
		// visibility.
		if (type.equals("name")) {
			top.setVisibility(View.VISIBLE);
			linesecond.setVisibility(View.GONE);
			mid.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
		} else if (type.equals("sign")) {
			top.setVisibility(View.GONE);
			linefirst.setVisibility(View.GONE);
			mid.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		} else if (type.equals("img")) {
			top.setVisibility(View.GONE);
			linefirst.setVisibility(View.GONE);
			mid.setVisibility(View.GONE);
			linesecond.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
		} else if (type.equals("all")) {
			top.setVisibility(View.VISIBLE);
			linefirst.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			linesecond.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.VISIBLE);
		}
		// userinfo must be present in the intent, since its getters are called right away.
		name.setText(userinfo.getNickname());
		sign.setText(userinfo.getSignature());
		// Must run before the adapter is built, because it fills mImageBean and mCurAvatar, which
		// are passed to the adapter.
		loadHeadAvatars();
		gridAdapter = new Auto_UserAvatarSelectAdapter(mContext, mImageBean, mCurAvatar);
		gridview.setAdapter(gridAdapter);

		// Caps the nickname at 12 characters and the signature at 30.
		name.addTextChangedListener(new MaxLengthWatcher(12, name));
		sign.addTextChangedListener(new MaxLengthWatcher(30, sign));
	}

	/**
	 * Cuts an EditText's text back to maxLen characters as soon as it grows longer, keeps the
	 * cursor in range and shows a tip.
	 */
	public class MaxLengthWatcher implements TextWatcher {

		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Editable editable = editText.getText();
			int len = editable.length();
			// Example with maxLen 12: pasting to reach 15 characters with the cursor at 15 cuts
			// the text to its first 12 and clamps the cursor to 12. The setText call fires this
			// listener again, but the length is now 12, so it does not loop.
			if (len > maxLen) {
				// The cursor position is read before setText, because replacing the text resets
				// the selection.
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
				Auto_WindowHelper.showTips(mContext,
						getResources().getString(
								Auto_ResourceUtils.getStringResId(mContext, "auto_text_max_length")));
			}
		}
	}

	private void loadHeadAvatars() {
		mImageBean = new ArrayList<Auto_HeadAvatarBean>();
		try {
			// If listing the assets throws an IOException, the grid gets whatever was added before
			// the error, possibly nothing.
			String[] ImagePaths = mContext.getAssets().list("avatarImg");
			for (int i = 0; i < ImagePaths.length; i++) {
				// These two files are left out of the choices.
				if (ImagePaths[i].equals("head_default.png") || ImagePaths[i].equals("auto_email_system.png"))
					;
				else {
					Auto_HeadAvatarBean avater = new Auto_HeadAvatarBean();
					avater.setPicName(ImagePaths[i]);
					avater.setSelect(Auto_HeadAvatarBean.AVATAR_UNSELECTED);
					// The entry matching the user's current avatar is marked selected and kept as
					// mCurAvatar. If none matches, mCurAvatar stays null.
					if (ImagePaths[i].equals(userinfo.getPicforuseravatar())) {
						avater.setPicName(ImagePaths[i]);
						avater.setSelect(Auto_HeadAvatarBean.AVATAR_SELECTED);
						mCurAvatar = avater;
					}
					mImageBean.add(avater);

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void comfirmEditingUserInfo() {
		String nickname = name.getText().toString().trim();
		// trim never returns null, so only an empty or all-blank nickname is rejected here.
		if (nickname == null || !(nickname.length() != 0)) {
			Auto_WindowHelper.showTips(mContext, "昵称不能为空");
			name.requestFocus();
			return;
		}
		String mood = sign.getText().toString().trim();
		if (mood == null || !(mood.length() != 0)) {
			// A blank signature is sent and compared as a single space.
			mood = " ";
		}
		String picName = null;
		if (gridAdapter.GetHeadAvatar() != null) {
			picName = gridAdapter.GetHeadAvatar().getPicName();
		}
		// When no avatar is selected in the grid, an empty name is sent.
		if (picName == null) {
			picName = "";
		}

		// The request goes out only if at least one of the nickname, avatar or signature differs
		// from userinfo. Example: same nickname, same avatar, blank signature while the stored
		// signature is " ", so the screen just closes.
		if ((nickname != null && !userinfo.getNickname().equals(nickname))
				|| (picName != null && !userinfo.getPicforuseravatar().equals(picName))
				|| (mood != null && !userinfo.getSignature().equals(mood)))
			;
		else {
			Auto_UserEditActivity.this.finish();
			return;
		}

		final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
		dialog.show();
		// ok_btn comes from inflateMenuView. It is disabled until a response arrives so the
		// request cannot be sent twice, and each callback path turns it back on.
		ok_btn.setEnabled(false);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1007);
		map.put("usercode", userinfo.getUserid());
		map.put("gameid", userinfo.getGameId());
		map.put("nickName", nickname);
		map.put("mood", mood);
		map.put("avatarImg", picName);
		map.put("use_inner_account", Auto_UserHelper.getUse_inner_account(mContext));
		map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
		map.put("game_version", Auto_UserHelper.getGame_version());
		map.put("channelid", Auto_UserHelper.getChannel_id());

		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoError(final String error) {
				AUTODEBUG.d(TAG, "hcpoError " + "error=" + error);
				// The dialog is dismissed before the failure tip is shown, so the spinner does not
				// stay up after an error.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ok_btn.setEnabled(true);
				Auto_WindowHelper
						.showTips(mContext, getResources().getString(
								Auto_ResourceUtils.getStringResId(mContext,
										"auto_userinfo_update_fail")));
			}

			public void hcpoOk(final String response) {
				try {
					Object[] objects = new Object[1];
					// objects works as an out-parameter, and objects[0] is used as the response
					// JSONObject only when the parse reports success.
					boolean isSucceed = Auto_JsonParseHelper.parseHead(objects, response);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (isSucceed) {
						JSONObject json = (JSONObject) objects[0];
						// A success without a "user_update" object still closes the screen, but
						// skips the cache update, the notification and the success tip.
						if (json != null && json.has("user_update") && !json.isNull("user_update")) {
							JSONObject userJson = json.getJSONObject("user_update");
							final Auto_BeanUserInfoOneItem mBeanUserInfoOneItem = new Auto_BeanUserInfoOneItem(userJson);
							Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mContext, mBeanUserInfoOneItem);
							// 调用 接口通知CP用户信息有了变化
							Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable() {
								
								@Override
								public void run() {
									// Runs on the task manager's worker pool rather than in this
									// callback, passing the updated user as a JSON string.
									LORVOVIA_INTERFACE.getInstance().onUpdateLORVOVIAUserInfo(mContext, mBeanUserInfoOneItem.userOneBeanToJsonStr());
								}
							});
							
							Auto_WindowHelper.showTips(mContext, getResources().getString(
									Auto_ResourceUtils.getStringResId(mContext,
											"auto_userinfo_update_success")));

						}
						ok_btn.setEnabled(true);
						Auto_UserEditActivity.this.finish();
					} else {
						ok_btn.setEnabled(true);
						Auto_WindowHelper.showTips(mContext, getResources().getString(
								Auto_ResourceUtils.getStringResId(mContext,
										"auto_userinfo_update_fail")));
					}

				} catch (JSONException e) {
					// A malformed response is handled like a server failure: the dialog closes,
					// the button is re-enabled and the failure tip is shown.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ok_btn.setEnabled(true);
					Auto_WindowHelper.showTips(mContext, getResources().getString(
							Auto_ResourceUtils.getStringResId(mContext, "auto_userinfo_update_fail")));
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		// The titlebar menu click is the ok button, which submits the edits.
		comfirmEditingUserInfo();
	}

	@Override
	protected View inflateMenuView() {
		// Depends on type having been read in onCreate.
		if (type.equals("name")) {
			setTitlebarTitle("修改昵称");
		} else if (type.equals("sign")) {
			setTitlebarTitle("修改签名");
		} else if (type.equals("img")) {
			setTitlebarTitle("修改头像");
		} else if (type.equals("all")) {
			setTitlebarTitle("个人信息修改");
		}
		hideTitlebarTitle(false);

		View view = getLayoutInflater().inflate(
				Auto_ResourceUtils.getLayoutResId(mContext, "auto_user_edit_title"), null);

		// This is the only place ok_btn is assigned, and comfirmEditingUserInfo enables and
		// disables it.
		ok_btn = (ImageButton) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_user_edit_ok_btn"));
		return view;
	}

}
