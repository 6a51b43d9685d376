/*
 * Lets a list ask its page for more rows or mark the end.
 */
package com.tencent.qlauncher.appstore.ui;

/**
 * A page whose list asks for its next page of rows.
 */
public interface AppStoreDataLoader {
    void loadMore();

    void showLoadMoreEnd();
}
