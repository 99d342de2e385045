/*
 * Callback whose success hands back an untyped result object and whose failure carries no detail.
 */
package com.LorvoVia.sdk.callback;

/****
 * 功能描述：赞/踩的结果回调
 */
public interface Auto_i_goo_boo_post {
	public void goo_boo_post_success(final Object obj);

	public void goo_boo_post_failed();
}
