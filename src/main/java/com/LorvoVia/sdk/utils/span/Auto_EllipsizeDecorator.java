/*
 * Runs the wrapped formatter, then cuts its result at the end with an ellipsis so it fits the
 * bound TextView's width times maxLines, measured with that view's paint. setTextView must be
 * called before formatSpan, because formatSpan reads the view's paint and width.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 按TextView宽度和行数在结尾截断并加省略号
 *
 */
public class Auto_EllipsizeDecorator extends Auto_SpanFormatterDecorator {
	private static final int DEFAULT_MAX_LINES = 1;

	private int maxLines = DEFAULT_MAX_LINES;
	private TextView textView;

	public Auto_EllipsizeDecorator(Auto_SpanFormatter component) {
		super(component);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setMaxLines(int lines) {
		this.maxLines = lines;
	}

	public void resetMaxLines() {
		maxLines = DEFAULT_MAX_LINES;
	}

	@Override
	public Spannable formatSpan(Context context, Spannable content) {
		Spannable parent = super.formatSpan(context, content);

		// The budget is one long line, so a 300px-wide view with maxLines 2 allows 600px of text.
		// Word wrapping is not modelled.
		return new SpannableString(TextUtils.ellipsize(parent,
				textView.getPaint(), textView.getWidth() * maxLines,
				TextUtils.TruncateAt.END));
	}

}
