package com.ralbevik.balls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws the text twice: an unattached inner copy painted with a thick outline, then the normal
 * text over it, giving outlined text.
 */
public class StrokeTextView extends AppCompatTextView {

    private TextView innerTextView = null;
    private int strokeColor = 0x40000000;
    private int strokeWidth = 6;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeColor = 0x40000000;
        strokeWidth = 6;
        // Built from the same attributes as this view, so font and size match and the outline
        // lines up with the glyphs.
        innerTextView = new TextView(context, attrs, defStyle);
        innerTextView.setMaxLines(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs on every draw, so the outline color and the current gravity are reset before each
        // paint.
        applyStroke();
        innerTextView.draw(canvas);
        // Must come after the inner draw so the fill sits on top of the outline.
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
        // The inner copy gets its text only here, so it changes only when this view is measured.
        if (text == null || !text.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

    public void applyStroke() {
        TextPaint tp1 = innerTextView.getPaint();
        tp1.setStrokeWidth(strokeWidth);
        tp1.setStyle(Paint.Style.FILL_AND_STROKE);
        innerTextView.setTextColor(strokeColor);
        innerTextView.setGravity(getGravity());
    }
}
