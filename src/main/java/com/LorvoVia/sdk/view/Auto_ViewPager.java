/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true) is called.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Auto_ViewPager extends ViewPager{
	
	/**
     * 屏幕中是否可以页面滚动
     */
	private boolean isCanScroll =false;

	public Auto_ViewPager(Context context) {
		super(context);
	}

	public Auto_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While scrolling is off, both touch methods return false, so the pager neither consumes
		// nor intercepts touches, and they stay with its children. setCurrentItem still changes
		// pages from code.
		return isCanScroll?super.onTouchEvent(event):false;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isCanScroll?super.onInterceptTouchEvent(event):false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

}
