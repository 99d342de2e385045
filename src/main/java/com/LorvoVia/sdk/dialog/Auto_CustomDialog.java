package com.LorvoVia.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's confirm dialog (title, icon, message, a positive and a negative button): the
 * platform's AlertDialog, made through its Builder.
 */
public class Auto_CustomDialog extends AlertDialog {

	protected Auto_CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Adds nothing to AlertDialog.Builder, so create() returns a plain AlertDialog, not this
	 * class.
	 */
	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
