package com.tencent.qlauncher.home.config;

import com.tencent.qlauncher.common.AppConstants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Packages whose app widgets the desktop refuses when they come from the system widget picker:
 * the launcher's own widgets are placed from its own list (as launcher entries), never as system
 * widgets.
 */
public final class WidgetBlacklist {
    public static final Set<String> blockedPackages;

    static {
        Set<String> set = new HashSet<String>();
        set.add(AppConstants.PACKAGE_NAME);
        blockedPackages = Collections.unmodifiableSet(set);
    }

    private WidgetBlacklist() {
    }
}
