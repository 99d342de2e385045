package com.LorvoVia.sdk.listener;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks on the clickable spans of a text view: the span under the finger is highlighted while
 * pressed and clicked when the finger lifts on it. A touch beside the spans is left to the view
 * (and its list row), so row clicks and long-presses still work.
 */
public class Auto_LinkTouchMovementMethod extends LinkMovementMethod {
	private ClickableSpan mPressedSpan;

	@Override
	public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Returning false on a touch beside the spans leaves the whole gesture to the view and
			// its row.
			mPressedSpan = getPressedSpan(textView, spannable, event);
			if (mPressedSpan != null) {
				Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan), spannable.getSpanEnd(mPressedSpan));
				return true;
			}
			return false;
		}
		// A gesture that didn't start on a span, or was already cancelled, is not handled here.
		if (mPressedSpan == null) {
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Sliding off the span cancels the click for good; coming back onto it doesn't restore
			// it.
			if (getPressedSpan(textView, spannable, event) != mPressedSpan) {
				mPressedSpan = null;
				Selection.removeSelection(spannable);
			}
			return true;
		}
		if (action == MotionEvent.ACTION_UP) {
			ClickableSpan span = mPressedSpan;
			mPressedSpan = null;
			Selection.removeSelection(spannable);
			// Clicks only when the finger lifts on the span it went down on.
			if (getPressedSpan(textView, spannable, event) == span) {
				span.onClick(textView);
			}
			return true;
		}
		// ACTION_CANCEL and any other action drop the press and its highlight.
		mPressedSpan = null;
		Selection.removeSelection(spannable);
		return true;
	}

	private ClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
		// Touch point in layout coordinates: padding removed, scroll added.
		int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
		int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
		Layout layout = textView.getLayout();
		if (layout == null) {
			return null;
		}
		int line = layout.getLineForVertical(y);
		// A touch past the end of a line would otherwise snap to the line's last character and hit
		// a span ending there.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
		// Where spans overlap, only the first returned is clicked.
		return link.length > 0 ? link[0] : null;
	}
}
