/*
 * Abstract hooks the protocol layer calls into the host app for. EnvironmentRegistry installs
 * DefaultAppEnvironment as the starting implementation.
 */
package com.tencent.assistant.protocol.environment;

import android.content.Context;

/**
 * The app side of the protocol: the protocol version, the context and the SDK's configuration.
 */
public abstract class AppEnvironment {
    public abstract int getVersion();

    public abstract Context getContext();

    public abstract void initSdk();

    public abstract boolean isSdkReady();
}
