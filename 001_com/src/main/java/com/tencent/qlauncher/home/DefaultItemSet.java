/*
 * A plain HashSet of strings, made with room for 16 entries, so it resizes once it holds more than
 * 12.
 */
package com.tencent.qlauncher.home;

import java.util.HashSet;

/**
 * Keys of the items the launcher places on a new desktop itself (as opposed to the user's).
 */
final class DefaultItemSet extends HashSet<String> {
    DefaultItemSet() {
        super(16);
    }
}
