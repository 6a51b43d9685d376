// Stand-in for the maker's crash-report SDK (com.tencent.feedback), which no registry serves.
package com.tencent.feedback.eup;

/** Asked for extra data when a crash is handled. */
public interface CrashHandleListener {

    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime);

    String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime);

    void onCrashHandleStart(boolean isNativeCrash);

    boolean onCrashHandleEnd(boolean isNativeCrash);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime, String userId, String deviceId, String crashUuid);
}
