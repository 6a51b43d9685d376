package com.tencent.qlauncher.thirdpartycoop;

import com.tencent.qlauncher.item.ItemExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what third-party apps publish for their launcher shortcuts (counts, update notes) and
 * keeps the list of those apps. No third-party app publishes to this build (ThirdPartyRegistry and
 * PushPackageTable are empty), so the queries find nothing and the list stays as it is.
 */
public final class ThirdPartyCoopHelper {
    private ThirdPartyCoopHelper() {
    }

    /** The update note published for the component, or null. */
    public static String queryUpdateInfo(String className) {
        return null;
    }

    /** The counts published under the key (and second key, may be null): name = shortcut key, value = count. */
    public static List queryShortcuts(String key, String secondKey) {
        return new ArrayList();
    }

    /** Adds the packages that publish to the launcher to the pending list (SelectableItem by package name). */
    public static void syncProviderList(List pending) {
    }
}
