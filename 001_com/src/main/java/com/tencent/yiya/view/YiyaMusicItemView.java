/*
 * Draws one song row on a canvas: a title near the top, a subtitle near the bottom, both limited
 * to the width left beside a playing-animation frame, and a divider line along the bottom. Each
 * constructor allocates the frames array and then calls loadResources, which loads colors, sizes
 * and the frame bitmaps into it. select marks the row and posts a FrameAnimator, and deselect
 * clears the mark and removes that callback. Only selected rows show the frame and use the
 * selected color.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.qube.memory.BitmapCache;
import com.tencent.qqlauncher.R;

public class YiyaMusicItemView extends YiyaCustomView
{
    private boolean selected = false;

    /**
     * Bitmaps for these five resources are fetched from BitmapCache into frames, index for index,
     * by loadResources.
     */
    static final int[] playFrames = { R.drawable.yiya_music_play_1, R.drawable.yiya_music_play_2, R.drawable.yiya_music_play_3, R.drawable.yiya_music_play_4,
            R.drawable.yiya_music_play_5 };
    Bitmap[] frames;
    Bitmap currentFrame;
    private Rect frameRect;
    private Rect drawRect;
    private Runnable frameUpdater;
    private String subtitle;
    private ColorStateList subtitleColor;
    private int subtitleSize;
    private String title;
    private ColorStateList titleColor;
    private int titleSize;
    private int lineColor;
    private int lineWidth;
    private int selectedColor;
    TextPaint titlePaint = new TextPaint();
    TextPaint subtitlePaint = new TextPaint();

    public YiyaMusicItemView(Context context)
    {
        super(context);
        this.frames = new Bitmap[playFrames.length];
        loadResources(context);
    }

    public YiyaMusicItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.frames = new Bitmap[playFrames.length];

        loadResources(context);
    }

    public YiyaMusicItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.frames = new Bitmap[playFrames.length];

        loadResources(context);
    }

    private void loadResources(Context rootContext)
    {
        Resources res = rootContext.getResources();
        this.titleColor = res.getColorStateList(R.color.yiya_button_text_selector);
        this.subtitleColor = res.getColorStateList(R.color.yiya_sub_title_text_selector);
        this.selectedColor = res.getColor(R.color.yiya_music_list_selected);
        this.lineColor = res.getColor(R.color.yiya_line_color);
        this.lineWidth = res.getDimensionPixelSize(R.dimen.yiya_line_size);
        this.titleSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_18);
        this.subtitleSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_14);

        for (int i = 0; i < this.frames.length; i++)
            this.frames[i] = BitmapCache.getInstance().getBitmap(res, playFrames[i]);

        // The draw source rectangle is sized from the first frame, so every frame is drawn through
        // that same rectangle.
        this.currentFrame = this.frames[0];
        this.frameRect = new Rect(0, 0, this.currentFrame.getWidth(), this.currentFrame.getHeight());
        this.drawRect = new Rect();
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setTextSize(this.titleSize);
        this.subtitlePaint.setAntiAlias(true);
        this.subtitlePaint.setTextSize(this.subtitleSize);
    }

    /**
     * Only stores the strings; neither this nor setItemSelected requests a redraw.
     */
    public final void setTexts(String title, String subtitle)
    {
        this.title = title;
        this.subtitle = subtitle;
    }

    public final void setItemSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    protected final void drawContent(Canvas c)
    {
        // Nothing, not even the divider, is drawn while either text is null or empty.
        if ((TextUtils.isEmpty(this.title)) || (TextUtils.isEmpty(this.subtitle))) return;
        int[] drawableState = getDrawableState();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int width = getWidth();
        int height = getHeight();

        // A selected row uses the fixed selected color for title and subtitle alike, whatever the
        // pressed or focused state.
        int currentColor = this.selected ? this.selectedColor : this.titleColor.getColorForState(drawableState, 0);

        // Width for both texts leaves room for the frame and the right padding twice. For example,
        // width 480, frame 40, right padding 16 and left padding 16 give 480 - 40 - 32 - 16 = 392.
        int maxWidth = width - this.frameRect.width() - paddingRight * 2 - paddingLeft;

        // ascent is negative, so subtracting it moves the title baseline down far enough for the
        // glyph tops to start at the top padding.
        paddingTop -= this.titlePaint.getFontMetricsInt().ascent;
        this.textRenderer.drawSingleLineText(c, this.title, paddingLeft, paddingTop, maxWidth, currentColor, this.titleSize,  null, null);
        // Subtitle baseline is raised by the descent so its glyph tails end at the bottom padding.
        int subtitleY = height - paddingBottom - this.subtitlePaint.getFontMetricsInt().descent;
        this.textRenderer.drawSingleLineText(c, this.subtitle, paddingLeft, subtitleY, maxWidth, !this.selected ? subtitleColor.getColorForState(drawableState, 0) : currentColor, this.subtitleSize, null, null);

        if (this.selected) {
            // The playing animation frame sits to the right of the texts
            int frameLeft = maxWidth + paddingRight + paddingLeft;
            // With the numbers above, frameLeft is 392 + 16 + 16 = 424, so the frame box spans 424
            // to 464 over the full height, leaving the right padding clear.
            this.drawRect.set(frameLeft, 0, frameLeft + this.frameRect.width(), height);
            CanvasDrawHelper.fitRect(this.frameRect, this.drawRect, 0);
            c.drawBitmap(this.currentFrame, this.frameRect, this.drawRect, null);
        }
        // Divider sits two pixels above the bottom edge, inset by the right padding at both ends.
        this.textRenderer.drawLine(c, paddingRight, height - 2, width - paddingRight, height - 2, this.lineColor, this.lineWidth);
    }

    /**
     * Creates the frame animator on first use and posts it to this view's message queue.
     */
    public final void startAnimation()
    {
        if (this.frameUpdater == null)
            this.frameUpdater = new FrameAnimator(this);

        post(this.frameUpdater);
    }

    /**
     * Removes any pending post and drops the animator, so the next start builds a fresh one.
     */
    public final void stopAnimation()
    {
        if (this.frameUpdater != null)
        {
            removeCallbacks(this.frameUpdater);
            this.frameUpdater = null;
        }
    }

    /**
     * select and deselect keep the selected flag and the animation in step; setItemSelected alone
     * changes only the colors and whether the frame is drawn.
     */
    public final void select() {
        setItemSelected(true);
        startAnimation();
    }

    public final void deselect() {
        setItemSelected(false);
        stopAnimation();
    }
}
