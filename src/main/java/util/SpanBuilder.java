package util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Builds styled text piece by piece: {@link #append} adds a piece, and the style calls after it
 * (size, color, clickable) apply to that piece. {@link #margin} adds a blank gap after it.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanBuilder() {
    }

    /** A builder for text that goes into textView; clickable pieces need its link movement. */
    public static SpanBuilder of(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return new SpanBuilder();
    }

    public SpanBuilder append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /** Font size of the last piece, in sp when isSp, else in px. */
    public SpanBuilder size(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public SpanBuilder color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Makes the last piece clickable, drawn in color, underlined or not. */
    public SpanBuilder clickable(int color, boolean underline, Runnable onClick) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    /** A blank gap of px pixels after the last piece. */
    public SpanBuilder margin(int px) {
        int at = builder.length();
        builder.append(" ");
        builder.setSpan(new GapSpan(px), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = builder.length();
        return this;
    }

    public CharSequence build() {
        return builder;
    }

    private SpanBuilder span(Object span) {
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    private static class GapSpan extends ReplacementSpan {
        private final int width;

        GapSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        }
    }
}
