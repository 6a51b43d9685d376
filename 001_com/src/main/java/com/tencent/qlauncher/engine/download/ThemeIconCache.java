/*
 * Loads icons through ImageLoader and reshapes each decoded bitmap with the launcher's theme icon
 * manager. The default theme is used unless setUseActiveTheme(true) was called, in which case the
 * theme applied at transform time is used.
 */
package com.tencent.qlauncher.engine.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

public final class ThemeIconCache extends ImageLoader {

    /**
     * Read on every transformBitmap call, so changing it only affects bitmaps transformed
     * afterwards.
     */
    private boolean useActiveTheme = false;

    public ThemeIconCache(Context context, File cacheDir) {
        super(context, cacheDir);
    }

    public final void setUseActiveTheme(boolean useActive) {
        useActiveTheme = useActive;
    }

    @Override
    protected final Bitmap transformBitmap(Bitmap bitmap) {
        LauncherApp app = LauncherApp.getInstance();
        ThemeResources theme = null;
        if (useActiveTheme) {
            theme = ThemeManager.getInstance().getTheme(app);
        } else {
            theme = ThemeManager.createDefaultTheme(app);
        }

        Bitmap processedBitmap = null;
        // A null bitmap skips theme processing and is passed to the base transform.
        if (bitmap != null) {
            processedBitmap = app.getThemeIconManager().processIcon(null, null, theme, bitmap);
        } else {
            processedBitmap = super.transformBitmap(bitmap);
        }
        return processedBitmap;
    }
}
