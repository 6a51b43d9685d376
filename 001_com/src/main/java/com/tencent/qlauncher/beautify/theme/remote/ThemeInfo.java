/*
 * Holds the column id and class id chosen from a parsed start-page reply, plus the
 * ThemeRemoteManager that built it; toString prints both ids.
 */
package com.tencent.qlauncher.beautify.theme.remote;

public final class ThemeInfo {
    final ThemeRemoteManager owner;
    public int columnId;
    public int classId;


    public ThemeInfo(ThemeRemoteManager remoteManager) {
        owner = remoteManager;
    }

    @Override
    public final String toString() {
        return "ThemeInfo{" +
                "columnId=" + columnId +
                ", classId=" + classId +
                '}';
    }
}
