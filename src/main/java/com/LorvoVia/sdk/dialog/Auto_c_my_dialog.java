package com.LorvoVia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The SDK's loading spinner: a small untitled dialog holding an indeterminate progress bar, shown
 * while a request runs. Back cancels it; a touch outside does not.
 */
public class Auto_c_my_dialog extends Dialog {

	public Auto_c_my_dialog(Context context) {
		super(context);
		// Must come before setContentView, otherwise the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		if (getWindow() != null) {
			// Transparent window background, so only the spinner shows.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/** A new spinner for this context (an Activity); null without a context. */
	public static Auto_c_my_dialog getWeakSpinnerDialog(Context context) {
		if (context == null) {
			return null;
		}
		// Each call makes a new dialog; nothing here keeps a reference to it.
		return new Auto_c_my_dialog(context);
	}
}
