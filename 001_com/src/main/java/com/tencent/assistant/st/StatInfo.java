/*
 * Process-wide static source values with the defaults "" and 0; any code can overwrite them before
 * request heads are built.
 */
package com.tencent.assistant.st;

/**
 * Where the stats come from, as every request head carries it: the host app's channel, build tag
 * and source id. The launcher hosts the SDK without setting them, so they stay empty.
 */
public final class StatInfo {
    public static String channelId = "";
    public static String buildTag = "";
    public static int sourceId = 0;

    private StatInfo() {
    }
}
