/*
 * One suggestion row: type tells whether keyword or appItem is filled, and text is shown either
 * way.
 */
package com.tencent.qlauncher.appstore.model;

/**
 * One row of the search suggestions: a keyword to search for (type 0) or an app (type 1).
 */
public class AppStoreSearchItem {
    public static final int TYPE_KEYWORD = 0;
    public static final int TYPE_APP = 1;

    public int type;
    public String keyword;
    /** The text the row shows. */
    public String text;
    public AppItem appItem;
}
