package com.tencent.qmasterplugin.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.qlauncher.LauncherApp;

import java.util.Arrays;
import java.util.HashSet;

/** The signing certificates of a plugin package, and whether they are the host's. */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /**
     * The package's certificates, null when it is not a readable signed package. The package
     * manager checks every entry's signature as it reads them, whatever the flag asks.
     */
    public static Signature[] getSignatures(String apkPath, boolean allEntries) {
        PackageInfo info = LauncherApp.getInstance().getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        return info.signatures;
    }

    /** Both sides signed with the same set of certificates. */
    public static boolean signaturesMatch(Signature[] host, Signature[] plugin) {
        if (host == null || plugin == null) {
            return false;
        }
        return new HashSet<>(Arrays.asList(host)).equals(new HashSet<>(Arrays.asList(plugin)));
    }
}
