/*
 * Names the four ways a folder's item list can change.
 */
package com.tencent.qlauncher.folder;

/**
 * Kind of change a folder's item list went through.
 */
public enum ChangeType {
    ADD,
    REMOVE,
    REPLACE,
    UPDATE
}
