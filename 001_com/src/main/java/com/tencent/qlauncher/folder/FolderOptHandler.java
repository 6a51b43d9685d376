/*
 * Filters and routes recommendation results for one folder. onStart stamps the request time;
 * onResult and onError then post runnables back to the folder, each delayed by what remains of
 * intervalMs since that stamp, so feedback never appears sooner than the interval. Empty inner
 * type 1 results post FolderRetryRunnable, type 2 results may set the folder flag and trigger a
 * type 1 request, and other results go through FolderApplyRunnable.
 */
package com.tencent.qlauncher.folder;

import android.text.TextUtils;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.OptMsgFilter;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

final class FolderOptHandler extends OptMsgFilter {

    /**
     * intervalMs is the minimum gap set by setDelay; lastTime is the start stamp written by
     * onStart.
     */
    private long intervalMs = 0, lastTime = 0;

    /**
     * The posted runnables read this to skip their toasts or refresh-view updates.
     */
    boolean pending = false;

    final VOperateFolder folder;

    FolderOptHandler(VOperateFolder _folder) {
        folder = _folder;
    }

    public final void setDelay(long t) {
        intervalMs = t;
    }

    public final void setPending(boolean _pending) {
        pending = _pending;
    }

    /**
     * Example: intervalMs 1000 with a start 300 ms ago gives 700; a start 1500 ms ago gives -500,
     * clamped to 0.
     */
    private long getRemainingDelay() {
        long t = intervalMs - (System.currentTimeMillis() - lastTime);
        if (t <= 0) {
            t = 0;
        }
        return t;
    }

    /**
     * The raw list is cast item by item to FolderOptMsg; a null or empty list yields false.
     */
    private static boolean containsPkg(String pkgName, List msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            for (Object item : msgs) {
                if (TextUtils.equals(pkgName, ((FolderOptMsg) item).getPkgName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean shouldShow(FolderOptMsg opt, List addList) {
        boolean result;
        switch (opt.getType()) {
            case 1:
                result = false;
                break;
            case 2:
                if (folder.pendingMsg != null
                        && TextUtils.equals(folder.pendingMsg.getPkgName(), opt.getPkgName())) {
                    result = false;
                    break;
                }
                if (OptManager.getInstance().getMsgAction(opt) == null) {
                    result = false;
                    break;
                }
                if (opt.getAppStatus() != 1) {
                    result = false;
                    break;
                }
                if (containsPkg(opt.getPkgName(), addList)) {
                    result = false;
                    break;
                }
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public final void onStart(final int folderId, final int folderType, final int folderInnerType) {
        lastTime = System.currentTimeMillis();
    }

    @Override
    public final void onResult(int folderId, final int folderType, int folderInnerType, final List addList, final int index) {
        // A cancelled filter leaves pendingIndex and the folder untouched.
        if (isCancelled()) {
            return;
        }
        folder.pendingIndex = index;
        // An empty result whose inner type is neither 1 nor 2 falls through with nothing posted.
        if (addList == null || addList.isEmpty()) {
            if (folderInnerType == 1) {
                folder.postRunnable(new FolderRetryRunnable(this, folderInnerType), getRemainingDelay());
                return;
            }
            if (folderInnerType == 2) {
                folder.optManager.setFolderFlag(folder.folderId, folderInnerType);
                folder.requestOptMsgs(8, 1, getRemainingDelay(), pending);
                return;
            }
        } else {
            folder.pendingItems.addAll(addList);
            // Type 2 results while state is 2, or while the remind message is type 1, stay in
            // pendingItems but are not applied; a type 1 request follows instead.
            if (folderInnerType == 2 && (folder.state == 2
                    || (folder.remindMsg != null && folder.remindMsg.getType() == 1))) {
                folder.optManager.setFolderFlag(folder.folderId, folderInnerType);
                folder.requestOptMsgs(8, 1, getRemainingDelay(), pending);
                return;
            } else {
                folder.postRunnable(new FolderApplyRunnable(this, index, folderInnerType), getRemainingDelay());
            }
        }
    }

    @Override
    public final void onError(final int folderId, final int folderType, final int folderInnerType) {
        // FolderShowRunnable reports failure unless the request is pending or cancelled.
        folder.postRunnable(new FolderShowRunnable(this), getRemainingDelay());
    }
}
