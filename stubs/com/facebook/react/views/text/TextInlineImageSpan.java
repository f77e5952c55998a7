// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/** An image inside a text; it needs the view that shows it to draw and refresh itself. */
public class TextInlineImageSpan extends ReplacementSpan {
    private TextView textView;

    /** Binds every image span of the text to the view that will show it. */
    public static void possiblyUpdateInlineImageSpans(Spannable spannable, TextView view) {
        for (TextInlineImageSpan span : spannable.getSpans(0, spannable.length(), TextInlineImageSpan.class)) {
            span.setTextView(view);
        }
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * In this stub the span is concrete, takes no width and draws nothing; React Native's is
     * abstract and leaves size and drawing to its image subclasses.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
