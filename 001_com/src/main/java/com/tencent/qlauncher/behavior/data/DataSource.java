/*
 * Base for the sources DataManager registers: the prefix fixed at construction is the registry
 * key, and createNode builds the node of a path under that prefix.
 */
package com.tencent.qlauncher.behavior.data;

/**
 * Makes the data nodes of the paths below its prefix (the first path segment).
 */
public abstract class DataSource {
    private final String prefix;

    public DataSource(String prefix) {
        this.prefix = prefix;
    }

    public final String getPrefix() {
        return prefix;
    }

    public abstract BehaviorNode createNode(DataPath path);
}
