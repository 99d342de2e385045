/*
 * One formatting step that turns a Spannable into a formatted Spannable.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;

public interface Auto_SpanFormatter {
    public Spannable formatSpan(Context context, Spannable content); 
}
