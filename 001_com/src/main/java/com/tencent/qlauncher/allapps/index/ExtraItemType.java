/*
 * SEARCH is the only extra item kind.
 */
package com.tencent.qlauncher.allapps.index;

/**
 * The synthetic entries the all-apps list may add after the installed apps.
 */
public enum ExtraItemType {
    SEARCH
}
