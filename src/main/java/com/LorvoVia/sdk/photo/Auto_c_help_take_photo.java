/*
 * Wraps camera capture and MediaStore image queries for the photo picker. queryGallery groups
 * external images by bucket into folder entries and prepends an "all pictures" entry built from
 * queryAllGallery_picture. queryGallery_picture lists images whose path contains a given string,
 * and create_sys_folder adds a saved photo to the media index. Cursors are closed after reading.
 */
package com.LorvoVia.sdk.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Auto_c_help_take_photo {
	private final static String TAG = Auto_c_help_take_photo.class
			.getSimpleName();

	public static void start_take_photo(Activity mActivity,
			String take_photo_save_path, int select_take_photo_recode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file URI, and the result arrives in the
		// activity's onActivityResult under the given request code.
		Uri u = android.net.Uri.fromFile(new File(take_photo_save_path));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		mActivity.startActivityForResult(intent, select_take_photo_recode);
	}

	public static ArrayList<String> queryGallery_picture(Context mcontext,
			String galleryPath) {
		ArrayList<String> mlist = new ArrayList<String>();
		Cursor rs = null;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		String selection = "";
		try {
			selection = selection + "_data LIKE ?";
			// This is a substring match on the file path, so "DCIM" matches any image whose path
			// contains DCIM anywhere.
			String[] selectionArgs = new String[] { "%" + galleryPath + "%" };

			rs = mcontext.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (null != rs && rs.getCount() > 0 && rs.moveToFirst()) {
				do {
					int column_index = rs
							.getColumnIndex(MediaStore.Images.Media.DATA);
					String imagePath = rs.getString(column_index);
					// Inserting at index 0 reverses the cursor order. No sort order is given, so
					// that order is the provider's default.
					mlist.add(0, imagePath);
				} while (rs.moveToNext());
			}
		} catch (Exception e) {
			// Errors are only logged, and the caller receives whatever paths were read before the
			// failure, possibly none.
			e.printStackTrace();
		} finally {
			if (rs != null)
				rs.close();
		}
		return mlist;
	}

	/**
	 * 向系统图库插入一条图片记录
	 */
	public static void create_sys_folder(Context c, String take_photo_name,
			String take_photo_save_path) {
		final ContentValues values = new ContentValues(4);
		values.put(MediaStore.Images.Media.TITLE, take_photo_name);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, take_photo_name);
		values.put(MediaStore.Images.Media.DATA, take_photo_save_path);
		// The MIME type is recorded as PNG whatever the file holds.
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * 获取所有图片分组和一张图片
	 * 
	 * @param context
	 *            Activity
	 * @return ArrayList<ImageFolderInfo> 含有或者一张图片的图库分组集合
	 */
	public static ArrayList<GalleryConstant.ImageFolderInfo> queryGallery(
			Activity context) {

		ArrayList<GalleryConstant.ImageFolderInfo> galleryList = new ArrayList<GalleryConstant.ImageFolderInfo>();

		ContentResolver cr = context.getContentResolver();
		Cursor cur = null;
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// {图片ID,图片路径，图片分组ID,分组图片名称，每组图片数量}
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				"COUNT(1)" + " AS " + "count" };
		// The selection is placed inside parentheses when the query is built, so this gives WHERE
		// (0==0) GROUP BY (bucket_id). That means one row per folder, with COUNT(1) giving the
		// folder's image count.
		String selection = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";

		try {
			cur = cr.query(mImageUri, projection, selection, null, sortOrder);
			if (cur != null) {

				if (cur.moveToFirst()) {
					// 获取指定列的索引
					int album_id = cur.getColumnIndex(MediaStore.Images.Media._ID);
					int image_id = cur.getColumnIndex(MediaStore.Images.Media.DATA);
					int album_pic_id = cur
							.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
					int album_file_name = cur
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
					int album_pic_num = cur
							.getColumnIndex("count");
					do {
						int id = cur.getInt(album_id);
						// 得到手机SD卡中相片地址
						String image_path = cur.getString(image_id);
						int bucket_id = cur.getInt(album_pic_id);
						String bucket_name = cur.getString(album_file_name);
						int count = cur.getInt(album_pic_num);

						GalleryConstant.ImageFolderInfo gallery = new GalleryConstant.ImageFolderInfo();

						gallery.path = image_path;
						gallery.file_name = bucket_name;
						gallery.pisNum = count;
						// Folders whose name appears in the storage root path are skipped; with
						// root /storage/emulated/0, a bucket named 0 is dropped. A null bucket
						// name makes contains throw, which ends the loop with the folders gathered
						// so far.
						if (!Environment.getExternalStorageDirectory()
								.getPath().contains(bucket_name)) {
							galleryList.add(gallery);
						}

					} while (cur.moveToNext());

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		// 重点！上面只是统计了每个文件夹中的图片数,但是总图片数需要单独进行统计

		// 这是总图片数的statistics
		List<String> imagePathes = queryAllGallery_picture(context);
		// The total entry is added at index 0 only when at least one image exists. It uses the
		// most recently modified image as its cover and the full image count.
		if (imagePathes != null && imagePathes.size() > 0) {
			final GalleryConstant.ImageFolderInfo allGallery = new GalleryConstant.ImageFolderInfo();

			allGallery.path = imagePathes.get(0);
			allGallery.file_name="全部图片";
			allGallery.pisNum = imagePathes.size();
			galleryList.add(0, allGallery);
		}

		return galleryList;
	}

	public static ArrayList<String> queryAllGallery_picture(Context mcontext) {
		ContentResolver cr = mcontext.getContentResolver();
		Cursor mCursor = null;
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ArrayList<String> mAllImgs = new ArrayList<String>();
		// {图片ID,图片路径}
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		// 日期降序排序，即最新的排在最前面
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

		mCursor = cr.query(mImageUri, projection, null, null, sortOrder);
		if (mCursor == null) {
			return mAllImgs;
		}
		// moveToNext from the starting position before the first row visits every row, including
		// the first.
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			mAllImgs.add(path);
		}
		mCursor.close();
		return mAllImgs;

	}

}
