/*
 * Shows the signed-in user's stored emails for the current game in a paged list backed by a local
 * email database, and syncs new mail from the server. onCreate reads the user and game ids and
 * wires the views. Each onResume reloads the list from the database, and when the home activity's
 * newEmail flag is set it also posts a sync request, upserts the returned emails, trims the oldest
 * past capacity and reloads again. A long press selects one item and shows the delete, delete-all
 * and cancel buttons while the list is disabled. A tap marks the email read and opens its detail
 * screen. The counter view num is assigned only in inflateMenuView, so the sync and delete
 * handlers that write to it depend on the title bar having been built first.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.adapter.Auto_EmailAdapter;
import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_EmailListActivity extends Auto_ActionbarBaseActivity {
	private static final String TAG = Auto_EmailListActivity.class.getSimpleName();
	private LinearLayout layout_btn;
	private Button del_btn;
	private Button delALL_btn;
	private Button cancel_btn;
	/**
	 * First visible position, captured with top when scrolling goes idle and reapplied by initData
	 * so a reload keeps the list where the user left it.
	 */
	private int index;
	/**
	 * Pixel offset of the first visible child, 0 when the list has no child.
	 */
	private int top; 
	
	private Auto_ListViewCanDropDownRefresh mListView;
	private ArrayList<Auto_EmailBean> emaillist;
	private Auto_EmailAdapter mAdapter;
	/**
	 * Page size for database reads, and the threshold setFootViewState uses to decide whether
	 * another page may exist.
	 */
	private static final int EMAIL_LOAD_NUM = 20;
	/**
	 * When true, the next database reload reads only the first page; when false, it rereads as
	 * many rows as were on screen. It is set in initView and after a sync returns emails, and
	 * cleared by setFootViewState.
	 */
	private boolean hasNewEmail;
	/**
	 * Capacity shown in the counter and used to trim old mail. Because it is static,
	 * inflateMenuView's overwrite from the home activity is shared by every instance.
	 */
	private static int EMAIL_MAX_NUM = 99;
	private String game_id;
	private String user_id;
	private String user_name;
	private Context mContext;
	private TextView num;
	private RelativeLayout noMsgTips;
	/**
	 * reply_index, email_type, email_index and selected_pos hold the long-pressed item's keys and
	 * position until the delete handler uses them.
	 */
	private String reply_index;
	private int email_type;

	private String email_index;

	private int selected_pos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_email_list_activity"));
		user_id = Auto_PreferencesUtils.getStringValue(mContext,
				"user_id", "0");
		user_name = Auto_PreferencesUtils.getStringValue(mContext,
				"user_nickname", "0");
		game_id = Auto_UserHelper.getGameId(mContext);
		initView();
	}

	private void initView() {
		noMsgTips = (RelativeLayout) findViewById(Auto_ResourceUtils
				.getIdsResId(mContext,
						"auto_id_email_list_no_data_layout"));
		mListView = (Auto_ListViewCanDropDownRefresh)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_listview"));
		mListView.hideHeaderMore();
		
		layout_btn=(LinearLayout)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_btn"));
		del_btn=(Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_del"));
		delALL_btn=(Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_delall"));
		cancel_btn=(Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_list_cancel"));
		
		cancel_btn.setOnClickListener(mycancelOnClickListener);
		del_btn.setOnClickListener(mydelOnClickListener);
		delALL_btn.setOnClickListener(mydelallOnClickListener);
		
		emaillist = new ArrayList<Auto_EmailBean>();
		hasNewEmail = true;
	}

	@Override
	protected void onResume() {
		// The local reload runs first so stored mail is visible before any network response; a
		// successful sync reloads the list again.
		getEmailListformData();
		if (Auto_HomeActivity.newEmail) {
			getEmailListfromServer();
		}
		super.onResume();
	}

	private void getEmailListformData() {
		// The size is taken before clearing, so the else branch can reread the same number of
		// rows. For example, after one load-more page, size is 40 and 40 rows are read back.
		int size = emaillist.size();
		if (size != 0) {
			emaillist.clear();
		}

		if (hasNewEmail) {
			emaillist = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id,
					user_id, 0, EMAIL_LOAD_NUM);
		} else {
			// reload as many emails as were shown before
			emaillist = Auto_c_db_help_email.getEmailListFromSendtime(mContext, game_id, user_id,
					0, size);
		}

		// The query returns a new list object, so initData builds a fresh adapter on it rather
		// than only notifying the old one.
		initData();
		mListView.hideFooterMore();
		if (emaillist.size() > 0) {
			noMsgTips.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// The last item's send time is the cursor handed to setFootViewState for probing the
			// next page.
			long lasttime = emaillist.get(emaillist.size() - 1).getSendTime();
			setFootViewState(emaillist.size(), lasttime);
		} else {
			mListView.setVisibility(View.GONE);
			noMsgTips.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {

		// Listeners are registered again on every rebuild, each capturing the current adapter
		// through the field.
		mAdapter = new Auto_EmailAdapter(mContext, emaillist);
		mListView.setAdapter(mAdapter);
		mListView.setSelectionFromTop(index, top); 
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions count the list's header views, so the header count is subtracted
				// to get the adapter index.
				int pos = position - mListView.getHeaderViewsCount();
				Auto_EmailBean item = (Auto_EmailBean) mAdapter.getItem(pos);
                email_index=item.getEmailIndex();
                reply_index=item.getReplyIndex();
                email_type=item.getEmailType();
                selected_pos=pos;
                
                mAdapter.setSelected(pos);
               
                // The list stays disabled, blocking taps and long presses, until delete,
                // delete-all or cancel re-enables it.
                mListView.setEnabled(false);

                mAdapter.notifyDataSetChanged();
                layout_btn.setVisibility(View.VISIBLE);
                
                return true;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int pos = position - mListView.getHeaderViewsCount();
				Auto_EmailBean item = (Auto_EmailBean) mAdapter.getItem(pos);

				// set email read
				Auto_c_db_help_email.setEmailRead(mContext, game_id, user_id,
						item.getEmailIndex(), item.getReplyIndex());
				Intent intent = new Intent(mContext, Auto_EmailActivity.class);
				intent.putExtra("email", item);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The class loader lets the receiving activity unmarshal the email bean stored in
				// the extras.
				intent.setExtrasClassLoader(Auto_EmailBean.class.getClassLoader());
				mContext.startActivity(intent);
			}
		});
		
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // Only the idle state is recorded, so positions passed through during a fling
				 // never overwrite the saved scroll position.
				 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
					 index = mListView.getFirstVisiblePosition(); 
					 View v = mListView.getChildAt( 0 ); 
					 top = (v == null) ? 0 : v.getTop();
				 }
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mListView.setOnLoadListener(new Auto_ListViewCanDropDownRefresh.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				// With an empty list there is no send-time cursor to page from.
				if (emaillist.size() == 0)
					return;
				// The next page is read past the last loaded item's send time and appended in
				// place. Its size goes to setFootViewState, so a full page of 20 triggers one more
				// probe query.
				long lasttime = emaillist.get(emaillist.size() - 1).getSendTime();
				ArrayList<Auto_EmailBean> tmplist = Auto_c_db_help_email
						.getEmailListFromSendtime(mContext, game_id, user_id,
								lasttime, EMAIL_LOAD_NUM);
				emaillist.addAll(tmplist);
				setFootViewState(tmplist.size(), lasttime);
				mAdapter.notifyDataSetChanged();
				
			}
			
		});
		
	}

	/**
	 * Sets the "load more" footer from the size of the last read. Fewer than EMAIL_LOAD_NUM rows
	 * hides it. EMAIL_LOAD_NUM or more triggers one extra query past lasttime, and the footer
	 * stays only if that query returns rows.
	 */
	private void setFootViewState(int curnum, long lasttime) {
		if (curnum < EMAIL_LOAD_NUM) {
			mListView.hideFooterMore();
		} else {
			ArrayList<Auto_EmailBean> tmplist = Auto_c_db_help_email
					.getEmailListFromSendtime(mContext, game_id, user_id,
							lasttime, EMAIL_LOAD_NUM);
			if (tmplist.size() == 0) {
				mListView.hideFooterMore();
			} else {
				// Auto-loading is switched off and the load state ended, so the footer waits for
				// the user to request the next page.
				mListView.setAutoLoadMore(false);
				mListView.onLoadMoreComplete();
			}
		}
		// Clearing the flag makes later resumes reread the current count of rows instead of only
		// the first page.
		hasNewEmail = false;
	}

	private void getEmailListfromServer() {
		final Auto_c_my_dialog progressBar = Auto_c_my_dialog
				.getWeakSpinnerDialog(mContext);
		progressBar.show();
		noMsgTips.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The newest stored send time is sent along with the user, game, channel and version
		// fields.
		long send_time = Auto_c_db_help_email.getLastEmailSendtime(mContext, game_id,
				user_id);
		hashMap.put("mid", 1037);
		hashMap.put("gameid", game_id);
		hashMap.put("usercode", user_id);
		hashMap.put("click", "email");
		hashMap.put("use_inner_account", Auto_UserHelper.getUse_inner_account(mContext));
		hashMap.put("send_time", send_time);
		hashMap.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
		hashMap.put("game_version", Auto_UserHelper.getGame_version());
		hashMap.put("channelid", Auto_UserHelper.getChannel_id());//渠道ID
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
				new Auto_IHttpClientPost() {
					@Override
					public void hcpoOk(String response) {
						try {
							// The parse helper returns an array whose first element is the root
							// JSON object.
							JSONObject root = (JSONObject) Auto_JsonParseHelper.parse(response)[0];
							// This local emaillist shadows the field; the field is replaced only
							// later, by getEmailListformData.
							JSONArray emaillist = null;
							// A missing or null email_info leaves the list unchanged, and the
							// dialog is still dismissed below.
							if(root.has("email_info")&&!root.isNull("email_info")) {
								emaillist = root.getJSONArray("email_info");
							}
							if (emaillist != null && emaillist.length() > 0) {
								hasNewEmail = true;
								for (int i = 0; i < emaillist.length(); i++) {
									JSONObject jobj = (JSONObject) emaillist
											.get(i);
									Auto_EmailBean tmpemail = new Auto_EmailBean(jobj);
									tmpemail.setReceivername(user_name);
									tmpemail.setReceiverId(user_id);
									tmpemail.setIsdel(Auto_EmailBean.EMAIL_NO_DELED);
									// Upsert by email index: a count of 0 inserts the email,
									// otherwise its content and send time are updated.
									if (Auto_c_db_help_email.queryEmailIndex(mContext, game_id,
											user_id,
											tmpemail.getEmailIndex()) == 0) {
										Auto_c_db_help_email.addEmail(mContext, tmpemail);
									} else {
										Auto_c_db_help_email.updateEmailByIndex(mContext,
												tmpemail.getEmailContent(),
												tmpemail.getSendTime(), game_id, user_id,
												tmpemail.getEmailIndex());
									}
								}
								int curnum = Auto_c_db_help_email.queryEmailCount(mContext,
										game_id, user_id);
								// Capacity trim. For example, 105 stored with a maximum of 99
								// removes the 6 earliest emails, then the count is reread for the
								// counter.
								if (curnum > EMAIL_MAX_NUM) {
									ArrayList<Auto_EmailBean> tmplist = Auto_c_db_help_email
											.getTimeEarlyEmail(mContext, game_id,
													user_id, curnum - EMAIL_MAX_NUM);
									for (Auto_EmailBean tmpemail : tmplist) {
										Auto_c_db_help_email.removeEmailIndex(mContext, game_id,
												user_id, tmpemail.getEmailIndex(),
												tmpemail.getReplyIndex(),
												tmpemail.getEmailType());
									}
									Auto_WindowHelper.showTips(mContext,
											"邮箱容量已经达到最大值，系统将自动删除早期的邮件");
									curnum = Auto_c_db_help_email.queryEmailCount(mContext,
											game_id, user_id);
								}
								
								// Clearing the home flag stops later resumes from calling the
								// server. Since hasNewEmail is now true, the reload shows only the
								// first page.
								Auto_HomeActivity.newEmail = false;
								getEmailListformData();
								mAdapter.notifyDataSetChanged();	
								num.setText(curnum + "/" + EMAIL_MAX_NUM);
								Auto_WindowHelper.showTips(mContext,
										"更新邮件成功");
							}
						} catch (JSONException e) {
							// JSON errors are only logged; the code after the catch still
							// dismisses the dialog.
							e.printStackTrace();
						}
						if (progressBar != null && progressBar.isShowing()) {
							progressBar.dismiss();
						}
					}

					@Override
					public void hcpoError(String response) {
						// A failed request only logs, dismisses the dialog and shows a failure
						// tip; the database is not touched.
						AUTODEBUG.d(TAG, "hcpoError response=" + response);
						if (progressBar != null && progressBar.isShowing()) {
							progressBar.dismiss();
						}
						Auto_WindowHelper.showTips(mContext, "更新邮件失败");
					}
				});
	}

	@Override
	protected void onTitlebarBackIconClick(View v) {
		finish();
	}

	@Override
	protected View inflateMenuView() {
		View view = getLayoutInflater().inflate(
				Auto_ResourceUtils.getLayoutResId(mContext,
						"auto_email_list_title"), null);
		num = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_email_list_right"));
		int curnum = Auto_c_db_help_email.queryEmailCount(mContext, game_id,
				user_id);
		// The home activity's capacity replaces the static before it is used in the counter and
		// subtitle text.
		EMAIL_MAX_NUM = Auto_HomeActivity.email_max_num;
		num.setText(curnum + "/" + EMAIL_MAX_NUM);
		setTitlebarTitle(getResources().getString(
				Auto_ResourceUtils.getStringResId(mContext, "auto_my_email")));
		hideTitlebarTitle(false);
		// Milliseconds divided by milliseconds per day gives whole days, truncated. For example,
		// 604800000 gives 7.
		long day = Auto_HomeActivity.email_save_time / 86400000L;
		String emailmsg = "邮箱可保存" + EMAIL_MAX_NUM + "封邮件,邮件最多保存"
				+ day + "天";
		setLittleTitlebarTitle(emailmsg);
		hidelittleTitlebarTitle(false);
		return view;
	}

	 private View.OnClickListener mydelallOnClickListener=new View.OnClickListener(){
	        @Override
	        public void onClick(View v)
	        {
	        	// Both the database rows and the in-memory list are cleared. The counter is reread
	        	// from the database rather than set to 0.
	        	Auto_c_db_help_email.removeAllEmail(mContext, game_id,
						user_id);
				emaillist.clear();
				noMsgTips.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mListView.setEnabled(true);
		        layout_btn.setVisibility(View.GONE);
		        mAdapter.notifyDataSetChanged();
		        int curnum = Auto_c_db_help_email.queryEmailCount(mContext,
						game_id, user_id);
				num.setText(curnum + "/" + EMAIL_MAX_NUM);
	        }
	    };
	    
	    private View.OnClickListener mydelOnClickListener=new View.OnClickListener(){
	        @Override
	        public void onClick(View v)
	        {
	        	// Uses the keys captured at the long press; selected_pos is the adapter index
	        	// computed then.
	        	Auto_c_db_help_email.removeEmailIndex(mContext, game_id,
						user_id, email_index,
						reply_index,
						email_type);
            	emaillist.remove(selected_pos);
            	
            	// -1 clears the highlight before the list is re-enabled.
            	mAdapter.setSelected(-1);
            	if(emaillist.size()>0){
            		noMsgTips.setVisibility(View.GONE);
            		mListView.setVisibility(View.VISIBLE);
            	}else{
            		noMsgTips.setVisibility(View.VISIBLE);
            		mListView.setVisibility(View.GONE);
            	}
		        
		        mListView.setEnabled(true);
		        layout_btn.setVisibility(View.GONE);
		        
		        mAdapter.notifyDataSetChanged();
		        
		        int curnum = Auto_c_db_help_email.queryEmailCount(mContext,
						game_id, user_id);
				num.setText(curnum + "/" + EMAIL_MAX_NUM);
	        }
	    };
	    
	    private View.OnClickListener mycancelOnClickListener=new View.OnClickListener(){
	        @Override
	        public void onClick(View v)
	        {
	        	// Cancel only drops the selection and buttons; no data is changed.
	        	mAdapter.setSelected(-1);
		        layout_btn.setVisibility(View.GONE);
		        mListView.setEnabled(true);
	        }
	    };
	    
	
}
