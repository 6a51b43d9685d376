/*
 * A one-method interface: the implementer decides in triggerFolderPolicy, with no arguments and no
 * result.
 */
package com.tencent.qlauncher.folder;

/**
 * The policy side of FolderRefreshManager: when a delayed folder refresh falls due, the manager
 * asks its listener (the Launcher activity) to decide whether the folders refresh now.
 */
public interface FolderCallback {
    void triggerFolderPolicy();
}
