/*
 * Formats text in run and sets it on a TextView that is held only weakly here. The constructor
 * binds the same view to the decorator. Because formatting happens in run, the decorator reads the
 * view's width at that moment, not at construction.
 */
package com.LorvoVia.sdk.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Auto_EllipsizeFormatterRunnableImpl implements Runnable {
    private static final String TAG = Auto_EllipsizeFormatterRunnableImpl.class.getSimpleName();

    private final Auto_EllipsizeDecorator formatter;
    private final WeakReference<TextView> textRef;
    private final Spannable content;
    private final Context context;

    public Auto_EllipsizeFormatterRunnableImpl(Auto_EllipsizeDecorator formatter, TextView textView, Context context, CharSequence content) {
        this.formatter = formatter;
        // The decorator keeps its own strong reference to the view, separate from the weak one
        // below.
        this.formatter.setTextView(textView);
        this.textRef = new WeakReference<>(textView);
        // Converts the content to a Spannable once, and the same object is passed to the decorator
        // on every run.
        this.content = Spannable.Factory.getInstance().newSpannable(content);
        this.context = context;
    }

    @Override
    public void run() {
        // Does nothing if the view has been collected.
        if (textRef.get() != null) {
            textRef.get().setText(formatter.formatSpan(context, content));
        }
    }
}
