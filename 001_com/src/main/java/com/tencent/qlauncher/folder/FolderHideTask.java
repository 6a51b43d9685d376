package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.util.OptThemeIconProcessor;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Records state 2 for this folder only if no entry exists yet, then trims the recommendation
 * icons' memory cache to half.
 */
final class FolderHideTask extends AsyncTaskCompat<Void, Void, Void> {

    final VOperateFolder folder;

    FolderHideTask(VOperateFolder _folder) {
        folder = _folder;
    }

    private Void updateState(final Void... params) {
        folder.optManager.setFolderFlag(folder.folderId, 2);

        OptThemeIconProcessor.getInstance(folder.getContext()).getMemoryCache().trimToRatio(0.5F);
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return updateState(params);
    }
}
