/*
 * Close-button handler for PayChoiceDialog; it calls the dialog's overridden dismiss, which also
 * requests a garbage collection.
 */
package com.jallatro.pay2;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	final PayChoiceDialog dialog;
	
	DialogCloseListener(PayChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
