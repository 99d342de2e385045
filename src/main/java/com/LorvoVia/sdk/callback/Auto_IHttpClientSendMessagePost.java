/*
 * Message-sending callback shaped like the post callback: a string on success and on error.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：消息发送接口
 */
public interface Auto_IHttpClientSendMessagePost {
	public void hcpoOk(final String msg);

	public void hcpoError(final String msg);
}
