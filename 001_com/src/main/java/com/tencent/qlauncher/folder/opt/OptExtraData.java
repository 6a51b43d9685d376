/*
 * A small wrapper around a string-keyed HashMap. Values are untyped, and callers cast what get
 * returns.
 */
package com.tencent.qlauncher.folder.opt;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a caller hands along with a request and gets back with its answer.
 */
public class OptExtraData {
    private final Map values = new HashMap();

    public final void put(String key, Object value) {
        this.values.put(key, value);
    }

    public final Object get(String key, Object defaultValue) {
        // Uses containsKey rather than a null check, so a key stored with null returns null, not
        // the default.
        return this.values.containsKey(key) ? this.values.get(key) : defaultValue;
    }
}
