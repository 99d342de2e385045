/*
 * A row of dot indicators: setDotCount rebuilds the dots as equal-width ImageViews, and setDot
 * gives the selected dot the focus image and every other dot the unfocused one. setDotCount must
 * run first, because setDot reads the array it creates.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * 类描述：圆点指示器
 */
public class Auto_DotView extends LinearLayout {

	private ImageView[] mImageView;

	private Context mContext;

	public Auto_DotView(Context context) {
		super(context);
		mContext=context;
	}

	public Auto_DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public void setDotCount(int dotCount) {
		// Old dots are removed so that repeated calls do not stack rows of dots.
		this.removeAllViews();
		mImageView = new ImageView[dotCount];
		// Width 0 with weight 1 splits the row width equally; every dot shares this one params
		// object and its margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		int marginLocation = mContext.getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext,"autonoticedotmargin"));
		params.setMargins(marginLocation, marginLocation, marginLocation,
				marginLocation);
		params.weight = 1.0f;
		for (int i = 0; i < dotCount; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(params);
			mImageView[i] = imageView;
			// Ids are set to the dot positions 0..dotCount-1.
			imageView.setId(i);
			this.addView(mImageView[i], i);
		}
	}

	/**
	 * A position outside 0..length-1 leaves every dot unfocused.
	 */
	public void setDot(int showPosition) {	//设置当前选中的点
		for (int i = 0; i < mImageView.length; i++) {
			if (i == showPosition) {
				mImageView[i].setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_notice_focus"));
			} else {
				mImageView[i].setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_notice_nofocus"));
			}
		}
	}
}
