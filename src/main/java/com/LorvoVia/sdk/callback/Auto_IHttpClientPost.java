/*
 * Callback for a post request, with a message string on both success and error.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：提交消息的异步接口
 */
public interface Auto_IHttpClientPost {
	public void hcpoOk(final String msg);

	public void hcpoError(final String msg);
}
