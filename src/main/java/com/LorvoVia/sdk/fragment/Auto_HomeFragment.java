/*
 * Shows a carousel of game notices on the home screen: notices are read from the local notice
 * database, and each one becomes an inflated page in the flipper with a matching dot indicator. On
 * resume it first shows the stored notices, then asks the server for changes. The reply can change
 * the maximum count and whether titles are shown, and it can insert, update or delete notice rows;
 * the list is then trimmed and the carousel rebuilt. Touches come from the host activity through a
 * registered listener and are fed to a GestureDetector. Taps inside a precomputed screen rectangle
 * open the notice, and flings change the page. The shown page index is kept in preferences under
 * "notice_tab".
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Auto_NoticeActivity;
import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_notice;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_DotView;
import com.LorvoVia.sdk.view.Auto_ViewFlipper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_HomeFragment extends Auto_BaseMenuFragment {
	
	private static final String TAG =Auto_HomeFragment.class.getSimpleName();
	/**
	 * Caps both the notices shown and the rows kept per game, default 6. It is static, so a
	 * server-supplied value overrides it for every instance in the process.
	 */
	private static int MAX_NOTICE_NUM = 6;
	
	private Auto_ViewFlipper viewflipper;
	private RelativeLayout notice_ly;
	private Auto_DotView dotView;
	/**
	 * Screen-space hit rectangle of the notice area, filled in by getCoordinate. It is static and
	 * shared, and the gesture handlers ignore all touches while x_min or y_min is still 0.
	 */
	private static float x_min = 0, y_min = 0, x_max = 0, y_max = 0;
	private Context mContext;
	
	private DisplayImageOptions options_notice;
	
	private GestureDetector detector;
	
	/**
	 * 0 hides the title overlay on every page and any other value shows it. It starts at 0 and
	 * only the server's enable_noticename value changes it.
	 */
	private int notice_title_is_visible;
	/**
	 * Page i of the flipper shows noticeList entry i, and the gesture handlers depend on that
	 * one-to-one order.
	 */
	private ArrayList<Auto_NoticeBean> noticeList;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_home_fragment"), container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both steps use getView(), so they must run only after onCreateView has produced the
		// layout.
		initView();
        initData();
	}

	private Auto_HomeActivity mActivity;
	private void initView() {
        mActivity = (Auto_HomeActivity)getActivity();
        // The touch listener is registered here only when the home tab is the current one.
        // Otherwise rigisterTouchListener adds it when the tab is selected.
        if(mActivity.tab_index==0) mActivity.registOnTouchListener(myOnTouchListener);
        detector = new GestureDetector(mContext,myGestureListener);

        notice_ly = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                "auto_id_home_notice"));
        viewflipper = (Auto_ViewFlipper) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                "auto_id_home_notice_vf"));

        dotView = (Auto_DotView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                "auto_id_home_notice_dotView"));
        viewflipper.setDotView(dotView);
    }
	private void initData() {
		// One default drawable covers an empty URL, loading and failure. RGB_565 uses two bytes
		// per pixel instead of four.
		options_notice = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_notice_default"))
				.showImageOnLoading(Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_notice_default"))
				.showImageOnFail(Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_notice_default"))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
        noticeList = new ArrayList<Auto_NoticeBean>();
        // Each time the data is initialised, the remembered carousel page goes back to the first
        // one.
        Auto_PreferencesUtils.setInt(mContext, "notice_tab", 0);
    }
	
	private void getCoordinate(){
		if (notice_ly != null) {
			// Posting to the view delays the measurement until after layout, when
			// getWidth/getHeight return real sizes rather than 0.
			notice_ly.post(new Runnable() {
				@Override
				public void run() {
					int ly_w = notice_ly.getWidth();
					int ly_h = notice_ly.getHeight();
					DisplayMetrics metric = new DisplayMetrics();
					WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(metric);
					float density = metric.density;				
					
					// Starts from the activity's static offsets, so the activity must have set
					// them first.
					x_min = Auto_HomeActivity.x_min;
					y_min = Auto_HomeActivity.y_min;
					
					int plus_x = 10;//左右边放大的误差
					int plus_y = 10;//上下边放大的误差
					float leftMenuWidth = mContext.getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoTabMenuLayoutSize"))+ mContext.getResources().getDimension(
							Auto_ResourceUtils.getDimensResId(mContext, "autohomemargin"));
					float topHeight = mContext.getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoTitlebarHeight"))+ mContext.getResources().getDimension(
							Auto_ResourceUtils.getDimensResId(mContext, "autoDefaultRadius"));
					// Worked example with density 2, activity x_min 100, leftMenuWidth 80 and
					// width 600: x_min = 100+20+80 = 200 and x_max = 200+600-20 = 780.
					x_min = x_min+((plus_x*density)+leftMenuWidth);
					y_min = y_min+((plus_y*density)+topHeight);
					x_max = x_min+ly_w-plus_x*density;
					y_max = y_min+ly_h-plus_y*density;
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Stored notices appear at once; the server request may rebuild the carousel when its
		// reply arrives.
		getNoticeListformData();
		getNoticefromServer();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Zeroing the shared bounds disables hit testing until getCoordinate runs again.
		x_min = 0;
		y_min = 0;
		mActivity.unregistOnTouchListener(myOnTouchListener);
		if (viewflipper != null) {
			viewflipper.stopFlipping();
			viewflipper.removeAllViews();
		}
	}

	/** 是否正在访问服务器 */
	private static boolean notice_server_is_run = false;
	private void getNoticefromServer() {
		if (!notice_server_is_run) {
			notice_server_is_run = true;

			String gameid = Auto_UserHelper.getGameId(mContext);
			// Sends back the update time saved from the first notice of the last reply, or "0"
			// when none has been stored.
			String updatetime = Auto_PreferencesUtils.getStringValue(mContext,"notice_updatetime", "0");
			HashMap<String,Object>  map = new HashMap<String,Object>();
			map.put("mid", 1008);
	        map.put("gameid",gameid);
	        map.put("updateTime",updatetime);
	        map.put("version",LORVOVIA.LORVOVIA_VERSION_CODE);
	        map.put("game_version", Auto_UserHelper.getGame_version());
	        map.put("channelid", Auto_UserHelper.getChannel_id());
	        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
				
				@Override
				public void hcpoOk(String response) {
					try {
						// The first element returned by the parse helper is expected to be a
						// JSONObject.
						JSONObject notice_set = (JSONObject) Auto_JsonParseHelper.parse(response)[0];
						boolean update_num =false;
						if (notice_set.has("notice_nums")&& !notice_set.isNull("notice_nums")) {
							int num = notice_set.getInt("notice_nums");
							// Each update flag is set only when the reply differs from the current
							// value, so an identical reply leaves the carousel as it is.
							if (num != MAX_NOTICE_NUM) {
								MAX_NOTICE_NUM = num;
								update_num = true;
							}
						}
						boolean update_visible =false;
						if (notice_set.has("enable_noticename")
								&& !notice_set.isNull("enable_noticename")) {
							int is_visible = notice_set.getInt("enable_noticename");
							if (is_visible != notice_title_is_visible) {
								notice_title_is_visible = is_visible;
								update_visible = true;
							}
						}
						
						boolean update_notice = false;
						JSONArray jsonObjs = null;
						if (notice_set.has("hotNotice_info")&& !notice_set.isNull("hotNotice_info")){
							jsonObjs = notice_set.getJSONArray("hotNotice_info");
							if (jsonObjs != null && jsonObjs.length() > 0) {
								update_notice =true;
							}
						}
						// The carousel is rebuilt only if the count, the title visibility or the
						// notice list changed.
						if (update_notice | update_visible |update_num) {
							if(update_notice){
								// 解析数据
								for (int i = 0; i < jsonObjs.length(); i++) {
									JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
									Auto_NoticeBean noticeBean = new Auto_NoticeBean(jsonObj);
									// Only the first entry's update time is saved; it becomes the
									// updateTime sent with the next request.
									if (i == 0) {// 第一条公告的更新时间
										Auto_PreferencesUtils.setString(mContext,"notice_updatetime",noticeBean.getNoticeUpdateTime());
									}
									
									noticeBean.setisRead(1);
									// 插入新数据
									if (Auto_c_db_help_notice.queryNotice(
											mContext, gameid,noticeBean.getNoticeID()) == 0) 
									{
										Auto_c_db_help_notice.addNotice(mContext, noticeBean);
									}
									
									if (noticeBean.getisDelete() == Auto_NoticeBean.NOTICE_SHOW) {
										// 更新数据
										Auto_c_db_help_notice.updateNotice(mContext,gameid, noticeBean.getNoticeID(), noticeBean);
									} else if (noticeBean.getisDelete() == Auto_NoticeBean.NOTICE_DELETE) {
										// 删除当前公告，并且切换到第一条
										Auto_c_db_help_notice.deleteNotice(mContext,gameid, noticeBean.getNoticeID());
										// The saved page index may no longer exist after a
										// deletion, so the carousel restarts at the first page.
										Auto_PreferencesUtils.setInt(mContext, "notice_tab", 0);
									}
								}								
							}
							// Trims rows when there are too many. For example, 8 stored with a
							// maximum of 6 calls deleteNoticeNum with 2.
							int num =Auto_c_db_help_notice.queryCountNotice(mContext, gameid);
							if((update_notice | update_num) && num >MAX_NOTICE_NUM){
								Auto_c_db_help_notice.deleteNoticeNum(mContext,gameid, num-MAX_NOTICE_NUM);
							}
							getNoticeListformData();
						}
					} catch (JSONException e) {
						// A reply that cannot be parsed still refreshes the carousel from the
						// database.
						e.printStackTrace();
						AUTODEBUG.d(TAG,"getNoticefromServer JSONException "+ e.toString());
						getNoticeListformData();
					}
					notice_server_is_run = false;
				}
				
				@Override
				public void hcpoError(String response) {
					AUTODEBUG.d(TAG,"getNoticefromServer hcpoError response="+ response);
					getNoticeListformData();
					notice_server_is_run = false;
				}
			});
		}
    }
	
	/**
	 * Rebuilds the carousel from scratch: it drops the current pages, reloads up to MAX_NOTICE_NUM
	 * notices, and either adds one page per notice or adds a single placeholder page.
	 */
	private void getNoticeListformData(){
		if (noticeList != null) {
			noticeList.clear();
		}
		if (viewflipper != null) {
			viewflipper.removeAllViews();
		}
        String gameid = Auto_UserHelper.getGameId(mContext);
		// noticeList is replaced by the DAO's list, and size() is called on it next, so the DAO
		// must return a non-null list.
		noticeList = Auto_c_db_help_notice.getNotice(mContext, gameid,MAX_NOTICE_NUM);
		if (noticeList.size()>0) {
			// The hit rectangle is recomputed on every rebuild, after the new pages are laid out.
			getCoordinate();
			if (dotView != null) {
				dotView.setDotCount(noticeList.size());
			}
			for (int i = 0; i < noticeList.size() && i < MAX_NOTICE_NUM ; i++) {
				Auto_NoticeBean noticeBean = noticeList.get(i);
				setDataforNotice(noticeBean.getNoticeIamgeUrl(),noticeBean.getNoticeTitle(), i);
			}
			if (viewflipper != null && viewflipper.getChildCount() > 0) {
				// Restores the remembered page, using index 0 when there is only one page.
				// Clearing the animations first keeps the restore from animating.
				int tab = Auto_PreferencesUtils.getIntValue(mContext, "notice_tab", 0);
				if (viewflipper.getChildCount() == 1) {
					tab = 0;
				}
				viewflipper.setInAnimation(null);
				viewflipper.setOutAnimation(null);
				viewflipper.setDisplayedChild(tab);
				// Automatic flipping every 5000 ms runs only with two or more pages.
				if (viewflipper.getChildCount() > 1) {
					viewflipper.setFlipInterval(5000);
					viewflipper.setOutAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext,
							"auto_notice_out_leftright"));
					viewflipper.setInAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext,
							"auto_notice_in_leftright"));
					viewflipper.setAutoStart(true);
					viewflipper.startFlipping();
				}
			}
			//有未读的公告，就显示新标识
			if(mActivity != null){
				// The activity's "new" marker is hidden when the database reports no unread
				// notices for this game, and shown otherwise.
				if (Auto_c_db_help_notice.queryNoticeNoRread(mContext,gameid) == 0) {
					mActivity.setNoticeNewVisible(android.view.View.GONE);
				} else {
					mActivity.setNoticeNewVisible(android.view.View.VISIBLE);
				}
			}
			
		}else{
			// With no notices, one placeholder page with the default image is shown. noticeList
			// stays empty, so the gesture handlers ignore taps and flings.
			if (dotView != null) {
				dotView.setDotCount(1);
			}
			
			setDataforNotice(null,"暂时没有公告", 0);
			if (viewflipper != null) {
				viewflipper.setDisplayedChild(0);
			}
		}
	}
	
	private void setDataforNotice(String url,String title,int pos) {
		// Does nothing once the fragment's view is gone, for example when a server reply arrives
		// after teardown.
		if (getView() != null) {
			View view = getActivity().getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext,
									"auto_home_notice_item"),null);
			if (viewflipper != null) {
				// Adding each page at index pos keeps the flipper's child order equal to the
				// noticeList order.
				view.setId(pos);
				viewflipper.addView(view,pos);//实现了轮播
			}
			ImageView imageView = (ImageView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
											"auto_id_home_notice_img"));
			 
			TextView textView = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
											"auto_id_home_notice_title"));
			RelativeLayout noticetext = (RelativeLayout) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
					"auto_id_home_notice_text"));
			if(url != null) {
				ImageLoader.getInstance(). displayImage(url, imageView,options_notice);	
			}else {
				imageView.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,
									"auto_notice_default"));
			}
			// Visibility follows the latest server setting; both the title container and the text
			// are toggled together.
			if (notice_title_is_visible == 0) {
				noticetext.setVisibility(android.view.View.GONE);
				textView.setVisibility(android.view.View.GONE);
			} else {
				noticetext.setVisibility(android.view.View.VISIBLE);
				textView.setVisibility(android.view.View.VISIBLE);
				textView.setText(title);
			}
		}
	}
	
	private GestureDetector.OnGestureListener myGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(noticeList != null && noticeList.size() >0){
				//通过设置x_min的初始值来控制
				if(x_min >0 && y_min > 0){
					if (e.getX() > x_min && e.getX() < x_max&& e.getY() > y_min && e.getY() < y_max) {
						// The displayed child index is used directly as the list index, which
						// relies on the page order set up in setDataforNotice.
						Auto_NoticeBean noticeBean= noticeList.get(viewflipper.getDisplayedChild());
						Intent intent = new Intent(mContext,Auto_NoticeActivity.class);
						intent.putExtra("notice", noticeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setExtrasClassLoader(Auto_NoticeBean.class.getClassLoader()); //设置类加载器，以便读取公告对象
						// Saves the current page so the carousel comes back to it after the detail
						// screen closes.
						Auto_PreferencesUtils.setInt(mContext, "notice_tab", viewflipper.getDisplayedChild());
						startActivity(intent);
						Auto_c_db_help_notice.setNoticeRead(mContext, noticeBean.getGameId(), noticeBean.getNoticeID());
					}
				}
			}
			// Returning false leaves the tap unconsumed.
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {return false;}
		@Override
		public void onLongPress(MotionEvent e) {}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			// A fling needs at least two notices and must start inside the notice rectangle.
			if(noticeList != null && noticeList.size() >1){
				if(x_min >0 && y_min > 0){
					if (e1.getX() > x_min && e1.getX() < x_max&& e1.getY() > y_min && e1.getY() < y_max) {
						viewflipper.stopFlipping();
						// A drag of more than 120 px to the left moves to the next page and wraps
						// around. With 4 notices on index 3 it goes to index 0; a drag of more
						// than 120 px to the right moves back and wraps from 0 to 3.
						if (e1.getX() - e2.getX() > 120) {
							viewflipper.setOutAnimation(mContext,Auto_ResourceUtils.getAnimResId(mContext,"auto_notice_out_rightleft"));
							viewflipper.setInAnimation(mContext,Auto_ResourceUtils.getAnimResId(mContext,"auto_notice_in_rightleft"));
	
							if (viewflipper.getDisplayedChild() < noticeList.size() - 1 ) {
								viewflipper.showNext();
							}else if (viewflipper.getDisplayedChild() == noticeList.size() - 1) {
								viewflipper.setDisplayedChild(0);
							}
						} else if (e1.getX() - e2.getX() < -120) {
							viewflipper.setOutAnimation(mContext,Auto_ResourceUtils.getAnimResId(mContext,"auto_notice_out_leftright"));
							viewflipper.setInAnimation(mContext,Auto_ResourceUtils.getAnimResId(mContext,"auto_notice_in_leftright"));
	
							if (viewflipper.getDisplayedChild() > 0) {
								viewflipper.showPrevious();
							} else if (viewflipper.getDisplayedChild() == 0) {
								viewflipper.setDisplayedChild(noticeList.size() - 1);
							}
						}
						// Saves the page reached, then restarts automatic flipping, which was
						// stopped at the start of the fling.
						Auto_PreferencesUtils.setInt(mContext, "notice_tab",viewflipper.getDisplayedChild());
						viewflipper.setFlipInterval(5000);
						viewflipper.setAutoStart(true);
						viewflipper.startFlipping();
					}
				}
			}
			// Reports every fling as handled, even when it is ignored.
			return true;
		}
		@Override
		public boolean onDown(MotionEvent e) {return false;}
	};
	/**
	 * The host activity sends its touch events here, and the GestureDetector turns them into the
	 * tap and fling callbacks above.
	 */
	private Auto_HomeActivity.MyOnTouchListener myOnTouchListener = new Auto_HomeActivity.MyOnTouchListener() {
		@Override
		public boolean onTouch(MotionEvent ev) {
			return detector.onTouchEvent(ev);
		}
	};
	@Override
	public void unRigisterTouchListener() {
		if(mActivity != null){
			mActivity.unregistOnTouchListener(myOnTouchListener);
		}
		super.unRigisterTouchListener();
	}
	@Override
	public void rigisterTouchListener() {
		if(mActivity != null){
			mActivity.registOnTouchListener(myOnTouchListener);
		}
		super.rigisterTouchListener();
	}
	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		getNoticeListformData();
		getNoticefromServer();
		super.loadServerData(listener);
	}
}
