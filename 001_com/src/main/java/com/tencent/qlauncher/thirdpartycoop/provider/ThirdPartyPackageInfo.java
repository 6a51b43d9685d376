package com.tencent.qlauncher.thirdpartycoop.provider;

/**
 * A third-party app whose broadcast (action) carries an unread count (messageData) for the
 * launcher's shortcuts of its package.
 */
public final class ThirdPartyPackageInfo {
    public final String action;
    public final String packageName;
    public String messageData;

    public ThirdPartyPackageInfo(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }
}
