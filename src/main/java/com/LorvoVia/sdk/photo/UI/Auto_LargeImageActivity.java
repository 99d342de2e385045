/*
 * Full-screen image viewer that pages through a list of image paths or URLs passed in the
 * launching Intent, and behaves differently depending on the "type" extra. For "send_picture" a
 * background thread compresses the local file and fixes its rotation, then shows the result in a
 * single ImageView instead of the pager. For "send_topic" the bottom button deletes the current
 * image, and the remaining list is posted over EventBus when the activity is destroyed. For other
 * types the button saves the current image into the app's picture folder, asks the media scanner
 * to index it and shows a short popup. A weakly held Handler carries message codes 1 to 3 that
 * dismiss the popup and hide or show the button bar.
 */
package com.LorvoVia.sdk.photo.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.photo.c_bean_event_select_pic;
import com.LorvoVia.sdk.photo.view.Auto_PhotoView;
import com.LorvoVia.sdk.photo.view.Auto_PhotoViewAttacher;
import com.LorvoVia.sdk.photo.view.Auto_photo_viewpager;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Auto_LargeImageActivity extends Auto_ActionbarBaseActivity {

	// 图片list
	private ArrayList<String> pathes;

	private Context mContext;

	// 位图 recycle view page
	private Bitmap mBitmap;
	/**
	 * Starting page, taken from the "selector_index" extra.
	 */
	public int mIndex = 0;

	/**
	 * Total shown after the slash in the counter; in send_topic mode it is reset to pathes.size()
	 * after each delete.
	 */
	private int allcount = 0;

	// 操作类型
	private String type = null;

	// 消息数据
	private String message_sn = "";
	private String session_id = "";

	// viewpage 指定uri的图片
	private String img_url = "";

	/**
	 * Source file for send_picture mode, from the "send_pic_local_path" extra.
	 */
	private String upload_pic_local_path = null;
	/**
	 * Written by the background thread in onCreate and read afterwards inside its runOnUiThread
	 * block.
	 */
	private String new_loacal_path = null;
	/**
	 * Bitmap owned by this activity; it is freed before being replaced and again in onDestroy.
	 */
	private Bitmap bitmap_send_pic = null;
	private RelativeLayout layout_text = null;

	private ImageLoader m_iamge_loader;
	private DisplayImageOptions options_pic_scan;

	/**
	 * Runs the download or copy work of the save button off the UI thread, up to five tasks at
	 * once.
	 */
	private ExecutorService m_o_executorService = Executors.newFixedThreadPool(5);
	private Auto_photo_viewpager mViewPager;

	/**
	 * Set to the same ProgressBar as progress_bar, so loading an image and preparing send_picture
	 * share one spinner.
	 */
	private View mRotateImageView;

	/**
	 * Shows a delete icon in send_topic mode and a download icon otherwise; the click handler in
	 * set_listener branches on the same type test.
	 */
	private ImageView iv_save_or_del;
	/** 屏幕密度 */
	private int densityDpi;

	/**
	 * Both flags only gate the paging calls in onPageSelected and start out true.
	 */
	private boolean isLoadMorePicture = true;
	private boolean isLoadFreshPicture = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// Layout and view ids are looked up by resource name through Auto_ResourceUtils rather
		// than through the generated R class.
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_large_image_layout"));

		m_iamge_loader = ImageLoader.getInstance();

		// No placeholder images; memory caching is off and disk caching is on, and RGB_565 uses
		// two bytes per pixel instead of the four of ARGB_8888.
		options_pic_scan = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		type = null;

		mViewPager = (Auto_photo_viewpager) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_hacky_viewpager"));
		// Keeps two pages on each side of the current one alive, so up to five PhotoViews can
		// exist at once.
		mViewPager.setOffscreenPageLimit(2);
		text_count_now = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_text_count_now"));
		iv_save_or_del = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_photo_page_iv_save_or_delete"));
		layout_text = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_text_rl"));
		progress_bar = (ProgressBar) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_progressbar"));
		mRotateImageView = progress_bar;

		mViewPager.setVisibility(View.VISIBLE);

		photo_page_relat_sure = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_photo_page_relat_sure"));
		init_top();

		set_listener();
		densityDpi = Auto_PhoneHelper.getDensityDpi(mContext);

		Intent intent = getIntent();
		pathes = intent.getStringArrayListExtra("pathes");

		mIndex = intent.getIntExtra("selector_index", 0);
		session_id = intent.getStringExtra("session_id");
		message_sn = intent.getStringExtra("message_sn");
		// photo_index, not mIndex, is what the page listener and the save or delete handler update
		// and read later.
		photo_index = mIndex;
		// Throws if the list is null or selector_index is outside its range.
		img_url = pathes.get(photo_index);

		allcount = intent.getIntExtra("all_picture_count", 0);
		type = intent.getStringExtra("type");
		userid = intent.getStringExtra("userid");

		upload_pic_local_path = intent.getStringExtra("send_pic_local_path");

		// send_picture never attaches the adapter; the spinner stays up until the background
		// thread below finishes.
		if (type != null && type.equals("send_picture")) {
			show_progress_dialog();
		} else {
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setCurrentItem(mIndex);
		}

		if (type != null && type.equals("send_topic")) {
			iv_save_or_del.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_delete_pic"));
		} else {
			iv_save_or_del.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_photo_pager_down_img"));
		}

		// Only chat images, which have a message serial number, ask for neighbouring images.
		if (!Auto_CharHelper.isNull(message_sn)) {
			getChatImageInfo(message_sn, "", 0);
		}

		textview_count = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_text_count"));
		// With allcount 8 and mIndex 2 the counter reads "3" and "/8".
		textview_count.setText("/" + String.valueOf(allcount));
		text_count_now.setText(String.valueOf(mIndex + 1));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (!Auto_CharHelper.isNull(message_sn)) {
					// size is the last valid index; reaching index 1 asks for images before the
					// first path (page -10), and reaching the last index asks for images after it
					// (page 10).
					int size = pathes.size() - 1;
					photo_index = position - null_page_size;

					if (photo_index == 1 && isLoadFreshPicture) {
						getChatImageInfo("", pathes.get(0), -10);
					} else if (photo_index == size && isLoadMorePicture) {
						getChatImageInfo("", pathes.get(photo_index), 10);
					}
					layout_text.clearAnimation();
					layout_text.setVisibility(View.GONE);

				} else {
					// Outside chat mode the counter follows the page, for example position 4 shows
					// "5".
					textview_count.setText("/" + String.valueOf(allcount));
					text_count_now.setText(String.valueOf(position + 1));
					photo_index = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Every scroll callback sends code 3, so the button bar is shown again while the
				// user swipes.
				mHandler.sendEmptyMessage(3);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mHandler.sendEmptyMessage(3);
			}
		});

		// Every listener callback returns false, so the detector never reports a touch as handled
		// and dispatchTouchEvent always passes events on.
		getsturedetector = new GestureDetector(this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {});

		getsturedetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent motionEvent) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent motionEvent) {
				return false;
			}
		});

		// Compresses the source to a 500-based size, reads the EXIF rotation, and if it is
		// non-zero reloads, rotates and overwrites the compressed file before showing it.
		if (type != null && type.equals("send_picture")) {
			layout_text.setVisibility(View.GONE);
			new Thread() {
				public void run() {
					new_loacal_path = Auto_FileHelper.compressSrcFileToSdcardFile(upload_pic_local_path, 500, densityDpi,
							true);
					int degree = Auto_BitmapHelper.readPictureDegree(upload_pic_local_path);
					if (degree > 0) {
						Bitmap bitmap_src_small = Auto_BitmapHelper.loadAndAdjustSizeByFileName(new_loacal_path, 500,
								densityDpi);
						Bitmap bitmap = Auto_BitmapHelper.rotaingImageView(degree, bitmap_src_small);
						// The rotate helper may hand back the same bitmap; freeing only a distinct
						// source keeps the bitmap that is about to be saved alive.
						if (!bitmap.equals(bitmap_src_small)) {
							Auto_BitmapHelper.free(bitmap_src_small);
						}
						Auto_BitmapHelper.saveBitmapToDiskFile(bitmap, new_loacal_path);
					}
					// View changes must run on the UI thread, so the result is handed back here.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pathes.remove(pathes);
							// The compressed copy is appended to the path list.
							pathes.add(new_loacal_path);
							findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_send_picture_rl")).setVisibility(View.VISIBLE);
							findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_send_picture_img")).setVisibility(View.VISIBLE);
							hide_progress_dialog();

							findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_hacky_viewpager")).setVisibility(View.GONE);

							ImageView img = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_large_image_send_picture_img"));
							img.setVisibility(View.VISIBLE);

							// Frees any earlier bitmap before loading the new one so two large
							// bitmaps are not held at once.
							if (bitmap_send_pic != null) {
								Auto_BitmapHelper.free(bitmap_send_pic);
								bitmap_send_pic = null;
							}
							bitmap_send_pic = Auto_BitmapHelper.loadAndAdjustSizeByFileName(new_loacal_path, 600, densityDpi);
							img.setImageBitmap(bitmap_send_pic);
						}
					});
				}
			}.start();
		} else if ((type != null && type.equals("scan_picture")) || (type != null && type.equals("detai_info_head_scan_picture"))) {
			layout_text.setVisibility(View.VISIBLE);
		}

		// The header-scan mode hides the save button entirely.
		if (type != null && type.equals("detai_info_head_scan_picture")) {
			photo_page_relat_sure.setVisibility(View.GONE);
		}

	}

	/**
	 * Wires the bottom button: delete in send_topic mode, save to the picture folder otherwise.
	 */
	public void set_listener() {
		photo_page_relat_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {

				// Takes everything after the last '/', so "dir/sub/b.jpg" gives "b.jpg"; with no
				// '/' the index is -1 + 1 = 0 and the whole string is kept.
				String photo_name_str = pathes.get(photo_index).toString()
						.substring(pathes.get(photo_index).toString().lastIndexOf("/") + 1, pathes.get(photo_index).toString().length());

				if (type != null && type.equals("send_topic")) {
					String tPath = pathes.get(photo_index).toString();
					if (pathes.size() > 1) {
						// Deleting the last page steps the index back first: with 3 paths at index
						// 2, the index becomes 1 and stays valid in the 2-item list.
						if (photo_index == pathes.size() - 1) {
							photo_index = photo_index - 1;
						}

						// remove(Object) drops the first entry equal to this string.
						pathes.remove(tPath);

						allcount = pathes.size();

						textview_count.setText("/" + String.valueOf(allcount));
						text_count_now.setText(String.valueOf(photo_index + 1));

						// Setting the adapter again rebuilds every page from the shortened list.
						mViewPager.setAdapter(mPagerAdapter);
						mViewPager.setCurrentItem(photo_index);

					} else if (pathes.size() == 1) {
						pathes.clear();
						exit();
					}

				} else {

					String file_photo_str = Auto_FileHelper.getAppDirForSavePic();
					File file = new File(file_photo_str);

					try {
						// When the save folder is missing, this tap creates it first and then
						// saves into it.
						if (!file.exists()) {
							file.mkdirs();
						}
						if (file.exists()) {

							final File file_photo = new File(file_photo_str + photo_name_str);
							final String popu_show_str = "图片已保存至" + file_photo_str + "文件夹";

							// If a file with this name is already in the folder, it is only
							// rescanned and the popup shown; nothing is downloaded or copied.
							if (file_photo != null && file_photo.exists()) {
								notifty_photo_change(file_photo.getAbsolutePath());
								show_popwindow_show_save(popu_show_str);
							} else {
								m_o_executorService.execute(new Runnable() {

									@Override
									public void run() {

										// The path is read from photo_index when the task runs on
										// the pool thread.
										String photoUrl = pathes.get(photo_index);

										ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(photoUrl);

										String photoSavePath = photoUrl;
										// http and https images are downloaded into the folder. A
										// file URI, or an UNKNOWN scheme taken as a plain path, is
										// copied. Any other scheme keeps the original path and is
										// only rescanned.
										if (scheme.equals(ImageDownloader.Scheme.HTTP) || scheme.equals(ImageDownloader.Scheme.HTTPS)) {
											photoSavePath = file_photo_str + photo_name_str;
											Auto_BitmapHelper.saveBitmapFromUrl(photoUrl, photoSavePath, mContext);
										} else if (scheme.equals(ImageDownloader.Scheme.UNKNOWN)) {
											photoSavePath = file_photo_str + photo_name_str;
											Auto_FileHelper.CopySdcardFile(new File(photoUrl), new File(photoSavePath), true);
										} else if (scheme.equals(ImageDownloader.Scheme.FILE)) {
											photoSavePath = file_photo_str + photo_name_str;
											Auto_FileHelper.CopySdcardFile(new File(Uri.decode(ImageDownloader.Scheme.FILE.crop(photoUrl))), new File(photoSavePath), true);
										}

										// Triggers a media scan of the saved path so galleries
										// pick the file up.
										notifty_photo_change(photoSavePath);

										if (photoSavePath != null) {

											// The popup is a view, so it is shown from the UI
											// thread.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													show_popwindow_show_save(popu_show_str);
												}
											});
										}
									}
								});
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Releases the bitmaps and popup, and in send_topic mode posts the possibly shortened list
	 * tagged "topicPulishInput" so the publishing screen can update its selection.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap_send_pic != null) {
			Auto_BitmapHelper.free(bitmap_send_pic);
			bitmap_send_pic = null;
		}

		recycle();

		dimiss_version_popwindow();
		hide_progress_dialog();

		if (type != null && type.equals("send_topic")) {
			// 通知标签页
			c_bean_event_select_pic tempevent = new c_bean_event_select_pic(pathes, "topicPulishInput");
			EventBus.getDefault().post(tempevent);
		}
	}

	/**
	 * Clears the field after recycling, so a second call does nothing.
	 */
	private void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@SuppressLint("NewApi")
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// The spinner appears only when the loading URI equals the tag set on the view in
			// instantiateItem.
			if (imageUri.equals(view.getTag())) {
				mRotateImageView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View paramView, FailReason paramFailReason) {
			mRotateImageView.setVisibility(View.GONE);
			Auto_WindowHelper.showTips(Auto_LargeImageActivity.this, "加载图片失败");
		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			mRotateImageView.setVisibility(View.GONE);
			// Views reaching this listener come from instantiateItem, which only creates
			// Auto_PhotoView instances.
			Auto_PhotoView mPhotoView = (Auto_PhotoView) view;
			initPhotoView(mPhotoView);

			if (mPhotoView != null) {
				// A bitmap wider or taller than the GPU's maximum texture size cannot be drawn in
				// a hardware layer, so such views fall back to software; with a 4096 limit a
				// 5000x3000 bitmap goes to software.
				int MAXTEXTURESIZE = Auto_PhoneHelper.getMaxTextureSize();
				if (Build.VERSION.SDK_INT > 11) {
					if (bitmap.getWidth() > MAXTEXTURESIZE || bitmap.getHeight() > MAXTEXTURESIZE) {
						mPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					} else {
						mPhotoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}
				}
			}
		}

		@Override
		public void onLoadingCancelled(String paramString, View paramView) {
			mRotateImageView.setVisibility(View.GONE);
		}
	};

	private void init_top() {}

	/**
	 * The gesture detector sees each event first and ends dispatch only when it reports the event
	 * as handled.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionevent) {

		motionevent.getAction();

		if (getsturedetector != null && getsturedetector.onTouchEvent(motionevent)) {

			return true;
		}

		return super.dispatchTouchEvent(motionevent);
	}

	/**
	 * Back is handled on key-up and always closes the viewer; any other key goes to the base
	 * activity.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		} else
			result = super.onKeyUp(keyCode, event);

		return result;
	}

	/**
	 * Holds the activity weakly so delayed messages, such as the 1.5 second popup dismissal,
	 * neither keep a destroyed activity alive nor run after finish().
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<Auto_LargeImageActivity> mActivity;

		public MyHandler(Auto_LargeImageActivity activity) {
			mActivity = new WeakReference<Auto_LargeImageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Auto_LargeImageActivity a = mActivity.get();
			if (a != null) {
				if (mActivity.get().isFinishing()) {
					return;
				}
				switch (msg.what) {
				case 1:
					a.dimiss_version_popwindow();
					break;
				case 2:
					a.hideView();
					break;
				case 3:
					a.showView();
					break;
				default:
					break;
				}
			}
		}
	}

	// ===region 响应函数===============
	private void exit() {
		// The back key, taps on a photo and deleting the last send_topic image all close the
		// viewer here.
		finish();
	}

	private GestureDetector getsturedetector;

	private RelativeLayout photo_page_relat_sure;
	private TextView textview_count;

	private TextView text_count_now;

	/**
	 * Created lazily and set back to null on dismiss, so each show inflates a fresh popup with the
	 * current text.
	 */
	private PopupWindow popwindow_show_save;

	private String userid;

	private ProgressBar progress_bar;

	@Override
	protected View inflateMenuView() {
		return null;
	}

	// 圆形进度条对话框
	private void show_progress_dialog() {
		// This bar also serves as mRotateImageView, so the load listener can hide it as well.
		progress_bar.setVisibility(View.VISIBLE);
	}

	private void hide_progress_dialog() {
		progress_bar.setVisibility(View.GONE);
	}

	private void show_popwindow_show_save(String save_file_path) {

		if (this == null || isFinishing()) {
			return;
		}

		if (popwindow_show_save == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View popu_view = inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_photo_popuwindow_show"), null);
			TextView popu_view_tx = (TextView) popu_view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "photo_popuwidow_tx"));
			popu_view_tx.setText(save_file_path);
			popwindow_show_save = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		}
		// showAsDropDown places the popup under layout_text; the negative offset lifts it by 100dp
		// converted to pixels.
		int top_y = Auto_PhoneHelper.screenDpToPx(this.getApplicationContext(), 100.0f);
		popwindow_show_save.showAsDropDown(layout_text, 0, -top_y);

		// Sends code 1 after 1.5 seconds, which dismisses the popup through the handler.
		mHandler.postDelayed(runn, 1500);
	}

	/**
	 * Goes through a handler message so the weak-reference and isFinishing checks in MyHandler
	 * apply.
	 */
	Runnable runn = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	private void dimiss_version_popwindow() {
		if (popwindow_show_save != null) {
			popwindow_show_save.dismiss();
			popwindow_show_save = null;
		}
	}

	/**
	 * Fades the button bar with the alpha animation; layout_text is animated only outside chat
	 * mode, but both views end up GONE.
	 */
	private void hideView() {
		if (photo_page_relat_sure.getVisibility() != View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_photo_view_alpha"));
			photo_page_relat_sure.startAnimation(anim);

			if (Auto_CharHelper.isNull(message_sn)) {
				layout_text.startAnimation(anim);
			}

			photo_page_relat_sure.setVisibility(View.GONE);
			layout_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the button bar visible; layout_text is set to GONE in both branches.
	 */
	private void showView() {
		photo_page_relat_sure.setVisibility(View.VISIBLE);
		if (Auto_CharHelper.isNull(message_sn)) {
			layout_text.setVisibility(View.GONE);
		} else {
			layout_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Current index into pathes, kept in step by onPageSelected and by deletes in send_topic mode.
	 */
	private int photo_index = 0;
	/**
	 * Built during field initialization, which runs on the UI thread, so messages are handled
	 * there.
	 */
	private Handler mHandler = new MyHandler(this);

	public void notifty_photo_change(String file_url) {
		Uri mUri = Uri.parse("file://" + file_url);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
	}

	/**
	 * Builds one PhotoView per path; positions below null_page_size are placeholder pages with an
	 * empty URL that load nothing.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			if (pathes != null) {
				return pathes.size() + null_page_size;
			}
			return 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			String mImageUrl;

			if (position < null_page_size) {
				mImageUrl = "";
			} else {
				mImageUrl = pathes.get(position - null_page_size);
			}

			Auto_PhotoView mPhotoView = new Auto_PhotoView(container.getContext());

			// Tapping anywhere on a page, on the photo or beside it, closes the viewer.
			mPhotoView.setOnViewTapListener(new Auto_PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					exit();
				}
			});

			mPhotoView.setOnPhotoTapListener(new Auto_PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					exit();
				}
			});

			initPhotoView(mPhotoView);

			// The header-scan mode loads without a listener, so the spinner is not used there.
			if (type != null && type.equals("detai_info_head_scan_picture")) {
				mPhotoView.setTag(mImageUrl);
				m_iamge_loader.displayImage(mImageUrl, mPhotoView, options_pic_scan);
			} else if (mImageUrl.contains("http")) {
				mPhotoView.setTag(mImageUrl);
				m_iamge_loader.displayImage(mImageUrl, mPhotoView, options_pic_scan, mImageLoadingListener);
			} else if (mImageUrl.contains("file")) {
				mPhotoView.setTag(mImageUrl);
				m_iamge_loader.displayImage(Uri.decode(mImageUrl), mPhotoView, options_pic_scan, mImageLoadingListener);
			} else if (!TextUtils.isEmpty(mImageUrl)) {
				mPhotoView.setTag("file:///" + mImageUrl);
				m_iamge_loader.displayImage(Uri.decode("file:///" + mImageUrl), mPhotoView, options_pic_scan, mImageLoadingListener);
			}

			container.addView(mPhotoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			return mPhotoView;
		}

		@Override
		public int getItemPosition(Object object) {
			if (object != null) {
				String url = (String) ((View) object).getTag();
				if (!Auto_CharHelper.isNull(url) && url.equals(img_url)) {
					return POSITION_NONE;
				}
			}

			return POSITION_UNCHANGED;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view returned by instantiateItem, which is also the key object
			// compared in isViewFromObject.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {
			return view == object;
		}
	};

	/**
	 * 初始化photoview
	 * 
	 * @param mPhotoView
	 */
	private void initPhotoView(Auto_PhotoView mPhotoView) {
		// Allows zoom from 1x to 3x with a 1.75x middle step; it runs when the page is created and
		// again when the image finishes loading.
		if (mPhotoView != null) {
			mPhotoView.setMidScale(1.75f);
			mPhotoView.setMinScale(1.0f);
			mPhotoView.setMaxScale(3.0f);
			mPhotoView.setmCanScale(true);
		}
	}

	/**
	 * Number of placeholder pages before the real ones; at 0, pager positions equal list indices.
	 */
	private int null_page_size = 0;

	/**
	 * Attaches the adapter and jumps to the starting page, the same steps onCreate takes outside
	 * send_picture mode.
	 */
	public void load_pic() {
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(mIndex);
	}

	/**
	 * The body is empty, so the calls from onCreate and onPageSelected load nothing.
	 */
	private void getChatImageInfo(String message_sn, String url, int page_size) {}
}
