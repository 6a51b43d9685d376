/*
 * FolderRequest implements this interface and returns the package name set on it.
 */
package com.tencent.tms.search.jsbridge;

/**
 * Names the app a web page in the search view acts for.
 */
public interface PackageInfoProvider {
    String getPackageName();
}
