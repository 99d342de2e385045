/*
 * Post callback that can keep a spinner dialog up for the length of a request: the constructor
 * hides the keyboard and shows the dialog, and either outcome dismisses it. A subclass overriding
 * onSuccess or onFailure without calling super leaves the dialog showing.
 */
package com.LorvoVia.sdk.callback;

import android.app.Activity;
import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_HttpPostSimpleCallback implements Auto_HttpPostCallback {

	private boolean isShowDialog;
	private Auto_c_my_dialog dialog;

	public Auto_HttpPostSimpleCallback(final Context context, boolean _isShowDialog) {
		isShowDialog = _isShowDialog;
		// With the flag off or a null context no dialog exists, and both callbacks then do
		// nothing.
		if (isShowDialog && context != null) {
			dialog = Auto_c_my_dialog.getWeakSpinnerDialog(context);
			if (dialog != null && context != null && context instanceof Activity) {
				Auto_PhoneHelper.inputMethodHide((Activity) context);
			}
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	@Override
	public void onSuccess(Object objects) {
		if (isShowDialog && dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Auto_BeanHttpError errorBean) {
		if (isShowDialog && dialog != null) {
			dialog.dismiss();
		}
	}

}
