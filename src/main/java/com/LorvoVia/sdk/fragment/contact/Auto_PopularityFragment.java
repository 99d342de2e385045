/*
 * Shows a paged list of recommended users fetched from the server, with pull-to-refresh, load-more
 * and a tap-to-retry failure tip. Each request runs on a worker thread and posts its result,
 * through a Handler, to a callback built in requestRecommend. That callback merges pages into
 * userInfos, which the adapter also reads, then sets the list's refresh and footer state and the
 * loading or failure views. load_last_index is the page number sent with each request and is
 * shared by both threads. A local broadcast receiver, registered in onActivityCreated and
 * unregistered in onDestroy, updates relation flags in place.
 */
package com.LorvoVia.sdk.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.adapter.Auto_PopUserInfoAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_i_get_off_pop_info;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Auto_PopularityFragment extends Auto_BaseMenuFragment {

	private final static String TAG = Auto_PopularityFragment.class.getSimpleName();
	private static final int POP_LOADED = 1;
	private static final int POP_INIT = 2;
	private static final int POP_REFRESH = 3;

	private static final int LOAD_PAGE_COUNT = 10;
	private Auto_ListViewCanDropDownRefresh mList;
	/**
	 * The adapter reads this same list object, so it is only changed inside main-thread callbacks,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private List<Auto_BeanFriend> userInfos = new ArrayList<Auto_BeanFriend>();
	private Auto_PopUserInfoAdapter mAdapter;
	private long load_last_index = 0; //表示开始获取的页码，一个页码对应10条记录 

	private View progressLayout;
	private ProgressBar mProgressbar;
	private TextView mLoadfailTips;

	public static final Auto_PopularityFragment newInstance(int entry) {
		Auto_PopularityFragment f = new Auto_PopularityFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_popularity_fragment"),
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AUTODEBUG.i(TAG, "onActivityCreated");
		// View ids are looked up by name at runtime through Auto_ResourceUtils, so the inflated
		// layout must contain views with exactly these names.
		mList  = (Auto_ListViewCanDropDownRefresh) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_seach_result_listview"));
		progressLayout = getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_lv_common_refresh_progress"));
		mProgressbar = (ProgressBar) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_pgb_common_loading_progress"));
		mLoadfailTips = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_tv_common_load_fail_tips"));
		mLoadfailTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying runs as a load-more, so the page number is not reset; after a failed
				// first load it is still 0, page 0 is asked for again, and on success it is
				// appended to the empty list.
				requestRecommend(POP_LOADED, null);
				
			}
		});
		
		mList.setOnRefreshListener(new Auto_ListViewCanDropDownRefresh.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (Auto_PhoneHelper.checkNetworkAndPrompts(getActivity())) {
					// A refresh turns load-more back on, because an empty or failed load-more
					// turned it off.
					mList.setCanLoadMore(true);
					mList.setShowFooter(false);
					requestRecommend(POP_REFRESH, null);
				} else {
					// Without a network, the refresh gesture ends and no request is made.
					mList.onRefreshComplete();
				}
			}
		});

		mList.setOnLoadListener(new Auto_ListViewCanDropDownRefresh.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (Auto_PhoneHelper.checkNetworkAndPrompts(getActivity())) {
					requestRecommend(POP_LOADED, null);
				} else {
					mList.onLoadMoreComplete();
				}
			}
		});
		mList.setOnScrollListener(mList.getmOnScrollListener());

		mAdapter = new Auto_PopUserInfoAdapter(getActivity(), userInfos, 127);
		mList.setAdapter(mAdapter);
		mAdapter.setItemOnClickListener(new Auto_PopUserInfoAdapter.PopItemOnClickLister() {
			@Override
			public void onItemOnClick(int postion) {
				if (mAdapter != null) {
					Intent intent = new Intent(getActivity(), Auto_FriendActivity.class);
					// The tapped user's id is passed to the friend screen under the key "user_id".
					intent.putExtra("user_id", mAdapter.getItem(postion).getUserid());
					startActivity(intent);
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("LORVOVIA_FRIEND_UPDATE");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.removeAutoUpdateInfoReceiver();
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
	
	/**
	 * 给关系发送改变时注册广播观察者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LORVOVIA_FRIEND_UPDATE")) {
				if (Auto_PopularityFragment.this.isAdded()) {
					String user_id = intent.getStringExtra("userid");
					// If the extra is missing, the relation defaults to 0.
					int relation = intent.getIntExtra("relation", 0);
					if (!TextUtils.isEmpty(user_id)) {
						// Every entry with a matching id is updated, so a user who appears on
						// several pages gets the new flag each time.
						for (Auto_BeanFriend usr : userInfos) {
							if (usr.getUserid().equals(user_id)) {
								usr.setRelationFlag(relation);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	private void requestRecommend(final int type, final ILoadServerDataListener listener) {
		if (POP_INIT == type || POP_REFRESH == type) {
			load_last_index = 0;
		}
	   
		// Only the initial load shows the progress view, and showLoadingView does so only while
		// the list is still empty.
		if (POP_INIT == type) {
			showLoadingView(); // 如果数据为空，显示相关UI
		} 

		AUTODEBUG.d(TAG, "DJN:load_last_index = " + load_last_index);
		dealWithDataGet(new Auto_i_get_off_pop_info() {

			@Override
			public void success(List<Auto_BeanFriend> items, int total_count) {
				// The response can arrive after the activity is gone or finishing; in that case it
				// is dropped.
				if (Auto_PopularityFragment.this != null
						&& getActivity() != null
						&& !getActivity().isFinishing()) {

					if (total_count >0) {
						if (type == POP_LOADED) {
							if (items.size()>0) {
								if(userInfos.size()>0){
									userInfos.addAll(userInfos.size(),items);
								}else{
									userInfos.addAll(items);
								}
								// The page number moves on only when a load-more page actually
								// returned items.
								load_last_index ++;
							}
						} else {
							// An initial load or a refresh replaces the whole list instead of
							// appending to it.
							userInfos.clear();
							userInfos.addAll(items);
						}
						hideLoadingView(true);
						if(POP_INIT==type||POP_REFRESH==type){
							mList.onRefreshComplete();
							// If there are fewer than 5 users after an initial load or refresh,
							// load-more is turned off and the footer hidden; with 3 users, no
							// footer is shown.
							if(userInfos.size()<5){
								mList.setCanLoadMore(false);
								mList.hideFooterMore();
							}
							// Page 0 is what is now on screen, so the next load-more asks for page
							// 1.
							load_last_index=1;
						}else{
							mList.onLoadMoreComplete();
						}

						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					} else { // 无数据
						hideLoadingView(false);
						
						if(POP_INIT==type||POP_REFRESH==type){
							mList.onRefreshComplete();
						}else{
							mList.setCanLoadMore(false);
							mList.onLoadMoreComplete();
						}
					}
				}
			}

			@Override
			public void failed(String reason) {
				AUTODEBUG.d(TAG, "DJNie" + reason);
				// hideLoadingView(false) shows the failure tip only when there is nothing on the
				// list; otherwise the loaded users stay visible.
				hideLoadingView(false);

				if(POP_INIT==type||POP_REFRESH==type){
					mList.onRefreshComplete();
				}else{
					// A failed load-more turns off further loading until the next refresh turns it
					// back on.
					mList.setCanLoadMore(false);
					mList.onLoadMoreComplete();
				}
			}
		});
	}
	
	private void dealWithDataGet(final Auto_i_get_off_pop_info i_ok) {
		// The Handler is bound to the thread that calls this method, here the main thread, so
		// every callback below runs there.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("mid",
							1029);
					map.put("usercode",
							Auto_UserHelper.getUserid(getActivity()));
					map.put("gameid",
							Auto_UserHelper.getGameId(getActivity()));
					map.put("use_inner_account",
							Auto_UserHelper.getUse_inner_account(getActivity()));
					map.put("pageSize", LOAD_PAGE_COUNT);
					// The page number is read when the worker thread builds the request, not when
					// requestRecommend is called.
					map.put("pageNo", load_last_index);
					map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
					map.put("game_version",
							Auto_UserHelper.getGame_version());
					map.put("channelid",
							Auto_UserHelper.getChannel_id());
					String str_ok = Auto_HttpClientEx
							.hcPost(Auto_UrlHelper.GetServerUrl(),
									map);
					final String httpRetStr = str_ok;

					// The first parsed element is either an Auto_BeanHttpError or the JSONObject
					// with the result.
					Object[] obj = Auto_JsonParseHelper.parse(str_ok);
					// On an error result, the raw response text is passed to failed.
					if (obj[0] instanceof Auto_BeanHttpError) { // 返回错误数据
						handler.post(new Runnable() {
							@Override
							public void run() {
								i_ok.failed(httpRetStr);
							}
						});

					} else { // 返回正确数据
						JSONObject jsoncontent = (JSONObject) obj[0];

						// optInt gives 0 when "num" is absent, and 0 is handled as a response with
						// no data.
						final int nums = jsoncontent.optInt("num");
						if (nums > 0) {
							final List<Auto_BeanFriend> items = new ArrayList<Auto_BeanFriend>();
							JSONArray array = jsoncontent.optJSONArray("user_lists");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonItem = array.optJSONObject(i);
								// Array entries that are not JSON objects are skipped.
								if (jsonItem != null) {
									Auto_BeanFriend item = new Auto_BeanFriend(
											jsonItem);
									AUTODEBUG.d(TAG, "DJN:nickname = "
											+ item.getNickname());
									items.add(item);

								}
							}

							/* 更新本地的用户信息缓存 */
							for (Auto_BeanUserInfoOneItem item : items) {
								Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(getActivity(),
												item);
							}

							handler.post(new Runnable() {

								@Override
								public void run() {
									// The server's "num" is passed as total_count rather than
									// items.size().
									i_ok.success(items, nums);
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									i_ok.failed("1");
								}
							});
						}
					}
				} catch (Exception e) {
					// Any exception, whether from the network, parsing or casting, is reported as
					// a failure with an empty reason.
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							i_ok.failed(""); 
						}
					});
				}
			}
		}.start();
	}
	
	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		// The initial load resets the page to 0 and may show the progress view before the base
		// class handles the listener.
		this.requestRecommend(POP_INIT, listener);
		super.loadServerData(listener);
	}
	/**
	 * 显示正在请求详情数据
	 */
	private void showLoadingView() {
		// 如果数据为空，显示加载进度条和提示默认的“加载中…”
		if (userInfos == null || userInfos.size() == 0) {
			mList.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			mProgressbar.setVisibility(View.VISIBLE);
			mLoadfailTips.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏进度条以及相关提示
	 * 
	 */
	private void hideLoadingView(boolean isSuc) {
			// On success, the list is only swapped in if it holds data; if it is still empty, the
			// progress view stays as it is.
			if (isSuc) {
				if (userInfos != null && userInfos.size() > 0) {
					mList.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
				}
			} else {
				// On failure, the list is shown by default; an empty list is replaced by the
				// failure tip, with the spinner hidden.
				mList.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				if (userInfos == null||userInfos.size()==0) {
					mList.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
					mLoadfailTips.setVisibility(View.VISIBLE);
					mProgressbar.setVisibility(View.GONE);
				}
			}
	}
	
}
