/*
 * Manages an emoticon panel that lives inside an existing activity layout. The constructor finds
 * the panel and its ViewPager, sizes them and builds the pages: one GridView per 20 emoticons plus
 * a trailing clear key. It also builds a row of page dots that follows the selected page. Clicking
 * an emoticon inserts its text at the cursor and re-renders the whole input as spans, while the
 * clear key forwards to the delete listener. show() and hide() toggle visibility and report
 * through the status listener, and setmHeight rebuilds everything for a new height.
 */
package com.LorvoVia.sdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.adapter.Auto_PagerAdapter;
import com.LorvoVia.sdk.adapter.Auto_SmileImageAdapter;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_SmallEmotionUtils;

import java.util.ArrayList;

/**
 * 说明：表情View
 */
@TargetApi(16)
public class Auto_ExpressView
{
	/**每行显示表情个数**/
	private final int mColumn = 7;
	/**每列显示表情行数**/
	private final int mRow = 3;
	private static final String TAG = Auto_ExpressView.class.getSimpleName();
	
	/**水平间距**/
	private int mHorSpace = 0;
	/**垂直间距**/
	private int mVerSpace = 0;
	/**每页元素数（算上清除键）**/
	private final int mItemPerPage = 21;
	/**每页表情数（不算清除键）**/
	private final int mSmilePerPage = 20;
	/**单个表情宽**/
	private int mItemW = 0;
	/**单个表情高**/
	private int mItemH = 0;
	/**表情页数**/
	private int mPages = 0;
	/**父布局(表情显示View)**/
	private LinearLayout lyParentLayout;
	/**显示点**/
	private LinearLayout point;
	/**View页面**/
	private ViewPager mPager;
	/**输入框**/
	private EditText mInputEditText = null;
	
	/**监听页面可显示区域高度**/
	private int mRootViewOrgHeight = 0;
	/**观察者对象**/
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
	/**页面活动对象**/
	private Activity activity = null;
	/**父RootView**/
	private View vRootView;
	/**表情高度（px)（点和横线之和）**/
	private int mHeight = 0;

	/**
	 * Passes a height of 0, which the other constructor replaces with 161 dp.
	 */
	public Auto_ExpressView(Activity tactivity, EditText editText, View rootView) {
		this(tactivity, editText, rootView, 0);
	}
	
	/**
	 * 构造方法
	 * @param editText 输入框
	 */
	public Auto_ExpressView(Activity tactivity, EditText editText, View rootView, int rootHeight)
	{
		//获取布局
		activity = tactivity;
		// The panel and pager are looked up by resource name in the activity's current content
		// view, so that layout must already be set when this runs.
		lyParentLayout = (LinearLayout)activity.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_ll_emotion_item_layout"));
		mPager = (ViewPager)activity.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_vp_emotion_area_item"));
		
		// 初始化变量
		mInputEditText = editText;
		AUTODEBUG.i(TAG, "in new::mInputEditText=" + mInputEditText);
		
		// A rootHeight of 0 selects the default of 161 dp converted to pixels, e.g. 483 px at a
		// density of 3.
		mHeight = rootHeight;
		if(mHeight == 0) {
			mHeight = Auto_PhoneHelper.screenDpToPx(activity, 161);
		}
		
		// initLayout runs before vRootView is assigned; this works because the layout listener
		// reads vRootView only later, during a layout pass.
		initLayout(mHeight);
		
		vRootView = rootView;
		ViewTreeObserver observer = lyParentLayout.getViewTreeObserver();
		// The listener is created in the instance initializer below, which Java runs before this
		// constructor body, so it is already non-null here.
		observer.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}
	
	/**
	 * Optional; while it is null, show() and hide() skip their callbacks.
	 */
	private OnExpressionStatusChangeListener mOnExpressionStatusChangeListener;

	/**用来在键盘和表情显示与隐藏监听**/
	public interface OnExpressionStatusChangeListener {
		/**
		 * 表情区域显示或隐藏
		 * @param isShow
		 */
		void onChange(boolean isShow);

		/**
		 * 表情区域相关输入法监听
		 * @param isOpen
		 */
		void onInputManagerChange(boolean isOpen);
	}

	/**设置展开表情的监听回调**/
	public void setOnExpressionStatusChangeListener(OnExpressionStatusChangeListener listener) {
		this.mOnExpressionStatusChangeListener = listener;
	}

	/**初始化监听**/
	{
				// Records the root view's measured height on the first layout pass that reports a
				// nonzero value; later passes leave it unchanged.
				mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						if(mRootViewOrgHeight == 0) {
							mRootViewOrgHeight = vRootView.getMeasuredHeight();
						}
					}
				};
	}

	/**
	 * API 16 uses removeOnGlobalLayoutListener, and every other level uses the older
	 * removeGlobalOnLayoutListener. Call this when the panel is discarded so the listener stops
	 * receiving layout passes.
	 */
	public void recycle() {
		if (android.os.Build.VERSION.SDK_INT == 16) {
			lyParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		} else {
			lyParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
		}
	}

	/**
	 * 初始化表情布局
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(11)
	private void initLayout(int padH)
	{
		// mItemW == 0 means the layout has not been built yet, so the sizing and page building
		// below run only once unless setmHeight clears it.
		if(mItemW == 0) {
			// Example: a 1080 px screen, a 30 px margin, no pager padding and 7 dp = 21 px gives
			// 1080 - 60 + 21 = 1041.
			int padW = (int) (activity.getResources().getDisplayMetrics().widthPixels - 2 * activity.getResources().getDimension(
	                Auto_ResourceUtils.getDimensResId(activity, "autoRootLayoutHoriMargin")) - mPager.getPaddingLeft() - mPager.getPaddingRight()
	                + Auto_PhoneHelper.screenDpToPx(activity, 7));
	        if(Auto_PhoneHelper.isLandscape(activity)) {
	            padW = (int) (padW - activity.getResources().getDimension(Auto_ResourceUtils.getDimensResId(activity, "autorootclosemarginleft")));
	        }
	        // A height of 0 or less keeps the panel's existing layout params.
	        if(padH > 0) {
	        	lyParentLayout.setLayoutParams(new LinearLayout.LayoutParams(padW, padH));
	        }

			//计算单个元素WH(先高再宽,所以宽等于高)
			mItemW = ((padW - mPager.getPaddingLeft() - mPager.getPaddingRight()) / mColumn) - Auto_PhoneHelper.screenDpToPx(activity, 7);
			
			// Continuing the example: 483 - 0 - 15 dp (45 px) = 438.
			int height = padH - mPager.getPaddingTop() - mPager.getPaddingBottom() - Auto_PhoneHelper.screenDpToPx(activity, 15);
			// height/mRow is integer division, so the value is truncated before Math.ceil sees it:
			// 438 / 3 = 146, minus 8 dp (24 px) gives 122.
			mItemH = (int) Math.ceil(height/mRow) - Auto_PhoneHelper.screenDpToPx(activity, 8);
			
			//对具体的长宽进行调整,使其不会出现过大但或过小而过分拉伸或收缩的现象
			if(mItemW < mItemH)
			{
				// Cells are kept square: the taller side shrinks to the width, and the surplus
				// becomes vertical grid spacing.
				mVerSpace = mItemH - mItemW;
				mItemH = mItemW;
			}
			else
			{
				// Example: with a width of 127 and a height of 122, mHorSpace becomes 5 and both
				// sides become 122.
				mHorSpace = mItemW - mItemH;
				mItemW = mItemH;
			}
			
			// createListView sets mPages, which initDotLayout then reads to create one dot per
			// page.
			initPager(createListView());
			initDotLayout();
		
			// This needs the dot row built just above; otherwise point would still be null.
			loadImageDot(0);
		}
	}
	
	/**删除按钮点击监听器**/
	private View.OnClickListener mDeleteClickListener;
	/**设置删除按钮监听器**/
	public void setDeleteOnClickListener(View.OnClickListener clickListener)
	{
		// The listener receives the clear-key cell as its view.
		mDeleteClickListener = clickListener;
	}
	
	public boolean isShow() {
		return lyParentLayout.getVisibility() == View.VISIBLE;
	}

	/**调整图标，显示键盘和显示表情选项时条目的图着不同**/
	public Drawable getEmojiIconSrc(Context context) {
		// Uses state_first while the panel is visible and state_last otherwise, then returns
		// whichever drawable the selector resource maps to that state.
		StateListDrawable emojiIcon = (StateListDrawable) context.getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(activity, "auto_emotion_btn_icon"));
		emojiIcon.setState(new int[]{isShow() ? android.R.attr.state_first : android.R.attr.state_last});
		return emojiIcon.getCurrent();
	}

	/**显示表情View**/
	public void show()
	{
		// Without downloaded emoticon images, only a tip is shown and the panel stays hidden.
		if(!Auto_SmallEmotionUtils.downloadSuccess(activity)) {
			Auto_WindowHelper.showTips(activity, "表情下载失败，无法使用表情");
		} else if(!isShow()) {
			// The visible callback is deferred to the first pre-draw after the panel becomes
			// visible, so listeners hear of it once it is about to be drawn.
			lyParentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				boolean hasDraw = false;

				@Override
				public boolean onPreDraw() {
					if (!hasDraw) {
						if (mOnExpressionStatusChangeListener != null) {
							mOnExpressionStatusChangeListener.onChange(true);
						}
						hasDraw = true;
					}
					// Returning true lets the draw go ahead; later passes skip the callback.
					return hasDraw;
				}
			});
			lyParentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**隐藏表情View**/
	public void hide() {
		// Unlike show(), this reports onChange(false) at once, and only when the panel was
		// visible.
		if (isShow()) {
			if (lyParentLayout.getVisibility() == View.VISIBLE) {
				lyParentLayout.setVisibility(View.GONE);
			}
			if (mOnExpressionStatusChangeListener != null) {
				mOnExpressionStatusChangeListener.onChange(false);
			}
		}
	}
	/**生成表情显示View**/
	private ArrayList<View> createListView()
	{
		// Example: a map size of 106 gives 105 / 20 = 5.25, rounded up to 6 pages; the float cast
		// makes the ceil take effect.
		mPages = (int) Math.ceil((float)(Auto_SmallEmotionDefine.mSmileyTextToId.size() - 1) / mSmilePerPage);
		ArrayList<View> listViews = new ArrayList<View>();
		
		for (int i = 0; i < mPages; i++)
		{
			// Every page shares the spacing and column count computed in initLayout.
			GridView view = createGridView(i, mInputEditText);
			view.setHorizontalSpacing(mHorSpace);
			view.setVerticalSpacing(mVerSpace);
			view.setNumColumns(mColumn);
			listViews.add(view);
		}

		return listViews;
	}
	
	/**表情管理器初始化**/
	private void initPager(ArrayList<View> listViews)
	{
		mPager.setAdapter(new Auto_PagerAdapter(activity, listViews));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0){}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}

			@Override
			public void onPageSelected(int position)
			{
				// Keeps the highlighted dot in step with the page the user swipes to.
				loadImageDot(position);
			}
		});
		mPager.setCurrentItem(0);
	}

	/**加载图片颜色**/
	public void loadImageDot(int index)
	{
		// The dot at index gets the disable drawable and all others get the normal one; an index
		// outside the range leaves every dot normal.
		for (int i = 0; i < point.getChildCount(); i++)
		{
			if (i == index)
			{
				((ImageView) point.getChildAt(i))
						.setImageResource(Auto_ResourceUtils.getDrawableResId(activity, "auto_common_img_pagedot_disable"));
			}
			else
			{
				((ImageView) point.getChildAt(i))
						.setImageResource(Auto_ResourceUtils.getDrawableResId(activity, "auto_common_img_pagedot_normal"));
			}
		}
	}
	
	/**
	 * 加载底部圆点布局
	 */
	private void initDotLayout()
	{
		point = (LinearLayout) activity.findViewById(Auto_ResourceUtils.getIdsResId(activity, "auto_ll_emotion_img_spls_status"));
		// Clears the dots from an earlier build, so a rebuild through setmHeight does not
		// duplicate them.
		point.removeAllViews();
		// Dots are square at the normal dot's intrinsic width, with w/3 as side margins; for
		// example, w = 12 gives 4 px on each side.
		int w = activity.getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(activity, "auto_common_img_pagedot_normal"))
				.getIntrinsicWidth();
		ImageView[] status = new ImageView[mPages];
		for (int i = 0; i < mPages; i++)
		{
			status[i] = new ImageView(activity); 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
			int padding = w / 3;
			params.setMargins(padding, 0, padding, 0);
			status[i].setLayoutParams(params);
			point.addView(status[i]);
		}
	}

	/**创建GridView，生成单个表情图,以及删除键**/
	private GridView createGridView(final int index, final EditText edit)
	{
		GridView view = new GridView(activity);
		int length = mSmilePerPage;
		// On the last page the remainder is used: with 105 entries, page 5 gives 6 * 20 = 120 >
		// 105, so length = 105 % 20 = 5.
		if((index+1) * mSmilePerPage > Auto_SmallEmotionDefine.samllResId.length) {
			length = Auto_SmallEmotionDefine.samllResId.length % mSmilePerPage;
		}
		String[] images = new String[length+1];
		for (int i = 0; i < length; i++)
		{
			images[i] = Auto_SmallEmotionDefine.samllResId[index * mSmilePerPage + i];
		}
		images[length] = "auto_emotion_clear";//自定义最后一个为清除键(用了动态拼id的方法获取,所以名字别跟原来充的相同)
		
		Auto_SmileImageAdapter adapter = new Auto_SmileImageAdapter(activity, images);
		// Cells use the square size computed in initLayout.
		adapter.setItemWH(mItemW, mItemH);
		view.setAdapter(adapter);
		int attributeResourceId = Auto_ResourceUtils.getDrawableResId(activity, "auto_item_click_selector");
		view.setSelector(attributeResourceId);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				/**判断是否为最后一个**/
				if(position < parent.getAdapter().getCount() - 1) {
					// smallTxt is indexed like samllResId, so cell p on page k picks entry k * 20
					// + p; for example, page 1, cell 3 picks entry 23.
					String str = Auto_SmallEmotionDefine.smallTxt[index*mSmilePerPage+position];
					
					// The text is copied as a plain string, so spans already on it are dropped and
					// rebuilt below.
					StringBuffer content = new StringBuffer(edit.getText().toString());
					int start = edit.getSelectionEnd();
					content.insert(start, str);
					// The whole text is re-parsed, turning every bracketed token without
					// whitespace into an emoticon span, not just the newly inserted one.
					SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(activity, content.toString(), "\\[\\S*?\\]");
					edit.setText(spannableString);
					// The cursor moves to the end of the text, not to just after the inserted
					// token.
					edit.setSelection(edit.getText().length());
				} else {
					if(mDeleteClickListener != null) {
						mDeleteClickListener.onClick(view);
					}
				}
			}
		});
		return view;
	}
	
	/**重新设置高度**/
	public void setmHeight(int mHeight) {
		// Clearing mItemW forces initLayout to recompute the sizes and rebuild the pages and dots.
		this.mHeight = mHeight;
		mItemW = 0;
		initLayout(this.mHeight);
	}
}
