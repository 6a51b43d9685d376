/*
 * Holds a package name read once from SearchMainActivity when this class is first loaded.
 */
package com.tencent.tms.search.util;

import com.tencent.tms.search.activity.SearchMainActivity;

public final class PackageNames {
    public static final String packageName;

    static {
        String pakageName = SearchMainActivity.getPakageName();
        packageName = pakageName;
    }
}
