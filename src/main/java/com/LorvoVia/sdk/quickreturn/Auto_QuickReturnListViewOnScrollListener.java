package com.LorvoVia.sdk.quickreturn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick return for a list: while the list scrolls towards its end the header and/or footer slide
 * out of sight (by their height at most), and slide back in as it scrolls back. With
 * setCanSlideInIdleScrollState(true), a half-hidden bar snaps fully in or out when scrolling stops.
 * The extra listeners registered here see every scroll event too.
 */
public class Auto_QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

	private final Auto_QuickReturnType mQuickReturnType;
	private final View mHeader;
	private final int mMinHeaderTranslation;
	private final View mFooter;
	private final int mMinFooterTranslation;
	/** How far each bar is slid in: 0 is fully shown, -height fully hidden. */
	private int mHeaderDiffTotal = 0;
	private int mFooterDiffTotal = 0;
	private int mPrevScrollY = 0;
	private boolean mCanSlideInIdleScrollState = false;
	private final SparseIntArray mItemHeights = new SparseIntArray();
	private final List<AbsListView.OnScrollListener> mExtraOnScrollListenerList = new ArrayList<AbsListView.OnScrollListener>();

	public Auto_QuickReturnListViewOnScrollListener(Auto_QuickReturnType quickReturnType, View headerView,
			int headerTranslation, View footerView, int footerTranslation) {
		mQuickReturnType = quickReturnType;
		mHeader = headerView;
		mMinHeaderTranslation = headerTranslation;
		mFooter = footerView;
		mMinFooterTranslation = footerTranslation;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Extra listeners are told first, before the bars move.
		for (AbsListView.OnScrollListener listener : mExtraOnScrollListenerList) {
			listener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && mCanSlideInIdleScrollState) {
			if (hasHeader()) {
				// Snap rule: hidden by less than half → shown fully, else hidden. Example: height
				// 100, hidden 40 → shown; hidden 60 → hidden.
				mHeaderDiffTotal = -mHeaderDiffTotal < mMinHeaderTranslation / 2 ? 0 : -mMinHeaderTranslation;
				mHeader.animate().translationY(mHeaderDiffTotal).setDuration(100);
			}
			if (hasFooter()) {
				mFooterDiffTotal = -mFooterDiffTotal < mMinFooterTranslation / 2 ? 0 : -mMinFooterTranslation;
				// The footer slides down, so its translation is the negated total.
				mFooter.animate().translationY(-mFooterDiffTotal).setDuration(100);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		for (AbsListView.OnScrollListener listener : mExtraOnScrollListenerList) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// No rows yet means no scroll offset can be measured.
		if (view.getChildCount() == 0) {
			return;
		}
		int scrollY = getScrollY(view, firstVisibleItem);
		// Positive when the list moves back towards its top, which slides the bars in.
		int diff = mPrevScrollY - scrollY;
		if (diff != 0) {
			if (hasHeader()) {
				// Kept between -height (hidden) and 0 (shown).
				mHeaderDiffTotal = Math.max(Math.min(mHeaderDiffTotal + diff, 0), -mMinHeaderTranslation);
				mHeader.setTranslationY(mHeaderDiffTotal);
			}
			if (hasFooter()) {
				mFooterDiffTotal = Math.max(Math.min(mFooterDiffTotal + diff, 0), -mMinFooterTranslation);
				mFooter.setTranslationY(-mFooterDiffTotal);
			}
		}
		// Updated on every event, so the next step is measured from here.
		mPrevScrollY = scrollY;
	}

	/** How far the list is scrolled, from the heights of the rows seen so far. */
	private int getScrollY(AbsListView view, int firstVisibleItem) {
		for (int i = 0; i < view.getChildCount(); i++) {
			// Remembers every visible row's height. Rows never seen count as 0, so after a jump
			// the offset is only an estimate.
			mItemHeights.put(firstVisibleItem + i, view.getChildAt(i).getHeight());
		}
		int scrollY = -view.getChildAt(0).getTop();
		for (int i = 0; i < firstVisibleItem; i++) {
			scrollY += mItemHeights.get(i);
		}
		return scrollY;
	}

	private boolean hasHeader() {
		// BOTH slides each bar that was given.
		return mHeader != null && mQuickReturnType != Auto_QuickReturnType.FOOTER;
	}

	private boolean hasFooter() {
		return mFooter != null && mQuickReturnType != Auto_QuickReturnType.HEADER;
	}

	public void registerExtraOnScrollListener(AbsListView.OnScrollListener listener) {
		if (listener != null) {
			mExtraOnScrollListenerList.add(listener);
		}
	}

	public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
		mCanSlideInIdleScrollState = canSlideInIdleScrollState;
	}

	/** Tells the listener where the footer was moved to from outside (-height: hidden). */
	public void setmFooterDiffTotal(int footerDiffTotal) {
		// Keeps the total in step with a footer moved from outside; otherwise the next scroll
		// jumps it back.
		mFooterDiffTotal = footerDiffTotal;
	}
}
