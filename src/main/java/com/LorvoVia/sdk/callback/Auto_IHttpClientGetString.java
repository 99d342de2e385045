/*
 * Callback for a request returning text: the result string on success, no detail on error.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：返回字符串的请求结果
 */
public interface Auto_IHttpClientGetString {
	public void hcgsoOk(final String msg);

	public void hcgsoError();
}
