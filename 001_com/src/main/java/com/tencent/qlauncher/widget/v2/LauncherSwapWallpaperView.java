/*
 * Icon view for a wallpaper-swap shortcut whose look and animation depend on a theme-chosen type.
 * Type 1 loads three theme bitmaps and draws them as background, rotating middle layer and top.
 * startSwapWallpaperAnimation animates the bitmapRotation property through setBitmapRotation,
 * which invalidates, so each frame redraws the middle layer at the new angle. Any other type keeps
 * the base drawing and animates with a short scale pulse.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.qqlauncher.R;

public class LauncherSwapWallpaperView extends LauncherIconView {

    /**
     * Theme-chosen style; only 1 has custom layers, and every other value uses the base drawing
     * and the scale pulse.
     */
    private int swapIconType;
    private Bitmap mRotateLayerBitmap = null;
    private Bitmap mBackgroundBitmap = null;
    private Bitmap mTopBitmap = null;
    /**
     * Reused as the source rect for each bitmap in turn; it is allocated only for type 1, and
     * drawing checks it for null.
     */
    private Rect mRect;
    public LauncherSwapWallpaperView(Context context) {
        super(context);
        initSwapWallpaperView();
    }
    public LauncherSwapWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwapWallpaperView();
    }
    
    private void initSwapWallpaperView() {
        swapIconType = mTheme.getInteger("launcher_theme_ic_app_swap_wallpaper_type", 
                R.integer.launcher_theme_ic_app_swap_wallpaper_type, true);
        switch (swapIconType) {
        case 1:
            mRotateLayerBitmap = mTheme.getBitmap(
                    "launcher_theme_ic_app_swap_wallpaper_rotate_layer",
                    0, false);
            mBackgroundBitmap = mTheme.getBitmap(
                    "launcher_theme_ic_app_swap_wallpaper_background",
                    0, false);
            mTopBitmap = mTheme.getBitmap(
                    "launcher_theme_ic_app_swap_wallpaper_top",
                    0, false);
            mRect = new Rect();
            break;
        default:
            break;
        }
    }
    
    /**
     * Each bitmap is stretched from its full size into region, so layers of any size fill the same
     * area. Missing bitmaps are skipped.
     */
    @Override
    protected void onCustomDraw(Canvas canvas, Rect region, float scale){
        super.onCustomDraw(canvas, region, scale);
        switch (swapIconType) {
        case 1: {
            if(mRect != null) {
                if(mBackgroundBitmap != null) {
                    mRect.set(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
                    canvas.drawBitmap(mBackgroundBitmap, mRect, region, null);
                }
                
                canvas.save();
                if(mRotateLayerBitmap != null) {
                    mRect.set(0, 0, mRotateLayerBitmap.getWidth(), mRotateLayerBitmap.getHeight());
                    
                    // The pivot is half the region's width and height in canvas coordinates. Save
                    // and restore keep the rotation off the top layer.
                    canvas.rotate(bitmapRotation, region.width() / 2f, region.height() / 2f);
                    canvas.drawBitmap(mRotateLayerBitmap, mRect, region, null);
                    canvas.restore();
                }
                
                if(mTopBitmap != null) {
                    mRect.set(0, 0, mTopBitmap.getWidth(), mTopBitmap.getHeight());
                    canvas.drawBitmap(mTopBitmap, mRect, region, null);
                }
            }
            break;
            
        }
        default:
            break;
        }
    }
    
    public void startSwapWallpaperAnimation() {
        switch (swapIconType) {
        case 1: {
            // Animates 0 to 1080 degrees, which is three full turns, over 1000 ms, easing in and
            // out; ObjectAnimator drives it through getBitmapRotation and setBitmapRotation.
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(this, "bitmapRotation", 0f, 1080f);
            rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnim.setDuration(1000);
            rotateAnim.start();
            break;
        }
        default: {
            // Shrinks to 80% and back on both axes within 100 ms.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.8f, 1.0f);
    
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleXAnimator, scaleYAnimator);
            set.setDuration(100);
            set.start();
            break;
        }
        }
    }
    
    /**
     * Current angle in degrees of the middle layer.
     */
    public float bitmapRotation = 0f;

    public float getBitmapRotation() {
        return bitmapRotation;
    }

    /**
     * ObjectAnimator finds this setter by the property name "bitmapRotation", so renaming it stops
     * the rotation. invalidate makes each new angle show up.
     */
    public void setBitmapRotation(float bitmapRotation) {
        this.bitmapRotation = bitmapRotation;
        invalidate();
    }
    
}
