/*
 * Draws a wallpaper group thumbnail on top of the cached image view, adding extras only when the
 * group has a non-empty thumbnailUrl. For a processed drawable that is no wider than it is tall,
 * it redraws the bitmap cropped from the top to the view's aspect ratio. In display mode 1 it adds
 * a name band along the bottom; otherwise, when selectable, it adds a selected or unselected icon.
 * A press overlay is drawn last. setSelectionState and setHighlighted redraw at once, while
 * setGroup and setDisplayMode take effect on the next draw.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qube.memory.CacheableImageView;

public class WallpaperThumbnailItemView extends CacheableImageView {
    private Paint textPaint;
    private int textSize;
    private Paint iconPaint;
    private Paint backgroundPaint;
    private Paint pressPaint;
    private Context context;
    private boolean selected;
    private int displayMode;
    private boolean selectable;
    /**
     * Starts as an empty item so onDraw has fields to read before setGroup is called.
     */
    public WallpaperItem group;
    /**
     * Reused on each draw, first as the bitmap destination and then as the label band.
     */
    private Rect labelRect;
    private Rect imageRect;
    private Bitmap selectedIcon;
    private Bitmap unselectedIcon;
    private int labelHeight;
    private int horizontalPadding;
    private int iconPadding;
    private boolean pressed;

    public WallpaperThumbnailItemView(Context context) {
        this(context, null);
    }

    public WallpaperThumbnailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.group = new WallpaperItem();
        this.selectedIcon = null;
        this.unselectedIcon = null;
        this.pressed = false;
        this.context = context;
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.beautify_class_thumbnail_bg));
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.wallpaper_group_thumbnail_padding_horizontal);
        iconPadding = getResources().getDimensionPixelSize(R.dimen.beautify_galley_detail_select_icon_padding);
        labelHeight = getResources().getDimensionPixelSize(R.dimen.beautify_class_thumbnail_background_height);
        labelRect = new Rect();
        imageRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty url draws only what the superclass draws.
        if (!TextUtils.isEmpty(group.thumbnailUrl)) {
            Drawable drawable = getDrawable();
            int width = 0;
            if (group.processed  && drawable != null) {
                width = drawable.getBounds().width();
                // Example: a drawable 300 wide in a 150 × 200 view gives satio 2.0 and source rect
                // 0,0,300,400, which is drawn over the whole view, keeping the view's aspect ratio
                // from the top.
                if (width <= drawable.getBounds().height()) {
                    // SRC mode replaces what the superclass drew before the cropped bitmap is
                    // drawn.
                    canvas.drawColor(context.getResources().getColor(R.color.setting_layout_bg), PorterDuff.Mode.SRC);
                    labelRect.setEmpty();
                    imageRect.setEmpty();
                    labelRect.right = getWidth();
                    labelRect.bottom = getHeight();
                    float satio = (float)width / this.getWidth();
                    imageRect.right = width;
                    imageRect.bottom = (int) (satio * this.getHeight());
                    canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), imageRect, labelRect, iconPaint);
                }
            }
            // Mode 1 shows the label, and selection icons are skipped in that mode.
            if (displayMode == 1) {
                if (!TextUtils.isEmpty(group.name)) {
                    labelRect.left = getPaddingLeft();
                    labelRect.right = getWidth() - getPaddingRight();
                    labelRect.bottom = getHeight() - getPaddingBottom();
                    // A band labelHeight tall sits at the bottom, inside the padding.
                    labelRect.top = labelRect.bottom - labelHeight;
                    canvas.drawRect(labelRect, backgroundPaint);
                    // Must come before the y computation, because getTextPaint sets textSize on
                    // first use.
                    Paint p = getTextPaint();
                    // Example: a band 60 tall with textSize 30 puts the baseline 15 above the
                    // band's bottom.
                    int y = labelRect.bottom - (labelRect.height() - textSize) / 2;
                    canvas.drawText(group.name, labelRect.left + horizontalPadding, y, p);
                }

            } else if (selectable) {
                if (selected) {
                    // The icon sits at the top-left corner, offset by iconPadding in both
                    // directions.
                    canvas.drawBitmap(getSelectedIcon(), iconPadding, iconPadding, iconPaint);
                } else {
                    canvas.drawBitmap(getUnselectedIcon(), iconPadding, iconPadding, iconPaint);
                }
            }
            if (pressed) {
                // Covers the whole view and is drawn last, so it tints the label and the icon too.
                Rect r = new Rect(0, 0, getWidth(), getHeight());
                if (pressPaint == null) {
                    pressPaint = new Paint();
                    pressPaint.setStyle(Paint.Style.FILL);
                    pressPaint.setColor(getResources().getColor(R.color.beautify_thumbnail_click_bg));
                }
                canvas.drawRect(r, pressPaint);
            }
        }

    }


    public final void setSelectionState(boolean selectable,boolean selected) {
        this.selectable = selectable;
        // A non-selectable view is never selected; isChecked applies the same rule.
        this.selected = this.selectable && selected? true:false;
        this.invalidate();
    }

    public final boolean isChecked() {
        return selectable && selected;
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final void setGroup(WallpaperItem group) {
        this.group = group;
    }

    private Bitmap getSelectedIcon() {
        // Decoded on first use and kept for later draws.
        if (selectedIcon == null) {
            selectedIcon = BitmapLoader.getInstance().decodeResource(
                    getResources(),
                    R.drawable.beautify_wallpaper_thumbnail_selected);
        }
        return selectedIcon;

    }

    private Bitmap getUnselectedIcon() {
        if (unselectedIcon == null) {
            unselectedIcon = BitmapLoader.getInstance().decodeResource(
                    getResources(),
                    R.drawable.beautify_wallpaper_thumbnail_unselected);
        }
        return unselectedIcon;

    }

    private Paint getTextPaint() {
        if (textPaint == null) {
            // textSize is only valid after this first call; onDraw depends on that order.
            textSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_group_thumbnail_textsize);
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setColor(0xffffffff);
        }
        return textPaint;
    }

    public final void setHighlighted(boolean highlighted) {
        // Redraws so the press overlay appears or clears at once.
        pressed = highlighted;
        this.invalidate();
    }
}
