/*
 * Plain mutable holder with four public string fields and no checks; callers fill and read the
 * fields directly.
 */
package com.tencent.qlauncher.thirdpartycoop;

/** A launcher entry whose component moved: the old package and class, and the new ones (empty keeps the old). */
public final class ItemEntryUpdate {
    public String packageName;
    public String className;
    public String newPackageName;
    public String newClassName;
}
