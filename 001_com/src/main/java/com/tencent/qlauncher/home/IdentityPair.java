/*
 * Plain mutable holder for an item type and a package name.
 */
package com.tencent.qlauncher.home;

public final class IdentityPair {
    public int itemType;
    public String packageName;
}
