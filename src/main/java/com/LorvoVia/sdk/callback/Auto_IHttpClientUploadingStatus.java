/*
 * Upload callback: progress counts while running, then an error or the completed result string,
 * each passing back the caller's tag.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：提交文件的异步返回结果
 */
public interface Auto_IHttpClientUploadingStatus {
	public void hcusUploading(Long count, Long current, final Object tag);
	public void hcusUploadingError(final Object tag);
	public void hcusUploadingCompleted(final String result, final Object tag);
}
