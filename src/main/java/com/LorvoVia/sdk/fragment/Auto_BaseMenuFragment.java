/*
 * Menu-tab fragment base that loads server data lazily when a tab is selected and tracks load
 * state in initFlag. onSelected calls loadServerData only in the not-initialized state and passes
 * a shared callback. That callback sets the flag to initialized on success, or back to
 * not-initialized on failure so a later selection retries. In landscape with a bottom view set, it
 * also pads a ListView with an empty footer so the last rows are not hidden behind that view.
 */
package com.LorvoVia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_BaseMenuFragment extends Auto_BaseFragment {

	protected static final int FLAG_NOT_INITED = 0;
	protected static final int FLAG_INITING = 1;
	protected static final int FLAG_INITED = 2;
	protected int initFlag = FLAG_NOT_INITED;

	public View bottomView; // view to attach on bottom
	private View nullBottomView; // empty view attached as listview footer

	private int list_height; // ListView height
	private int top_height; // top height
	private int bottom_height; // Bottom height
	private int listHeight; // used height

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void loadServerData(ILoadServerDataListener listener) {

	}

	protected boolean isActivityNull() {
		return this.getActivity() == null;
	}

	/**
	 * Shared callback handed to every loadServerData call; its outcome decides whether the next
	 * onSelected call loads again.
	 */
	private ILoadServerDataListener listener = new ILoadServerDataListener() {
		@Override
		public void onSucceed() {
			initFlag = FLAG_INITED;
		}

		@Override
		public void onFailed() {

			initFlag = FLAG_NOT_INITED;
		}
	};

	public void onSelected() {

		// Only the not-initialized state starts a load; once a subclass reports success, later
		// selections do nothing.
		switch (initFlag) {
		case FLAG_NOT_INITED:

			loadServerData(listener);

			break;

		default:
			break;
		}
	}

	public void unRigisterTouchListener() {

	}

	public void rigisterTouchListener() {
	}

	public interface ILoadServerDataListener {
		void onSucceed();

		void onFailed();
	}

	/**
	 * Replaces the empty listview footer with a new one of the given height.
	 */
	private void addNullBottomView(ListView listview, int height) {
		// Negative heights leave the current footer in place, but zero still swaps in a
		// zero-height footer.
		if (height >= 0) {
			// Removing the old footer first keeps a single padding view across repeated calls.
			if (nullBottomView != null) {
				listview.removeFooterView(nullBottomView);
				nullBottomView = null;
			}
			nullBottomView = new View(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			nullBottomView.setLayoutParams(params);
			if (listview != null)
				listview.addFooterView(nullBottomView);
		}
	}

	/**
	 * In landscape with a bottom view set, sizes the empty footer from the
	 * listview heights.
	 */
	public void initNullBottomViewHeight(ListView listview) {
		// Each of these checks returns early and leaves any existing footer unchanged.
		if (getActivity() == null)
			return;
		if (!Auto_PhoneHelper.isLandscape(getActivity()))
			return;
		if (bottomView == null)
			return;
		int[] heights = Auto_PhoneHelper.getListViewHeights(listview);
		// The list's top in the window, the frame heights[0] is measured in.
		int[] location = new int[2];
		listview.getLocationInWindow(location);
		top_height = location[1];
		bottom_height = bottomView.getHeight();
		// list_height is the room below the list's top: heights[0] of 1000 with a top of 200 gives
		// 800.
		list_height = heights[0] - top_height;
		listHeight = heights[1];
		int null_bottom_height = 0;
		// Padding is added only when the content fits the list but reaches under the bottom view.
		// With list_height 800 and bottom_height 100, content of 750 gives a 200 footer, while 650
		// or 850 gives 0.
		if (listHeight > list_height - bottom_height
				&& listHeight < list_height) {
			null_bottom_height = bottom_height * 2;
		}
		addNullBottomView(listview, null_bottom_height);
	}

	public void setBottomView(View tbottomView) {
		this.bottomView = tbottomView;
	}
}
