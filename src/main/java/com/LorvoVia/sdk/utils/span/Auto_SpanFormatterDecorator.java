/*
 * Calls the wrapped formatter and returns its result as a new SpannableString. Subclasses call
 * super first and then edit that copy.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class Auto_SpanFormatterDecorator implements Auto_SpanFormatter {
	private Auto_SpanFormatter component;

	public Auto_SpanFormatterDecorator(Auto_SpanFormatter component) {
		this.component = component;
	}

	@Override
	public Spannable formatSpan(Context context, Spannable content) {
		CharSequence seq = component.formatSpan(context, content);

		return new SpannableString(seq);
	}
}
