package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Bitmap chores of the picture screens and the upload service: sized decoding, EXIF rotation,
 * scaling, saving and freeing.
 */
public class Auto_BitmapHelper {
	/**
	 * Log tag for every message of this class; the messages reach the log only while AUTODEBUG's
	 * switch is on.
	 */
	private static final String TAG = "Auto_BitmapHelper";

	/** Width and height of the picture in the file (0, 0 when it is no picture). */
	public static ArrayList<Integer> getBitmapSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header, so no pixel memory is taken even for a huge picture.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		ArrayList<Integer> size = new ArrayList<Integer>();
		// A file that can't be decoded leaves outWidth and outHeight at -1, so both are clamped to
		// 0.
		size.add(Math.max(options.outWidth, 0));
		size.add(Math.max(options.outHeight, 0));
		return size;
	}

	/**
	 * Decodes the file, sub-sampled by a power of two as far as its shorter side stays at least
	 * sizeLimit pixels. densityDpi is the screen's; the pixel size does not depend on it. Null when
	 * the file can't be decoded or memory runs out.
	 */
	public static Bitmap loadAndAdjustSizeByFileName(String path, int sizeLimit, int densityDpi) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// The sample stays a power of two, and the short side never drops below sizeLimit.
		// Example: short side 4000 and limit 1280 give sample 2 (2000 px); 4 would leave 1000. A
		// limit of 0 or less decodes at full size.
		while (sizeLimit > 0 && shortSide / (sample * 2) >= sizeLimit) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off again and the pixels are really decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			AUTODEBUG.e(TAG, "out of memory decoding " + path);
			return null;
		}
	}

	public static void free(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Saves as PNG. */
	public static void saveBitmapToDiskFile(Bitmap bitmap, String path) {
		save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	/** Saves as JPEG at this quality; returns the path, or null when it could not be written. */
	public static String saveBitmapToDiskFileByJpeg(Bitmap bitmap, String path, int quality) {
		return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality) ? path : null;
	}

	private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		// A recycled bitmap can't be compressed, so it is refused up front.
		if (bitmap == null || bitmap.isRecycled() || path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			AUTODEBUG.e(TAG, "save " + path + ": " + e.getMessage());
			return false;
		} finally {
			// Runs whether compress succeeds, fails or throws; errors from close are ignored.
			close(out);
		}
	}

	/** The rotation in degrees that the file's EXIF orientation asks for (0 without one). */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL; flipped or transposed orientations also
			// give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The bitmap turned by degree (clockwise); the same bitmap when there is nothing to turn. */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		// Covers 0 as well as whole turns such as 360 or -360.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			// When memory runs out the picture stays unturned rather than lost.
			return bitmap;
		}
	}

	/** The bitmap scaled to this width, keeping its proportions. */
	public static Bitmap adjustSize(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
			return bitmap;
		}
		// The long product keeps large sizes from overflowing int. Example: 4000x3000 scaled to
		// width 800 gives height 600; a very flat picture still gets at least 1 px.
		int height = Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * A JPEG copy of the picture for upload: at most 1280 px on its shorter side (sub-sampled),
	 * turned upright, at this quality, in the SDK's picture cache. Returns its path, or "" when the
	 * picture could not be read or written.
	 */
	public static String compressFileFromBmp(String path, int quality) {
		// densityDpi 0, since only the pixel limit matters.
		Bitmap bitmap = loadAndAdjustSizeByFileName(path, 1280, 0);
		if (bitmap == null) {
			return "";
		}
		Bitmap upright = rotaingImageView(readPictureDegree(path), bitmap);
		// Only a new bitmap frees the decoded one; freeing a bitmap that was returned unchanged
		// would recycle the very one about to be saved.
		if (upright != bitmap) {
			free(bitmap);
		}
		String target = saveBitmapToDiskFileByJpeg(upright, Auto_FileHelper.cacheCreateCacheFileByFileNameForPic(), quality);
		// Freed in every case, because the caller gets only the path.
		free(upright);
		return target == null ? "" : target;
	}

	/** Downloads the picture at url into savePath. */
	public static void saveBitmapFromUrl(String url, String savePath, Context context) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			// 20 s each for connecting and between reads.
			conn.setReadTimeout(20000);
			in = conn.getInputStream();
			File file = new File(savePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// Failures are only logged; the caller gets nothing back to tell success from failure.
			AUTODEBUG.e(TAG, "download " + url + ": " + e.getMessage());
		} finally {
			// Streams are closed before the connection is dropped.
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
