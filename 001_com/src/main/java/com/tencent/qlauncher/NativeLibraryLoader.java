/*
 * Wraps System.loadLibrary so it accepts file names, turns load failures into a false result, and
 * sets the shared flag when a load succeeds.
 */
package com.tencent.qlauncher;

import android.content.Context;

/**
 * Loads a native library of the app by its file name ("libname.so"). A library the app does not
 * carry leaves the caller on its Java path: the load reports false.
 */
public final class NativeLibraryLoader {

    /** Whether a library has been loaded. */
    public static volatile boolean loaded;

    private NativeLibraryLoader() {
    }

    public static boolean load(Context context, String fileName) {
        String name = fileName;
        // System.loadLibrary takes the bare name, so "libfoo.so" becomes "foo". A name such as
        // "foo" passes through unchanged.
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        try {
            System.loadLibrary(name);
            // Once true, the flag stays true; a later failure does not reset it.
            loaded = true;
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean loadLibrary(Context context, String fileName) {
        return load(context, fileName);
    }
}
