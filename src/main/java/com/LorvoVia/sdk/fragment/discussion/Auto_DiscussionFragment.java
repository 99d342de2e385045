/*
 * Hosts a discussion screen. It inflates a layout, puts a middle list fragment and a bottom input
 * fragment into child containers, and tracks a current group id. That id comes from the arguments
 * or a broadcast, goes to the middle fragment, and goes into the intent for posting a topic.
 * onActivityCreated runs setup in order: read arguments, show or hide the post button, commit the
 * child fragments, wire the views, and register a receiver that onDestroy unregisters. After 500
 * ms the middle fragment's scroll listener is handed to the input fragment.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_DiscussionFragment extends Auto_BaseMenuFragment {

	private Auto_DiscussionWindowMiddleFragment WindowMiddleLayout;

	private Auto_DiscussionWindowInputFragment WindowInputLayout;

	private Auto_QuickReturnListViewOnScrollListener listener;

	private FragmentTransaction m_fragment_transtion;

	private View WindowBottomLayout;
	private View WindowTitleLayout;
	private View WindowTopLayout;

	/**
	 * Stays "0" until the arguments or a broadcast replace it; initData can set it to null when
	 * the arguments lack "group_id".
	 */
	private String groupId = "0";

	/**
	 * Listens for the prefixed update action registered in onActivityCreated; a broadcast without
	 * a "group_id" extra passes null on to switchDiscussionGroup.
	 */
	private BroadcastReceiver updateDiscussionInfo = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String tgroupid = intent.getStringExtra("group_id");
				switchDiscussionGroup(tgroupid);
			}
		}
	};

	/**
	 * Stores the id first, so a later post uses it even before the middle fragment exists; the
	 * middle fragment is told only when it is already created.
	 */
	public void switchDiscussionGroup(String groupID) {
		groupId = groupID;
		if (WindowMiddleLayout != null) {
			WindowMiddleLayout.onSwitchDiscussionGroup(groupId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_discussion_fragment_layout"), container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();

		// 发表帖子
		WindowBottomLayout = this.getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "iv_discussion_main_bottom_layout"));
		WindowBottomLayout.setVisibility(View.VISIBLE);

		// The post button is hidden only when account login is enabled, the home activity flags a
		// tourist, and tourist control is enabled; in every other case it stays visible.
		if (Auto_PhoneHelper.isEnabled(getActivity(), "ENABLE_ACCOUNTLOGIN") && Auto_HomeActivity.isTourist) {
			/**游客登录**/
				if (Auto_PhoneHelper.isEnabled(getActivity(), "ENABLE_CONTRLTOURIST")) {
					//隐藏发帖按钮
					WindowBottomLayout.setVisibility(View.GONE);
				}
		}

		m_fragment_transtion = getChildFragmentManager().beginTransaction();

		// 加入控件
		add_fragment_view(m_fragment_transtion);

		// Must run after add_fragment_view, because initView dereferences WindowMiddleLayout,
		// which is created there.
		initView();

		getActivity().registerReceiver(updateDiscussionInfo, new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_activity_broadcast_action_update_discussion_info")));

	}

	/**
	 * 初始化本地数据
	 */
	private void initData() {
		if (getArguments() != null) {
			groupId = getArguments().getString("group_id");
		}
	}

	/**
	 * 加入控件
	 * @param: fm
	 */
	private void add_fragment_view(android.support.v4.app.FragmentTransaction fm) {
		WindowMiddleLayout = new Auto_DiscussionWindowMiddleFragment();
		WindowInputLayout = new Auto_DiscussionWindowInputFragment();

		if (fm != null) {

			Bundle bundle = new Bundle();
			// The middle fragment gets the group id current at creation; later changes reach it
			// through onSwitchDiscussionGroup.
			bundle.putString("group_id", groupId);
			WindowMiddleLayout.setArguments(bundle);

			int middleLayout = Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_discussion_main_window_middle_layout");
			fm.replace(middleLayout, WindowMiddleLayout);

			int bottomInput = Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_discussion_main_window_bottom_input_layout");
			fm.replace(bottomInput, WindowInputLayout);

			// Commits even after the host state is saved; the cost is that this transaction can be
			// lost if that state is later restored.
			fm.commitAllowingStateLoss();
		}

	}

	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		// Delegates loading to the middle fragment; before add_fragment_view runs, nothing loads
		// and the listener is never called.
		if (WindowMiddleLayout != null) {
			WindowMiddleLayout.loadServerData(listener);
		}
	}

	/**
	 * 设置控件
	 */
	private void initView() {

		WindowTitleLayout = this.getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_discussion_main_window_titile_layout"));
		WindowTitleLayout.setVisibility(View.GONE);
		WindowTopLayout = this.getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_view_1"));
		WindowTopLayout.setVisibility(View.GONE);

		WindowMiddleLayout.setWindowBottomView(WindowBottomLayout);

		WindowBottomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), Auto_SendMainTopicActivity.class);
				in.putExtra("key_group_id", groupId);
				startActivity(in);
			}
		});

		if (WindowInputLayout != null && WindowMiddleLayout != null && this.getView() != null) {
			// The delay gives the committed middle fragment time to create its scroll listener. If
			// that listener is still null after 500 ms, the input fragment never receives one and
			// getListener keeps returning null.
			this.getView().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (WindowMiddleLayout.getListener() != null) {
						listener = WindowMiddleLayout.getListener();
						WindowInputLayout.setListener(listener);
					}
				}
			}, 500);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onActivityCreated, so the receiver does not outlive this
		// fragment.
		getActivity().unregisterReceiver(updateDiscussionInfo);
		super.onDestroy();
	}

	public Auto_QuickReturnListViewOnScrollListener getListener() {
		return listener;
	}
}
