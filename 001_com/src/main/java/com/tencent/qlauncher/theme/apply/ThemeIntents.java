/*
 * Static helpers for starting a theme apply and for reading a theme id back from an intent.
 * applyTheme puts the id into an intent extra, records the request time and starts the guide flow.
 * getThemeId first tries the integer extra and then falls back to a number parsed from the
 * package-name extra.
 */
package com.tencent.qlauncher.theme.apply;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.beautify.common.BeautifyProcessManager;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.settings.SettingsCloudManager;

public final class ThemeIntents {

    public static void applyTheme(Context context, int id) {
        // Negative ids are ignored, so the -1 returned by getThemeId never starts an apply.
        if (context == null || id < 0) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.putExtra("theme_id", id);
            GuideRouter.prepareIntent(intent);

            SettingsCloudManager.getInstance().miscHandler.putLong("key_resolver_apply_theme_wallpaper", System.currentTimeMillis());
            GuideRouter.startGuide(context, intent, ResolveGuide.GUIDE_FROM_APPLY_THEME);

            // Keeps the beautify process alive for 30 * 1000 = 30,000 ms. Any exception in these
            // steps is swallowed, so the method simply returns.
            BeautifyProcessManager.getInstance().keepAlive(30 * 1000);
        } catch (Exception e) {
            // ignore
        }
    }

    public static int getThemeId(Intent intent) {
        int id = -1;
        if (intent != null) {
            try {
                id = intent.getIntExtra("theme_id", -1);
            } catch (Exception e) {
            }

            // Example: a package-name extra made of the prefix followed by 259 yields 259. A
            // suffix that is not a number leaves -1. replace removes every occurrence of the
            // prefix, not only the leading one.
            if (id == -1) {
                String packageName = getThemePackageName(intent);
                if (packageName.startsWith("com.tencent.qlauncher.theme")) {
                    try {
                        id = Integer.valueOf(packageName.replace("com.tencent.qlauncher.theme", ""));
                    } catch (Exception e) {
                    }
                }
            }
        }

        return id;
    }

    /**
     * Never returns null. A missing intent or extra gives an empty string, which lets getThemeId
     * call startsWith safely.
     */
    public static String getThemePackageName(Intent intent) {
        String name = "";
        if (intent == null) {
            return name;
        }

        try {
            name = intent.getStringExtra("theme_packageName");
            if (name != null) {
                return name;
            }
        } catch (Exception e) {
            // ignore
        }

        return "";
    }

}
