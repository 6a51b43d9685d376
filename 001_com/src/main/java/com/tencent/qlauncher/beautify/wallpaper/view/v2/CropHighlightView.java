/*
 * Keeps the editable crop rectangle shown over an image in a CropImageView. It draws a dimming
 * shade around the rectangle, a border and four corner dots, and it maps touch points to edge
 * flags. Drags and zoom factors become moves or resizes that stay inside the image bounds. The
 * float rectangle cropRectF is the one edited, and cropRect is its rounded copy, refreshed after
 * every change. initialize must run before any drawing or editing, because it supplies the image
 * bounds, the rectangle, the aspect ratio and the paints. computeCropRect needs the view size
 * passed in through setViewWidth and setViewHeight.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.tms.remote.util.BuildConstants;

public final class CropHighlightView {
    
    private int dimColor;
    
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    
    private ModifyMode mode = ModifyMode.None;
    
    /**
     * The float rectangle that moves and resizes edit in place; initialize keeps the caller's
     * object itself, so the caller sees every later change.
     */
    public RectF cropRectF;
    /**
     * Integer copy of cropRectF, rounded by toIntRect; computeCropRect also writes its clamped
     * bounds back here during draw.
     */
    Rect cropRect;
    private boolean changed = false;
    
    CropImageView view;
    
    private int viewWidth;
    private int viewHeight;

    private boolean keepAspect = false;
    private float aspectRatio;
    
    private int cornerRadius;
    
    /** image matrix */
    Matrix imageMatrix;
    /** the bounding image rectangle within this view. */
    private RectF imageRect;

    public CropHighlightView(CropImageView context) {
        this.view = context;
    }
    
    private void initResources() {
        Resources res = view.getResources();
        dimColor = res.getColor(R.color.beautify_wallpaper_crop_backgroud);
        cornerRadius = res.getDimensionPixelSize(R.dimen.wallpaper_crop_cron_radius);
    }
    
    /**
     * Keeps the crop rectangle inside the visible image area.
     */
    private RectF computeCropRect() {
        int imageTop = (int) (view.getOffsetY() + 0.5f);
        int imageLeft = (int) (view.getOffsetX() + 0.5f);
        
        int width = cropRect.width();
        int height = cropRect.height();
        
        int padding = 6;
        
        int imageWidth = viewWidth - padding;
        int imageRight = viewWidth - imageLeft - padding;
        
        final int cx = cropRect.centerX();
        final int cy = cropRect.centerY();
        
        // Example with viewWidth 1080, zero offsets and a rectangle 1100 wide centred at x 540:
        // width becomes 1074, left 3 is raised to 6 with right 1080, right is then cut to 1074
        // with left 0, and the last check raises left back to 6.
        if (width > imageWidth) {
            width = imageWidth;
        }
        int left = cx - width / 2;
        int right = left + width;
        int top = cy - height / 2;
        int bottom = top + height;
        
        if (left < (imageLeft + padding)) {
            left = (imageLeft + padding);
            right = left + width;
        }
        
        if (right > imageRight) {
            right = imageRight;
            left = right - width;
        }
        
        if (left < (imageLeft + padding)) {
            left = (imageLeft + padding);
        }
        
        if (viewHeight > 0) {
            // A top less than 3 pixels below the image top is moved to 6 pixels below it, and the
            // bottom follows to keep the height.
            if (top < imageTop + 3) {
                top = imageTop + padding;
                bottom = top + height;
            }
        
            if (bottom >= imageTop + viewHeight - padding) {
                bottom = imageTop + viewHeight - padding;
                top = bottom - height;
            }
        
            // If the bottom clamp pushed the top above the image again, the top is pinned 3 pixels
            // down and the height shrinks instead.
            if (top < imageTop + 3)
                top = imageTop + 3;
        }
        
        cropRect.left = left;
        cropRect.right = right;
        cropRect.top = top;
        cropRect.bottom = bottom;
        return new RectF(cropRect);
    }

    @SuppressLint("NewApi")
    protected final void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        Rect viewDrawingRect = new Rect();
        view.getDrawingRect(viewDrawingRect);

        RectF cropRectF = computeCropRect();
        // A rectangle still left of 0 or reaching viewWidth is shifted back inside, keeping
        // cropRect's width; only one side is corrected.
        if (cropRectF.left < 0) {
            cropRectF.left = 0;
            cropRectF.right = cropRectF.left + cropRect.width();
        } else if (cropRectF.right >= viewWidth) {
            cropRectF.right = viewWidth;
            cropRectF.left = cropRectF.right - cropRect.width();
        }

        path.addRect(cropRectF, Path.Direction.CW);
        // darken everything outside the crop rectangle
        if (!BuildConstants.belowSdk18 || !canvas.isHardwareAccelerated())
            canvas.clipPath(path, Region.Op.DIFFERENCE);

        // When belowSdk18 is set and the canvas is hardware accelerated, the clip above is
        // skipped, so the shade then covers the crop area as well.
        canvas.drawRect(viewDrawingRect, shadePaint);
        // Restoring drops the clip before the border is drawn, so the 6-pixel stroke is painted on
        // both sides of the edge rather than only outside it.
        canvas.restore();
        canvas.drawPath(path, borderPaint);
        drawHandles(cropRectF, canvas);
    }

    public final void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Returns handle flags: 1 none, 2 left, 4 right, 8 top, 16 bottom, 32 center.
     */
    public final int getHandleAt(float x, float y) {
        final int K = 50;
        final Rect r = toIntRect();

        // Bit 1 stays set when edges match, so exactly 1 means no edge was hit. Example with r =
        // (100, 100, 500, 400) and a touch at (120, 380): the left and bottom tests pass, giving 1
        // | 2 | 16 = 19.
        int result = 1;

        boolean verticalCheck = (y >= r.top - K) && (y < r.bottom + K);
        boolean horizontalCheck = (x >= r.left - K) && (x < r.right + K);

        if ((Math.abs(r.left - x) < K) && verticalCheck)
            result |= 2;

        if ((Math.abs(r.right - x) < K) && verticalCheck)
            result |= 4;

        if ((Math.abs(r.top - y) < K) && horizontalCheck)
            result |= 8;

        if ((Math.abs(r.bottom - y) < K) && horizontalCheck)
            result |= 16;

        // Only a point inside the rectangle and near no edge becomes 32, replacing bit 1 rather
        // than adding to it; a point outside and away from every edge stays 1.
        if (result == 1 && r.contains((int) x, (int) y))
            result = 32;

        return result;
    }

    final void moveByHandle(int handle, float dx, float dy) {
        final Rect r = toIntRect();
        if (handle == 1) {
            return;
        }

        // Dragging the center moves the crop rectangle; 64 grows it in all directions.
        if (handle == 32) {
            dx = dx * (cropRectF.width() / r.width());
            dy = dy * (cropRectF.height() / r.height());
            moveCropRect(dx, dy);
        } else if ((handle & 64) > 0) {
            dx = dx * (cropRectF.width() / r.width());
            dy = dy * (cropRectF.height() / r.height());
            resizeCropRect(dx, dy);
        } else {
            // An edge keeps only the delta along its own axis; a corner, holding one flag of each
            // pair, keeps both.
            dx = ((handle & (2 | 4)) == 0) ? 0 : dx;
            dy = ((handle & (8 | 16)) == 0) ? 0 : dy;

            // Left and top deltas are negated because resizeCropRect grows both sides equally:
            // dragging the left edge by -10 gives dx 10, which widens the rectangle by 20.
            dx = dx * (cropRectF.width() / r.width())
                    * ((handle & 2) != 0 ? -1 : 1);
            dy = dy * (cropRectF.height() / r.height())
                    * ((handle & 8) != 0 ? -1 : 1);
            resizeCropRect(dx, dy);
        }
    }

    private void moveCropRect(float dx, float dy) {
        final Rect before = new Rect(cropRect);
        
        cropRectF.offset(dx, dy);

        // Put the cropRectF inside image rectangle.
        cropRectF.offset(Math.max(0, imageRect.left - cropRectF.left),
                Math.max(0, imageRect.top - cropRectF.top));

        // Left and top are pushed in first, then right and bottom; for a rectangle larger than the
        // image, the right and bottom corrections decide where it ends up.
        cropRectF.offset(
                Math.min(0, imageRect.right - cropRectF.right),
                Math.min(0, imageRect.bottom - cropRectF.bottom));

        this.cropRect = toIntRect();

        before.union(this.cropRect);
        before.inset(-10, -10);
        view.invalidate(before);
    }

    private void resizeCropRect(float dx, float dy) {

        // keep the aspect ratio if required
        if (keepAspect) {
            // With a fixed aspect, dx drives dy; dy drives dx only when dx is zero.
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }

        RectF newCropRectF = new RectF(cropRectF);
        // Growth is limited to half the spare image width per side: image 1000 wide, crop 900 and
        // dx 80 would reach 1060, so dx becomes 50, and with a fixed aspect dy is recomputed from
        // it.
        if (dx > 0F && newCropRectF.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - newCropRectF.width()) / 2F;
            if (keepAspect) {
                dy = dx / aspectRatio;
            }
        }

        if (dy > 0F && newCropRectF.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - newCropRectF.height()) / 2F;
            if (keepAspect) {
                dx = dy * aspectRatio;
            }
        }

        // shrink
        if (dx < 0F && dx < -100 &&
                (newCropRectF.left - dx >= imageRect.width() 
                        || newCropRectF.left - dx > newCropRectF.right + dx)) {
            // A shrink of more than 100 that would move the left edge beyond the image width, or
            // past the right edge moving toward it, is replaced by half the spare image width.
            dx = (imageRect.width() - newCropRectF.width()) / 2F;
            
            if (keepAspect) {
                dy = dx / aspectRatio;
            }
        }

        if (dy < 0F && dy < -100F &&
                (newCropRectF.top - dy > imageRect.height()
                        || newCropRectF.top - dy > newCropRectF.bottom + dy)) {
            
            dy = (imageRect.height() - newCropRectF.height()) / 2F;
            if (keepAspect) {
                dx = dy * aspectRatio;
            }
        }

        newCropRectF.inset(-dx, -dy);

        // Minimum width is 150 pixels, or 25 when the image is narrower than 150; a narrower
        // rectangle is widened evenly about its centre.
        float minWidth = 150f;
        if (imageRect.width() < 150f) {
            minWidth = 25f;
        }
        if (newCropRectF.width() < minWidth) {
            newCropRectF.inset(-(minWidth - newCropRectF.width()) / 2F, 0F);
        }

        if (keepAspect) {
            // With a fixed aspect, the minimum height follows the ratio: aspect 1.5 and minimum
            // width 150 give 100.
            minWidth = minWidth / aspectRatio;
        }
        if (newCropRectF.height() < minWidth) {
            newCropRectF.inset(0F, -(minWidth - newCropRectF.height()) / 2F);
        }

        // keep the rectangle inside the image bounds
        if (newCropRectF.left < imageRect.left) {
            newCropRectF.offset(imageRect.left - newCropRectF.left, 0F);
        } else if (newCropRectF.right > imageRect.right) {
            newCropRectF.offset(-(newCropRectF.right - imageRect.right), 0F);
        }
        if (newCropRectF.top < imageRect.top) {
            newCropRectF.offset(0F, imageRect.top - newCropRectF.top);
        } else if (newCropRectF.bottom > imageRect.bottom) {
            newCropRectF.offset(0F, -(newCropRectF.bottom - imageRect.bottom));
        }

        cropRectF.set(newCropRectF);
        cropRect = toIntRect();
        view.invalidate();

    }

    /**
     * Casts truncate each edge toward zero, whereas toIntRect rounds.
     */
    public final Rect getCropRect() {
        return new Rect((int) cropRectF.left, (int) cropRectF.top,
                (int) cropRectF.right, (int) cropRectF.bottom);
    }

    private Rect toIntRect() {
        return toRect(cropRectF);
    }

    private Rect toRect(RectF rectF) {
        RectF r = new RectF(rectF.left, rectF.top,
                rectF.right, rectF.bottom);
        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    public final void updateCropRect() {
        
        cropRect = toIntRect();
    }

    public final void initialize(Matrix m, RectF imageRectF, RectF cropRectF, boolean aspectRatioFixed) {

        this.imageMatrix = new Matrix(m);
        initResources();
        this.cropRectF = cropRectF;
        this.imageRect = imageRectF;
        this.keepAspect = aspectRatioFixed;
        aspectRatio = this.cropRectF.width() / this.cropRectF.height();
        this.cropRect = toIntRect();
        
        shadePaint.setColor(dimColor);
        
        borderPaint.setStrokeWidth(6.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0x80FFFFFF);
        borderPaint.setTextAlign(Paint.Align.LEFT);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(0xFFFFFFFF);
        handlePaint.setTextAlign(Paint.Align.LEFT);
        mode = ModifyMode.None;
    }

    public final void setCropRect(RectF cropRectF) {
        // Copies the values into the existing cropRectF, so an object passed to initialize keeps
        // seeing the change, and re-derives the aspect ratio from the new size.
        this.cropRectF.set(cropRectF);
        aspectRatio = this.cropRectF.width() / this.cropRectF.height();
        this.cropRect = toIntRect();
        view.invalidate();
    }
    
    private void drawHandles(RectF cropRectF, Canvas canvas) {
        if (cropRectF != null && canvas != null) {
            int offset = 0;
            
            int left = (int) cropRectF.left + offset;
            int top = (int) cropRectF.top + offset;
            int right = (int) cropRectF.right + offset;
            int bottom = (int) cropRectF.bottom + offset; 
            
            int paddingLeftRight = 3;
            int paddingTopBottom = 3;
            
            left += paddingLeftRight;
            right -= paddingLeftRight;
            top += paddingTopBottom;
            bottom -= paddingTopBottom;

            canvas.drawCircle(left, top, cornerRadius, handlePaint);
            canvas.drawCircle(right, top, cornerRadius, handlePaint);
            canvas.drawCircle(left, bottom, cornerRadius, handlePaint);
            canvas.drawCircle(right, bottom, cornerRadius, handlePaint);
        }
    }

    public final void zoom(float factor) {
        // Factors within 0.01 of 1 are ignored. Example: factor 1.2 on a 500-pixel width gives dx
        // 50, and the resize adds 50 on each side, so the width grows by 20% unless the image
        // bounds limit it.
        if (Math.abs(factor - 1.0F) > 0.01) {
            final float dx = (factor - 1) / 2 * cropRectF.width();
            final float dy = (factor - 1) / 2 * cropRectF.height();
            moveByHandle(64, dx, dy);
        }
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
