package com.LorvoVia.sdk.photo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The large-image pager: a ViewPager whose touch interception swallows the exceptions the support
 * pager throws when a zoomed photo view takes part of a multi-touch gesture.
 */
public class Auto_photo_viewpager extends ViewPager {

	public Auto_photo_viewpager(Context context) {
		super(context);
	}

	public Auto_photo_viewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
