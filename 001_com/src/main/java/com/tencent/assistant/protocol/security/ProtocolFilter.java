/*
 * Decides whether a batch contains any command whose id, from AuthSession.getCmdId, is listed in a
 * RequestPackage taken once from the registry at construction. SecureRequestSender uses it to
 * choose whether ticket-refused requests wait.
 */
package com.tencent.assistant.protocol.security;

import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.environment.RequestPackage;

import java.util.Iterator;
import java.util.List;

public final class ProtocolFilter {
    private RequestPackage environmentConfig;

    public ProtocolFilter() {
        EnvironmentRegistry registry = EnvironmentRegistry.getInstance();
        // Null when the registry has no provider, in which case matches is always false.
        this.environmentConfig = registry.requestPackageProvider != null ? registry.requestPackageProvider.createPackage() : null;
    }

    /**
     * Returns true on the first hit, and false for a null list, an empty list or no hit.
     */
    public final boolean matches(List list) {
        if (list != null && this.environmentConfig != null) {
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext())
                    return false;
 
                if (this.environmentConfig.contains(AuthSession.getCmdId((com.qq.taf.jce.JceStruct)iterator.next())))
                    return true;
            } while (true);
        }

        return false;
    }
}
