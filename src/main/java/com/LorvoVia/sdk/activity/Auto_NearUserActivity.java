/*
 * Screen for nearby players. onCreate inflates the layout, prepares a spinner dialog and finds the
 * list view, then calls getNearUserList to fill the list. The titlebar shows a fixed title with no
 * menu view, and the back icon closes the screen. The list, adapter and user-list fields are
 * declared for holding and showing the players.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.LorvoVia.sdk.adapter.Auto_PopUserInfoAdapter;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;

/**
 * @ClassName: Auto_NearUserActivity
 * @Description: 附近玩家
 */
public class Auto_NearUserActivity extends Auto_ActionbarBaseActivity
{

	private final static String TAG = Auto_NearUserActivity.class.getSimpleName();
	private ListView mListView;
	private Context mContext;
	private List<Auto_BeanFriend> userInfos;
	/**
	 * Static, so the dialog reference is shared by every instance of this activity and is replaced
	 * on each onCreate.
	 */
	private static Auto_c_my_dialog progressBar;// 刷新框
	private Auto_PopUserInfoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_nearuser_activity"));
		// Created before the list is requested, so a load can show it.
		progressBar = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);

		mListView = (ListView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_nearuser_listview"));

		getNearUserList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void getNearUserList()
	{

	}



	@Override
	protected void onTitlebarBackIconClick(View view)
	{
		finish();
	}

	@Override
	protected View inflateMenuView()
	{
		// Returning null means no custom menu view is added to the titlebar.
		setTitlebarTitle("附近的人");
		hideTitlebarTitle(false);
		return null;
	}
}
