/*
 * Runs the wrapped formatter, then hands the result to getExpressionString with a pattern for
 * bracketed, whitespace-free tokens. The lazy \S*? makes "[a][b]" two matches rather than one.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;

import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;

public class Auto_EmotionDecorator extends Auto_SpanFormatterDecorator {

    public Auto_EmotionDecorator(Auto_SpanFormatter component) {
        super(component);
    }

    @Override
    public Spannable formatSpan(Context context, Spannable content) {
        Spannable parent = super.formatSpan(context, content);
        return Auto_SmallEmotionDefine.getExpressionString(context, parent, "\\[\\S*?\\]");
    }
}
