package com.tencent.qlauncher;

import android.content.Context;

import com.tencent.tms.BaseLibraryHelper;

import java.util.HashMap;
import java.util.Map;

public final class LibraryLoader extends BaseLibraryHelper {
    public static Map<String, Boolean> loadedLibraries = new HashMap<>();

    public static void loadLibraryOnce(Context context, String libName) {
        Boolean isLibraryLoaded = (Boolean) loadedLibraries.get(libName);
        if (isLibraryLoaded == null || !isLibraryLoaded.booleanValue()) {
            loadLibrary(context, libName, 25);
            loadedLibraries.put(libName, Boolean.valueOf(true));
        }
    }

    protected LibraryLoader() {
        super(null);
    }
}
