/*
 * Shows a page of recommended users in a list whose size fits the screen, with a footer that loads
 * the next page when tapped. The list first comes from the cached JSON in Auto_FriendDao and is
 * cut to the row count that initView works out from the list's measured height on the first
 * pre-draw. Each server page replaces the rows in userInfos, the list object the adapter also
 * holds, and is saved back to the DAO. The receiver for LORVOVIA_FRIEND_UPDATE is registered in
 * onActivityCreated and unregistered in onDestroy, and it patches relation flags on the shown
 * rows.
 */
package com.LorvoVia.sdk.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_RecommendFragment extends Auto_BaseMenuFragment {
	private static final String TAG = Auto_RecommendFragment.class.getSimpleName();
	private ListView mList;
	private View mFooterView, refreshLabel, refreshProgress;
	private Auto_UserInfoAdapter mAdapter;
	/**
	 * Same list object the adapter was built with, so clearing or adding to it changes what the
	 * list shows.
	 */
	private List<Auto_BeanFriend> userInfos;
	private int itemHeight;
	/**
	 * 刚进入推荐界面或刷新时，根据页面高度和条目高度，确定一次请求份数
	 */
	private int requestNum;
	/**
	 * Zero-based page sent as pageNo. It goes up after each non-empty page and goes back to 0 when
	 * the server has no more results.
	 */
	private int CurrPage = 0;
	/**
	 * List height minus the autoDefaultRadius dimension, in pixels; set only in initView.
	 */
	private int mHeight;
	/**
	 * Footer height chosen in refresh so the rows and footer fill mHeight, capped at one row
	 * height.
	 */
	private int mFooterViewHeight;

	public static final Auto_RecommendFragment newInstance(int entry){
		Auto_RecommendFragment mHomeFragment = new Auto_RecommendFragment();
		return mHomeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so it has no layout params until refresh creates or sets
		// them.
		mFooterView = inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_recommend_footer"), null);
		refreshLabel = mFooterView.findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_recommend_refresh_label"));
		refreshProgress = mFooterView.findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_recommend_refresh_progress"));
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRecommend(null);
			}
		});
		mList = (ListView) inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_recommend_fragment"), container, false);
		// Passing false for isSelectable means only the click listener above reacts to taps on the
		// footer.
		mList.addFooterView(mFooterView, null, false);
		return mList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AUTODEBUG.i(TAG, "onActivityCreated");
		userInfos = new ArrayList<Auto_BeanFriend>();
		String memberJson = Auto_FriendDao.GetGameListInfo(getActivity());
		try {
			// If parsing throws, userInfos stays the empty list made just above, and the adapter
			// starts empty.
			userInfos = Auto_BeanFriend.parseJsonArray(memberJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initView needs the list's real height, which is only known once layout is done. hasDraw
		// keeps it to one run even though the listener is never removed, and returning true lets
		// the draw go on.
		mList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			private boolean hasDraw;

			@Override
			public boolean onPreDraw() {
				if (!hasDraw) {
					initView();
					hasDraw = true;
				}
				return hasDraw;
			}
		});

		mAdapter = new Auto_UserInfoAdapter(getActivity(), userInfos, 127);
		mList.setAdapter(mAdapter);
		mAdapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister() {
			@Override
			public void onItemOnClick(int postion) {
				if (mAdapter != null) {
					Intent in = new Intent(getActivity(), Auto_FriendActivity.class);
					in.putExtra("user_id", mAdapter.getItem(postion).getUserid());
					startActivity(in);
				}
			}
		});
		IntentFilter filter = new IntentFilter("LORVOVIA_FRIEND_UPDATE");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 根据页面高度和条目高度，确定初始请求份数
	 */
	private void initView() {
		itemHeight = getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(getActivity(), "autoNewFriendsSpecialItemHeight"));
		mHeight = mList.getHeight() - getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(getActivity(), "autoDefaultRadius"));
		// Example: mHeight 930 and itemHeight 150 give 6 rows with 30 left over. Since 30 is less
		// than 75, showSize drops to 5. With mHeight 1000 the remainder is 100, so 6 rows stay.
		int showSize = mHeight/itemHeight;
		if (mHeight % itemHeight < itemHeight * 0.5f) {//如果下方的间距小于半个item的高度，就减去一个
			showSize = showSize - 1;
		}
		// Also used as pageSize for server requests, so each page asks for exactly the number of
		// rows that fit.
		requestNum = showSize;
		refresh(requestNum);
	}

	/**
	 * 根据请求返回的好友数量和推荐界面应有的条目数量，刷新界面
	 * @param showSize
	 */
	private void refresh(int showSize) {
		// With an empty list nothing changes, and the footer keeps whatever height it had before.
		int size = userInfos.size();
		if (size > 0) {
			// There are fewer rows than fit, so the footer is set to one row height.
			if (showSize > size) {
				mFooterViewHeight = itemHeight;
			} else {
				// The space left below showSize rows, each one item plus 0.3dp tall. Capping it at
				// itemHeight stops the footer growing taller than a row.
				mFooterViewHeight = mHeight - (itemHeight +  Auto_PhoneHelper.screenDpToPx(getActivity(), 0.3f)) * showSize;
				mFooterViewHeight =  Math.min(mFooterViewHeight, itemHeight);
				// Extra rows are removed from userInfos itself, so the adapter, which holds this
				// same list object, shows only the kept rows.
				userInfos.subList(showSize, size).clear();
			}
			// The first call has no params because the footer was inflated without a parent, so
			// they are created here. Later calls only change the height.
			if (mFooterView.getLayoutParams() != null) {
				mFooterView.getLayoutParams().height = mFooterViewHeight;
				mFooterView.requestLayout();
			} else {
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, mFooterViewHeight);
				mFooterView.setLayoutParams(param);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.removeAutoUpdateInfoReceiver();
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager only delivers the action in the filter, so this check always
			// passes for this receiver.
			if (intent.getAction().equals("LORVOVIA_FRIEND_UPDATE")) {
				// Skips updates that arrive after the fragment has left its activity, because
				// refresh reads resources through getActivity.
				if (isAdded()) {
					String user_id = intent.getStringExtra("userid");
					int relation = intent.getIntExtra("relation", 0);
					if (!TextUtils.isEmpty(user_id)) {
						for (Auto_BeanFriend usr : userInfos) {
							if (usr.getUserid().equals(user_id)) {
								usr.setRelationFlag(relation);
							}
						}
						// A missing relation extra sets the flag to 0. The row count is reapplied
						// after every matching update.
						refresh(requestNum);
					}
				}
			}
		}
	};

	/**
	 * Sends one page request. The listener, when given, gets onSucceed after a non-empty page and
	 * onFailed on an HTTP error or an empty result on a later page.
	 */
	private void requestRecommend(final ILoadServerDataListener loadServerDataListener) {
		showProgress(true);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1011);
		map.put("usercode", Auto_UserHelper.getUserid(getActivity()));
		map.put("gameid", Auto_UserHelper.getGameId(getActivity()));
		map.put("use_inner_account", Auto_UserHelper.getUse_inner_account(getActivity()));
		map.put("pageSize", requestNum);
		map.put("pageNo", CurrPage);
		map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
		map.put("game_version", Auto_UserHelper.getGame_version());
		map.put("channelid", Auto_UserHelper.getChannel_id());
		AUTODEBUG.i(TAG, "推荐请求：：size = "+requestNum+"curpage= "+CurrPage);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {

			@Override
			public void hcpoOk(String strOk) {
				AUTODEBUG.d(TAG, strOk);
				// Returns before hiding progress, because showProgress and the tips need a live
				// activity.
				if (getActivity() == null) {
					return;
				}
				Object[] obj = Auto_JsonParseHelper.parse(strOk);
				if (obj[0] instanceof Auto_BeanHttpError) {
					Auto_WindowHelper.showTips(getActivity(), ((Auto_BeanHttpError) obj[0]).description);
				} else {
					JSONObject json = (JSONObject) obj[0];
					int num = json.optInt("num");
					if (num > 0) {
						List<Auto_BeanFriend> items = new ArrayList<Auto_BeanFriend>();
						JSONArray array = json.optJSONArray("user_lists");
						// Skips entries that are not JSON objects, but the full array, with those
						// entries, is still what gets saved.
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_item = array.optJSONObject(i);
							if (json_item != null) {
								Auto_BeanFriend item = new Auto_BeanFriend(json_item);
								items.add(item);
							}
						}
						if (!items.isEmpty()) {
							saveUserIds(array);
							for (Auto_BeanUserInfoOneItem item : items) {
								Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(getActivity(), item);
							}
							userInfos.clear();
							// Keeps at most requestNum rows even if the server sends more.
							userInfos.addAll(items.size() > requestNum ? items.subList(0, requestNum) : items);
							refresh(requestNum);
							CurrPage++;
							if (loadServerDataListener != null) {
								loadServerDataListener.onSucceed();
							}
						} else {
							// The server reported a count but no usable entries, so paging starts
							// over from the first page.
							CurrPage = 0;
							if (loadServerDataListener != null) {
								loadServerDataListener.onFailed();
							}
						}
					} else {
						// No results after the first page means the end was reached, so it wraps
						// to page 0 and asks again at once. On page 0 with no results, the current
						// rows stay as they are.
						if (CurrPage != 0) {
							if (loadServerDataListener != null) {
								loadServerDataListener.onFailed();
							}
							CurrPage = 0;
							requestRecommend(loadServerDataListener);
						}
					}
				}
				showProgress(false);
			}

			@Override
			public void hcpoError(String error_str) {
				AUTODEBUG.i(TAG, error_str);
				if (loadServerDataListener != null) {
					loadServerDataListener.onFailed();
				}
				Auto_WindowHelper.showTips(getActivity(), "请求失败");
				showProgress(false);
			}
		});
	}

	@Override
	protected void loadServerData(ILoadServerDataListener loadServerDataListener) {
		requestRecommend(loadServerDataListener);
		// Starts the request before handing off to the base class.
		super.loadServerData(loadServerDataListener);
	}

	private void showProgress(boolean show) {
		if (show) {
			// Sizes the spinner to the label it replaces, so the footer does not change size while
			// loading.
			int width = refreshLabel.getWidth();
			int height = refreshLabel.getHeight();

			ViewGroup.LayoutParams params = refreshProgress.getLayoutParams();
			params.width = width;
			params.height = height;
			refreshProgress.requestLayout();
			mFooterView.requestLayout();
		}

		// Blocks more footer taps, and so more requests, until the response or error hides the
		// progress again.
		mFooterView.setClickable(!show);
		mFooterView.setEnabled(!show);
		refreshLabel.setVisibility(show ? View.GONE : View.VISIBLE);
		refreshProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the cached list that onActivityCreated reads, then tells the session screen through
	 * an app-prefixed global broadcast, not the local manager used for friend updates.
	 */
	private void saveUserIds(JSONArray array) { // 保存数据
		//存入数据库
		Auto_FriendDao.saveGameListInfoToDB(getActivity(), array.toString());
		//发通知
		getActivity().sendBroadcast(new Intent(Auto_AppDefine.addPrefix(getActivity(), "define_broadcast_session_fragment_update")));
	}
}
