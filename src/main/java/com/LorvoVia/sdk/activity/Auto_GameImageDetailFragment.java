/*
 * Shows one image full-screen with pinch zoom, using a PhotoViewAttacher wrapped around the image
 * view. The image URL travels in the fragment arguments under "url" and is read back in onCreate.
 * onCreateView builds the views and attaches the zoom handler. onActivityCreated then starts the
 * load through the shared Universal Image Loader instance. Its listener shows the progress bar
 * while loading, hides it on success or failure, and refreshes the attacher once the bitmap is in
 * place. Tapping the photo closes the host activity.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @ClassName: Auto_GameImageDetailFragment
 * @Description: 图片放大展示
 */
public class Auto_GameImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private Context mContext;
	private PhotoViewAttacher mAttacher;

	/**
	 * Puts the URL in the arguments bundle rather than a field, so the framework restores it if it
	 * recreates the fragment.
	 */
	public static Auto_GameImageDetailFragment newInstance(String imageUrl) {
		final Auto_GameImageDetailFragment f = new Auto_GameImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when the fragment was created without arguments, for example without going
		// through newInstance.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View v = inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_game_image_detail_fragment"), container, false);
		mImageView = (ImageView) v.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "image"));
		// The attacher can only be built after the ImageView has been looked up, because it wraps
		// that view to handle zoom gestures.
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap on the photo finishes the whole activity, not just this fragment.
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) v.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "loading"));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mImageView, progressBar and mAttacher are already set when
		// the listener callbacks use them.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Picks a short toast message for each failure type, then hides the
						// spinner.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "\u6d93\u5b2d\u6d47\u95bf\u6b12\ue1e4";
							break;
						case DECODING_ERROR:
							message = "\u9365\u5267\u5896\u93c3\u72b3\u7876\u93c4\u5267\u305a";
							break;
						case NETWORK_DENIED:
							message = "\u7f03\u6220\u7cb6\u93c8\u5910\u68f6\u68f0\u6a48\u7d1d\u93c3\u72b3\u7876\u6d93\u5b2d\u6d47";
							break;
						case OUT_OF_MEMORY:
							message = "\u9365\u5267\u5896\u6fb6\ue044\u3047\u93c3\u72b3\u7876\u93c4\u5267\u305a";
							break;
						case UNKNOWN:
							message = "\u93c8\ue046\u7161\u9428\u52ef\u654a\u7487?";
							break;
						}
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Lets the zoom handler recompute its bounds for the newly set bitmap, so
						// scaling starts from the image's real size.
						mAttacher.update();
					}
				});
	}
}
