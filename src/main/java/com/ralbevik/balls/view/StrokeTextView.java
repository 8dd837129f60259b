/*
 * Draws outlined text by keeping a hidden second TextView built from the same attributes, painting
 * its text with a thick FILL_AND_STROKE brush in the stroke colour, and drawing this view's normal
 * text on top. Measure, layout, layout params and text are forwarded to the copy so both glyph
 * runs line up.
 */
package com.ralbevik.balls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView innerTextView = null;
    /**
     * ARGB value: black at alpha 0x40, a faint quarter-opaque outline.
     */
    private int strokeColor = 0x40000000;
    /**
     * Paint stroke width in pixels; the stroke is centred on the glyph outline, so half of it
     * extends past each edge.
     */
    private int strokeWidth = 6;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeColor = 0x40000000;
        strokeWidth = 6;
        // Built from the same attributes so font, size and padding match; it is never added to a
        // view hierarchy, only drawn by hand in onDraw.
        innerTextView = new TextView(context, attrs, defStyle);
        innerTextView.setMaxLines(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        applyStroke();
        // The outline copy is drawn first so the normal fill painted by super lands on top of it.
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        innerTextView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = innerTextView.getText();
        // onTextChanged hands the inner copy each new text; this catches one that missed it.
        if (text == null || !text.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A change that keeps the size is redrawn without a new measure, so the copy takes it here.
        // Null while the super constructor sets the first text.
        if (innerTextView != null) innerTextView.setText(text);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        innerTextView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        innerTextView.setTextColor(color);
    }

    /**
     * Reapplied on every draw, which also copies this view's current gravity so alignment changes
     * follow without a separate setter.
     */
    public void applyStroke() {
        TextPaint paint = innerTextView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerTextView.setTextColor(strokeColor);
        innerTextView.setGravity(getGravity());
    }
}
