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

    /** Height of a line at that size and typeface (as measureTextHeight). */
    public final int getLineHeight(int size, Typeface typeface) {
        return measureTextHeight(size, typeface);
    }

    /** The text cut into lines of at most maxWidth; at most maxLines (-1: all), the last one ellipsized. */
    private java.util.List<String> wrap(String text, int maxWidth, int maxLines) {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        int start = 0;
        while (!TextUtils.isEmpty(text) && start < text.length()) {
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, Math.max(1, maxWidth), null));
            if (maxLines > 0 && lines.size() == maxLines - 1 && start + count < text.length()) {
                lines.add(TextUtils.ellipsize(text.substring(start), paint, Math.max(0, maxWidth),
                        TextUtils.TruncateAt.END).toString());
                break;
            }
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    /**
     * Draws the text over as many lines as it needs (at most maxLines, -1: no limit), the first at
     * firstX with its baseline at y, the others at x, lineSpace apart; returns the baseline a next
     * line would take.
     */
    public final int drawWrappedText(Canvas canvas, String text, int firstX, int x, int y, int lineSpace,
            int maxWidth, int color, int size, int maxLines, Typeface typeface) {
        int lineHeight = measureTextHeight(size, typeface);
        setUp(color, size, typeface, null);
        java.util.List<String> lines = wrap(text, maxWidth, maxLines);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), i == 0 ? firstX : x, y, paint);
            y += lineHeight + lineSpace;
        }
        return y;
    }

    /** Height of the text as drawWrappedText lays it out: its lines and the spaces between them. */
    public final int measureWrappedHeight(String text, int firstX, int x, int y, int lineSpace, int maxWidth,
            int size, int maxLines, Typeface typeface) {
        int lineHeight = measureTextHeight(size, typeface);
        setUp(0, size, typeface, null);
        int lines = wrap(text, maxWidth, maxLines).size();
        return lines == 0 ? 0 : lines * lineHeight + (lines - 1) * lineSpace;
    }
}
