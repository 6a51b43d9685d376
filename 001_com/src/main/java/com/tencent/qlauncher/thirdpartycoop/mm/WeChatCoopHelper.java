package com.tencent.qlauncher.thirdpartycoop.mm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * The launcher's side of the WeChat cooperation: whether WeChat is installed with the content
 * provider the shortcuts and unread counts come through, and a refresh mark set when WeChat was
 * (re)installed so the next unread notice waits for it to settle.
 */
public final class WeChatCoopHelper {
    private static final String PACKAGE = "com.tencent.mm";
    private static volatile boolean refreshPending;

    private WeChatCoopHelper() {
    }

    /** WeChat was installed or updated: the next unread refresh waits a moment. */
    public static void refreshCoop(Context context) {
        refreshPending = true;
    }

    /** Whether a refresh was marked; the mark is cleared. */
    public static boolean takeRefreshFlag(Context context) {
        boolean pending = refreshPending;
        refreshPending = false;
        return pending;
    }

    /** Whether the installed WeChat offers the cooperation (it publishes a content provider). */
    public static boolean hasCoopFeature(Context context, String feature) {
        return providerOf(context) != null;
    }

    /** Whether WeChat's provider can be reached for a batch of shortcuts. */
    public static boolean hasBatchShortcut(Context context) {
        ProviderInfo provider = providerOf(context);
        return provider != null && provider.exported;
    }

    /** The icon WeChat left at the path, or null. */
    public static Bitmap loadBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    private static ProviderInfo providerOf(Context context) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(PACKAGE, PackageManager.GET_PROVIDERS).providers;
            return providers != null && providers.length > 0 ? providers[0] : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
