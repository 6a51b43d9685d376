package com.tencent.yiya.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text and line drawing for the assistant's custom-drawn views (YiyaCustomView.textRenderer).
 * Positions are the top-left of the text line; sizes are pixels.
 */
public class CanvasDrawHelper {
    final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private void setUp(int color, int size, Typeface typeface, Paint.Align align) {
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        paint.setTextAlign(align == null ? Paint.Align.LEFT : align);
    }

    /** Draws text on one line, cut with an ellipsis at maxWidth; returns the width drawn. */
    public final int drawSingleLineText(Canvas canvas, String text, int x, int y, int maxWidth,
            int color, int size, Typeface typeface, Paint.Align align) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        setUp(color, size, typeface, align);
        String shown = TextUtils.ellipsize(text, paint, Math.max(0, maxWidth), TextUtils.TruncateAt.END).toString();
        canvas.drawText(shown, x, y - paint.ascent(), paint);
        return (int) paint.measureText(shown);
    }

    public final void drawLine(Canvas canvas, int startX, int startY, int stopX, int stopY, int color, int width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Shrinks dst to src's aspect ratio and centres it inside dst (or, with a non-zero gravity,
     * keeps it at dst's left and top).
     */
    public static void fitRect(Rect src, Rect dst, int gravity) {
        if (src.width() <= 0 || src.height() <= 0 || dst.isEmpty()) {
            return;
        }
        float scale = Math.min(dst.width() / (float) src.width(), dst.height() / (float) src.height());
        int w = Math.round(src.width() * scale);
        int h = Math.round(src.height() * scale);
        int left = gravity == 0 ? dst.left + (dst.width() - w) / 2 : dst.left;
        int top = gravity == 0 ? dst.top + (dst.height() - h) / 2 : dst.top;
        dst.set(left, top, left + w, top + h);
    }

    /** Width of the text at that size and typeface. */
    public final int measureText(String text, int size, Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        setUp(0, size, typeface, null);
        return (int) paint.measureText(text);
    }

    /**
     * Draws one line of text from the bounds' left, cut to their width: gravity 16 centres it in
     * the upper half of the bounds, 32 in the lower half, anything else in the whole height.
     */
    public final void drawText(Canvas canvas, String text, Rect bounds, int size, int color, int gravity,
            Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int top = bounds.top;
        int bottom = bounds.bottom;
        if (gravity == 16) {
            bottom = bounds.centerY();
        } else if (gravity == 32) {
            top = bounds.centerY();
        }
        setUp(color, size, typeface, null);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        String shown = TextUtils.ellipsize(text, paint, Math.max(0, bounds.width()), TextUtils.TruncateAt.END).toString();
        canvas.drawText(shown, bounds.left, baseline, paint);
    }

    /** Width of the text at that size and typeface. */
    public final int measureTextWidth(CharSequence text, float size, Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        return (int) paint.measureText(text, 0, text.length());
    }

    /** Height of a line (descent below ascent) at that size and typeface. */
    public final int measureTextHeight(float size, Typeface typeface) {
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** Draws the text with its baseline at y. */
    public final void drawText(Canvas canvas, String text, int x, int y, int color, int size, Typeface typeface,
            Paint.Align align) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setUp(color, size, typeface, align);
        canvas.drawText(text, x, y, paint);
    }

    /** Draws the text with its baseline at y, cut with an ellipsis at maxWidth. */
    public final void drawTextClipped(Canvas canvas, String text, int x, int y, int maxWidth, int color, int size,
            Typeface typeface, Paint.Align align) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setUp(color, size, typeface, align);
        canvas.drawText(TextUtils.ellipsize(text, paint, Math.max(0, maxWidth), TextUtils.TruncateAt.END).toString(),
                x, y, paint);
    }

    /** Draws the drawable over the bounds. */
    public final void drawDrawable(Canvas canvas, Drawable drawable, Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }
}
