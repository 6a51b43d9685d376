/*
 * Soft-keyboard and wallpaper helpers. The keyboard calls fetch InputMethodManager from the given
 * context, return quietly on a null context, and swallow exceptions from hide and restart.
 * getWallpaperBrightness rates a static wallpaper as bright or dark by averaging luma over a
 * sparse pixel grid that collectSamplePoints lays out.
 */
package com.tencent.tms.qube.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public final class UiUtils {

    public static void hideSoftInput(Context context, View controlView) {
        if (context == null)
            return;
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            try {
                // A null controlView throws NullPointerException here and is swallowed along with
                // other errors.
                im.hideSoftInputFromWindow(controlView.getWindowToken(), 0);
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }
    }

    public static void showSoftInput(Context context, final View input) {
        if (context == null)
            return;
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && input != null) {

            // Shows only for a visible view that already holds focus; SHOW_IMPLICIT marks the
            // request as not directly made by the user.
            if (input.getVisibility() == View.VISIBLE && input.isFocused())
                im.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void restartInput(Context context, View input) {
        if (context == null)
            return;
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            try {
                im.restartInput(input);
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }
    }

    /**
     * 查询输入法当前是否作用于该输入框
     */
    public static boolean isInputActive(Context context, View input) {
        if (context == null)
            return false;
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            return im.isActive(input);
        }
        return false;
    }

    /**
     * Returns -1 for a live wallpaper, which has WallpaperInfo, otherwise 1 for bright or 0 for
     * dark; a null context throws. The drawable is cast to BitmapDrawable, so any other type
     * throws ClassCastException to the caller.
     */
    public static int getWallpaperBrightness(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }

        WallpaperManager wallpaperM = WallpaperManager.getInstance(context);
        if (wallpaperM.getWallpaperInfo() == null) {
            Drawable drawable = wallpaperM.getDrawable();
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bm = bd.getBitmap();
            return isBitmapBright(bm);
        }

        return -1;
    }

    /**
     * Truncates the mean luma to an int and calls it bright at 160 or more: white gives 255,
     * bright; mid grey 128 gives 128, dark. A bitmap under 69 pixels wide or tall has no samples,
     * so 0/0 is NaN, the cast makes it 0, and it reports dark, as does a null bitmap.
     */
    private static int isBitmapBright(Bitmap map) {
        boolean isBright = false;
        if (map != null) {
            int width = map.getWidth();
            int height = map.getHeight();
            ArrayList<Integer> sampleXs = new ArrayList<Integer>();
            ArrayList<Integer> sampleYs = new ArrayList<Integer>();
            collectSamplePoints(sampleXs, sampleYs, width, height);
            double avgBrightness = 0;
            int counter = 0;
            for (int x = 0; x < sampleXs.size(); x++) {
                for (int y = 0; y < sampleYs.size(); y++) {
                    counter++;
                    final Integer sampleX = Integer.valueOf(sampleXs.get(x));
                    final Integer sampleY = Integer.valueOf(sampleYs.get(y));
                    Integer pixels = Integer.valueOf(map.getPixel(sampleX.intValue(), sampleY.intValue()));

                    // The OR sets only bits outside the wanted byte, which the shift and mask then
                    // drop, so each value is the plain channel from 0 to 255.
                    int reds = (pixels.intValue() | 0xff00ffff) >> 16 & 0xff;
                    int greens = (pixels.intValue() | 0xffff00ff) >> 8 & 0xff;
                    int blues = (pixels.intValue() | 0xffffff00) & 0xff;
                    avgBrightness = avgBrightness + 0.299 * reds + 0.587 * greens + 0.114 * blues;
                }
            }
            avgBrightness = (int)(avgBrightness / counter) ;
            isBright = avgBrightness >= 160 ? true : false;
        }
        return isBright ? 1 : 0;
    }

    // 每隔 69 像素取一个采样坐标
    private static void collectSamplePoints(ArrayList<Integer> sampleXs, ArrayList<Integer> sampleYs, int width, int height) {
        int iStep = 72 - 3;
        if (width == 0 || height == 0) {
            return;
        } else {
            // E.g. width 200 gives 200/69 = 2 columns at 0 and 69; height 100 gives one row at 0.
            iStep = width / iStep;
            int jStep = height / (72 - 3);
            for (int k = 0; k < iStep; k++)
                sampleXs.add(Integer.valueOf(k * (72 - 3)));

            for (int l = 0; l < jStep; l++)
                sampleYs.add(Integer.valueOf(l * (72 - 3)));

            return;
        }
    }
}
