// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// it names the services of the security app the launcher binds to.
package com.tencent.tmsecurelite.commom;

import android.content.Intent;

/** The intent that binds to a service of the security app (0: its rubbish scanner). */
public final class ServiceManager {

    public static final String PACKAGE = "com.tencent.qqpimsecure";

    private static final String[] ACTIONS = { PACKAGE + ".action.REMOTE_SCANNER" };

    private ServiceManager() {
    }

    public static Intent getIntent(int type) {
        return new Intent(ACTIONS[type]).setPackage(PACKAGE);
    }
}
