/*
 * Async callback passing results as Object arrays on both success and failure; receivers cast the
 * elements themselves.
 */
package com.LorvoVia.sdk.callback;

public interface Auto_IAsyncCallback {

	public abstract void onSuccess(Object[] objects);

	public abstract void onFailure(Object[] objects);
}
