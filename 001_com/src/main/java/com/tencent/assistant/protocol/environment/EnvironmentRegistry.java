/*
 * Lazily created singleton whose public fields hold the shared collaborators of the protocol
 * layer; RequestTask, for example, takes its HTTP client from netEnvironment. Each field starts
 * with a default implementation and can be replaced by assignment.
 */
package com.tencent.assistant.protocol.environment;

import com.tencent.assistant.protocol.SeqGenerator;
import com.tencent.assistant.protocol.environment.impl.DefaultAppEnvironment;
import com.tencent.assistant.protocol.environment.impl.DefaultNetEnvironment;
import com.tencent.assistant.protocol.environment.impl.PluginRequestAdapter;
import com.tencent.assistant.protocol.environment.model.RouteInfo;

/**
 * The protocol's environment in one place: the network and app environments, the adapter for
 * plug-in requests, the sequence numbers of secure requests, the server's clock offset and how
 * long a request refused for its ticket may wait for a new one.
 */
public final class EnvironmentRegistry {

    private static EnvironmentRegistry instance;

    public NetEnvironment netEnvironment = new DefaultNetEnvironment();
    public AppEnvironment appEnvironment = new DefaultAppEnvironment();
    public RequestAdapter requestPackageProvider = new PluginRequestAdapter();
    public SeqGenerator seqGenerator = new SeqGenerator();
    /** Server time minus local time, in seconds. */
    public volatile long serverTimeOffset;

    private EnvironmentRegistry() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EnvironmentRegistry getInstance() {
        if (instance == null) {
            instance = new EnvironmentRegistry();
        }
        return instance;
    }

    /** Seconds a request refused for its ticket may wait for a new ticket. */
    public int getPendingTimeout() {
        // Fixed at 60 seconds, whatever the network or app state.
        return 60;
    }

    public RouteInfo getRouteInfo(int timeout) {
        // netEnvironment is public and may be set to null, and then null is returned. Otherwise
        // the timeout goes straight to createEnvironment.
        return netEnvironment == null ? null : netEnvironment.createEnvironment(timeout);
    }
}
