/*
 * Draws a stroked arc beneath the normal TextView text, with a sweep equal to the last value
 * passed to setProgress. Each call to setProgress triggers a redraw.
 */
package com.jaltaria.astronomyquiz.help;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A circular arc of setProgress degrees (360 is full) from the top, clockwise, in the text colour,
 * with the text in the middle: the question timer and the audience poll wheels.
 */
public class ProgressWheel extends TextView {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp wide, and scaling by density keeps it the same physical width on
        // every screen.
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the bounds by the stroke width keeps the stroke, which straddles the arc's
        // path, inside the view.
        float inset = arcPaint.getStrokeWidth();
        // Read at every draw, so the arc follows any change of text colour.
        arcPaint.setColor(getCurrentTextColor());
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, progress, false, arcPaint);
        // Drawing the text after the arc puts the text on top.
        super.onDraw(canvas);
    }
}
