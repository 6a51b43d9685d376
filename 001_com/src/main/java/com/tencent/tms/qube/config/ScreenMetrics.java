/*
 * Gathers screen size, density, dpi and status-bar height for the default display into a
 * process-wide singleton and exposes helpers built on them. refresh reads the display metrics and
 * raises density to a floor set by pixel width, and every getter calls it again while its field is
 * still zero. A separate static path works out one density from the shorter screen side, caches
 * it, and writes it into a Resources object's DisplayMetrics through adaptResources. Static
 * helpers switch an Activity window in or out of fullscreen, choosing flags by
 * DeviceUtils.useLegacyFullscreen.
 */
package com.tencent.tms.qube.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tms.device.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public final class ScreenMetrics {
    /**
     * Density from the shorter screen side, shared by adaptResources and getTargetDpi; zero means
     * not yet computed.
     */
    private static float cachedDensity = 0.0f;

    /**
     * Keeps the Context from the first getInstance call; later callers' contexts are ignored.
     */
    private static ScreenMetrics instance = null;
    private Context context;
    private int width = 0;
    private int height = 0;
    private float density = 0.0f;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private int statusBarHeight = 0;
    private int densityDpi = 0;

    private ScreenMetrics(Context context) {
        this.context = context;
        refresh();
    }

    public static ScreenMetrics getInstance(Context context) {
        if (instance == null)
            instance = new ScreenMetrics(context);
        return instance;
    }

    /**
     * Returns early without changing any field when the window manager or display is missing, so
     * getters keep seeing zero and retry.
     */
    public final void refresh() {
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (mWm == null)
            return;
        DisplayMetrics metrics = new DisplayMetrics();
        if (mWm.getDefaultDisplay() == null)
            return;
        mWm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Width alone sets the floor: 1080 px with reported density 2.75 gives 3.0, while a
        // reported 3.5 is kept.
        density = pickScale(metrics.widthPixels, metrics.density);
        // pickDpi can lower dpi as well as raise it: 720 px wide with 480 dpi reported becomes
        // DENSITY_XHIGH.
        densityDpi = pickDpi(metrics.widthPixels, metrics.densityDpi);

        statusBarHeight = 0;
        DeviceUtils.initDeviceInfo();
        // Read the status bar height from the internal system dimension resource
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getDeclaredField("status_bar_height");
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    field.getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback multiplies a dp height by the adjusted density, e.g. DENSITY_HIGH with
        // density 1.5 gives 38 × 1.5 = 57 px.
        if (statusBarHeight == 0) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    statusBarHeight = (int) (19 * density);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    statusBarHeight = (int) (25 * density);
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    statusBarHeight = (int) (38 * density);
                    break;
                default:
                    statusBarHeight = (int) (25 * density);
                    break;
            }
        }
        contentWidth = width;
        // Content height drops only the status bar; content width is the full width.
        contentHeight = height - statusBarHeight;
    }


    /**
     * Each getter refreshes only while its own field is zero, so a legitimately zero value
     * triggers a refresh on every call.
     */
    public final int getWidth() {
        if (width == 0)
            refresh();
        return width;

    }

    public final int getHeight() {
        if (height == 0)
            refresh();
        return height;
    }

    public final float getDensity() {
        if (density == 0)
            refresh();
        return density;
    }

    public final float getDensityDpi() {
        if (densityDpi == 0)
            refresh();
        return densityDpi;
    }

    public final int getContentWidth() {
        if (contentWidth == 0)
            refresh();
        return contentWidth;
    }

    public final int getContentHeight() {
        if (contentHeight == 0)
            refresh();
        return contentHeight;
    }

    public final int getStatusBarHeight() {
        if (statusBarHeight == 0)
            refresh();
        return statusBarHeight;
    }

    /**
     * On SDK levels below HONEYCOMB_MR2, or if the reflective getRealMetrics call fails, this
     * returns getHeight() instead.
     */
    public final int getRealHeight() {
        int realHeight = this.getHeight();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    Method m = display.getClass().getMethod("getRealMetrics",
                            new Class[]{DisplayMetrics.class});
                    m.invoke(display, dm);
                    realHeight = dm.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return realHeight;
    }

    /**
     * Unlike pickScale, the width bucket replaces density outright: width 1440 gives 3.0 even if
     * density is 3.5; below 480 density is returned.
     */
    public final float getScale() {
        float scale = this.getDensity();
        float width = this.getWidth();
        if (width >= 1080)
            scale = 3.0f;
        else if (width >= 720)
            scale = 2.0f;
        else if (width >= 480)
            scale = 1.5f;
        return scale;
    }

    /**
     * The context must be an Activity or the cast throws. Outside legacy mode,
     * FORCE_NOT_FULLSCREEN is cleared so that FULLSCREEN takes effect.
     */
    public static void enableFullscreen(Context context) {
        Activity activity = (Activity) context;
        final Window win = activity.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!DeviceUtils.useLegacyFullscreen)
            win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static void disableFullscreen(Context context) {
        Activity activity = (Activity) context;
        final Window win = activity.getWindow();
        if (DeviceUtils.useLegacyFullscreen) {
            win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // The platform lets FORCE_NOT_FULLSCREEN override FULLSCREEN, so setting both shows
            // the status bar; isFullscreen reads only the former in this mode.
            win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isFullscreen(Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        boolean isfull = false;
        if (DeviceUtils.useLegacyFullscreen)
            isfull = ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0);
        else
            isfull = ((lp.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) <= 0);
        return isfull;
    }

    /**
     * If init finds no window manager or display, cachedDensity stays zero and is recomputed on
     * the next call.
     */
    private static float computeDensity(Context context) {
        if (cachedDensity <= 0)
            init(context);
        return cachedDensity;
    }

    private static void init(Context context) {
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (mWm == null)
            return;

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mWm.getDefaultDisplay();
        if (display == null)
            return;
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The shorter side is used, so 1080x1920 gives 1080 in either orientation and a density
        // floor of 3.0.
        int compare = (width < height) ? width : height;

        cachedDensity = pickScale(compare, metrics.density);
    }

    /**
     * Returns the larger of the reported density and the width bucket (3.0, 2.0 or 1.5); below 480
     * px the bucket is 0, so the reported value wins.
     */
    private static float pickScale(int compare, float scale) {

        float newscale = 0.0f;
        if (compare >= 1080)
            newscale = 3.0f;
        else if (compare >= 720)
            newscale = 2.0f;
        else if (compare >= 480)
            newscale = 1.5f;

        if (scale > newscale)
            return scale;
        return newscale;
    }

    private static float getTargetDpi(Context context) {
        // Density 3.0 gives a target of 3.0 × 160 = 480 dpi.
        return computeDensity(context) * DisplayMetrics.DENSITY_MEDIUM;
    }

    /**
     * Below 480 px the reported dpi is returned unchanged.
     */
    private static int pickDpi(int compare, int dpi) {
        int newdpi = dpi;
        if (compare >= 1080)
            newdpi = DisplayMetrics.DENSITY_XXHIGH;
        else if (compare >= 720)
            newdpi = DisplayMetrics.DENSITY_XHIGH;
        else if (compare >= 480)
            newdpi = DisplayMetrics.DENSITY_HIGH;

        return newdpi;
    }

    public static boolean adaptResources(Resources resources, Context context) {
        boolean adapted = false;
        if (resources == null || context == null)
            return adapted;

        float density = computeDensity(context);
        float dpi = getTargetDpi(context);

        DisplayMetrics dm = resources.getDisplayMetrics();
        // Returns false both when the metrics already match and, through applyDensity, when an
        // update does not take hold.
        if (dm.density == density && dm.densityDpi == dpi)
            return adapted;

        adapted = applyDensity(resources, context, density, dpi);
        return adapted;
    }

    private static boolean applyDensity(Resources resources, Context context,
                                        float density, float dpi) {
        boolean adapted = false;
        if (resources == null || context == null)
            return adapted;

        // Writes straight into the metrics object the Resources holds, then pushes it with
        // updateConfiguration; the int cast truncates, e.g. 2.625 × 160 gives 420.
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = density;
        dm.scaledDensity = density;
        dm.densityDpi = (int) dpi;
        resources.updateConfiguration(null, dm);
        dm = resources.getDisplayMetrics();
        // Re-reads the metrics to report whether the new values took effect.
        adapted = (dm.density == density && dm.densityDpi == dpi);

        return adapted;

    }

    public final double getDiagonalInches() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        double diagonalInches = 0;

        if (wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            int widthValue = getWidth();
            int heightValue = getRealHeight();

            // Pixels over physical dots per inch give inches per side, e.g. 1080/400 = 2.7 and
            // 1920/400 = 4.8, so the diagonal is about 5.507.
            double x = Math.pow(widthValue / dm.xdpi, 2);
            double y = Math.pow(heightValue / dm.ydpi, 2);
            double val = Math.sqrt(x + y);
            try {
                // Rounds to one decimal, e.g. 5.507 becomes 5.5; in a locale with a comma
                // separator, parseDouble throws and the unrounded value is kept.
                diagonalInches = Double
                        .parseDouble(new DecimalFormat("#.#").format(val));
            } catch (Exception e) {
                diagonalInches = val;
            }
        }

        return diagonalInches;
    }
}
