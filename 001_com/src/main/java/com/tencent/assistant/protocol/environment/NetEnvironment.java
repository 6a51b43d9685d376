/*
 * Abstract network hooks: routing through createEnvironment, the shared DefaultHttpClient on which
 * RequestTask executes its posts, and the common head parameters. It also has two feedback paths:
 * applyResponseHead takes what a RspHead carries, and recordRouteStat takes the success and cost
 * of a route.
 */
package com.tencent.assistant.protocol.environment;

import com.tencent.assistant.protocol.environment.model.CommonParams;
import com.tencent.assistant.protocol.environment.model.RouteInfo;
import com.tencent.assistant.protocol.jce.RspHead;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The network side of the protocol: routes, the HTTP client, the common request parameters, and
 * what the response heads and route results teach it.
 */
public abstract class NetEnvironment {
    public abstract int getNetworkType();

    public abstract RouteInfo createEnvironment(int timeout);

    public abstract CommonParams buildCommonParams();

    public abstract String getPhoneGuid();

    public abstract DefaultHttpClient getHttpClient();

    public abstract void applyResponseHead(RspHead head);

    public abstract void recordRouteStat(boolean success, long costTime, int timeout);
}
