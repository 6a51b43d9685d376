/*
 * Draws one app row: a bordered icon at the top-left, the name to its right, a five-star score
 * below the name and the size text after the stars. setAppInfo supplies the data and shortens long
 * names; setIcon swaps the bitmap and triggers a redraw. The height is always fixed to
 * yiya_listitem_height.
 */
package com.tencent.yiya.view;

import TIRI.HainaAppInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaAppDownloadView extends YiyaCustomView {
    private int itemHeight;
    private int itemPaddingTop;
    private int itemPaddingLeft;
    private HainaAppInfo appInfo;
    private int nameTextSize;
    private int nameTextColor;
    private int sizeTextSize;
    private int sizeTextColor;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private Drawable starEmptyDrawable;
    private int starWidth;
    private int starHeight;
    private int starOffset;
    private int itemPadding;
    private int lineSpacing;
    private Bitmap icon;
    private Rect iconRect;
    private Rect iconSourceRect;
    private int strokeColor;

    public YiyaAppDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        Resources res = getResources();

        itemHeight = res.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        itemPaddingTop = res.getDimensionPixelSize(R.dimen.yiya_app_layout_padding);
        itemPaddingLeft = res.getDimensionPixelSize(R.dimen.yiya_app_layout_padding);
        nameTextSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        nameTextColor = res.getColor(R.color.yiya_content_text_color);
        sizeTextSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_14);
        sizeTextColor = res.getColor(R.color.yiya_tv_item_bottom_color);
        starFillDrawable = res.getDrawable(R.drawable.yiya_food_star_fill);
        starHalfDrawable = res.getDrawable(R.drawable.yiya_food_star_half);
        starEmptyDrawable = res.getDrawable(R.drawable.yiya_food_star_default);
        // All three star images are drawn in the empty star's box, so they share one size.
        starWidth = starEmptyDrawable.getIntrinsicWidth();
        starHeight = starEmptyDrawable.getIntrinsicHeight();
        starOffset = res.getDimensionPixelSize(R.dimen.yiya_food_star_offset);
        itemPadding = res.getDimensionPixelSize(R.dimen.yiya_app_item_padding);
        lineSpacing = res.getDimensionPixelSize(R.dimen.yiya_app_item_linespace);

        int iconSize = res.getDimensionPixelSize(R.dimen.yiya_app_download_icon);
        // A square of the icon size, moved into place on each draw.
        iconRect = new Rect(0, 0, iconSize, iconSize);
        iconSourceRect = new Rect();
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        // icon must be non-null whenever appInfo is set, because its size is read here
        // unconditionally.
        if (this.appInfo != null) {
            // icon
            int top = itemPaddingLeft;
            int left = itemPaddingTop;
            iconRect.offsetTo(left, top);
            // The source is the whole bitmap, so it is scaled to fill iconRect.
            iconSourceRect.set(0, 0, this.icon.getWidth(), this.icon.getHeight());

            // icon border
            android.graphics.Paint.Style style = textRenderer.paint.getStyle();
            textRenderer.paint.setStyle(android.graphics.Paint.Style.STROKE);
            textRenderer.paint.setColor(strokeColor);
            canvas.drawRect(iconRect, textRenderer.paint);
            textRenderer.paint.setStyle(style);

            canvas.drawBitmap(icon, iconSourceRect, iconRect, null);

            // app name
            int tempPaddingLeft = itemPaddingTop + itemPadding + iconRect.width();
            int tempPaddingTop = itemPaddingLeft + textRenderer.measureTextHeight(nameTextSize, null);
            textRenderer.drawText(canvas, appInfo.sAppName, tempPaddingLeft, tempPaddingTop,
                    nameTextColor, nameTextSize, null, android.graphics.Paint.Align.LEFT);

            // score
            int sizeLeft = drawStars(canvas, appInfo.getIScore(), tempPaddingLeft, tempPaddingTop) + itemPadding;

            // app size
            int sizeTop = tempPaddingTop + (lineSpacing + textRenderer.measureTextHeight(sizeTextSize, null));
            textRenderer.drawText(canvas, appInfo.sSoftSize, sizeLeft, sizeTop,
                    sizeTextColor, sizeTextSize, null, android.graphics.Paint.Align.LEFT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height exactly and passes the width spec through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec
                .makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Always draws five stars. For example, a score of 3.5 gives 3 full stars, one half star and
     * one empty star; 3.0 gives 3 full and 2 empty; 5 or more fills all five.
     */
    private int drawStars(Canvas canvas, double score, int paddingStart, int paddingTop) {
        int right = 0;
        int countFill = (int) Math.floor(score);
        // Any fraction above the tiny threshold, such as 3.2, also shows a half star.
        int countHalf = (score - countFill) > Float.MIN_VALUE ? 1 : 0;

        // One Rect is reused and moved with offsetTo for each star.
        Rect starRect = new Rect(0, 0, starWidth, starHeight);
        paddingTop += lineSpacing;
        for (int i = 0; i < 5; i++) {
            right = paddingStart + (starWidth + starOffset) * i;
            starRect.offsetTo(right, paddingTop);

            Drawable target = null;
            if (i < countFill) {
                target = starFillDrawable;
            } else if (i == countFill) {
                if (countHalf != 0) {
                    target = starHalfDrawable;
                } else {
                    target = starEmptyDrawable;
                }
            } else {
                target = starEmptyDrawable;
            }
            this.textRenderer.drawDrawable(canvas, target, starRect);
        }

        // Returns the right edge of the last star. For example, with a start of 100, stars 20 wide
        // and a gap of 4, the last star starts at 196 and the method returns 216.
        return starWidth + right;
    }

    public final void setIcon(Bitmap bitmap, int unused) {
        if (bitmap != this.icon) {
            this.icon = bitmap;
            // Redraws only when the bitmap differs; postInvalidate can be called from any thread.
            postInvalidate();
        }
    }

    public final void setAppInfo(HainaAppInfo info, Bitmap icon) {
        this.icon = icon;
        this.appInfo = info;
        // Shortens the name on the given info object itself, so the caller sees the changed
        // sAppName.
        this.truncateAppName();
    }

    /**
     * A name longer than 9 characters becomes its first 8 plus "...", so "ABCDEFGHIJ" turns into
     * "ABCDEFGH...". Running it again gives the same result.
     */
    private void truncateAppName() {
        if (this.appInfo.sAppName.length() > 9) {
            StringBuilder sb = new StringBuilder(this.appInfo.sAppName.substring(0, 8));
            sb.append("...");
            this.appInfo.sAppName = sb.toString();
        }
    }
}
