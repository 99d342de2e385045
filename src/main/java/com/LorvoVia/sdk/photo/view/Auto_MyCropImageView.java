/*
 * Holds the picture's layout in two rectangles, the fixed crop frame mFrame and the drawn picture
 * mImage, both in view coordinates. layoutImage computes them lazily from the view size and the
 * picture's intrinsic size, and onDraw and getCropImage run it whenever mLaidOut is false. Touch
 * moves or scales only mImage, and keepFrameCovered then pulls it back over the frame.
 * getCropImage maps the frame back into the bitmap's pixels.
 */
package com.LorvoVia.sdk.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop view: shows a picture under a fixed-ratio frame (frameW:frameH, as large as fits with a
 * margin, centred). The user drags the picture with one finger and zooms it with two; the picture
 * always covers the frame. getCropImage returns the part of the picture inside the frame. With
 * set_b_can_crop(false) no frame is drawn and the picture is only shown.
 */
public class Auto_MyCropImageView extends View {
	private Drawable mDrawable;
	private String mSrcPath;
	private int mFrameW = 1;
	private int mFrameH = 1;
	private boolean mCanCrop = true;
	private final RectF mFrame = new RectF();
	/** Where the picture is drawn, in view coordinates. */
	private final RectF mImage = new RectF();
	/**
	 * Cleared by setDrawable, set_b_can_crop and a size change; a re-layout recentres the picture,
	 * so any drag or zoom is lost.
	 */
	private boolean mLaidOut;
	private final Paint mShade = new Paint();
	private final Paint mBorder = new Paint();
	/**
	 * Last position of the dragging finger; each move offsets the picture by the change since
	 * then.
	 */
	private float mLastX, mLastY;
	/**
	 * Finger spacing at the last two-finger event; zoom uses the ratio of the new spacing to this
	 * one.
	 */
	private float mLastDistance;

	public Auto_MyCropImageView(Context context) {
		this(context, null);
	}

	public Auto_MyCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShade.setColor(Color.argb(150, 0, 0, 0));
		mBorder.setColor(Color.WHITE);
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setDrawableSrcPath(String path) {
		mSrcPath = path;
	}

	public void setDrawable(Drawable drawable, int frameW, int frameH) {
		mDrawable = drawable;
		// A frame side below 1 is raised to 1, so layoutImage never divides by zero.
		mFrameW = Math.max(1, frameW);
		mFrameH = Math.max(1, frameH);
		mLaidOut = false;
		invalidate();
	}

	public void set_b_can_crop(boolean canCrop) {
		mCanCrop = canCrop;
		mLaidOut = false;
		invalidate();
	}

	private void layoutImage() {
		int w = getWidth();
		int h = getHeight();
		// Before the first layout the size is 0, mLaidOut stays false, and the next draw tries
		// again.
		if (mDrawable == null || w == 0 || h == 0) {
			return;
		}
		// Example: a 1000x800 view with a 1:1 frame gives margin 80 and scale min(840, 640) = 640,
		// so the frame is (180, 80, 820, 720).
		float margin = Math.min(w, h) * 0.1f;
		float scale = Math.min((w - 2 * margin) / mFrameW, (h - 2 * margin) / mFrameH);
		float fw = mFrameW * scale;
		float fh = mFrameH * scale;
		mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
		float iw = mDrawable.getIntrinsicWidth();
		float ih = mDrawable.getIntrinsicHeight();
		RectF target = mCanCrop ? mFrame : new RectF(0, 0, w, h);
		// Crop mode scales to cover the frame, show mode to fit the view. A 1280x960 picture in
		// that frame gets s = max(0.5, 0.667) = 0.667 and is drawn 853x640.
		float s = mCanCrop ? Math.max(target.width() / iw, target.height() / ih)
				: Math.min(target.width() / iw, target.height() / ih);
		mImage.set(target.centerX() - iw * s / 2, target.centerY() - ih * s / 2, target.centerX() + iw * s / 2,
				target.centerY() + ih * s / 2);
		mLaidOut = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mLaidOut = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		if (!mLaidOut) {
			layoutImage();
		}
		mDrawable.setBounds((int) mImage.left, (int) mImage.top, (int) mImage.right, (int) mImage.bottom);
		mDrawable.draw(canvas);
		if (mCanCrop) {
			// Four strips shade everything around the frame without darkening the frame itself.
			canvas.drawRect(0, 0, getWidth(), mFrame.top, mShade);
			canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShade);
			canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShade);
			canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShade);
			canvas.drawRect(mFrame, mBorder);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mCanCrop || mDrawable == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastDistance = distance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// continue dragging with the finger that stays
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(stay);
			mLastY = event.getY(stay);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				// A zero spacing (fingers together) would give a zero or infinite ratio, so that
				// step is skipped.
				if (mLastDistance > 0 && d > 0) {
					zoom(d / mLastDistance);
				}
				mLastDistance = d;
			} else {
				mImage.offset(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			keepFrameCovered();
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void zoom(float factor) {
		float cx = mFrame.centerX();
		float cy = mFrame.centerY();
		// The smallest factor that still leaves the picture as large as the frame. For an 853x640
		// picture in a 640 frame this is max(0.75, 1.0) = 1.0, so it cannot shrink.
		float minFactor = Math.max(mFrame.width() / mImage.width(), mFrame.height() / mImage.height());
		factor = Math.max(factor, minFactor);
		mImage.set(cx + (mImage.left - cx) * factor, cy + (mImage.top - cy) * factor, cx + (mImage.right - cx) * factor,
				cy + (mImage.bottom - cy) * factor);
	}

	private void keepFrameCovered() {
		// Shifts the picture just enough to close any gap between its edges and the frame's. The
		// right and bottom checks come last, so their shift is the one applied.
		float dx = 0, dy = 0;
		if (mImage.left > mFrame.left) dx = mFrame.left - mImage.left;
		if (mImage.right < mFrame.right) dx = mFrame.right - mImage.right;
		if (mImage.top > mFrame.top) dy = mFrame.top - mImage.top;
		if (mImage.bottom < mFrame.bottom) dy = mFrame.bottom - mImage.bottom;
		mImage.offset(dx, dy);
	}

	/** The part of the picture inside the frame, at the picture's own resolution; null without one. */
	public Bitmap getCropImage() {
		if (!(mDrawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap src = ((BitmapDrawable) mDrawable).getBitmap();
		if (src == null || src.isRecycled()) {
			return null;
		}
		if (!mLaidOut) {
			layoutImage();
		}
		if (!mCanCrop || !mLaidOut) {
			return src;
		}
		// Bitmap pixels per view pixel, taken from the real bitmap width. Example: 1280 / 853.3 =
		// 1.5, so a frame left 106.7 px inside the picture becomes x = 160.
		float s = src.getWidth() / mImage.width();
		Rect r = new Rect((int) ((mFrame.left - mImage.left) * s), (int) ((mFrame.top - mImage.top) * s),
				(int) ((mFrame.right - mImage.left) * s), (int) ((mFrame.bottom - mImage.top) * s));
		// Clips the rectangle to the bitmap when float rounding lets it spill past an edge.
		r.intersect(0, 0, src.getWidth(), src.getHeight());
		if (r.width() <= 0 || r.height() <= 0) {
			return null;
		}
		return Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
	}
}
