/*
 * Async callback with the same optional spinner handling as the post callback: the constructor may
 * show a dialog and either outcome dismisses it. Its static helpers turn common failure cases into
 * an error bean with a fixed id and description, wrap it as the only element of an Object array
 * and pass it to the given callback's onFailure. Each helper does nothing for a null callback.
 */
package com.LorvoVia.sdk.callback;

import android.app.Activity;
import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;

public class Auto_HttpSimpleAsyncCallback implements Auto_IAsyncCallback {
	private boolean isShowDialog;
	private Auto_c_my_dialog dialog;

	public Auto_HttpSimpleAsyncCallback(final Context context, boolean _isShowDialog) {
		isShowDialog = _isShowDialog;
		if (isShowDialog && context != null) {
			dialog = Auto_c_my_dialog.getWeakSpinnerDialog(context);
			// The keyboard is hidden only for an Activity context, because inputMethodHide takes
			// an Activity.
			if (dialog != null && context != null && context instanceof Activity) {
				Auto_PhoneHelper.inputMethodHide((Activity) context);
			}
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	@Override
	public void onSuccess(Object[] objects) {
		if (isShowDialog && dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Object[] objects) {
		if (isShowDialog && dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The receiver's onFailure finds the error bean at objects[0]; passing an instance of this
	 * class also dismisses that instance's dialog.
	 */
	public static void callbackRequestHttpError(Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = new Auto_BeanHttpError();
			errorBean.id = Auto_BeanHttpError.ID_REQUEST_FAIL;
			errorBean.description = "请求失败";
			callback.onFailure(new Object[] { errorBean });
		}
	}

	public static void callbackRequestParamError(Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = new Auto_BeanHttpError();
			errorBean.id = Auto_BeanHttpError.ID_PARAM_ERROR;
			errorBean.description = "request param error!";
			callback.onFailure(new Object[] { errorBean });
		}
	}

	public static void callbackRequestHttpTimeOut(Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = new Auto_BeanHttpError();
			errorBean.id = Auto_BeanHttpError.ID_CONTACTION_TIMEOUT;
			errorBean.description = "请求超时";
			callback.onFailure(new Object[] { errorBean });
		}
	}

	public static void callbackNetWorkError(Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = new Auto_BeanHttpError();
			errorBean.id = Auto_BeanHttpError.ID_NETWORK_ERROR;
			errorBean.description = "网络已断开！";
			callback.onFailure(new Object[] { errorBean });
		}
	}

	public static void callbackJsonNull(Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = new Auto_BeanHttpError();
			errorBean.id = Auto_BeanHttpError.ID_JSON_NULL;
			errorBean.description = "Json is NULL！";
			callback.onFailure(new Object[] { errorBean });
		}
	}

	/**
	 * Unlike the other helpers, id and description come from parseFailJson applied to the given
	 * failure text, so the bean's contents depend on that parser.
	 */
	public static void callbackRequestFails(final String failStr, Auto_IAsyncCallback callback) {
		if (callback != null) {
			Auto_BeanHttpError errorBean = Auto_JsonParseHelper.parseFailJson(failStr);
			callback.onFailure(new Object[] { errorBean });
		}
	}
}
