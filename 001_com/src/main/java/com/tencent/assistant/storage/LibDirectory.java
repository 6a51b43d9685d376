/*
 * Computes the lib directory under the app's data directory once, at class load, and creates it on
 * demand; the SDK context must exist when the class is first used.
 */
package com.tencent.assistant.storage;

import com.tencent.assistant.search.SearchSdk;

import java.io.File;

/**
 * so库管理的判断逻辑
 * 
 */
public final class LibDirectory {
    private static String libPath;
    
    static {
    	SearchSdk.getInstance().getContext().getPackageName();
        libPath = SearchSdk.getInstance().getContext().getApplicationInfo().dataDir + "/lib";
    }

    /**
     * 创建lib目录
     */
    public static void createLibDir() {
        File libFile = new File(libPath);
        if (!libFile.exists()) {
            libFile.mkdirs();
        }
    }
}
