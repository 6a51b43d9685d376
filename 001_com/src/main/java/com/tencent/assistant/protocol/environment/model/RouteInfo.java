/*
 * Plain holder that NetEnvironment.createEnvironment returns and EnvironmentRegistry.getRouteInfo
 * passes on.
 */
package com.tencent.assistant.protocol.environment.model;

import com.tencent.assistant.protocol.jce.Net;

/**
 * Where a request goes: the URL, the host it is for (sent in the Host headers) and the network it
 * goes over.
 */
public final class RouteInfo {
    public String url;
    public String host;
    public Net net;
}
