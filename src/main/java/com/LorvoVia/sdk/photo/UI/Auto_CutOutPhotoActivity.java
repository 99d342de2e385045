/*
 * Shows an image file named in the launching intent inside a crop view and returns the path of the
 * finished image as the activity result. The image is decoded at a reduced size, with smaller
 * fallback sizes, and turned by the degree read from the file before display. In crop mode the
 * confirm tap crops on a worker thread, limits the width for type "0" and writes a JPEG to a new
 * cache file. In rotation mode it writes the whole source bitmap back to the input path. Bitmaps
 * are shared between the UI and worker threads, so releasing and saving both lock the activity.
 */
package com.LorvoVia.sdk.photo.UI;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.photo.view.Auto_MyCropImageView;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Auto_CutOutPhotoActivity extends FragmentActivity {

	private Auto_MyCropImageView mCropImage;
	private ImageView imgComfirm;
	private ImageView imgReturn;
	/**
	 * mBitmap_src is the decoded source and may be replaced by a rotated copy; bitmap holds the
	 * crop result made on the worker thread; destroy_bitmap recycles both.
	 */
	private Bitmap mBitmap_src, bitmap;




	public static final String type_crop = "crop";
	public static final String type_rotation = "rotation";
	/**
	 * Stays crop when the intent gives no type; rotation turns off cropping in the view and saves
	 * the source image instead.
	 */
	private String type = type_crop;
	/**
	 * "1" picks a 300x200 crop frame and anything else 230x230; "0" also turns on width clamping
	 * of the crop result.
	 */
	private String img_crop_type = "";
	private Context mContext;
	private ProgressDialog m_progressdialog;
	private String m_crop_finish_image_path;
	private String m_image_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		int photoLayout = Auto_ResourceUtils.getLayoutResId(mContext, "auto_cut_out_photo_layout");
		setContentView(photoLayout);
		// Both start as the input path, so rotation mode returns the same path it was given; crop
		// mode swaps in a new cache path.
		m_crop_finish_image_path = m_image_path = getIntent().getStringExtra("crop_start_image_path");
		type = getIntent().getStringExtra("type");
		img_crop_type = getIntent().getStringExtra("img_crop_type");
		if (type == null || type.isEmpty()) {
			type = type_crop;
		}

		mCropImage = (Auto_MyCropImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_cutout_photo_cropImg"));

		if (Build.VERSION.SDK_INT > 11) {
			mCropImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		}

		// Tries a target of 1000 on screens above 320 dpi and 800 otherwise, then 500 and 200
		// while decoding returns null; a 480 dpi screen may try 1000, 500 and 200.
		if(Auto_PhoneHelper.getDensityDpi(this)>320){
			mBitmap_src = Auto_BitmapHelper
					.loadAndAdjustSizeByFileName(m_image_path, 1000, Auto_PhoneHelper.getDensityDpi(this));
		}else{
			mBitmap_src = Auto_BitmapHelper
					.loadAndAdjustSizeByFileName(m_image_path, 800, Auto_PhoneHelper.getDensityDpi(this));
		}
		if (mBitmap_src == null) {
			mBitmap_src = Auto_BitmapHelper
					.loadAndAdjustSizeByFileName(m_image_path, 500, Auto_PhoneHelper.getDensityDpi(this));
		}
		if (mBitmap_src == null) {
			mBitmap_src = Auto_BitmapHelper.loadAndAdjustSizeByFileName(m_image_path, 200, Auto_PhoneHelper.getDensityDpi(this));
		}

		imgReturn = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_title_bar_back_icon"));
		imgReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});

		// When every decode failed, no confirm listener is attached and only the back icon leaves
		// the screen.
		if (mBitmap_src != null) {
			int degree = Auto_BitmapHelper.readPictureDegree(m_image_path);
			/* 根据角度进行图片旋转 返回旋转后的图片 */
			if (degree > 0) {
				Bitmap bitmap_temp = rotate(mBitmap_src, degree);
				/* 图片有角度进行旋转， 如果图片创建新图则删除老图 */
				if (bitmap_temp != null && !bitmap_temp.equals(mBitmap_src)) {
					// Runs before the assignment so mBitmap_src still names the old bitmap when it
					// is released.
					destroy_bitmap();
					mBitmap_src = bitmap_temp;
				}
			}

			mCropImage.setDrawableSrcPath(m_image_path);
			if ("1".equals(img_crop_type)) {
				mCropImage.setDrawable(new BitmapDrawable(getResources(), mBitmap_src), 300, 200);
			} else {
				mCropImage.setDrawable(new BitmapDrawable(getResources(), mBitmap_src), 230, 230);
			}
			if (type.equals(type_rotation)) {
				mCropImage.set_b_can_crop(false);
			}
			imgComfirm = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_cutout_photo_crop_ok_layout"));
			imgComfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type.equals(type_crop)) {
						show_progress();
						new Thread() {
							public void run() {
								try {

									// The cache path is set before cropping, and exitCrop runs on
									// both the failure and success branches.
									m_crop_finish_image_path = Auto_FileHelper.cacheCreateCacheFileByFileNameForPic();

									// 返回要截取的图片
									bitmap = mCropImage.getCropImage();

									if ("0".equals(img_crop_type) && bitmap != null) {
										int width = bitmap.getWidth();// 图被裁剪后的宽
										// Clamps the crop width between the screenDpToPx value for
										// 50 and 640; a 1200 px crop is scaled to 640, and one
										// below the lower bound is raised to it.
										int min = Auto_PhoneHelper.screenDpToPx(Auto_CutOutPhotoActivity.this,
												50);
										int max = 640;
										width = Math.max(width, min);
										width = Math.min(width, max);// 把图片的最大宽度限制为640
										bitmap = Auto_BitmapHelper.adjustSize(bitmap, width);
									}

									if (bitmap == null || bitmap.isRecycled()) {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {

												Auto_WindowHelper.showTips(Auto_CutOutPhotoActivity.this, "图片处理失败");
											}
										});
									} else {
										// Saves at JPEG quality 70; the returned path replaces the
										// cache path as the result.
										m_crop_finish_image_path = Auto_BitmapHelper.saveBitmapToDiskFileByJpeg(bitmap,
												m_crop_finish_image_path, 70);
									}
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											hide_progress();
											exitCrop();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							};

						}.start();
					} else {
						show_progress();
						new Thread() {
							public void run() {
								super.run();
								// Uses the same lock as destroy_bitmap, so onDestroy cannot
								// recycle mBitmap_src while it is being written.
								synchronized (Auto_CutOutPhotoActivity.this) {
									if (mBitmap_src != null && !mBitmap_src.isRecycled()) {
										Auto_BitmapHelper.saveBitmapToDiskFile(mBitmap_src, m_crop_finish_image_path);
									}
								}

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hide_progress();
										exitCrop();
									}
								});
							};
						}.start();
					}
				}
			});
		} else {
			Auto_WindowHelper.showTips(getApplicationContext(), "加载图片失败,请重试!");
		}
	}

	private void exitCrop() {
		Intent in = new Intent();
		in.putExtra("crop_finish_image_path", m_crop_finish_image_path);
		setResult(RESULT_OK, in);
		exit();
	}

	/**
	 * When the helper returns a new bitmap, the source is freed here, so callers must use only the
	 * returned one.
	 */
	private Bitmap rotate(Bitmap bitmap_src, int degree) {

		/* 根据角度进行图片旋转 返回旋转后的图片 */
		Bitmap bitmap_temp = Auto_BitmapHelper.rotaingImageView(degree, bitmap_src);
		if (!bitmap_temp.equals(bitmap_src)) {
			Auto_BitmapHelper.free(bitmap_src);
		}
		return bitmap_temp;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; exit then adds the closing animation.
		super.onBackPressed();
		exit();
	}

	/**
	 * 退出
	 */
	private void exit() {
		int enter = Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter");
		int exit = Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit");
		Auto_WindowHelper.activityFinshAnimation(this, enter, exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so it is not left attached to a destroyed window, then recycles
		// both bitmaps.
		hide_progress();
		destroy_bitmap();
	}

	private synchronized void destroy_bitmap() {
		if (mBitmap_src != null && !mBitmap_src.isRecycled()) {
			mBitmap_src.recycle();
			mBitmap_src = null;
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void show_progress() {
		// Drops any dialog already showing, so only one is referenced at a time.
		hide_progress();
		m_progressdialog = new ProgressDialog(this);
		m_progressdialog.setCanceledOnTouchOutside(false);
		if (m_progressdialog != null) {
			m_progressdialog.show();
		}
		// Called after show, so the waiting layout replaces the dialog's default content.
		m_progressdialog.setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_dialog_waiting_progress_layout"));
	}

	private void hide_progress() {
		if (m_progressdialog != null) {
			m_progressdialog.dismiss();
			m_progressdialog = null;
		}
	}

}
