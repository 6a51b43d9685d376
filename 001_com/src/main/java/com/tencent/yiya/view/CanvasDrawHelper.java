/*
 * Every instance method reconfigures one shared TextPaint through setUp before it draws or
 * measures, so no size, colour or typeface should be assumed to carry over between calls.
 * Single-line methods shorten text with an ellipsis to fit a width. All the wrapped-text methods
 * go through the private layout, which draws when given a canvas and only measures when the canvas
 * is null, and reports a TextLayoutResult. The static methods for rectangles, drawables and
 * bitmaps do not touch the paint.
 */
package com.tencent.yiya.view;

import android.graphics.Bitmap;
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
    /**
     * Anti-aliased, and shared by every instance method, each of which sets its own colour, size,
     * typeface and alignment first.
     */
    final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A null align falls back to LEFT, so x is the left edge of the text unless the caller asks
     * for another alignment.
     */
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
        // A negative maxWidth is clamped to 0 so ellipsize never gets a negative width.
        String shown = TextUtils.ellipsize(text, paint, Math.max(0, maxWidth), TextUtils.TruncateAt.END).toString();
        // y is the top of the line; ascent is negative, so y - ascent is the baseline. With y 10
        // and ascent -30 the baseline is at 40.
        canvas.drawText(shown, x, y - paint.ascent(), paint);
        // The width returned is that of the shortened text, ellipsis included, not of the original
        // text.
        return (int) paint.measureText(shown);
    }

    public final void drawLine(Canvas canvas, int startX, int startY, int stopX, int stopY, int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Only the colour and stroke width change; the text settings from earlier calls stay on
        // the paint.
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Shrinks dst to src's aspect ratio and centres it inside dst (or, with a non-zero gravity,
     * keeps it at dst's left and top).
     */
    public static void fitRect(Rect src, Rect dst, int gravity) {
        // A zero-size src, or an empty dst, leaves dst unchanged.
        if (src.width() <= 0 || src.height() <= 0 || dst.isEmpty()) {
            return;
        }
        // Taking the smaller scale makes src fit both ways. For src 200x100 and dst (0,0,100,100)
        // the scale is 0.5, giving 100x50; with gravity 0 the top is 25, so dst becomes
        // (0,25,100,75).
        float scale = Math.min(dst.width() / (float) src.width(), dst.height() / (float) src.height());
        int w = Math.round(src.width() * scale);
        int h = Math.round(src.height() * scale);
        int left = gravity == 0 ? dst.left + (dst.width() - w) / 2 : dst.left;
        int top = gravity == 0 ? dst.top + (dst.height() - h) / 2 : dst.top;
        dst.set(left, top, left + w, top + h);
    }

    /** Width of the text at that size and typeface. */
    public final int measureText(String text, float size, Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // setUp takes an int size, so the float size is set right after it; the colour does not
        // matter for measuring.
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        return (int) paint.measureText(text);
    }

    /**
     * Draws one line of text from the bounds' left, cut to their width: gravity 16 centres it in
     * the upper half of the bounds, 32 in the lower half, anything else in the whole height.
     */
    public final void drawText(Canvas canvas, CharSequence text, Rect bounds, float size, int color, int gravity,
            Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int top = bounds.top;
        int bottom = bounds.bottom;
        // For bounds from 0 to 100 high, gravity 16 centres the line within 0..50, and gravity 32
        // within 50..100.
        if (gravity == 16) {
            bottom = bounds.centerY();
        } else if (gravity == 32) {
            top = bounds.centerY();
        }
        setUp(color, 0, typeface, null);
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the glyph box on the midpoint. For a
        // midpoint of 25, an ascent of -20 and a descent of 6, the baseline is 32.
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
        // The ranged measureText accepts any CharSequence, such as styled text, without turning it
        // into a String first.
        return (int) paint.measureText(text, 0, text.length());
    }

    /** Height of a line (descent below ascent) at that size and typeface. */
    public final int measureTextHeight(float size, Typeface typeface) {
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounding up keeps the result from ever being shorter than the font's real line.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** Draws the text with its baseline at y. */
    public final void drawText(Canvas canvas, String text, int x, int y, int color, float size, Typeface typeface,
            Paint.Align align) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setUp(color, 0, typeface, align);
        paint.setTextSize(size);
        // Unlike drawSingleLineText, y here is the baseline and the text is not shortened.
        canvas.drawText(text, x, y, paint);
    }

    /** Draws the text with its baseline at y, cut with an ellipsis at maxWidth. */
    public final void drawTextClipped(Canvas canvas, String text, int x, int y, int maxWidth, int color, float size,
            Typeface typeface, Paint.Align align) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setUp(color, 0, typeface, align);
        paint.setTextSize(size);
        // Same baseline rule as drawText, with the text cut at maxWidth; a negative width is
        // clamped to 0.
        canvas.drawText(TextUtils.ellipsize(text, paint, Math.max(0, maxWidth), TextUtils.TruncateAt.END).toString(),
                x, y, paint);
    }

    /** Draws the drawable over the bounds. */
    public static void drawDrawable(Canvas canvas, Drawable drawable, Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    public static void drawDrawable(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    /** Draws the bitmap's src part (all of it when null) into dst. */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, src, dst, null);
        }
    }

    /** Height from the top of a line to its baseline. */
    public final int measureAscent(float size, Typeface typeface) {
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        return (int) Math.ceil(-paint.getFontMetrics().ascent);
    }

    /** Height below the baseline. */
    public final int measureDescent(float size, Typeface typeface) {
        setUp(0, 0, typeface, null);
        paint.setTextSize(size);
        return (int) Math.ceil(paint.getFontMetrics().descent);
    }

    /**
     * Lays text[start, end) out in lines and draws them when canvas isn't null: the first line from
     * firstX with its baseline at y, the next ones from lineX, each ending by lineX + maxWidth, one
     * line height plus lineSpace apart; at most maxLines lines (all for -1).
     */
    private TextLayoutResult layout(Canvas canvas, CharSequence text, int start, int end, int lineX, int firstX, int y,
            int lineSpace, int maxWidth, int color, float size, int maxLines, Typeface typeface) {
        // These values describe "nothing laid out": the end stays at start, the baseline at y, and
        // the end x at firstX. They are what an empty or null text returns.
        TextLayoutResult result = new TextLayoutResult();
        result.endIndex = start;
        result.lastLineY = y;
        result.lastLineWidth = firstX;
        if (text == null || start >= end) {
            return result;
        }
        setUp(color, 0, typeface, null);
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Same rounded-up line height as measureTextHeight.
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int x = firstX;
        int lines = 0;
        int index = start;
        // Any negative maxLines means no limit, and a maxLines of 0 lays out nothing.
        while (index < end && (maxLines < 0 || lines < maxLines)) {
            if (lines > 0) {
                // The baseline moves down only from the second line on; the first line sits at y
                // itself.
                y += lineHeight + lineSpace;
            }
            // room is the space left up to the right edge at lineX + maxWidth. With lineX 0,
            // maxWidth 100 and firstX 40, the first line gets 60 and every later line gets 100.
            int room = lineX + maxWidth - x;
            int count = room > 0 ? paint.breakText(text, index, end, true, room, null) : 0;
            // Without forcing one character, a character too wide for a full line would leave
            // index unchanged on every pass and loop for ever when maxLines is negative. An
            // indented first line that fits nothing keeps count 0, so it is used up empty and the
            // text starts on the next line.
            if (count <= 0 && x == lineX) {
                // a character wider than the whole line still takes a line of its own
                count = 1;
            }
            // An empty line reports its start x as its end.
            result.lastLineWidth = x;
            if (count > 0) {
                if (canvas != null) {
                    canvas.drawText(text, index, index + count, x, y, paint);
                }
                // lastLineWidth is an absolute x, not a width: a line starting at 40 whose text
                // measures 55 ends at 95.
                result.lastLineWidth = x + paint.measureText(text, index, index + count);
                index += count;
            }
            lines++;
            // Every line after the first starts at lineX.
            x = lineX;
        }
        // An endIndex below end means maxLines cut the text, and a caller can carry on from there.
        result.endIndex = index;
        result.lastLineY = y;
        // No space is added after the last line. For 3 lines of height 20 with lineSpace 4, the
        // height is 60 + 8 = 68.
        result.height = lines * lineHeight + Math.max(0, lines - 1) * lineSpace;
        return result;
    }

    /** Draws the text in lines (see layout); returns the last line's baseline. */
    public final int drawWrappedText(Canvas canvas, CharSequence text, int lineX, int firstX, int y, int lineSpace,
            int maxWidth, int color, float size, int maxLines, Typeface typeface) {
        // A null text gives an end of 0, so layout returns at once and the result is y itself.
        return layout(canvas, text, 0, text == null ? 0 : text.length(), lineX, firstX, y, lineSpace, maxWidth, color,
                size, maxLines, typeface).lastLineY;
    }

    /** The height the text takes in lines (see layout). */
    public final int measureWrappedText(CharSequence text, int lineX, int firstX, int y, int lineSpace, int maxWidth,
            float size, int maxLines, Typeface typeface) {
        // A null canvas makes layout measure only; y has no effect on the height returned.
        return layout(null, text, 0, text == null ? 0 : text.length(), lineX, firstX, y, lineSpace, maxWidth, 0,
                size, maxLines, typeface).height;
    }

    public final TextLayoutResult drawWrappedTextRange(Canvas canvas, CharSequence text, int start, int end, int lineX,
            int firstX, int y, int lineSpace, int maxWidth, int color, float size, int maxLines, Typeface typeface) {
        // Returns the whole result, so a caller can go on drawing from endIndex and lastLineWidth,
        // for example on the rest of the last line.
        return layout(canvas, text, start, end, lineX, firstX, y, lineSpace, maxWidth, color, size, maxLines, typeface);
    }

    public final TextLayoutResult measureWrappedTextRange(CharSequence text, int start, int end, int lineX, int firstX,
            int y, int lineSpace, int maxWidth, float size, int maxLines, Typeface typeface) {
        // Same as the draw version with a null canvas: nothing is drawn and the colour is unused.
        return layout(null, text, start, end, lineX, firstX, y, lineSpace, maxWidth, 0, size, maxLines, typeface);
    }

    /** As measureWrappedTextRange: {height, end index, last baseline, end x of the last line}. */
    public final int[] measureTextLines(CharSequence text, int start, int end, int lineX, int firstX, int y,
            int lineSpace, int maxWidth, float size, int maxLines, int color, Typeface typeface) {
        TextLayoutResult r = layout(null, text, start, end, lineX, firstX, y, lineSpace, maxWidth, color, size,
                maxLines, typeface);
        // The end x is truncated to an int, dropping any fraction.
        return new int[] {r.height, r.endIndex, r.lastLineY, (int) r.lastLineWidth};
    }
}
