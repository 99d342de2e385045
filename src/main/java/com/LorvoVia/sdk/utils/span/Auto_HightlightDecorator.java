/*
 * Colours every case-insensitive occurrence of a keyword in the wrapped formatter's output. It
 * searches the decorated text, collects match ranges with their colour spans, and then attaches
 * them. An empty or null keyword returns the wrapped result unchanged.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮显示关键词（不区分大小写）
 *
 */
public class Auto_HightlightDecorator extends Auto_SpanFormatterDecorator {
    /**
     * One match: its colour span and character range in the decorated text.
     */
    private class HighlightSpan {
        ForegroundColorSpan greenSpan;
        int start;
        int end;
    }

    private CharSequence keyword;
    /**
     * Rebuilt on every formatSpan call with a non-empty keyword, so it holds only the latest
     * call's matches.
     */
    private ArrayList<HighlightSpan> spans = null;

    public Auto_HightlightDecorator(Auto_SpanFormatter component, CharSequence keyword) {
        super(component);
        this.keyword = keyword;
    }

    @Override
    public Spannable formatSpan(Context context, Spannable content) {
        Spannable parentSpan = super.formatSpan(context, content);

        // Matching ignores case on the text itself, so match offsets fit it.
        if (!TextUtils.isEmpty(keyword)) {
            spans = new ArrayList<HighlightSpan>();
            // The keyword is quoted so characters such as "." or "(" match literally. With keyword
            // "ab", "xABy" gives a match at 1..3.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword.toString()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(parentSpan);

            // find does not overlap matches: keyword "aa" in "aaa" colours only 0..2.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                HighlightSpan spec = new HighlightSpan();
                spec.start = start;
                spec.end = end;
                // A new span object is needed per match, because one span instance occupies only
                // one range in a Spannable. The colour is looked up by resource name each time.
                spec.greenSpan = new ForegroundColorSpan(context.getResources().getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_orange")));

                spans.add(spec);
            }

            if ((spans != null) && (spans.size() > 0)) {
                for (HighlightSpan span : spans) {
                    // The spans go onto the copy made by the base decorator, not onto the caller's
                    // content.
                    parentSpan.setSpan(span.greenSpan, span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return parentSpan;
            } else {
                return parentSpan;
            }

        } else {
            return parentSpan;
        }

    }
}
