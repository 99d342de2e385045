/*
 * Builds and hands out three Universal Image Loader display option sets. Each set shows a bundled
 * drawable while loading, for an empty URI and on failure, and caches in memory and on disk at
 * RGB_565. A single lazily created instance comes from getInstance. init must run on it with a
 * Context first, since it resolves the placeholders by name and fills the three option fields that
 * getOptions picks from by type code. Before init, getOptions returns null.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片缓存
 */
public class Auto_ImageLoaderHelper {

	/**
	 * 默认的圆形Options
	 */
	private DisplayImageOptions ridiusOptions;

	/**
	 * 默认的角标Options
	 */
	private DisplayImageOptions subscriptOptions;

	/**
	 * 圆角矩形
	 */
	private DisplayImageOptions roundRectOptions;

	/**
	 * Type codes accepted by getOptions; any other value gets the corner-mark options.
	 */
	public final static int TYPE_RIDIUS = 7;

	public final static int TYPE_SUBSCRIPT = 5;

	public final static int TYPE_ROUNDRECT = 6;

	/**
	 * Corner radius for the rounded-rectangle options, passed with the context to
	 * Auto_PhoneHelper.screenDpToPx to get the pixel value the displayer takes.
	 */
	public final static int ROUNDRECT_RIDIUS = 4;

	/**
	 * Shared instance, created on the first getInstance call; its option fields stay null until
	 * init runs on it.
	 */
	private static Auto_ImageLoaderHelper instance;

	/*************************************************************************************************
	 ********************************************** public method ************************************
	 ************************************************************************************************/

	public void init(Context context) {
		// Placeholders are found by resource name at run time rather than through R constants, so
		// these strings must match drawables in the app.
		int defaultDrawable = Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_ridius");
		this.ridiusOptions = initOptions(defaultDrawable);

		defaultDrawable = Auto_ResourceUtils.getDrawableResId(context, "auto_select_img_default_icon");
		this.subscriptOptions = initOptionsByRect(defaultDrawable);

		defaultDrawable = Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_roundrect");
		this.roundRectOptions = initOptionsByRoundRect(context, defaultDrawable);

	}

	public DisplayImageOptions getOptions(int type) {
		// Starting from the corner-mark options means an unlisted type, such as 3, matches no case
		// and still returns them.
		DisplayImageOptions options = subscriptOptions;
		switch (type) {
		case TYPE_RIDIUS:
			options = ridiusOptions;
			break;
		case TYPE_SUBSCRIPT:
			options = subscriptOptions;
			break;
		case TYPE_ROUNDRECT:
			options = roundRectOptions;
			break;
		}
		return options;
	}

	/*************************************************************************************************
	 ********************************************** private method ***********************************
	 ************************************************************************************************/

	/**
	 * 初始化Options for round
	 * 
	 * @return
	 */
	private DisplayImageOptions initOptions(int defalutDrawable) {
		// A fixed 200 px corner radius turns a square image 400 px wide into a circle, while
		// larger images keep straight edges between the rounded corners. resetViewBeforeLoading
		// clears a reused view so it does not briefly show its previous picture.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defalutDrawable)
				.showImageForEmptyUri(defalutDrawable)
				.showImageOnFail(defalutDrawable)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(200)).build();
		return options;
	}

	/**
	 * 初始化角标options
	 * 
	 * @return
	 */
	private DisplayImageOptions initOptionsByRect(int defalutDrawable) {
		// No displayer is set here, so images show with the library's default, unrounded display.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defalutDrawable)
				.showImageForEmptyUri(defalutDrawable)
				.showImageOnFail(defalutDrawable).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		return options;
	}

	/**
	 * 初始化圆角矩形options
	 * 
	 * @param context
	 * @return
	 */
	private DisplayImageOptions initOptionsByRoundRect(Context context,
			int defalutDrawable) {
		// The radius is worked out on each call from the context, so the displayer gets pixels for
		// this device.
		int radius = Auto_PhoneHelper.screenDpToPx(context,
				ROUNDRECT_RIDIUS);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defalutDrawable)
				.showImageForEmptyUri(defalutDrawable)
				.showImageOnFail(defalutDrawable)
				.displayer(new RoundedBitmapDisplayer(radius)).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		return options;
	}

	/**
	 * 获取ImageLoaderHelper的唯一实例
	 * 
	 * @return
	 */
	public synchronized static Auto_ImageLoaderHelper getInstance() {
		// Because the method is synchronized, the null check and the creation run as one step, so
		// two threads making the first call at once still share one instance.
		if (null == instance) {
			instance = new Auto_ImageLoaderHelper();
		}
		return instance;
	}
}
