/*
 * Draws one wallpaper thumbnail in a two-column grid. The view is measured to an exact half-row
 * width, and onDraw adds extra content on top of what CacheableImageView draws. When the entry has
 * a path, fitWidth is set and the drawable is portrait, the image is repainted cropped from its
 * top to fill the view. Then it draws either a name caption on a nine-patch strip or, in check
 * mode, a selected or unselected marker. Callers supply state through setInfo, setShowText,
 * setDrawY and setCheckState before drawing. Overlay bitmaps and the text paint are created on
 * first use and kept in fields for reuse.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.wallpaper.v2.data.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperLayoutParams;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.qube.display.StatusBarHelper;

import qrom.component.log.QRomLog;

public class WallpaperThumbnailItemView extends CacheableImageView {
    /**
     * Starts as an empty entry so onDraw can read path and name before setInfo is called; onDraw
     * adds nothing while path is empty.
     */
    public WallpaperEntry info;
    private Paint bitmapPaint;
    private NinePatch infoBackground;
    private int infoBackgroundHeight;
    /**
     * Vertical offset of the check marker, set by setDrawY; the marker's x is always the left
     * padding.
     */
    private int drawY;
    private Paint textPaint;
    /**
     * Stays zero until getTextPaint first runs, because that method is what loads it.
     */
    private int textSize;
    private Rect dstRect;
    private Rect srcRect;
    private Context context;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    private Bitmap infoBackgroundBitmap;
    private int textPaddingHorizontal;
    private int textPaddingVertical;
    private int screenWidth;
    private int itemSpacing;
    private boolean showText;
    private boolean checkable;
    private boolean checked;

    public WallpaperThumbnailItemView(Context context) {
        this(context, null);
    }

    public WallpaperThumbnailItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.info = new WallpaperEntry();
        this.checked = false;
        this.selectedBitmap = null;
        this.unselectedBitmap = null;
        this.infoBackgroundBitmap = null;
        this.context = context;
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.textPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.wallpaper_group_thumbnail_padding_horizontal);
        this.textPaddingVertical = getResources().getDimensionPixelSize(R.dimen.wallpaper_group_thumbnail_padding_vertical);
        this.screenWidth = StatusBarHelper.getInstance().getScreenWidth();
        // The third layout value is used as the gap size in onMeasure.
        this.itemSpacing = WallpaperLayoutParams.getInstance(getContext()).getLayoutValues()[2];
        // The resource must be a nine-patch bitmap, since its chunk is passed to NinePatch; the
        // caption strip is drawn at this bitmap's full height.
        Bitmap infoBackground = getInfoBackground();
        this.infoBackground = new NinePatch(infoBackground, infoBackground.getNinePatchChunk(), null);
        this.infoBackgroundHeight = infoBackground.getHeight();
        // Both rects are allocated once and reused on every draw instead of being created in
        // onDraw.
        this.dstRect = new Rect();
        this.srcRect = new Rect();
    }

    public final void setInfo(WallpaperEntry entry) {
        this.info = entry;
    }

    public final void setShowText(boolean z) {
        this.showText = z;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.info.path)) {
            Drawable drawable = getDrawable();
            // Only portrait or square drawables (width <= height) are re-cropped; landscape ones
            // keep what super.onDraw drew.
            if (this.info.fitWidth && drawable != null) {
                int width = drawable.getBounds().width();
                int height = drawable.getBounds().height();
                if (width <= height) {
                    // Portrait image: draw its top part scaled to the view's width
                    QRomLog.d("WallpaperThumbnailItemView", "drawable_X = " + width + ", drawable_Y = " + height);
                    // SRC mode replaces every pixel, wiping what super.onDraw drew before the
                    // cropped copy is drawn on top.
                    canvas.drawColor(this.context.getResources().getColor(R.color.setting_layout_bg), PorterDuff.Mode.SRC);
                    this.dstRect.setEmpty();
                    this.srcRect.setEmpty();
                    this.dstRect.right = getWidth();
                    this.dstRect.bottom = getHeight();
                    QRomLog.i("WallpaperThumbnailItemView", "draw rect: = , rect.left =" + this.dstRect.left + ", rect right = " + this.dstRect.right + ", rect bottom = " + this.dstRect.bottom + ", rect top = " + this.dstRect.top);
                    // Source height is the view height scaled to the drawable. A 720x1280 drawable
                    // in a 360x200 view gives scale 2.0 and srcRect (0,0,720,400), so the top 400
                    // rows fill the view without distortion.
                    float scale = ((float) width) / ((float) getWidth());
                    this.srcRect.right = width;
                    this.srcRect.bottom = (int) (((float) getHeight()) * scale);
                    QRomLog.i("WallpaperThumbnailItemView", "draw mSrcRect: = , mSrcRect.left =" + this.srcRect.left + ", mSrcRect right = " + this.srcRect.right + ", mSrcRect bottom = " + this.srcRect.bottom + ", mSrcRect top = " + this.srcRect.top);
                    canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), this.srcRect, this.dstRect, this.bitmapPaint);
                }
            }
            // Caption and check marker exclude each other: with showText on, no marker is drawn
            // whatever the check state.
            if (this.showText) {
                if (!TextUtils.isEmpty(this.info.name)) {
                    // All four sides are set again here, so nothing carries over from the crop
                    // step that also used dstRect.
                    this.dstRect.left = getPaddingLeft();
                    this.dstRect.right = getWidth() - getPaddingRight();
                    this.dstRect.bottom = getHeight() - getPaddingBottom();
                    this.dstRect.top = this.dstRect.bottom - this.infoBackgroundHeight;
                    this.infoBackground.draw(canvas, this.dstRect);
                    // Must run before textSize is read on the next line, since getTextPaint is
                    // what loads it.
                    Paint textPaint = getTextPaint();
                    // The baseline sits textPaddingVertical plus half the text size above the
                    // strip bottom. With bottom 200, padding 8 and size 24, it is 180.
                    canvas.drawText(this.info.name, (float) (this.dstRect.left + this.textPaddingHorizontal), (float) ((this.dstRect.bottom - this.textPaddingVertical) - (this.textSize / 2)), textPaint);
                }
            } else if (this.checkable) {
                if (this.checked) {
                    canvas.drawBitmap(getSelectedBitmap(), (float) getPaddingLeft(), (float) this.drawY, this.bitmapPaint);
                } else {
                    canvas.drawBitmap(getUnselectedBitmap(), (float) getPaddingLeft(), (float) this.drawY, this.bitmapPaint);
                }
            }
        }
    }

    public final void setDrawY(int i) {
        this.drawY = i;
    }

    public final void setCheckState(boolean z, boolean z2) {
        this.checkable = z;
        // A non-checkable item is never checked, so isChecked is true only after a call with both
        // arguments true; invalidate redraws the marker.
        this.checked = this.checkable ? z2 : false;
        invalidate();
    }

    public final boolean isChecked() {
        if (this.checkable && this.checked) {
            return true;
        }
        return false;
    }

    // Two items per row, with spacing on both sides and between them
    @Override
    protected void onMeasure(int i, int i2) {
        // Width is forced with EXACTLY while the height spec passes through unchanged. A screen of
        // 1080 and spacing of 20 give (1080 - 60) / 2 = 510 px.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((this.screenWidth - (this.itemSpacing * 3)) / 2, 1073741824), i2);
    }

    private Bitmap getInfoBackground() {
        if (this.infoBackgroundBitmap == null) {
            // Comes from the shared BitmapCache on first use only, then is kept in the field.
            this.infoBackgroundBitmap = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.launcher_wallpaper_group_thumbnail_info_background);
        }
        return this.infoBackgroundBitmap;
    }

    private Bitmap getSelectedBitmap() {
        if (this.selectedBitmap == null) {
            this.selectedBitmap = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.launcher_wallpaper_thumbnail_selected);
        }
        return this.selectedBitmap;
    }

    private Bitmap getUnselectedBitmap() {
        if (this.unselectedBitmap == null) {
            this.unselectedBitmap = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.launcher_wallpaper_thumbnail_unselected);
        }
        return this.unselectedBitmap;
    }

    private Paint getTextPaint() {
        if (this.textPaint == null) {
            this.textSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_group_thumbnail_textsize);
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setTextSize((float) this.textSize);
            // -1 is opaque white in ARGB.
            this.textPaint.setColor(-1);
        }
        return this.textPaint;
    }
}
