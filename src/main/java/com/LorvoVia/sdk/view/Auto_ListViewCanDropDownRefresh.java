package com.LorvoVia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-down refresh and load-more at its end.
 * <ul>
 * <li>Pulled down from its top by more than the header's height and let go, it shows "正在刷新..."
 * and calls OnRefreshListener.onRefresh; onRefreshComplete folds the header away again.
 * hideHeaderMore turns pull-down refresh off.</li>
 * <li>The footer ("加载更多") loads more when tapped, or by itself when the list is scrolled to its
 * end while auto load-more is on (the default); OnLoadMoreListener.onLoadMore runs once until
 * onLoadMoreComplete. setCanLoadMore(false) stops loading more; setShowFooter / hideFooterMore
 * show or hide the footer.</li>
 * </ul>
 * Its own scroll listener (getmOnScrollListener) watches for the end of the list; a caller that
 * sets another scroll listener passes this one on.
 */
public class Auto_ListViewCanDropDownRefresh extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private TextView mHeader;
	private TextView mFooter;
	private int mHeaderHeight;
	private int mHeaderState = STATE_DONE;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mAutoLoadMore = true;
	private boolean mLoadingMore = false;
	private float mStartY = -1;

	/**
	 * The list's own scroll listener. A later setOnScrollListener replaces it, and auto load-more
	 * then runs only if the new listener forwards to getmOnScrollListener().
	 */
	private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Needs rows besides the header and footer, so an empty list showing only those two
			// never starts a load. The last visible position counts the footer.
			if (mAutoLoadMore && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				startLoadMore();
			}
		}
	};

	public Auto_ListViewCanDropDownRefresh(Context context) {
		super(context);
		init(context);
	}

	public Auto_ListViewCanDropDownRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Auto_ListViewCanDropDownRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 14dp in pixels for this screen's density. For example, 14dp at density 3.0 is 42px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, pad, 0, pad);
		mHeader.setText("下拉刷新");
		// Measured before layout with no size limit, so mHeaderHeight is known before the header
		// is first drawn.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		// A top padding of minus the full height hides the header above the list until it is
		// pulled.
		setHeaderPadding(-mHeaderHeight);
		// Not selectable, so the header never acts as a list item.
		addHeaderView(mHeader, null, false);

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, pad, 0, pad);
		mFooter.setText("加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable as an item; a tap reaches the footer's own click listener instead.
		addFooterView(mFooter, null, false);
		super.setOnScrollListener(mOnScrollListener);
	}

	/** The header's top padding: -its height folds it away, 0 shows it. */
	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	public AbsListView.OnScrollListener getmOnScrollListener() {
		return mOnScrollListener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// During a load the footer keeps "正在加载..." until onLoadMoreComplete.
		if (canLoadMore && !mLoadingMore) {
			mFooter.setText("加载更多");
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void setShowFooter(boolean show) {
		mFooter.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void hideFooterMore() {
		mFooter.setVisibility(View.GONE);
	}

	/** Turns pull-down refresh off. */
	public void hideHeaderMore() {
		mCanRefresh = false;
		mHeaderState = STATE_DONE;
		setHeaderPadding(-mHeaderHeight);
	}

	public void onRefreshComplete() {
		mHeaderState = STATE_DONE;
		mHeader.setText("下拉刷新");
		setHeaderPadding(-mHeaderHeight);
	}

	/** A load ended: the footer offers the next one while more can be loaded. */
	public void onLoadMoreComplete() {
		mLoadingMore = false;
		mFooter.setText("加载更多");
		if (mCanLoadMore) {
			mFooter.setVisibility(View.VISIBLE);
		}
	}

	private void startLoadMore() {
		// Allows one load at a time, none without a listener and none during a refresh. Taps and
		// scrolling both pass this check.
		if (!mCanLoadMore || mLoadingMore || mLoadMoreListener == null || mHeaderState == STATE_REFRESHING) {
			return;
		}
		mLoadingMore = true;
		mFooter.setVisibility(View.VISIBLE);
		mFooter.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	/** The list shows its top: the folded header (laid out above the list, so not counted as visible) or the first row in full. */
	private boolean atTop() {
		// getChildAt(0) is only reached when there is at least one child.
		return getChildCount() == 0 || getFirstVisiblePosition() == 0
				|| (getFirstVisiblePosition() == getHeaderViewsCount() && getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Tracks pulls only when refresh is on, a listener is set and no refresh runs. Otherwise
		// events go to the list unchanged.
		if (mCanRefresh && mRefreshListener != null && mHeaderState != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 means no pull start. A pull counts only from a point where the list showed
				// its top.
				mStartY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-list starts counting once the list reaches its top.
				if (mStartY < 0 && atTop()) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// The header follows the finger at half speed. For example, a 300px drag with
					// a 100px header gives pull 150, which exceeds the header height, so the state
					// is release, and the padding becomes 50.
					int pull = (int) ((ev.getY() - mStartY) / 2);
					if (pull > 0) {
						mHeaderState = pull > mHeaderHeight ? STATE_RELEASE : STATE_PULL;
						mHeader.setText(mHeaderState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
						setHeaderPadding(pull - mHeaderHeight);
						setSelection(0);
						// The event is consumed so the list does not scroll while the header is
						// being pulled.
						return true;
					}
					// Dragged back above the start point, the header folds away again.
					mHeaderState = STATE_DONE;
					setHeaderPadding(-mHeaderHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				// Released past the header height: the header stays fully open until
				// onRefreshComplete. Released short of it: the header folds away.
				if (mHeaderState == STATE_RELEASE) {
					mHeaderState = STATE_REFRESHING;
					mHeader.setText("正在刷新...");
					setHeaderPadding(0);
					mRefreshListener.onRefresh();
				} else if (mHeaderState == STATE_PULL) {
					onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
