package com.LorvoVia.sdk.photo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.LorvoVia.sdk.activity.Auto_HackyViewPager;

/**
 * The large-image pager: the SDK's pager that survives the touch exceptions a zoomed photo view
 * causes in the support ViewPager.
 */
public class Auto_photo_viewpager extends Auto_HackyViewPager {

	public Auto_photo_viewpager(Context context) {
		super(context);
	}

	/**
	 * The form used when the pager is inflated from an XML layout.
	 */
	public Auto_photo_viewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
