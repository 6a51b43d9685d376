/*
 * A name filter for listing the files of one directory whose names begin with a given prefix.
 */
package com.tencent.component.db;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts SQLite's master-journal files of one database ("name-mj..."). */
final class MjFileFilter implements FilenameFilter {
    private final String prefix;

    MjFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The test is a plain prefix match with no pattern; the caller builds the prefix from the
        // database name.
        return name.startsWith(prefix);
    }
}
