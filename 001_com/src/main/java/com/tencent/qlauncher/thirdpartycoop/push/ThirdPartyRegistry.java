package com.tencent.qlauncher.thirdpartycoop.push;

import com.tencent.qlauncher.thirdpartycoop.provider.ThirdPartyPackageInfo;

/** The third-party apps whose count broadcasts the launcher takes; none is registered in this build. */
public final class ThirdPartyRegistry {
    public static final ThirdPartyPackageInfo[] packages = new ThirdPartyPackageInfo[0];

    private ThirdPartyRegistry() {
    }
}
