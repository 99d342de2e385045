/*
 * Post callback whose onSuccess may throw any Exception, unlike the other post callback's.
 */
package com.LorvoVia.sdk.callback;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;

public interface Auto_H_HttpPostCallBack {
	public abstract void onSuccess(Object result) throws Exception;

	public abstract void onFailure(final Auto_BeanHttpError errorBean);
}
