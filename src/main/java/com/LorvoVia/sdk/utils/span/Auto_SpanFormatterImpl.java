package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class Auto_SpanFormatterImpl implements Auto_SpanFormatter {

	@Override
	public Spannable formatSpan(Context context, Spannable content) {
		// The base of the chain, which only copies the input.
		return new SpannableString(content);
	}
}
