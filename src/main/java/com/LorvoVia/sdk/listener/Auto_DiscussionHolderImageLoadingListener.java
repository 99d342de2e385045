/*
 * Post-processes images that Universal Image Loader has loaded into an ImageView. When needScale
 * is set, tiny images are stretched up to a minimum square. Otherwise the view fades in on an
 * image's first display and picks a hardware or software layer from the image size.
 */
package com.LorvoVia.sdk.listener;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Auto_DiscussionHolderImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * Shared by every instance for the life of the process, so each URI fades in only the first
	 * time it is shown anywhere.
	 */
	public static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
private boolean needScale = false;
	private WeakReference<Bitmap> ref;
	public void setNeedScale(boolean tnNeedScale){
		this.needScale = tnNeedScale;
	}
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if(loadedImage == null){
		  return;	
		}
		if (view instanceof ImageView) {
			 
			final int minsize = Auto_PhoneHelper.screenDpToPx(view.getContext(), view.getContext().getResources().getDimension(Auto_ResourceUtils.getDimensResId(view.getContext(), "autoDiscussionImageMinSize")));
			int width = loadedImage.getWidth();
			int height = loadedImage.getHeight();
			ImageView imageView = (ImageView) view;
			
			// Both sides must be under minsize. With minsize 100, a 40x20 image becomes 100x100,
			// so the aspect ratio is not kept and no fade or layer change happens.
			if(width < minsize && height < minsize && needScale){
				//放大图片填充整个imageview
				ref = new WeakReference<Bitmap>(Bitmap.createScaledBitmap(loadedImage, minsize, minsize, true));
				if (ref.get() != null){
					imageView.setImageBitmap(ref.get());
				}
			}else{
				final int MAXTEXTURESIZE = Auto_PhoneHelper.getMaxTextureSize();
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				
				// Images wider or taller than the GPU's maximum texture size fall back to a
				// software layer.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					//3.0以上，图片不超过最大纹理尺寸时使用硬件加速
					if(loadedImage.getWidth() <= MAXTEXTURESIZE
								&& loadedImage.getHeight() <= MAXTEXTURESIZE){
							imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}else{
						imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
				}
			}
		}
	}
}
