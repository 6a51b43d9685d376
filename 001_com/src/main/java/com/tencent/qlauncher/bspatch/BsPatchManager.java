/*
 * Applies a binary patch in native code: applyPatch loads the bspatch library once, then passes
 * the old, new and patch paths to nativeApplyPatch and discards its int result.
 */
package com.tencent.qlauncher.bspatch;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LibraryLoader;

public class BsPatchManager {

    private static native int nativeApplyPatch(String oldApkPath, String newApkPath, String patchPath);

    public static void applyPatch(String oldApkPath, String newApkPath, String patchPath) {
        LibraryLoader.loadLibraryOnce(LauncherApp.getInstance(), "libbspatch.so");
        nativeApplyPatch(oldApkPath, newApkPath, patchPath);
    }

}
