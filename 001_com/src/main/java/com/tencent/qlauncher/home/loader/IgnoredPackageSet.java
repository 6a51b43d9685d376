/*
 * A HashSet of package names that is filled with a single entry when it is constructed.
 */
package com.tencent.qlauncher.home.loader;

import java.util.HashSet;

final class IgnoredPackageSet extends HashSet<String> {

    private static final long serialVersionUID = -4252753877004569742L;

    IgnoredPackageSet() {
        add("com.huawei.android.totemweather");
    }
}
