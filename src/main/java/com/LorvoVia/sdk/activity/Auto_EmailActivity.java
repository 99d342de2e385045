/*
 * Shows one email, received in the Intent extra "email" as an Auto_EmailBean, and lets the user
 * reply to player mail or claim a red-envelope reward. The base class calls inflateMenuView from
 * onPostCreate, after onCreate has bound the views; that hook copies the bean into the fields and
 * styles the screen by email type. onResume runs after onPostCreate and builds the adapter's list
 * from the same bean. A reply posts request mid 1027 and closes the screen after a successful
 * send. A claim posts mid 1020; when it yields a JSON result, it updates the local email database
 * and closes the screen, and on the reward path it also notifies the SDK interface.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.adapter.Auto_EmailContentAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_CallOtherEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 邮件详细界面
 */
public class Auto_EmailActivity extends Auto_ActionbarBaseActivity {
	private static final String TAG = Auto_EmailActivity.class.getSimpleName();
	private ListView  mListView;
	private RelativeLayout email_bg,replyLayout;
	private LinearLayout email_bottom;
	private TextView email_content;
	private ImageView  email_image;
	private Button email_red_btn;
	private Auto_CallOtherEditText inputEdittext;
	/**
	 * sender_id, sender_name, receiver_id, receiver_name and email_index are copied from the bean
	 * in inflateMenuView and stay null if the extra is missing.
	 */
	private String sender_id;
	private String sender_name;
	private String receiver_id;
	private String receiver_name;
	/**
	 * Set only from the Intent extra in inflateMenuView; onResume and the click handlers read it.
	 */
	private Auto_EmailBean emailBean;
	private Auto_EmailContentAdapter mAdapter;
	private ArrayList<Auto_EmailBean> emaillist;
	private Context mContext;
	private String email_index;
	/**
	 * Read once in onCreate and used by the reply request; redCheckFormSrv fetches its own copy.
	 */
	private String game_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden on entry even though the reply field requests focus below.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_email_activity"));
		game_id = Auto_UserHelper.getGameId(mContext);
		email_content = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content"));
		email_bg = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_bg"));
		mListView = (ListView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_content_list"));
		email_image = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_title_bar_extra_icon"));
		email_red_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_red_btn"));
		email_bottom=(LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_bottom"));
		inputEdittext=(Auto_CallOtherEditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_reply_text"));
		replyLayout=(RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_email_reply_layout"));
		inputEdittext.setFocusableInTouchMode(true);
		inputEdittext.setFocusable(true);
		inputEdittext.requestFocus();
		initEvent();
	}
	private void initEvent() {
		inputEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send area turns orange while the field has text and goes back to the inner
				// colour when it is empty.
				if (s!=null&&s.length()>0) {
					replyLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,"auto_color_orange"));
				}else {
					replyLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,"auto_inner_color"));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
		replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_content=inputEdittext.getText().toString();
				// The text passes through the string filter before the empty check; if the filter
				// returns null or an empty string, a tip is shown and no request is sent.
				str_content = Auto_StringFilterHelper.getInstance().matcher(str_content);
				if (str_content == null||str_content.length() == 0) {
					Auto_WindowHelper.showTips(mContext, "请输入内容");
					return;
				}
				final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				dialog.show();
				// The bottom bar stays disabled, with the spinner shown, until one of the two
				// callbacks runs and enables it again.
				email_bottom.setEnabled(false);
				final String email_content=str_content;
			    HashMap<String, Object> map = new HashMap<String, Object>();
			    // mid selects the server operation. The bean's receiver goes out as send_user and
			    // its sender as usercode, with qindex fixed at "0".
			    map.put("mid", 1027);
			    map.put("gameid", game_id);
			    map.put("send_user", receiver_id);
			    map.put("email_content", email_content);
			    map.put("usercode", sender_id);
			    map.put("indexid", email_index);
			    map.put("qindex","0");
				map.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
				map.put("game_version",Auto_UserHelper.getGame_version());
				map.put("channelid",Auto_UserHelper.getChannel_id());
			    Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl() , map, new Auto_IHttpClientPost() {
					
					@Override
					public void hcpoOk(String response) {
						Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext,
								"auto_email_send_success")));
						Auto_EmailBean emailBean=new Auto_EmailBean();
						emailBean.setGameId(game_id);
						emailBean.setReceiverId(sender_id);
						emailBean.setReceivername(sender_name);
						emailBean.setSenderId(receiver_id);
						emailBean.setSenderName(receiver_name);
						emailBean.setEmailIndex(email_index);
						emailBean.setReplyIndex("0");
						emailBean.setEmailType(Auto_EmailBean.EMAIL_TYPE_USER);
						emailBean.setEmailContent(email_content);
						emailBean.setIsread(Auto_EmailBean.EMAIL_READ);
						if (dialog != null && dialog.isShowing()) { 
				 			dialog.dismiss();
				 		}
						email_bottom.setEnabled(true);
				 		// A successful send closes the screen, so each opening allows one reply.
				 		finish();//发送一次后，直接关闭
					}
					@Override
					public void hcpoError(String response) {
						AUTODEBUG.d(TAG, "hcpoError pa="+response);
						if (dialog != null && dialog.isShowing()) { 
				 			dialog.dismiss();
				 		}
						email_bottom.setEnabled(true);
						Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext,
								"auto_email_send_fail")));
					}
				});
			}
		});
		email_red_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only red-envelope mail reacts here. An empty redbg string or an is_revier of 1
				// shows a local tip; any other case asks the server.
				if (emailBean!=null&&emailBean.getEmailType()==Auto_EmailBean.EMAIL_TYPE_RED) {//处理红包
					if (TextUtils.isEmpty(emailBean.getRedbg_str())) {
						Auto_WindowHelper.showTips(mContext, "红包数据错误！");
					}
					else if (emailBean.getIs_revier()==1) {
						Auto_WindowHelper.showTips(mContext, "红包已领取！");
					}
					else {
						//调服务器接口看是否领取
						redCheckFormSrv(emailBean);
					}
				}
			}

		});
	}
	@Override
	protected void onResume(){
		// A fresh list and adapter are built on every resume. Because onResume follows
		// onPostCreate, emailBean has already been read from the Intent by this point.
		emaillist = new ArrayList<Auto_EmailBean> ();
		if (emailBean.getEmailType()==Auto_EmailBean.EMAIL_TYPE_USER) {
			String content=emailBean.getEmailContent();
			// Player mail holds a thread of messages joined by the marker __index__. For example,
			// with email_index "7", content a__7__b splits into two parts, and the loop from the
			// end adds b before a.
			String[] emailCon = content.split("__"+email_index+"__");
			for (int i=emailCon.length-1; i >=0; i--) {
				try {
				Auto_EmailBean mAuto_EmailBean=new Auto_EmailBean();
				// Each part must be a JSON object with send_time, email_content and send_user. A
				// part that fails to parse throws JSONException and is skipped, while the other
				// parts are still added.
				JSONObject  jsonObject= new JSONObject(emailCon[i]);
				long send_time=jsonObject.getLong("send_time");
				String email_content=jsonObject.getString("email_content");
				String send_user=jsonObject.getString("send_user");
				mAuto_EmailBean.setSendTime(send_time);
				mAuto_EmailBean.setEmailContent(email_content);
				String img = null;
				// The author of each message decides its avatar and direction. receiver_id uses
				// the avatar stored in the user info database, and sender_id uses the bean's
				// avatar. Any other author leaves the avatar null and the ids unset.
				if (send_user.equals(receiver_id)) {
					img = Auto_c_db_help_user_info.user_get_info(mContext,receiver_id).getPicforuseravatar();
					mAuto_EmailBean.setSenderId(receiver_id);
					mAuto_EmailBean.setSenderName(receiver_name);
					mAuto_EmailBean.setReceiverId(sender_id);
					mAuto_EmailBean.setReceivername(sender_name);
				}else if (send_user.equals(sender_id)) {
					img = emailBean.getAvatarImg();
					mAuto_EmailBean.setSenderId(sender_id);
					mAuto_EmailBean.setSenderName(sender_name);
					mAuto_EmailBean.setReceiverId(receiver_id);
					mAuto_EmailBean.setReceivername(receiver_name);
				}
				mAuto_EmailBean.setAvatarImg(img);
				mAuto_EmailBean.setEmailType(emailBean.getEmailType());
				mAuto_EmailBean.setGameId(emailBean.getGameId());
				emaillist.add(mAuto_EmailBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}else {
		// System and red mail appear as a single entry, but inflateMenuView hides the list for
		// those types and shows the text view instead.
		emaillist.add(emailBean);
	}
	mAdapter = new Auto_EmailContentAdapter(mContext,receiver_id, emaillist);
	mListView.setAdapter(mAdapter);
	super.onResume();
  }
	
	@Override
	protected void onTitlebarBackIconClick(View view) {
		this.finish();
	}
	@Override
	protected View inflateMenuView() {
		// The base class calls this hook from onPostCreate, once the views exist, so it is where
		// the email is loaded. It always returns null, so no title bar menu is added. A missing or
		// wrongly typed extra leaves every field null and every view as laid out.
		Parcelable  parce= getIntent().getParcelableExtra("email");
		if (parce != null && parce instanceof Auto_EmailBean) {
			emailBean=(Auto_EmailBean) parce;
			sender_id=emailBean.getSenderId();
			sender_name=emailBean.getSenderName();
			receiver_id=emailBean.getReceiverId();
			receiver_name=emailBean.getReceiverName();
			email_index=emailBean.getEmailIndex();
			//初始化样式
			//系统邮件
			if (emailBean.getEmailType()==Auto_EmailBean.EMAIL_TYPE_SYSTEM) {
				setTitlebarTitle(getResources().getString(Auto_ResourceUtils.getStringResId(mContext,"auto_system_email")));
				email_bottom.setVisibility(View.GONE);
				email_red_btn.setVisibility(View.GONE);
				email_image.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_email_system"));
				email_content.setVisibility(View.VISIBLE);
				email_content.setText(emailBean.getEmailContent());
				email_bg.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,
						"auto_comm_content_background"));
			mListView.setVisibility(View.GONE);
			}
			// 玩家邮件
			else if (emailBean.getEmailType()==Auto_EmailBean.EMAIL_TYPE_USER) {
				setTitlebarTitle(sender_name);
				email_bottom.setVisibility(View.VISIBLE);
				email_red_btn.setVisibility(View.GONE);
				String headUrl=Auto_CharHelper.AvatarUrl(mContext,emailBean.getAvatarImg());
				ImageLoader.getInstance().displayImage(headUrl, email_image,Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
				// Content counts as a message thread only if it contains all three key names,
				// which are the keys onResume reads from each part; otherwise the content is shown
				// as plain text.
				if ((emailBean.getEmailContent()).contains("email_content") && (emailBean.getEmailContent()).contains("send_time") 
						&& (emailBean.getEmailContent()).contains("send_user")  ) {
					email_content.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}else {
					email_content.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					email_content.setText(emailBean.getEmailContent());
					email_bg.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,
							"auto_comm_content_background"));
				}
			}
			else if (emailBean.getEmailType()==Auto_EmailBean.EMAIL_TYPE_RED) {
				setTitlebarTitle(getResources().getString(Auto_ResourceUtils.getStringResId(mContext,"auto_system_red")));
				email_bottom.setVisibility(View.GONE);
				email_red_btn.setVisibility(View.VISIBLE);
				// The claim button is enabled only while is_revier is 0.
				email_red_btn.setEnabled((emailBean.getIs_revier()==0 ? true : false));
				email_red_btn.setText(getResources().getString(Auto_ResourceUtils.getStringResId(mContext,
						"auto_red_receive")));
				email_content.setVisibility(View.VISIBLE);
				email_content.setText(emailBean.getEmailContent());
				mListView.setVisibility(View.GONE);
				email_bg.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,
						"auto_comm_content_background"));
			}
			// Runs for every loaded email type and makes the title visible.
			hideTitlebarTitle(false);
		}
		return null;
	}
	
	///1020邮件领取红包,usercode，game_id,邮件id
	private void redCheckFormSrv( Auto_EmailBean bean ) {
		String game_id = Auto_UserHelper.getGameId(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The claim request carries the logged-in user id from Auto_UserHelper rather than an id
		// from the bean, and sends the bean's email index as email_id.
		map.put("mid", 1020);
		map.put("gameid", game_id);
		map.put("usercode", Auto_UserHelper.getUserid(mContext));
		map.put("email_id", bean.getEmailIndex());
		map.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
		map.put("game_version",Auto_UserHelper.getGame_version());
		map.put("channelid",Auto_UserHelper.getChannel_id());
		Auto_HttpClientEx.hcWaitPost(Auto_UrlHelper.GetServerUrl() , map, new Auto_HttpSimpleAsyncCallback(mContext,true){
			@Override
			public void onSuccess(Object[] result) {
				super.onSuccess(result);
				try {
					JSONObject json = (JSONObject)result[0];
					if (json != null) {
						// A value of 0 leads to the reward path; any other value is handled as
						// already claimed. A response without is_recive throws JSONException and
						// shows the failure tip.
						final int is_recive = json.getInt("is_recive");
					
						if (is_recive == 0) {
							emailBean.setIs_revier(1);//埋入数据库修改状态
							// The flag was just set to 1, so this branch always disables the
							// button.
							if (emailBean.getIs_revier() == 0) {
								email_red_btn.setEnabled(true);
							}else{
								email_red_btn.setEnabled(false);
							}
							// The claimed state is written to the email database, keyed by game id
							// and email index, before the callback is queued and the screen
							// closes.
							Auto_c_db_help_email.setEmailReview(mContext,  Auto_UserHelper.getGameId(mContext), bean.getEmailIndex());
							//回调处理
							Auto_TaskManager .getInstance().getworkThreadPool().execute(new Runnable() {
								
								@Override
								public void run() {
									//领取红包，调取回调
									LORVOVIA_INTERFACE.getInstance() .onRedBGReceive( Auto_EmailActivity.this.getApplicationContext(), bean.getRedbg_str() );
								}
							});
							Auto_EmailActivity.this.finish();
							
						}else{
							//改变状态
							emailBean.setIs_revier(1);//埋入数据库修改状态
							email_red_btn.setEnabled(emailBean.getIs_revier() == 0 ? true : false);
							Auto_c_db_help_email.setEmailReview(mContext,  Auto_UserHelper.getGameId(mContext), bean.getEmailIndex());
							Auto_WindowHelper.showTips(mContext, "您已经领取过此奖励");
							Auto_EmailActivity.this.finish();
						}
					}
				} catch (JSONException e) {
					Auto_WindowHelper.showTips(mContext, "获取奖励失败");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Object[] result) {
				super.onFailure(result);
				// A server error object supplies its own description for the tip; any other
				// failure result shows the generic failure text.
				if (result[0] instanceof Auto_BeanHttpError) {
					Auto_BeanHttpError err= (Auto_BeanHttpError)result[0];
					Auto_WindowHelper.showTips(mContext, err.description);
				}else {
					Auto_WindowHelper.showTips(mContext, "获取奖励失败");
				}
			}
		});
	}
}
