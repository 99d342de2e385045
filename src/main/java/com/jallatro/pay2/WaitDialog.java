/*
 * Progress dialog that the user cannot cancel, showing the wate layout fully opaque with an
 * optional custom message.
 */
package com.jallatro.pay2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallatro.free.rawsniper.qihu.R;

final class WaitDialog extends Dialog {

	private float alpha = 1.0F;
	private String text = "";

	public WaitDialog(Context context, String text) {
		super(context);
		// The back key cannot close it, so the code that opens it must dismiss it.
		setCancelable(false);
		this.alpha = 1.0F;
		this.text = text;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wate);
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		// An alpha of 1.0 makes the window fully opaque.
		windowParams.alpha = this.alpha;
		getWindow().setAttributes(windowParams);
		// With null or empty text, xa_wate_text keeps the text set in the layout.
		if (null != this.text && !"".equals(this.text)) {
			TextView t = (TextView) findViewById(R.id.xa_wate_text);
			t.setText(this.text);
		}
	}

}
