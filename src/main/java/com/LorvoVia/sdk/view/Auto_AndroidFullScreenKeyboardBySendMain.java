package com.LorvoVia.sdk.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the input bar of the new-topic screen above the soft keyboard in a full-screen window
 * (where the window is not resized for the keyboard): when the visible part of the window shrinks,
 * the view above the input bar is shortened by as much, and given its height back when the
 * keyboard goes.
 */
public class Auto_AndroidFullScreenKeyboardBySendMain {
	private final View mContentRoot;
	private final View mUpViewParent;
	private int mUpViewHeight;
	private int mUsableHeightPrevious;

	public static Auto_AndroidFullScreenKeyboardBySendMain assistActivity(Activity activity, View upViewParent,
			View inputLayout) {
		return new Auto_AndroidFullScreenKeyboardBySendMain(activity, upViewParent);
	}

	private Auto_AndroidFullScreenKeyboardBySendMain(Activity activity, View upViewParent) {
		// First child of the content frame, the root of the activity's own layout.
		mContentRoot = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		mUpViewParent = upViewParent;
		// The height is 0 before the first layout, so it is read again on the first layout pass.
		mUpViewHeight = upViewParent == null ? 0 : upViewParent.getHeight();
		if (mContentRoot != null && mUpViewParent != null) {
			mContentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					possiblyResizeChildOfContent();
				}
			});
		}
	}

	private void possiblyResizeChildOfContent() {
		if (mUpViewHeight == 0) {
			mUpViewHeight = mUpViewParent.getHeight();
		}
		Rect r = new Rect();
		mContentRoot.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		// Layout passes fire often; only a change in the visible height triggers a resize.
		if (usableHeightNow == mUsableHeightPrevious) {
			return;
		}
		int fullHeight = mContentRoot.getRootView().getHeight();
		int keyboardHeight = fullHeight - usableHeightNow;
		ViewGroup.LayoutParams params = mUpViewParent.getLayoutParams();
		// A shrink of more than a quarter of the root height counts as a keyboard; smaller ones
		// restore the full height. Example: root 1920, visible 1100, so the view is shortened by
		// 820 (more than 480).
		if (keyboardHeight > fullHeight / 4) {
			// Clamped to 0 when the keyboard is taller than the view.
			params.height = Math.max(0, mUpViewHeight - keyboardHeight);
		} else {
			params.height = mUpViewHeight;
		}
		mUpViewParent.requestLayout();
		mUsableHeightPrevious = usableHeightNow;
	}
}
