/*
 * Shows the user's friends in a list with a side letter index, first from locally loaded friends
 * and later from the server. Both load paths end in refreshData or refreshSrvData. Each sorts the
 * data with comparator, copies it into the shared friends list the adapter was built on, records
 * where each alpha group starts in indexerMap, and switches between the list and the no-data tip.
 * Touches on the index bar arrive in OnIndexerChanged, which looks positions up in that map. A
 * local LORVOVIA_FRIEND_UPDATE broadcast reloads the local data.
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
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.adapter.Auto_UserInfoAdapter;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.contact.Auto_ContactLoader;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ContactRightView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: Auto_ContactFragment 
 * @Description: 好友列表 侧边好友
 */
public class Auto_ContactFragment extends Auto_BaseMenuFragment implements Auto_ContactRightView.OnIndexerChangedListener {
	protected static final String TAG = Auto_ContactFragment.class.getSimpleName();
	// 通讯录视图
	private TextView noDataTips;
	private ListView mList;
	// 通讯录数据
	private List<Auto_BeanFriend> friends = new ArrayList<Auto_BeanFriend>();
	private Auto_UserInfoAdapter adapter;
	/**
	 * Maps an alpha group label to the list position of that group's first friend; written by both
	 * refresh methods and read by OnIndexerChanged.
	 */
	private HashMap<String, Integer> indexerMap;
	public Auto_ContactRightView indexerView;
	private Auto_QuickReturnListViewOnScrollListener listener; 
	private View footer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int res = Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_slidingmenu_contact_fragment");
		return inflater.inflate(res, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView has to run before loadLocalData, because the load callback uses mList,
		// noDataTips, adapter and indexerMap.
		initView();
		loadLocalData();
		IntentFilter filter = new IntentFilter("LORVOVIA_FRIEND_UPDATE");
		// Registered here and unregistered in onDestroy, so updates are only received while this
		// fragment exists.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(indexerView != null)
			indexerView.destory();
		if(receiver != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		
		if(adapter != null)
			adapter.removeAutoUpdateInfoReceiver();
	}
	public void hideIndexView(){
		if(indexerView != null)
			indexerView.hideIndexView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void loadLocalData() {
		// Null and empty results both go to refreshData with the just-cleared friends list, which
		// ends in the no-data tip.
		Auto_ContactLoader.getInstance().loadLoaclFriends(getActivity(), Auto_UserHelper.getUserid(getActivity()), new Auto_ContactLoader.LoaderCallback() {
			@Override
			public void loaderFriend(List<Auto_BeanFriend> data, int type) {
				if(data != null && data.size() > 0) {
					refreshData(data);
				} else {
					friends.clear();
					refreshData(friends);
				}
			}
		});
	}

	private void initView() {
		// 通讯录视图
		mList = (ListView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_contact_listview"));
		noDataTips = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_contact_no_data_tips"));
		// In landscape a footer is added before setAdapter and removed right after it; because a
		// footer is present when setAdapter runs, ListView wraps the adapter in one that supports
		// header and footer views.
		if (Auto_PhoneHelper.isLandscape(getActivity())) {
			footer = new View(getActivity());
			mList.addFooterView(footer);
		}
		adapter = new Auto_UserInfoAdapter(getActivity(), friends, 207);
		mList.setAdapter(adapter);
		if (Auto_PhoneHelper.isLandscape(getActivity())) {
			if(footer != null) {
				mList.removeFooterView(footer);
			}
		}
		
		adapter.setItemOnClickListener(new Auto_UserInfoAdapter.ItemOnClickLister() {
			// 进入 好友界面
			@Override
			public void onItemOnClick(int postion) {
				Intent intent = new Intent(getActivity(), Auto_FriendActivity.class);
				// The clicked position indexes the adapter's data, and that friend's user id
				// reaches Auto_FriendActivity under the extra key user_id.
				intent.putExtra("user_id", adapter.getItem(postion).getUserid());
				startActivity(intent);
			}
		});
		
		// 设置刚进来的时候不要显示  
		mList.setVisibility(View.INVISIBLE);

		indexerMap = new HashMap<String, Integer>();
		indexerView = (Auto_ContactRightView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_contact_right_bar"));
		indexerView.setOnIndexerChangedListener(this);
	}
	
	/**
	 * A null list is treated as empty. A non-empty list is shown with its index; an empty one
	 * hides the list and shows noDataTips.
	 */
	private void refreshData(List<Auto_BeanFriend> data) {
		if(data == null) data = new ArrayList<Auto_BeanFriend>();
		Collections.sort(data, comparator);
		// The copy is taken before friends is cleared, because data can be the friends list
		// itself, as in the empty branch of loadLocalData.
		List<Auto_BeanFriend> all_list = new ArrayList<Auto_BeanFriend>();
		all_list.addAll(data);
		if(all_list.size() > 0) {
			friends.clear();
			friends.addAll(all_list);
			// 构造右侧索引集合
			for (int i = 0; i < friends.size(); i++) {
				String current_alpha = all_list.get(i).getAlpha();
				// Position 0 is compared with a single space, so the first friend always opens a
				// group; for alphas A, A, B the map gets A to 0 and B to 2.
				String old_alpha = i - 1 >= 0 ? all_list.get(i - 1).getAlpha() : " ";
				if (!old_alpha.equals(current_alpha)) {
					String tempStr = all_list.get(i).getAlpha();
					indexerMap.put(tempStr, i);
				}
			}
			mList.setVisibility(View.VISIBLE);
			noDataTips.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(mList);
		} else {
			mList.setVisibility(View.GONE);
			noDataTips.setVisibility(View.VISIBLE);
			friends.clear();
			friends.addAll(all_list);
			adapter.notifyDataSetChanged();	
			initNullBottomViewHeight(mList);
		}
	}
	
	/**
	 * Orders friends by sort key when both have a non-empty one, otherwise by nickname. Keys of
	 * the same letter class (both isLetter or both not) compare as strings, and a letter key goes
	 * before a non-letter key, returning -1 when only s1's key is a letter.
	 */
	public static Comparator<Auto_BeanFriend> comparator = new Comparator<Auto_BeanFriend>() {
		public int compare(Auto_BeanFriend s1, Auto_BeanFriend s2) {
			// A missing nickname is treated as an empty string, so such friends still sort
			// consistently by sort key or nickname.
			String n1 = s1.getNickname() == null ? "" : s1.getNickname();
			String n2 = s2.getNickname() == null ? "" : s2.getNickname();
			if (!TextUtils.isEmpty(s1.getSortKey()) && !TextUtils.isEmpty(s2.getSortKey())) {
				if (Auto_CharHelper.isLetter(s1.getSortKey()) == Auto_CharHelper.isLetter(s2.getSortKey())) {
					return s1.getSortKey().compareTo(s2.getSortKey());
				} 
				if (Auto_CharHelper.isLetter(s1.getSortKey()) && !Auto_CharHelper.isLetter(s2.getSortKey())) {
					return -1;
				}
				if (!Auto_CharHelper.isLetter(s1.getSortKey()) && Auto_CharHelper.isLetter(s2.getSortKey())) {
					return 1;
				}
				return n1.compareTo(n2);
			}
			return n1.compareTo(n2);
		}
	};
	
	@Override
	protected void loadServerData(final ILoadServerDataListener listener) {
		super.loadServerData(listener);
		// The current friends list is passed to the loader together with the user id.
		Auto_ContactLoader.getInstance().loadServerFriends(getActivity(), Auto_UserHelper.getUserid(getActivity()), friends, new Auto_ContactLoader.LoaderCallback() {
			@Override
			public void loaderFriend(List<Auto_BeanFriend> data, int type) {
				if(!isActivityNull()) {
					// The list refreshes for every result type while the activity exists; only
					// TYPE_SUCCEED and TYPE_FAIL notify the listener, and a failure also shows a
					// tip.
					refreshSrvData(data);
					if(type == Auto_ContactLoader.TYPE_SUCCEED && !isActivityNull()) {
						if(listener != null) listener.onSucceed();
					} else if(type == Auto_ContactLoader.TYPE_FAIL && !isActivityNull()) {
						Auto_WindowHelper.showTips(getActivity(), "加载好友失败");
						if(listener != null) listener.onFailed();
					}
				}
			}
		});
	}

	public Auto_QuickReturnListViewOnScrollListener getListener() {
		return listener;
	}

	/**
	 * 
	 * @Description: 侧边好友列表切换监听
	 */
	@Override
	public void OnIndexerChanged(String alpha, int position) {
		if (alpha.equals("↑"))
			mList.setSelection(0);
		if (alpha != null && alpha.trim().length() > 0)
			if (indexerMap.get(alpha) != null) {
				// The stored position counts friends only, so list header views are added; with
				// one header, group B at 2 selects row 3.
				int indexer_position = indexerMap.get(alpha);
				int count = mList.getHeaderViewsCount();
				indexer_position += count;
				mList.setSelection(indexer_position);
			}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isAdded keeps a late broadcast from reloading into a fragment that is no longer
			// attached.
			if(intent.getAction().equals("LORVOVIA_FRIEND_UPDATE") && isAdded()) {
				loadLocalData();
				initNullBottomViewHeight(mList);
			}
		}
	};
	
	/**
	 * Receives the friend count after each server refresh, half a second after the list has been
	 * updated.
	 */
	public interface onContactLoadCompleteListener{
		void onLoadComplete(int friendsize);
	}
	
	private onContactLoadCompleteListener LoadCompleteListener;
	
	public void setLoadCompleteListener(onContactLoadCompleteListener loadCompleteListener) {
		LoadCompleteListener = loadCompleteListener;
	}

	private void refreshSrvData(List<Auto_BeanFriend> data){
		final int friendsize;
		if(data == null) data = new ArrayList<Auto_BeanFriend>();
		Collections.sort(data, comparator);
		List<Auto_BeanFriend> all_list = new ArrayList<Auto_BeanFriend>();
		all_list.addAll(data);
		if(all_list.size() > 0) {
			friends.clear();
			friends.addAll(all_list);
			// 构造右侧索引集合
			for (int i = 0; i < friends.size(); i++) {
				String current_alpha = all_list.get(i).getAlpha();
				String old_alpha = i - 1 >= 0 ? all_list.get(i - 1).getAlpha() : " ";
				if (!old_alpha.equals(current_alpha)) {
					String tempStr = all_list.get(i).getAlpha();
					indexerMap.put(tempStr, i);
				}
			}
			mList.setVisibility(View.VISIBLE);
			noDataTips.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			initNullBottomViewHeight(mList);
		} else {
			friends.clear();
			friends.addAll(all_list);
			mList.setVisibility(View.GONE);
			noDataTips.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();	
			initNullBottomViewHeight(mList);
		}
		// The count is captured in a final local so the delayed callback reports the size at this
		// refresh, even if friends changes within the 500 ms.
		friendsize = friends.size();
		// 延时通知加载完成，并带上好友数量
		mList.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(LoadCompleteListener!=null){
					LoadCompleteListener.onLoadComplete(friendsize);
				}
			}
		}, 500);
	}
}
