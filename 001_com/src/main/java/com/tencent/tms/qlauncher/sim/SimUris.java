package com.tencent.tms.qlauncher.sim;

import android.net.Uri;
import android.provider.Settings;

/**
 * Provider URIs the dual-SIM models read settings from.
 */
public final class SimUris {

    /**
     * System settings, where some vendors keep their dual-SIM switches (name/value rows).
     */
    public static final Uri uri = Settings.System.CONTENT_URI;
}
