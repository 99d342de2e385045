package com.LorvoVia.sdk.photo;

/**
 * Shapes shared by the picture picker.
 */
public class GalleryConstant {

	/** One gallery folder: the path of its cover picture, its name and how many pictures it holds. */
	public static class ImageFolderInfo {
		/**
		 * Path of the folder's cover picture, not of the folder itself.
		 */
		public String path;
		public String file_name;
		public int pisNum;
	}
}
