/*
 * Eagerly built singleton; a GUID request from any package goes straight to RomIdentity.login, so
 * how the GUID arrives depends on that login.
 */
package qrom.component.push.core;

import qrom.component.push.wup.RomIdentity;

/** Gets the device GUID for apps that use push without the push channel. */
final class GuidManager {

    private static final GuidManager INSTANCE = new GuidManager();

    private GuidManager() {
    }

    static GuidManager getInstance() {
        return INSTANCE;
    }

    void requestGuidIp(String pkgName) {
        RomIdentity.login();
    }
}
