/*
 * Relays a folder page's confirm and cancel actions to the slide layout: confirm hides its tabs
 * and cancel shows them again.
 */
package com.tencent.qlauncher.folder.slide;

import com.tencent.qlauncher.folder.FolderActionListener;

final class FolderStateBridge implements FolderActionListener {

    final FolderPagerAdapter adapter;

    FolderStateBridge(final FolderPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        adapter.layout.setTabsVisible(false);
    }

    @Override
    public void onCancel() {
        adapter.layout.setTabsVisible(true);
    }
}
