/*
 * Shows one game's details and drives a single button through download, install and open. The game
 * comes from the "game" Intent extra read in inflateMenuView. initData then fills the views, and
 * initDownLoad picks a state from whether the app is installed and whether the APK file exists. A
 * click starts an Auto_Downloader on a background thread, which reports progress only through
 * messages to the static myHandler; the handler updates the static view fields. Static maps keyed
 * by download URL track running downloads across activity instances until exitDownLoad clears
 * them.
 */
package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_game;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.download.Auto_DownloadProgressListener;
import com.LorvoVia.sdk.download.Auto_Downloader;
import com.LorvoVia.sdk.helper.Auto_AppHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_GameActivity extends Auto_ActionbarBaseActivity {

	/**
	 * Message codes posted by the download thread to myHandler; ERROR and TIME_OUT share one
	 * branch there.
	 */
	private static final int MESSAGE_DOWN_START = 0;
	private static final int MESSAGE_DOWN_LOAD = 1;
	private static final int MESSAGE_DOWN_SUCCESS = 2;
	private static final int MESSAGE_DOWN_PAUSE = 3;
	private static final int MESSAGE_DOWN_ERROR = 4;
	private static final int MESSAGE_DOWN_SPEED = 5;
	private static final int MESSAGE_DOWN_NO_STORAGE = 6;
	private static final int MESSAGE_DOWN_TIME_OUT = 7;
	
	/**
	 * Values sent as the "down" field by uploadGameDownNum when a download starts and when it
	 * finishes.
	 */
	private static final int DOWN_START = 1;
	private static final int DOWN_FINISH = 2;
	
	private ImageView game_icon;
	private TextView game_name;
	private TextView game_downnum;
	private TextView game_info;
	/**
	 * These views are static so the static handler and MyDownLoadClick can reach them; they always
	 * point at the views of the most recently created activity.
	 */
	private static Button game_down_btn;
	private static ProgressBar  game_pg;
	private static RelativeLayout game_ly;
	private static TextView game_speed;
	private static TextView game_size;
	private ImageView[] startviews;
	
	private Auto_GameBean gameBean;

	/**
	 * Thread count passed to each new Auto_Downloader.
	 */
	final private static int MAX_DOWN_THREAD = 1;//最大下载线程个数
	/**
	 * Delay in milliseconds (3 minutes) before a stalled download posts MESSAGE_DOWN_TIME_OUT.
	 */
	final private static long DOWN_TIME_OUT = 180 * 1000;//超时时间
	/**
	 * Running downloads keyed by URL; an entry means a download is in progress. Created lazily in
	 * initView and set to null by exitDownLoad.
	 */
	static Map<String, Auto_Downloader> downloaders = null;
	/**
	 * Total file size per URL, recorded before MESSAGE_DOWN_START; the LOAD branch uses it as the
	 * progress bar maximum.
	 */
	static Map<String,Integer> filesizes = null;

	private LinearLayout mGallery;
	private LinearLayout mGameImageLy;
	private LayoutInflater mInflater;

	private int mState;
	private LinearLayout game_downgift_ly;
	private TextView game_downgift;
	private Button game_dwongift_btn;

	private DisplayImageOptions options_game;

	/**
	 * Static so static members such as uploadGameDownNum and getTotalRxBytes can reach a Context;
	 * it is reassigned on every onCreate.
	 */
	private static Context mContext;

	/**
	 * Replaced in every initView, so messages always go to a handler bound to the newest activity.
	 */
	static myHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_game_activity"));

		initView();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs again on every resume, so the button reflects installs or downloads that finished
		// while the screen was in the background.
		initData();
		initDownLoad();
	}

	private void initView() {
		game_icon = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_icon"));
		game_name = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_name"));
		game_downnum = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_downnum"));
		game_info = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_info"));
		game_down_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_down_btn"));
		
		game_pg = (ProgressBar) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_pg"));
		game_ly = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_ly"));
		game_speed = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_speed"));
		game_size = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_size"));
		
		startviews = new ImageView[5];
		startviews[0] = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_start1"));
		startviews[1] = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_start2"));
		startviews[2] = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_start3"));
		startviews[3] = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_start4"));
		startviews[4] = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_start5"));
	
		// The weak reference lets the handler outlive this activity without keeping it alive.
		handler = new myHandler(Auto_GameActivity.this);
		
		// The maps are created only if absent, so downloads started by an earlier instance stay
		// visible to this one.
		if(downloaders==null){
			downloaders = new HashMap<String, Auto_Downloader>();
		}
		if(filesizes==null){
			filesizes = new HashMap<String, Integer>();
		}

		options_game = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
				.showImageOnLoading(
						Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
				.showImageOnFail(Auto_ResourceUtils.getDrawableResId(mContext, "auto_game_default"))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mGallery = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_gallery"));
		mGameImageLy = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_img_ly"));
		mInflater = LayoutInflater.from(this);
		
		game_downgift_ly = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_downgift_ly"));
		game_downgift = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_downgift"));
		game_dwongift_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_downgift_btn"));
		// Stays disabled until initDownLoad finds the game installed and the gift not yet
		// recorded.
		game_dwongift_btn.setEnabled(false);

		game_dwongift_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the gift-claim request; mid is a fixed request code and down_gameid is
				// the game shown here.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mid", 1038);
				map.put("gameid", Auto_UserHelper.getGameId(mContext));
				map.put("down_gameid", gameBean.getGameId());
				map.put("userid",Auto_UserHelper.getUserid(mContext));
				map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
				map.put("game_version", Auto_UserHelper.getGame_version());
				map.put("channelid", Auto_UserHelper.getChannel_id());

				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
					@Override
					public void hcpoOk(String result) {
						try {
							// On success the server's description is shown, the button is
							// disabled, and the claim is stored through updateGameGift so later
							// initDownLoad calls can check it with checkGameGift.
							JSONObject json = new JSONObject(result);
							Auto_WindowHelper.showTips(mContext,json.optString("description"));
							game_dwongift_btn.setEnabled(false);
							Auto_c_db_help_game.updateGameGift(mContext,gameBean.getGameId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void hcpoError(String result){
						try {
							JSONObject json = new JSONObject(result);
							Auto_WindowHelper.showTips(mContext,json.optString("description"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	private void initData() {

		// gameBean must already be set by inflateMenuView; a missing "game" extra makes these
		// calls throw.
		game_info.setText(gameBean.getGameInfo());
		game_name.setText(gameBean.getGameName());
		game_downnum.setText("已有" + gameBean.getGameDownNum() + "人下载");
		// Fills the first getGameStartNum stars. The array has 5 slots, so the count must be 0–5;
		// for example, 3 fills indices 0–2.
		for (int i = 0; i < gameBean.getGameStartNum(); i++) {
			startviews[i].setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_star_solid"));
		}
	
		ImageLoader.getInstance().displayImage(gameBean.getGameIconURL(),
				game_icon, options_game);
		
		final String[] mImages = gameBean.getGameImages();
		// 添加图片到布局
		if (mImages != null) {
			// Clears the gallery first because onResume repeats this method, and the images would
			// otherwise be added twice.
			mGallery.removeAllViews();
			for (int i = 0; i < mImages.length; i++) {
				View view = mInflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_game_gallery_item"), mGallery,
						false);
				ImageView img = (ImageView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_item_image"));
				ImageLoader.getInstance().displayImage(mImages[i], img,
						options_game);
				// Copied to a final local so each listener opens the viewer at its own image
				// index.
				final int pos = i;
				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, Auto_GameImage.class);
						intent.putExtra("image_urls", mImages);
						intent.putExtra("image_index", pos);
						startActivity(intent);

					}
				});
				mGallery.addView(view);
			}
		} else {
			// With no image list, the whole screenshot section is hidden.
			mGameImageLy.setVisibility(View.GONE);
		}
		// A weal state of 0 hides the gift row; the description text is still set below.
		if(gameBean.getGameWealState()==0){
			game_downgift_ly.setVisibility(View.GONE);
		}
		game_downgift.setText(gameBean.getGameWealDec());
	}

	private void initDownLoad() {

		// The shared mUrl marks which download the visible screen shows; the handler compares
		// message URLs against it before touching widgets.
		mUrl = gameBean.getGameDownURL();
		boolean isInstall = Auto_AppHelper.isAppInstalled(mContext,gameBean.getGamePkg());
		// 状态：0 未下载，2 已下载，3 已安装
		if(isInstall){
			gameBean.setGameState(3);
		}else if(isFileExist(mUrl)){
			gameBean.setGameState(2);
		}else{
			gameBean.setGameState(0);
		}

		mState = gameBean.getGameState();
		if (mState == 0) {
			// In state 0 a registered loader means a download is running, so the progress layout
			// replaces the button.
			if (downloaders.get(mUrl)==null) {
				game_down_btn.setText("下载");
			} else {
				game_ly.setVisibility(View.VISIBLE);
				game_down_btn.setVisibility(View.GONE);
			
				
			}
		} else if (mState == 2) {
			game_down_btn.setText("安装");
			game_ly.setVisibility(View.GONE);
			game_down_btn.setVisibility(View.VISIBLE);
		} else if (mState == 3) {
			game_down_btn.setText("打开");
			game_ly.setVisibility(View.GONE);
			game_down_btn.setVisibility(View.VISIBLE);
			// In state 3, a result of 1 from checkGameGift marks the gift as already claimed.
			if(Auto_c_db_help_game.checkGameGift(mContext, gameBean.getGameId())==1){
				game_dwongift_btn.setEnabled(false);
				game_dwongift_btn.setText("已领取");
			}else{
				game_dwongift_btn.setEnabled(true);
			}
		}

		// A new listener is attached on each resume because the listener copies the state once, in
		// its constructor.
		MyDownLoadClick down = new MyDownLoadClick(mContext, gameBean);
		game_down_btn.setOnClickListener(down);

	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	@Override
	protected View inflateMenuView() {

		// If the extra is missing or has another type, gameBean stays null and the title is left
		// unset.
		Parcelable parce = getIntent().getParcelableExtra("game");
		if (parce != null && parce instanceof Auto_GameBean) {
			gameBean = (Auto_GameBean) parce;
			setTitlebarTitle(gameBean.getGameName());
		} 
		hideTitlebarTitle(false);
		return null;
	}

	/**
	 * Click handler for the download button; being static, it holds only the Context and bean it
	 * is given.
	 */
	static class MyDownLoadClick implements OnClickListener {
		
		/**
		 * Baseline for speed sampling, in KB and milliseconds.
		 */
		long lastTotalRxBytes = 0;  
		long lastTimeStamp = 0;  

		Context context;
		Auto_GameBean gameBean;
		/**
		 * A snapshot of the game state taken at construction; it is not updated when a download
		 * finishes.
		 */
		int mState;
		int mFileSize;
		String url;
		/**
		 * The last size reported by the downloader, compared with each new report to detect a
		 * stall.
		 */
		int downlength;
		/**
		 * True while a delayed TIME_OUT message is pending, so only one is queued at a time.
		 */
		boolean istimeout;

		public MyDownLoadClick(Context context, Auto_GameBean gameBean) {
			this.context = context;
			this.gameBean = gameBean;
			this.mState = gameBean.getGameState();
			this.url = gameBean.getGameDownURL();
			this.istimeout = false;
		}
		

		/**
		 * Returns a ConnectivityManager type constant. getActiveNetworkInfo returns null with no
		 * active network, so this is only called after isNetworkOk passes.
		 */
		private static int getNetworkType(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();

			return ni.getType();
		}

		/**
		 * Asks for confirmation on mobile data; "是" starts the download and "否" only closes the
		 * dialog.
		 */
		private void showDialog() {
			 final Auto_CustomDialog.Builder builder = new  
			 Auto_CustomDialog.Builder(context);
			 builder.setMessage("您正在使用数据流量下载游戏，是否继续下载？");
			 
			 builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
			   dialog.dismiss();
			  }
			 });
			 
			 builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
			   dialog.dismiss();
			   startDown();
			  }
			 });
			 builder.create().show(); 
		}
		
		final void startDown(){
			// Resets the baseline so the first speed sample measures from the start of this
			// download.
			lastTotalRxBytes = getTotalRxBytes();
			lastTimeStamp = System.currentTimeMillis();
			
			File dir = new File(Auto_FileHelper.getAppDownLoadDirForRoot());
			download(context, url, dir);

			// Disables the button against a second start; the MESSAGE_DOWN_START branch re-enables
			// it.
			game_down_btn.setEnabled(false);
		
		}

		@Override
		public void onClick(View v) {
			// In state 0 a click does nothing while a loader for this URL is registered. Otherwise
			// a file already on disk is installed directly instead of downloaded again.
			if (mState == 0) {
				if (downloaders.get(url)==null) {

					if (isFileExist(url)) {
						Auto_AppHelper.installApp(context,gameBean.getGameDownURL());
					} else {
						if (Auto_PhoneHelper.isNetworkOk(context)) {
							int networkType = getNetworkType(context);
							if (networkType == ConnectivityManager.TYPE_MOBILE) {
								showDialog();
							} else {
								startDown();
							}

						} else {
							Auto_WindowHelper.showTips(context, "网络不可用");
						}

					}
				}

			} else if (mState == 2) {
				Auto_AppHelper.installApp(context,gameBean.getGameDownURL());
			} else if (mState == 3) {
				Auto_AppHelper.openApp(context,gameBean.getGameDownURL());
			}
		}

		/**
		 * 启动下载
		 * 
		 * @param context
		 * @param url
		 * @param dir
		 */
		private void download(final Context context, final String url,
				final File dir) {
			// Network work runs on a new thread, and results reach the UI only through handler
			// messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Reuses a loader already registered for this URL, or registers a new one.
						Auto_Downloader loader = downloaders.get(url);
						if (loader == null) {
							loader = new Auto_Downloader(context, url,
									MAX_DOWN_THREAD);
							if (loader != null) {
								downloaders.put(url, loader);
							}
						}
						// The download starts only if the reported size fits in the available
						// storage; otherwise only MESSAGE_DOWN_NO_STORAGE is sent.
						mFileSize = loader.getFileSize();
						long storage = Auto_FileHelper.getAvailableStorage();
						if (mFileSize > storage) {
							Message msg = handler.obtainMessage();
							msg.what = Auto_GameActivity.MESSAGE_DOWN_NO_STORAGE;
							msg.arg1 = mFileSize;
							msg.obj = gameBean;
							handler.sendMessage(msg);
						} else {
							// The size is stored before START is sent so LOAD messages can read
							// it.
							filesizes.put(url, mFileSize);
							Message msg = handler.obtainMessage();
							msg.what = Auto_GameActivity.MESSAGE_DOWN_START;
							msg.arg1 = mFileSize;
							msg.obj = gameBean;
							handler.sendMessage(msg);
							
							loader.download(context, url, dir,
									new Auto_DownloadProgressListener() {
										@Override
										public void onDownloadSize(int size) {
											
											// Stall detection: a changed size cancels any pending
											// timeout, while an unchanged size queues one delayed
											// TIME_OUT if none is pending. For example, reports of
											// 100 then 100 queue a timeout for 180 s later, and a
											// following report of 150 removes it.
											if (downlength != size) {
												downlength = size;
												if (istimeout == true) {
													handler.removeMessages(Auto_GameActivity.MESSAGE_DOWN_TIME_OUT);
													istimeout = false;
												}
											} else if (downlength == size) {
												Message msg = handler.obtainMessage();
												msg.arg1 = size;
												msg.obj = gameBean;
												
												if(istimeout==false){
													istimeout = true;
													msg.what = Auto_GameActivity.MESSAGE_DOWN_TIME_OUT;
													handler.sendMessageDelayed(msg, DOWN_TIME_OUT);
												}
											}
											// Each report also sends a status message: -1 or more
											// than the total means error, exactly the total means
											// success, and less than the total means progress plus
											// a speed sample.
											Message msg = handler.obtainMessage();
											msg.arg1 = size;
											msg.obj = gameBean;
											filesizes.put(mUrl, mFileSize);
											
											if (size == -1) {// 下载失败
												msg.what = Auto_GameActivity.MESSAGE_DOWN_ERROR;
											} else if (size == mFileSize) {// 下载完成
												msg.what = Auto_GameActivity.MESSAGE_DOWN_SUCCESS;
											} else if (size < mFileSize) {// 下载中
												msg.what = Auto_GameActivity.MESSAGE_DOWN_LOAD;
												showNetSpeed();
											}  else if (size > mFileSize ) {//下载异常
												msg.what = Auto_GameActivity.MESSAGE_DOWN_ERROR;
											} 
											handler.sendMessage(msg);
										}

									});

						}

					} catch (Exception e) {
						
						// Any exception, including a failed size lookup, is reported as an error
						// with arg1 set to 0.
						Message msg = handler.obtainMessage();
						msg.what = Auto_GameActivity.MESSAGE_DOWN_ERROR;
						msg.obj = gameBean;
						msg.arg1 = 0;
						handler.sendMessage(msg);
					}

				}
			}).start();
		}
		
		  /** 
	     * 获取设备累计接收流量，单位KB 
	     * @return 累计接收流量 
	     */  
	    private long getTotalRxBytes() {  
	        // Returns total device bytes received divided by 1024, or 0 when per-uid statistics
	        // are unsupported.
	        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);//转为KB  
	    }
	    
	    final void showNetSpeed() {
	    	
	        long nowTotalRxBytes = getTotalRxBytes();  
	        long nowTimeStamp = System.currentTimeMillis();  
	        // Skips a sample taken in the same millisecond, which would otherwise divide by zero.
	        if (nowTimeStamp == lastTimeStamp) {
	        	return;
	        }
	        // The KB delta times 1000, divided by elapsed ms, gives KB/s; for example, 512 KB over
	        // 250 ms gives 2048.
	        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换  
	        
	        lastTimeStamp = nowTimeStamp;
	        lastTotalRxBytes = nowTotalRxBytes;

			Message msg = handler.obtainMessage();
			msg.what = Auto_GameActivity.MESSAGE_DOWN_SPEED;
			msg.obj = gameBean;
			Bundle bundle = new Bundle();
			bundle.putInt("filesize", mFileSize);
			bundle.putInt("downloadsize", downlength);
			// 计算网络速度
			if (speed > 1024) {
				speed /= 1024;
				bundle.putString("speed", speed+" mb/s");
			} else {
				bundle.putString("speed", speed+" kb/s");
			}
			msg.setData(bundle);
			handler.sendMessage(msg);  
	    } 

	}

	/**
	 * Maps a URL to the download directory plus its last path segment; for example,
	 * ".../files/game.apk" becomes the directory path plus "game.apk".
	 */
	private static boolean isFileExist(String url) {
		String filename = url.substring(url.lastIndexOf("/") + 1);
		String saveFilePath = Auto_FileHelper.getAppDownLoadDirForRoot() + filename;
		File file = new File(saveFilePath);
		return file.exists();

	}

	/**
	 * Stops every registered loader (thread state 2, size 0), drops all pending handler messages,
	 * then nulls both maps; a later initView recreates them. The handler is non-null here because
	 * the maps only exist after initView.
	 */
	public static void exitDownLoad() {
		if(downloaders != null){
			Set<String> set = downloaders.keySet();
		    Iterator<String> iter = set.iterator();
		    while (iter.hasNext()) {  
		    	String url = iter.next();
		    	Auto_Downloader loader = downloaders.get(url);
				if (loader != null) {
					loader.setThreadState(2);
					loader.setFileSize(0);
				} 
		    }  
			handler.removeCallbacksAndMessages(null);
			downloaders.clear();
			downloaders = null;
			filesizes.clear();
			filesizes = null;
		}

	}
	
	/**
	 * True if any registered entry holds a non-null loader.
	 */
	public static boolean isDownLoading(){
		if(downloaders != null){
			Set<String> set = downloaders.keySet();
		    Iterator<String> iter = set.iterator();
		    while (iter.hasNext()) {  
		    	String url = iter.next();
		    	Auto_Downloader loader = downloaders.get(url);
				if (loader != null) {
					return true;
				} 
		    }
		    return false;
		}else{
			return false;
		}
	}
	static String mUrl;
	/**
	 * The widget updates go through the static view fields, so they run even after the activity
	 * behind the weak reference has been collected; only the tips need a live activity.
	 */
	static class myHandler extends Handler{
		WeakReference<Auto_GameActivity> weakReference;

		public myHandler(Auto_GameActivity activity) {
			weakReference = new WeakReference<Auto_GameActivity>(activity);

		}
		@Override
		public void handleMessage(Message msg) {
			// May be null once the activity is gone; tips are then skipped.
			Activity activity = weakReference.get();
			int size = msg.arg1;
			Auto_GameBean gameBean = (Auto_GameBean) msg.obj;
			switch (msg.what) {
				case Auto_GameActivity.MESSAGE_DOWN_START:
					if(activity!=null){
						final String message = String.valueOf(gameBean.getGameName())
								+ "开始下载";
						Auto_WindowHelper.showTips(activity,message);
					}
					// The start is reported whether or not the activity is still alive.
					Auto_GameActivity.uploadGameDownNum(gameBean.getGameId(), DOWN_START);
		
					// Widgets change only when the message is about the game shown on screen.
					if (gameBean.getGameDownURL().equals(mUrl)) {
						game_ly.setVisibility(View.VISIBLE);
						game_down_btn.setVisibility(View.GONE);
						
						// Re-enables the button disabled in startDown; it stays hidden until the
						// download ends.
						game_down_btn.setEnabled(true);
					
						game_pg.setMax(size);
						game_pg.setProgress(0);
					}
					break;
				case Auto_GameActivity.MESSAGE_DOWN_PAUSE:
				
					break;
					
				case Auto_GameActivity.MESSAGE_DOWN_LOAD:
					// Progress arriving after the entry was removed, for example after an error,
					// is ignored.
					if(downloaders.get(gameBean.getGameDownURL()) !=null){
						if(gameBean.getGameDownURL().equals(mUrl)){
							game_pg.setMax(filesizes.get(mUrl));
							game_pg.setProgress(size);
						}
					}
					break;
					
				case Auto_GameActivity.MESSAGE_DOWN_SUCCESS:
					if(activity!=null){
						final String message = String.valueOf(gameBean.getGameName())
								+ "下载完成";
						
						Auto_WindowHelper.showTips(activity,message);
					}

					if (gameBean.getGameDownURL().equals(mUrl)) {
						game_ly.setVisibility(View.GONE);
						game_down_btn.setVisibility(View.VISIBLE);
						game_down_btn.setEnabled(true);
					}
					// Removing the entry marks the download finished for isDownLoading and for the
					// next initDownLoad.
					downloaders.remove(gameBean.getGameDownURL());
					filesizes.remove(gameBean.getGameDownURL());
					// The finish is reported and the button set to install only if the file is
					// actually on disk.
					if(isFileExist(gameBean.getGameDownURL())){
						Auto_GameActivity.uploadGameDownNum(gameBean.getGameId(), DOWN_FINISH);	
						if (gameBean.getGameDownURL().equals(mUrl)) {
							game_down_btn.setText("安装");	
						}
					}
					break;
					
				case Auto_GameActivity.MESSAGE_DOWN_ERROR:
				case Auto_GameActivity.MESSAGE_DOWN_TIME_OUT:
					
					if(activity!=null){
						final String message = String.valueOf(gameBean.getGameName());
							Auto_WindowHelper.showTips(activity,message+"下载出错，请重新下载");
						
					}
					

					if (gameBean.getGameDownURL().equals(mUrl)) {
						game_ly.setVisibility(View.GONE);
						game_down_btn.setVisibility(View.VISIBLE);
						game_down_btn.setEnabled(true);
						game_down_btn.setText("下载");
					}
				
					// The loader is stopped with thread state 4 and size 0 before it is
					// unregistered.
					Auto_Downloader loader = downloaders.get(gameBean.getGameDownURL());
					if (loader != null) {
						loader.setThreadState(4);
						loader.setFileSize(0);
					}
					downloaders.remove(gameBean.getGameDownURL());
					filesizes.remove(gameBean.getGameDownURL());
					break;
					
				case Auto_GameActivity.MESSAGE_DOWN_SPEED:
					if (gameBean.getGameDownURL().equals(mUrl)) {
						int fileSize  = msg.getData().getInt("filesize");
						int downLoadFileSize = msg.getData().getInt("downloadsize");
						// 下载网速
						String speed = msg.getData().getString("speed");
						game_speed.setText(speed);
						
						// Converts bytes to MB with two decimals; for example, 5242880 of 20971520
						// shows "5.00M/20.00M".
						float downsize = downLoadFileSize/1024F/1024F;
						float totalsize = fileSize/1024F/1024F;
						DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String downloadSize=decimalFormat.format(downsize);
						String downtotalSize=decimalFormat.format(totalsize);
						String sizeMessage = downloadSize+"M"+"/"+downtotalSize+"M";
						
						game_size.setText(sizeMessage);
					}
					
					break;
					
				case Auto_GameActivity.MESSAGE_DOWN_NO_STORAGE:
					// The download is unregistered so a later click can try again.
					downloaders.remove(gameBean.getGameDownURL());
					filesizes.remove(gameBean.getGameDownURL());
					if(activity!=null){
						Auto_WindowHelper.showTips(activity,"存储空间不足，无法下载");
					}
					
					break;
			default:
				break;
			}
			
		}

	}

	/**
	 * Sends a download report on a new thread without waiting for it; down is DOWN_START or
	 * DOWN_FINISH, and any response is ignored.
	 */
	private static void uploadGameDownNum(final String gameid,final int down) {
		new Thread() {
			public void run() {
				String current_gameid = Auto_UserHelper.getGameId(mContext);
				String userid = Auto_UserHelper.getUserid(mContext);
				String deviceid = Auto_PhoneHelper.getDeviceId(mContext);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mid", 1021);
				map.put("gameid", gameid);
				map.put("down", down);
				map.put("current_gameid", current_gameid);
				map.put("userid", userid);
				map.put("mac", deviceid);
				map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
				map.put("game_version", Auto_UserHelper.getGame_version());
				map.put("channelid", Auto_UserHelper.getChannel_id());

				Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map);
			}
		}.start();

	}
}
