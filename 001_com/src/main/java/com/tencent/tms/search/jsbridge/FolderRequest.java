/*
 * A plain holder filled through setters. Only the package name is exposed through
 * PackageInfoProvider; the title has no getter here.
 */
package com.tencent.tms.search.jsbridge;

/**
 * The app a folder recommendation page is opened for: its package and label.
 */
public class FolderRequest implements PackageInfoProvider {
    /**
     * Stays null until setPackageName is called, and getPackageName then returns null.
     */
    private String packageName;
    private String title;

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }
}
