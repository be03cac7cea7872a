/*
 * Stand-in for the TextDrawable library, which is not served on Maven Central: only the members
 * this app calls. It draws a rounded rectangle in the given colour with the text centred on it.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Text is bold here and may turn black, whereas the library's builder defaults to plain white text
 * unless told otherwise.
 */
public class TextDrawable extends Drawable {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int radius;

    private TextDrawable(String text, int color, int radius) {
        this.text = text;
        this.radius = radius;
        shapePaint.setColor(color);
        // Black on a light opaque shape; white on a dark one, or on a see-through one that lets the
        // app's dark rows show.
        boolean light = Color.alpha(color) > 127 && Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 128;
        textPaint.setColor(light ? Color.BLACK : Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        canvas.drawRoundRect(bounds, radius, radius, shapePaint);
        textPaint.setTextSize(bounds.height() / 2);
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
