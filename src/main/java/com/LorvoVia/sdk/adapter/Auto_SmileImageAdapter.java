/*
 * Shows a grid of images that are loaded from PNG files in the app's private files directory,
 * using the name at each position. Cells are sized from a configurable item width and height plus
 * 8dp. Images have a quarter-width padding and use center-crop on tablets and fit-center
 * elsewhere.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

import java.io.File;

public class Auto_SmileImageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Default item size of 44 by 44. setItemWH must run before cells are created, because size and
	 * padding are applied only to new views.
	 */
	private int mItemW = 44;
	private int mItemH = 44;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
	private String[] mImages;

    public Auto_SmileImageAdapter(Context c, String[] mImageIds) {
        mContext = c;
        if (Auto_PhoneHelper.isPad(c)) {
            mScaleType = ImageView.ScaleType.CENTER_CROP;
        }
        mImages = mImageIds;
    }

    public void setItemWH(int w, int h) {
    	mItemW = w;
    	mItemH = h;
    }
    
    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the image name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        int addDP = Auto_PhoneHelper.screenDpToPx(mContext, 8.0F);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mItemW + addDP, mItemH + addDP);
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Padding is a quarter of the item width on every side, so the default 44 gives 11.
            imageView.setPadding(mItemW / 4, mItemW / 4, mItemW / 4, mItemW / 4);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(mScaleType);
        } else {
            imageView = (ImageView) convertView;
        }

        // Name "a" maps to <filesDir>/a.png. If the file cannot be decoded, createFromPath yields
        // null and the cell shows no image.
        String bitmapPath = mContext.getFilesDir() + File.separator + mImages[position] +".png";
        Drawable mDrawalbe = Drawable.createFromPath(bitmapPath);
        imageView.setImageDrawable(mDrawalbe);
        return imageView;
    }
}
