/*
 * Shows the logged-in user's profile (avatar, id, signature, nickname, level, popularity, money),
 * a daily sign-in button and up to ten optional extra fields. Each onResume reloads userInfo from
 * the local database by user id, falling back to the user object from Auto_UserHelper, then
 * setData fills the views. Money and sign-in state come from preferences rather than from
 * userInfo. The sign button posts a request and, on a parsed success, updates the views and writes
 * "issign", "money" and "signmoney" to preferences, which setData reads back on the next resume.
 * onActivityCreated must run before onResume, because setData relies on the views, image loader
 * and options it assigns.
 */
package com.LorvoVia.sdk.fragment.uerinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Auto_UserEditActivity;
import com.LorvoVia.sdk.activity.Auto_UserSettingsActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_EXPARAM;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户中心的个人信息界面
 *
 */
public class Auto_UserInfoFragment extends Auto_BaseMenuFragment {
	private static final String TAG = Auto_UserInfoFragment.class
			.getSimpleName();
	// 显示用户信息的信息对象
	private Auto_BeanUserInfoOneItem userInfo;
	private Context mContext;
	private Auto_HomeActivity mActivity;
	private ImageView userHeadImg;
	private TextView userName;
	private TextView userId;
	private TextView userSign;
	private TextView userLevel;
	private TextView userPop;
	private ImageView editBtn;
	private Button signBtn;
	private TextView signDate;
	private TextView signGift;
	private TextView userMoney;

	private DisplayImageOptions options_head;
	private ImageLoader m_iamge_loader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_userinfo_fragment"), container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not Auto_HomeActivity.
		mActivity = (Auto_HomeActivity) getActivity();
		initView();
		m_iamge_loader = ImageLoader.getInstance();
		// setData uses the loader and these rounded-corner options for the avatar.
		options_head = Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT);
	}

	@Override
	public void onResume() {

		// Must come before setData, which dereferences userInfo throughout.
		getLocalDatas();
		setData();
		super.onResume();
	}

	// 获取数据库中保存的userInfo
	private void getLocalDatas() {
		
		userInfo = Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		// With no database row for the current user id, the in-memory user is converted so setData
		// always has an object to read.
		if (userInfo == null) {
			userInfo = Auto_UserHelper.getUser(mContext).toUserInfoOneItem();
		}
	}

	// 初始化布局
	private void initView() {
		userHeadImg = (ImageView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_img"));
		userName = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_name"));
		userId = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_id"));
		userSign = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_sign"));
		userLevel = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_level"));
		userPop = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_pop"));
		editBtn = (ImageButton) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_edit_btn"));
		signBtn = (Button) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_sign_btn"));
		signDate = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_sign_date"));
		signGift = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_sign_gift"));
		userMoney = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_user_money"));
		// 编辑 按钮监听事件
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Outcomes: account login disabled opens the edit screen with modifytype "all";
				// enabled and not a tourist opens settings; a tourist opens the edit screen unless
				// ENABLE_CONTRLTOURIST is on, in which case only a tip is shown.
				if (Auto_PhoneHelper.isEnabled(getActivity(),
						"ENABLE_ACCOUNTLOGIN")) {
					// 当前版本启用账号登录
					if (Auto_HomeActivity.isTourist) {
						// 当前游客登录 能访问 编辑界面 应当跳转到游客编辑界面
						if (!Auto_PhoneHelper.isEnabled(mContext,
								"ENABLE_CONTRLTOURIST")) {
							intent = new Intent();
							// 访问用户修改界面
							intent.setClass(mContext, Auto_UserEditActivity.class);
							intent.putExtra("modifytype", "all");
						} else {
							Auto_WindowHelper.showTips(getActivity(), "当前版本不可编辑");
						}
					} else {
						// 当前非游客登录 不能访问 编辑界面 ，应当跳转到用户设置界面
						intent = new Intent();
						intent.setClass(mContext, Auto_UserSettingsActivity.class);
					}
				} else {
					// 当前该版本 无账号
					intent = new Intent();
					// 访问用户修改界面
					intent.setClass(mContext, Auto_UserEditActivity.class);
					intent.putExtra("modifytype", "all");
				}
				// intent is null only in the tip branch, so nothing starts there; the other
				// branches all attach the current userInfo.
				if (intent != null) { 
					intent.putExtra("userinfo", userInfo);   
					// FLAG_ACTIVITY_NEW_TASK lets startActivity launch from the context held here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		// 签到 按钮听事件
		signBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user's game id and user id are sent together with the same version and
				// channel fields as other requests.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mid", 1039);
				map.put("gameid", userInfo.getGameId());
				map.put("userid", userInfo.getUserid());
				map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
				map.put("game_version", Auto_UserHelper.getGame_version());
				map.put("channelid", Auto_UserHelper.getChannel_id());
				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
						new Auto_IHttpClientPost() {
							@Override
							public void hcpoOk(String response) {
								Object[] objects = new Object[1];
								try {
									// parseHead is given a one-element array, and when it returns
									// true objects[0] is read as the response JSONObject.
									boolean isSucceed = Auto_JsonParseHelper
											.parseHead(objects, response);
									if (isSucceed) {
										JSONObject json = (JSONObject) objects[0];
										if (json.has("usersign")
												&& !json.isNull("usersign")) {
											JSONObject signJson = json
													.getJSONObject("usersign");
											// The money text is updated only when the key holds a
											// value, but the preference write below calls getInt
											// unconditionally.
											if (signJson.has("money")
													&& !signJson.isNull("money")) {
												userMoney.setText(signJson.getString("money"));
											}
											Auto_PreferencesUtils.setInt(mContext,
													"money",
																signJson.getInt("money"));
											if (signJson.has("signmoney")
													&& !signJson.isNull("signmoney")) {
												signGift.setText("今天奖励"
																+ signJson.getString("signmoney")
																+ "奥元");

												signGift.setVisibility(View.VISIBLE);
												Auto_PreferencesUtils.setInt(mContext,
																"signmoney",signJson
																		.getInt("signmoney"));
											}
											 
											// The button is disabled and "issign" saved only when
											// the response contains a non-null "usersign";
											// otherwise the screen is left unchanged.
											signBtn.setText("已签到");
											signBtn.setEnabled(false);
											Auto_PreferencesUtils.setBoolean(
													mContext, "issign", true);
											 
										}
									}
								} catch (Exception e) {
									// Any JSON failure, including getInt on a missing key, lands
									// here, so the button stays enabled and the retry tip appears.
									e.printStackTrace();
									Auto_WindowHelper.showTips(mContext, "服务器异常，请稍后重新签到");
								}

							}

							@Override
							public void hcpoError(String response) {
								// The description is taken from the failure body parsed by
								// parseFailJson.
								String error = Auto_JsonParseHelper.parseFailJson(
										response).description;
								Auto_WindowHelper.showTips(mContext, error);
							}
						});
			}
		});
	}

	// 设置数据
	private void setData() {
		// The avatar URL is built from the picture field, and the loader fills the image view with
		// it.
		String headUrl = Auto_CharHelper.AvatarUrl(mContext, userInfo
				.getPicforuseravatar());
		m_iamge_loader.displayImage(headUrl, userHeadImg, options_head);

		userId.setText(userInfo.getUserid());
		if (TextUtils.isEmpty(userInfo.getSignature())) {
			userSign.setText("这个人很懒，什么也没留下！");
		} else {
			userSign.setText(userInfo.getSignature());
		}
		
		userName.setText(userInfo.getNickname());
		
		userLevel.setText(userInfo.getGamelevel());
		userLevel.setText(userInfo.getGamelevel());
		userPop.setText(userInfo.getPopularity());
		// Defaults to 0, so the money view shows "0" until a sign-in response has stored a value.
		int money = Auto_PreferencesUtils.getIntValue(mContext, "money", 0);
		userMoney.setText(money + "");
		// This file only ever writes true to "issign"; while it stays true, each resume shows the
		// disabled button and the saved reward.
		boolean issign = Auto_PreferencesUtils.getBooleanValue(mContext, "issign",false);
		if (issign) {
			 signBtn.setText("已签到");
		     signBtn.setEnabled(false);
		     int signmony= Auto_PreferencesUtils.getIntValue(mContext, "signmoney", 0);
		     signGift.setText("今天奖励"+signmony+"奥元");
			 signGift.setVisibility(View.VISIBLE);
		} else {
			signBtn.setText("签到");
			signBtn.setEnabled(true);
			signGift.setVisibility(View.GONE);
		}
		// Falls back to "2000-1-1" when no "loginDate" has been stored.
		String date = Auto_PreferencesUtils.getStringValue(mContext, "loginDate", "2000-1-1");
		signDate.setText(date);
		showUserInfoExpand();
	}

	private void showUserInfoExpand() {
		// Extra fields are shown only when both the expand layout and its root id resolve to
		// positive resource ids; an empty expand string hides the root.
		if (Auto_ResourceUtils.getLayoutResId(mContext, "auto_userinfo_layout_expand") > 0) {
			int expand_root_id = Auto_ResourceUtils.getIdsResId(mContext,
					"auto_userinfo_expand_layout");
			if (expand_root_id > 0) {
				if (TextUtils.isEmpty(userInfo.getExpandInfo())) {
					getView().findViewById(expand_root_id).setVisibility(
							View.GONE);
				} else {
					getView().findViewById(expand_root_id).setVisibility(
							View.VISIBLE);
					List<LORVOVIA_EXPARAM> array = LORVOVIA_EXPARAM
							.parseExParams(userInfo.getExpandInfo());
					if (array != null) {
						final int MAX_SHOW_COUNT = 10;
						// Caps the count at ten: 14 params give end = 10, and 3 give end = 3.
						int end = array.size() <= MAX_SHOW_COUNT?array.size():MAX_SHOW_COUNT;
						for (int index = 0; index < end; index++) {
							LORVOVIA_EXPARAM param = array.get(index);
							// Index 0 maps to "auto_userinfo_expand_1", and so on; slots whose id
							// does not resolve are skipped.
							int contrl_id = Auto_ResourceUtils.getIdsResId(mContext, "auto_userinfo_expand_" + (index + 1));
							if (contrl_id > 0) {
								TextView expand = (TextView) getView().findViewById(contrl_id);
								// Each slot is first made visible, then hidden again if its param
								// is null.
								expand.setVisibility(View.VISIBLE);
								if (param == null) {
									expand.setVisibility(View.GONE);
								} else {
									// Key and value are joined with no separator.
									expand.setText(param.key + param.value);
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		// Reloads only from the database, without the Auto_UserHelper fallback used in
		// getLocalDatas, before delegating to the base class.
		userInfo = Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		super.loadServerData(listener);
	}
}
