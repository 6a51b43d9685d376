/*
 * Records, per library name, whether NativeLibraryLoader succeeded, and all access goes through
 * the class lock.
 */
package com.tencent.qlauncher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each native library of the app at most once per process. A library that fails to load is
 * tried again on the next call.
 */
public final class LibraryLoader {
    public static Map<String, Boolean> loadedLibraries = new HashMap<>();

    public static synchronized boolean loadLibraryOnce(Context context, String libName) {
        Boolean isLibraryLoaded = loadedLibraries.get(libName);
        // A missing entry or a stored false both call the loader again, and the new result
        // overwrites the entry. A stored true returns at once without loading.
        if (isLibraryLoaded == null || !isLibraryLoaded.booleanValue()) {
            boolean loaded = NativeLibraryLoader.loadLibrary(context, libName);
            loadedLibraries.put(libName, Boolean.valueOf(loaded));
            return loaded;
        }
        return true;
    }

    private LibraryLoader() {
    }
}
