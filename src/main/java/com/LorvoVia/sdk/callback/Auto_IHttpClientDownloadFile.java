/*
 * Completion callback for a file download: one method for success, one for failure, neither
 * carrying detail.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：下载文件的异步返回结果
 */
public interface Auto_IHttpClientDownloadFile {
	public void downloadOK();

	public void donwloadError();
}
