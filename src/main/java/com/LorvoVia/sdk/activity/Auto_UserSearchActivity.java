/*
 * Searches other users by ID or nickname text and shows paged results, eight per request, in a
 * list with a load-more footer. A search from the keyboard or the search button resets to page 1
 * and sends a request whose reply replaces the list. Reaching the footer while idle, or tapping
 * it, requests the next page and appends it. The isLoading, isNoData and mPage fields carry the
 * paging state between searchUserInfo, loadMoreData, init_request and init_list, and
 * changeLoadMoreView sets the footer's look; a gender popup and a nearby-users button sit
 * alongside, and each result row opens Auto_FriendActivity.
 */
package com.LorvoVia.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_PopupWindowHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ClearableEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找用户
 * */
public class Auto_UserSearchActivity extends Auto_ActionbarBaseActivity{
	
	private Context mContext;
	//查询的内容
	private String searhContent = "";
	//请求参数
	private int mPage = 1;
	/**
	 * Page size sent as pageSize, and also a threshold: a first result of at least 8 rows adds the
	 * footer, and a reply shorter than 8 marks the last page.
	 */
	private int mLimit =8;
	private EditText input;
	private Button nearBtn;
	/**
	 * 加载更多视图
	 */
	private View mMoreView;
	/**模糊查询的结果内容*/
	private TextView searchTipsTex;
	/**模糊查询的结果列表*/
	private ListView resultList;
	/**没有查询到数据*/
	private TextView noDataTex;
	/**
	 * The adapter is built on this same list, so filling it and calling notifyDataSetChanged is
	 * how rows reach the screen.
	 */
	private List<Auto_BeanFriend> userInfos;
	private Auto_UserInfoAdapter resultAdapter;
	
	private View searchBtn;
	private Auto_ClearableEditText editLayout;
	private TextView mMyUserInfo;
	private TextView genderFilterTex;
	/**
	 * Current gender choice; initGenderFilter always sets it, and searchUserInfo reads its id.
	 */
	private Auto_PopupWindowHelper.PopupItem genderItem;
	private Auto_PopupWindowHelper genderPopup;
	
	//是否正在加载中
	private boolean isLoading;
	//上一个可见的view
	private int lastVisableIndex;
	//使用ProgressDialog
	public ProgressDialog progressDialog;
	//数据为空
	private boolean isNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_user_search_result"));
		setTitlebarTitle("查找用户");
		// Created before initView and the adapter so that both share one list.
		userInfos = new ArrayList<Auto_BeanFriend>();
		initView();
		initGenderFilter();
	}
	
	/**
	 * 初始化界面
	 */
	public void initView(){
		//查询框
		editLayout = (Auto_ClearableEditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_comm_search_edt"));
		editLayout.setHint("ID/昵称");
		input = editLayout.getInput();
		// Makes the keyboard show a search action, which the editor listener below turns into
		// searchUserInfo.
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		nearBtn = (Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_near_btn"));
		//确定查询按钮
		searchBtn = findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_comm_sure_search_btn"));
		//我的信息
		mMyUserInfo = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_search_my_user_info"));
		mMyUserInfo.setText("我的ID:"+Auto_UserHelper.getUserid(mContext)+"  昵称:"+Auto_UserHelper.getNickname(mContext));
		//搜索到的结果listview
		resultList = (ListView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_seach_result_listview"));
		resultList.setFooterDividersEnabled(true);
		noDataTex = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_search_result_no_tx"));
		resultList.setOnScrollListener(new ListViewSrollListener());
		searchTipsTex = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_search_tips_tex"));
		// The footer is inflated once and reused; only init_list attaches it to the list.
		mMoreView = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_more_data"), null);
		mMoreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		});
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchUserInfo();                    
	            }
				// Returning false lets the default editor handling run after the search starts.
				return false;
			}
		});
		//按性别查询
		genderFilterTex = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_search_gender_tex"));
		genderFilterTex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int xoff = 0;
				// In landscape the popup is moved 30dp to the left; the negative vertical offset
				// of the bottom padding lifts it over the label's padding.
				if (Auto_PhoneHelper.isLandscape(getApplication())) {
					xoff -= Auto_PhoneHelper.screenDpToPx(getApplication(), 30.0F);
				}
				genderPopup.show(genderFilterTex, 
	            		xoff, 
	            		-genderFilterTex.getPaddingBottom());
			}
		});
		//确定查询按钮
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchUserInfo();
			}
		});
		nearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, Auto_NearUserActivity.class));
			}
		});
		
		noDataTex.setVisibility(View.GONE);
	}
	
	private void initGenderFilter(){
		if(genderPopup == null){
			List<Auto_PopupWindowHelper.PopupItem> items = new LinkedList<Auto_PopupWindowHelper.PopupItem>();
			// Ids -1, 0 and 1; -1 is the no-filter entry that searchUserInfo checks for.
			items.add(genderItem = new Auto_PopupWindowHelper.PopupItem(-1, "不限"));
			items.add(new Auto_PopupWindowHelper.PopupItem(0, "男"));
			items.add(new Auto_PopupWindowHelper.PopupItem(1, "女"));
			genderPopup = new Auto_PopupWindowHelper(
					this, 
					items, 
					Auto_PhoneHelper.screenDpToPx(getApplicationContext(), 45.0F),
					Auto_PhoneHelper.screenDpToPx(getApplicationContext(), 120.0F), 
					new Auto_PopupWindowHelper.OnPopupItemClickListener() {
						
						@Override
						public void onPopupItemClick(Auto_PopupWindowHelper.PopupItem item) {
							genderItem = item;
							genderFilterTex.setText(item.name);
						}
					});
		
	    // Picks the starting choice through the listener so the label text is set too. A stored
	    // gender of "1" selects the entry with id 0, and any other value selects the entry with id
	    // 1, so the default is never -1.
	    if(Auto_UserHelper.getGender(getApplication()).equals("1")){
	    	genderPopup.getListener().onPopupItemClick(items.get(1));
	    }else{
	    	genderPopup.getListener().onPopupItemClick(items.get(2));
	    	}
		}
	}
	
	/**控制无数据的页面*/
	public void init_visiable(boolean b_flag){
		// true shows the no-data text in place of the list; false does the reverse.
		if(b_flag){
			resultList.setVisibility(View.GONE);
			noDataTex.setVisibility(View.VISIBLE);
		}else{
			noDataTex.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
		}
	}
	/**适配填充模糊查询到数据*/
	public void init_list(boolean b_updata){
		// true is the path after an append, whether it succeeded or failed: it ends loading, hides
		// the footer with state 0, and refreshes the rows with the current keyword.
		if(b_updata){
			isLoading = false;
			changeLoadMoreView(0);
			resultAdapter.setmKeyWord(searhContent);
			resultAdapter.notifyDataSetChanged();
		}else{
			if(resultAdapter == null){
				// The adapter and its click listener are built once, on the first successful
				// search; later searches only refresh it.
				resultAdapter = new Auto_UserInfoAdapter(this, userInfos, 127);
				 resultAdapter.setmKeyWord(searhContent);
		     	 resultAdapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister() {
					
					@Override
					public void onItemOnClick(int postion) {
						Intent intent = 
								new Intent(Auto_UserSearchActivity.this, Auto_FriendActivity.class);
						intent.putExtra(
								"user_id", 
								resultAdapter.getItem(postion).getUserid());
						startActivity(intent);
					}
				});
		     	//这里自增长的才用底部加载刷新布局
				if(userInfos.size() >= mLimit){
		     		resultList.addFooterView(mMoreView);
				}
				resultList.setAdapter(resultAdapter);
			}else{
				// A first search shorter than a page added no footer; a later full one adds it.
				if(userInfos.size() >= mLimit && resultList.getFooterViewsCount() == 0){
					resultList.addFooterView(mMoreView);
				}
				resultAdapter.setmKeyWord(searhContent);
				resultAdapter.notifyDataSetChanged();
			}
		}
		// Reached on every path through this method, undoing the disable done in loadMoreData.
		searchBtn.setEnabled(true);
	}
	
	/**查找到的列表*/
	public void searchUserInfo(){
		String conent_str = input.getText().toString().trim();
		// Passes with non-empty text or with any gender other than -1. Since the popup starts on 0
		// or 1, empty text also passes, and init_request then shows its enter-content tip because
		// searhContent is empty.
		if((conent_str != null && !"".equals(conent_str) && conent_str.length()>0)
    	|| genderItem.id != -1){
    	// A new search restarts at page 1 and clears both paging flags so the footer can load
    	// again.
    	mPage = 1;
    	searhContent = conent_str;
    	isLoading = false;
    	isNoData = false;
    	noDataTex.setVisibility(View.GONE);
    	init_request(false);
    }else{
    	Auto_WindowHelper.showTips(getApplicationContext(),getResources().getString(Auto_ResourceUtils.getStringResId(getApplicationContext(),"auto_search_user_no_show")));
    	}
	}
	
	/**上拉加载*/
	private void loadMoreData() {
		// isLoading blocks a second page request while one is in flight. Every reply to the
		// append clears it.
		if(!isLoading){
			searchBtn.setEnabled(false);
			isLoading = true;
			/**更改底部加载更多view*/
			changeLoadMoreView(1);
			// The page is bumped before the request goes out; onFailure steps it back.
			mPage++;
			init_request(true);
		}
	}
	
	/**控制加载更多页面布局的变化*/
	private void changeLoadMoreView(int state){
		// State 1 shows the loading text and spinner. State 2 marks the end with the inner colour
		// and hides the text and spinner. Any other value, such as 0 or 3, hides the bottom bar
		// and the whole footer.
		if(state == 1){
			mMoreView.setVisibility(View.VISIBLE);
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_iggl_vi_bottom_linear"))
				.setVisibility(View.GONE);
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_more_data_tv"))
				.setVisibility(View.VISIBLE);
			((TextView)mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_more_data_tv"))).setText("加载中...");
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_more_data_progress")).setVisibility(View.VISIBLE);
		}else if(state == 2){
			mMoreView.setVisibility(View.VISIBLE);
			int innerColorResId = Auto_ResourceUtils.getColorResId(mContext, "auto_inner_color");
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_iggl_vi_bottom_linear"))
				.setBackgroundColor(getResources().getColor(innerColorResId));
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_more_data_tv"))
				.setVisibility(View.GONE);
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_more_data_progress"))
				.setVisibility(View.GONE);
		}else{
			mMoreView.findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_iggl_vi_bottom_linear")).setVisibility(View.GONE);
			mMoreView.setVisibility(View.GONE);
		}
	}
	
	/**根据条件从服务器请求数据*/
	public void init_request(final boolean flag_update){
		// Nothing is sent when the network check fails.
		if(Auto_PhoneHelper.checkNetworkAndPrompts(this)){
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("mid", 1019);
			map.put("usercode", Auto_UserHelper.getUserid(getApplicationContext()));
			map.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
			map.put("game_version", Auto_UserHelper.getGame_version());
			map.put("channelid", Auto_UserHelper.getChannel_id());
			// A request goes out only when there is search text; the page number, page size and
			// inner-account flag are sent with it.
			if(!TextUtils.isEmpty(searhContent)){
				map.put("findcontent", searhContent);
				searchTipsTex.setText("搜索：昵称或者ID包含“"+searhContent+"”的用户");
				map.put("gameid", Auto_UserHelper.getGameId(this));
				map.put("pageNo", mPage);
				map.put("pageSize", mLimit);
				map.put("use_inner_account", Auto_UserHelper.getUse_inner_account(getApplicationContext()));

				Auto_HttpClientEx.hcWaitPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_HttpSimpleAsyncCallback(this, true) {
					
					@Override
					public void onSuccess(Object[] param) {
						try {
							super.onSuccess(param);
							JSONObject json_content = (JSONObject)param[0];
							if(json_content != null && json_content.length() > 0){
								if(json_content.has("checkUser_lists")){
									JSONArray friend_info = json_content.getJSONArray("checkUser_lists");
									if(friend_info != null && friend_info.length() > 0){
										// A new search replaces the list, while an append keeps
										// it. Clearing only happens after a non-empty reply; an
										// empty new search hides the old rows behind the no-data
										// view.
										if(!flag_update){
											userInfos.clear();
										}
										init_visiable(false);
										int length = friend_info.length();
										// Each row is parsed, given its relation flag, pushed into
										// the shared user cache, and appended.
										for(int i = 0 ; i < friend_info.length(); i++){
											JSONObject json_obj = friend_info.getJSONObject(i);
											Auto_BeanFriend mem_bean = new Auto_BeanFriend();
											mem_bean.parse_data(json_obj.toString());
											mem_bean.setRelationFlag(json_obj.optInt("relation"));
											Auto_CacheUserInfoListHelper.getInstance().updateUserInfo
											(getApplication(), mem_bean, true);
											userInfos.add(mem_bean);
										}
										init_list(flag_update);
										// Example: a reply of 5 rows is under the page size of 8,
										// so no more pages are requested; a reply of 8 rows keeps
										// paging open, and the footer is hidden with state 3.
										if(length<mLimit){
											isNoData = true;
											changeLoadMoreView(2);
										}else{
											changeLoadMoreView(3);
										}
									}else if(!flag_update){
										init_visiable(true);
									}
								}else{
									// A missing array on a fresh search shows the no-data view.
									if(!flag_update){
										init_visiable(true);
									}
								}
							}else{
								// So does an empty reply to a fresh search.
								if(!flag_update){
									init_visiable(true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An append that brought no rows was the last page.
						if(flag_update && isLoading){
							isNoData = true;
							init_list(true);
							changeLoadMoreView(2);
						}
					}
					
					@Override
					public void onFailure(Object[] param) {
						super.onFailure(param);
						// A failed append ends loading and asks for the same page next time.
						if(flag_update){
							mPage--;
							init_list(true);
						}
						// The error bean is taken from the first parameter, and its description is
						// shown as a tip.
						Auto_BeanHttpError err = (Auto_BeanHttpError)param[0];
						Auto_WindowHelper.showTips(Auto_UserSearchActivity.this, err.description);
					}
				});
			}else{
				Auto_WindowHelper.showTips(getApplicationContext(),"请输入内容！");   
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(resultAdapter!=null){
			// The adapter's receiver is removed before the activity is torn down.
			resultAdapter.removeAutoUpdateInfoReceiver();
		}
		super.onDestroy();
	}
	
	@Override 
	protected boolean isCheckNetwork(){
		return true;
	}
	
	@Override
	protected View inflateMenuView() {
		return null;
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		// Hides the keyboard before leaving the screen.
		Auto_PhoneHelper.inputMethodHide(this, input);
		finish();
    	super.onTitlebarBackIconClick(view); 
	}
	
	/**滑动监听*/
	private class ListViewSrollListener implements AbsListView.OnScrollListener{
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		 	switch (scrollState) {
				// Image loading pauses while the list moves and resumes once it stops; a touch
				// scroll also hides the keyboard if it is showing.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					ImageLoader.getInstance().resume();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					ImageLoader.getInstance().pause(); 
					if(Auto_PhoneHelper.getInputState(getApplicationContext())){
						Auto_PhoneHelper.inputMethodHide(getApplicationContext(), input);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					ImageLoader.getInstance().pause(); 
					break;
				default:
					break;
			}
		 	// Auto-load fires when scrolling stops with the footer row in view. With 8 rows the
		 	// footer sits at position 8, which equals getCount(); without a footer the last index
		 	// tops out at 7, so this check never matches.
		 	if (!isNoData && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
	                && lastVisableIndex == resultAdapter.getCount()) {
	            	loadMoreData();
	        	}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Position of the last visible row, footer included, recorded for the idle check
			// above.
			lastVisableIndex = firstVisibleItem + visibleItemCount - 1;
		}
		
		
	};
}
