package com.LorvoVia.sdk.photo.view;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The SDK's name for PhotoView's attacher (zoom, pan and tap handling for an ImageView); its tap
 * listener types OnPhotoTapListener and OnViewTapListener are PhotoView's own.
 */
public class Auto_PhotoViewAttacher extends PhotoViewAttacher {

	public Auto_PhotoViewAttacher(ImageView imageView) {
		// Adds nothing; PhotoView's handling is attached to the given ImageView.
		super(imageView);
	}
}
