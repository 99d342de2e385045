package com.LorvoVia.sdk.photo.view;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * The SDK's zoomable image view: PhotoView, with a switch for whether the user may zoom it.
 */
public class Auto_PhotoView extends PhotoView {

	public Auto_PhotoView(Context context) {
		super(context);
	}

	public Auto_PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether pinch and double-tap zoom are on. */
	public void setmCanScale(boolean canScale) {
		// Only forwards to PhotoView's own switch; this class keeps no state of its own.
		setZoomable(canScale);
	}
}
