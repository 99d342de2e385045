/*
 * Wraps a ViewPager so that an IllegalArgumentException or ArrayIndexOutOfBoundsException thrown
 * while deciding whether to intercept a touch is swallowed. In that case it reports false, so the
 * touch is not intercepted and the app does not crash.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Auto_HackyViewPager extends ViewPager {

    public Auto_HackyViewPager(Context context) {
        super(context);
    }

    public Auto_HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

}
