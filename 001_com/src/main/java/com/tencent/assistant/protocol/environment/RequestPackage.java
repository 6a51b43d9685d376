/*
 * Wraps a HashSet of command ids. add ignores duplicates and contains answers membership, and both
 * box the int.
 */
package com.tencent.assistant.protocol.environment;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of command ids (the requests that may go out bundled with an auth request).
 */
public class RequestPackage {
    private final Set<Integer> cmdIds = new HashSet<Integer>();

    public final void add(int cmdId) {
        cmdIds.add(Integer.valueOf(cmdId));
    }

    public final boolean contains(int cmdId) {
        return cmdIds.contains(Integer.valueOf(cmdId));
    }
}
