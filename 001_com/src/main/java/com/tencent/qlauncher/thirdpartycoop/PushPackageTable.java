package com.tencent.qlauncher.thirdpartycoop;

/**
 * The {package, class} pairs whose shortcuts are refreshed with pushed counts on every push
 * refresh, besides the pending ones; none is listed in this build.
 */
public final class PushPackageTable {
    public static final String[][] entries = new String[0][];

    private PushPackageTable() {
    }
}
