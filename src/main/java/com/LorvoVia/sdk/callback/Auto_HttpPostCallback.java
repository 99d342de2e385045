/*
 * Post callback receiving a result object on success or an error bean on failure.
 */
package com.LorvoVia.sdk.callback;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;

public interface Auto_HttpPostCallback {

	public abstract void onSuccess(Object result);

	public abstract void onFailure(final Auto_BeanHttpError errorBean);

}
