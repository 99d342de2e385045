package com.LorvoVia.sdk.download;

/**
 * Told the bytes downloaded so far, again and again while a download runs; -1 means it failed.
 */
public interface Auto_DownloadProgressListener {
	/**
	 * size is the total over all parts of the file.
	 */
	void onDownloadSize(int size);
}
